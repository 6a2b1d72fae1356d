/*
 * A thread that lowers itself to background priority and stores the app's version code under
 * firstInstalledVersion in the default shared preferences. It writes only when AppInitializer
 * reports -1, meaning no first version is recorded yet, so later runs keep the first value.
 */
package com.ixneren.common.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class FirstInstallRecorder extends Thread {
  final Context context;
  FirstInstallRecorder(Context context) {
    this.context = context;
  }

  @SuppressLint("CommitPrefEdits")
  @Override
  public void run() {
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    if (AppInitializer.getFirstInstalledVersion(context) == -1) {
      // Record the version code seen on the first run.
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt("firstInstalledVersion", AppUtils.getVersionCode(context));
      editor.apply();
    }
  }
}
