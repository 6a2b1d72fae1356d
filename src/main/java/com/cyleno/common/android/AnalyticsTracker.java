/*
 * Lazily created singleton around one Google Analytics tracker, used to send category/action
 * events. setAppContext must run before the first getInstance, because the constructor reads the
 * stored context; CyleNo.init does this.
 */
package com.cyleno.common.android;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsTracker {

  private static AnalyticsTracker instance;

  private static Context appContext;
  private Tracker tracker;
  private GoogleAnalytics analytics;

  private AnalyticsTracker() {
    analytics = GoogleAnalytics.getInstance(appContext);
    tracker = analytics.newTracker("UA-XXXXXXXX-X");
    tracker.enableAdvertisingIdCollection(true);
    // On test devices in debug mode, hits are built but not sent, through dry run.
    if (DebugConfig.isDebugBuild()) {
      Logger.info("disabling analytics in debug mode");
      analytics.setDryRun(true);
      analytics.getLogger().setLogLevel(0);
    }
  }

  public static void setAppContext(Context context) {
    // The application context is kept so the static field never holds an Activity.
    appContext = context.getApplicationContext();
  }

  Tracker getTracker() {
    return tracker;
  }

  public static AnalyticsTracker getInstance() {
    if (instance == null) {
      instance = new AnalyticsTracker();
    }
    return instance;
  }

  public void sendEvent(String category, String action) {
    tracker.send(new HitBuilders.EventBuilder()
      .setCategory(category)
      .setAction(action)
      .build());
  }
}
