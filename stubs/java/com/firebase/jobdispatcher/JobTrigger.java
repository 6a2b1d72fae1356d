// Stand-in for the JobDispatcher's JobTrigger (com.firebase.jobdispatcher.JobTrigger): an execution window in seconds from now.
package com.firebase.jobdispatcher;

public class JobTrigger {
  public static final class ExecutionWindowTrigger extends JobTrigger {
    final int windowStart;
    final int windowEnd;

    ExecutionWindowTrigger(int windowStart, int windowEnd) {
      this.windowStart = windowStart;
      this.windowEnd = windowEnd;
    }
  }
}
