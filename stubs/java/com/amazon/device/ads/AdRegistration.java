// Stand-in for the Amazon Mobile Ads SDK's AdRegistration: keeps the app key and logging switch.
package com.amazon.device.ads;

public class AdRegistration {
  private static String appKey;
  private static boolean loggingEnabled;

  public static void setAppKey(String key) {
    appKey = key;
  }

  public static void enableLogging(boolean enable) {
    loggingEnabled = enable;
  }
}
