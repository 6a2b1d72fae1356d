// Stand-in for Facebook App Events (com.facebook.appevents.AppEventsLogger): records and sends nothing.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public class AppEventsLogger {
  /**
   * The context is unused in this stub, while the SDK's logger takes the app's settings from it.
   */
  public static AppEventsLogger newLogger(Context context) {
    return new AppEventsLogger();
  }

  public void logEvent(String eventName) {
  }

  public void logEvent(String eventName, double valueToSum) {
  }

  public void logEvent(String eventName, Bundle parameters) {
  }

  public void logEvent(String eventName, double valueToSum, Bundle parameters) {
  }
}
