/*
 * Static holder for one shared Analytics; getAnalytics asserts through Logger.checkTrue that
 * setAnalytics was called first, then returns the stored instance.
 */
package com.ixneren.common.android;

public class AnalyticsFactory {

  private static Analytics analytics;

  public static Analytics getAnalytics() {
    Logger.checkTrue(analytics != null, "You must call AnalyticsFactory.setAnalytics() first.");
    return analytics;
  }

  public static void setAnalytics(Analytics analytics) {
    AnalyticsFactory.analytics = analytics;
  }
}
