/*
 * Runs the photobooth notification work off the caller's thread at background priority. The
 * manager's caller waits on its latch until notifyPhotobooth posts an item or releases the latch.
 */
package com.ixneren.facechanger2;

import android.content.Context;
import android.os.Process;

class GameNotificationThread extends Thread {
  final GameNotificationManager notifier;
  final Context context;

  GameNotificationThread(GameNotificationManager notifier, Context context) {
    this.notifier = notifier;
    this.context = context;
  }

  @Override
  public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    notifier.notifyPhotobooth(context);
  }
}
