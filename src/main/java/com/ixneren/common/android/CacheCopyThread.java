/*
 * Copies the file a DownloadRunnable has downloaded to its own path into the path that the owning
 * batch's cache gives for the same URL, on a thread of its own.
 */
package com.ixneren.common.android;

import com.ixneren.common.FileUtils;

class CacheCopyThread extends Thread {
  final DownloadRunnable downloadTask;
  final LogSink callback;

  CacheCopyThread(DownloadRunnable downloadTask, LogSink callback) {
    this.downloadTask = downloadTask;
    this.callback = callback;
  }

  @Override
  public void run() {
    try {
      String mediaCachePath =
        downloadTask.owner.cache.getCachedPath(downloadTask.url);
      FileUtils.copyFile(downloadTask.path, mediaCachePath);
    } catch (Throwable e) {
      String errorMessage = "Could not copy to cache: " + downloadTask.url;
      Logger.error(ImageCache.TAG, errorMessage, e);
      callback.logMessage(errorMessage);
      callback.logException(e);
    }
  }
}
