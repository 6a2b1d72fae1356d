package com.ixneren.common.android;

import java.util.Map;

public class EventTracker {

  /**
   * Base implementation throws at runtime; subclasses must override this overload.
   */
  public void logEvent(String eventName, Map<String, String> params) {
    throw null;
  }
  public void logEvent(String eventName) {
    logEvent(eventName, null);
  }
}
