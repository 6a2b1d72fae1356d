// Stand-in for the JobDispatcher's Trigger factory (com.firebase.jobdispatcher.Trigger).
package com.firebase.jobdispatcher;

public final class Trigger {
  public static final JobTrigger.ExecutionWindowTrigger NOW = executionWindow(0, 0);

  /**
   * No range check is made in this stub, while the library throws IllegalArgumentException for a
   * negative start or an end before the start.
   */
  public static JobTrigger.ExecutionWindowTrigger executionWindow(int windowStart, int windowEnd) {
    return new JobTrigger.ExecutionWindowTrigger(windowStart, windowEnd);
  }
}
