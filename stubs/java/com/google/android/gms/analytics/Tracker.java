// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker): records and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
  public void send(Map<String, String> params) {
  }

  public void enableAdvertisingIdCollection(boolean enabled) {
  }

  public void enableExceptionReporting(boolean enabled) {
  }

  public void setReferrer(String referrer) {
  }

  public void setSampleRate(double sampleRate) {
  }

  public void setScreenName(String screenName) {
  }
}
