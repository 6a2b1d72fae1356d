/*
 * Each call starts a fresh thread, one that resets the rate-prompt counters and one that runs
 * DontShowRateSaver, and returns without waiting for it.
 */
package com.ixneren.common.android;

import android.content.Context;

public class BackgroundTasks {
  static void startRatePromptReset(Context context) {
    RatePromptResetter thread =
      new RatePromptResetter(context);
    thread.start();
  }

  static void startUpdateTask(Context context) {
    DontShowRateSaver keeper =
      new DontShowRateSaver(context);
    keeper.start();
  }
}
