// Stand-in for Google Analytics' Logger (com.google.android.gms.analytics.Logger): logs nothing.
package com.google.android.gms.analytics;

public class Logger {
  public void setLogLevel(int level) {
  }
}
