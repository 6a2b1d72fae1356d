/*
 * Runnable that keeps a Context and passes it to AppBrain.initApp when run; AppBrainHelper hands
 * it to a background runner.
 */
package com.ixneren.common.android;

import android.content.Context;

final class AppBrainInitTask implements Runnable {
  final Context context;

  AppBrainInitTask(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    com.appbrain.AppBrain.initApp(this.context);
  }
}
