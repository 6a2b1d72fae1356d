/*
 * A thread that restarts the rate-prompt cycle by storing the current time as the last prompt time
 * and setting the launch count since then to zero.
 */
package com.ixneren.common.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class RatePromptResetter extends Thread {
  final Context context;
  RatePromptResetter(Context context) {
    this.context = context;
  }

  @SuppressLint("CommitPrefEdits")
  @Override
  public void run() {
    SharedPreferences.Editor editor =
        PreferenceManager.getDefaultSharedPreferences(context)
          .edit();
    editor.putLong("rate_time_last_prompt", System.currentTimeMillis());
    editor.putLong("rate_launch_count_since_last_prompt", 0);
    // commit writes synchronously, which blocks only this worker thread.
    editor.commit();
  }
}
