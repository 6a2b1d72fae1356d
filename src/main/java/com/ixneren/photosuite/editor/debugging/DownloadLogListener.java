/*
 * Logs each progress value reported during a pack reinstall download as an info line under the
 * ReinstallPackTask log tag.
 */
package com.ixneren.photosuite.editor.debugging;

import com.ixneren.common.ProgressListener;
import com.ixneren.common.android.Logger;

class DownloadLogListener implements ProgressListener<Integer> {
  final DebugCommands.ReinstallPackTask task;

  DownloadLogListener(DebugCommands.ReinstallPackTask task) {
    this.task = task;
  }

  @Override
  public void onResult(Integer progress) {
    Logger.info(DebugCommands.ReinstallPackTask.logTag, "Downloaded " + progress);
  }
}
