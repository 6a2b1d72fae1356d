package com.ixneren.common.android;

import java.util.Map;

public class EventTracker {

  /**
   * Base implementation only writes the event and its params to the info log.
   */
  public void logEvent(String eventName, Map<String, String> params) {
    Logger.info("EventTracker", "event: " + eventName + " " + params);
  }
  public void logEvent(String eventName) {
    logEvent(eventName, null);
  }
}
