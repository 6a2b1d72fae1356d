// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics): its trackers record and send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Unlike the real API, newTracker ignores its configuration and returns an inert Tracker.
 */
public class GoogleAnalytics {
  private static final GoogleAnalytics instance = new GoogleAnalytics();

  private final Logger logger = new Logger();

  public static GoogleAnalytics getInstance(Context context) {
    return instance;
  }

  public Tracker newTracker(int configResId) {
    return new Tracker();
  }

  public Tracker newTracker(String trackingId) {
    return new Tracker();
  }

  public void setDryRun(boolean dryRun) {
  }

  public Logger getLogger() {
    return logger;
  }
}
