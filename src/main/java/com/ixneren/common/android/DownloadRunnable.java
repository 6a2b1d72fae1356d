/*
 * Downloads one URL to a local path for a BatchDownloadThread, records it as completed in the
 * owner's cache, then starts a CacheCopyThread to copy the file into the cache.
 */
package com.ixneren.common.android;

import com.ixneren.common.FileUtils;

class DownloadRunnable implements Runnable {
  final BatchDownloadThread owner;
  final String url;
  final String path;

  DownloadRunnable(BatchDownloadThread owner, String url, String path) {
    this.owner = owner;
    this.url = url;
    this.path = path;
  }

  @Override
  public void run() {
    LogSink callback = LogRegistry.getLogger();
    try {

      NetworkUtils.downloadToFile(url, path);

      owner.cache.completed.put(url, path);
      owner.cache.failed.remove(url);

      Logger.info(ImageCache.TAG, "Successfully downloaded: " + url);

      // copy to cache
      new CacheCopyThread(this, callback).start();
    } catch (Throwable e) {
      String errorMessage = "Could not download URL: " + url;
      Logger.error(ImageCache.TAG, errorMessage, e);
      callback.logMessage(errorMessage);
      callback.logException(e);
      // Deletes whatever part of the download reached path, so no half-written file stays behind.
      FileUtils.deleteFile(path);
    }
  }
}
