/*
 * Turns a string download's callbacks into a shared AtomicBoolean, set true on done and false on
 * error, and passes progress counts on to an optional listener; the downloaded string and the
 * start total are ignored.
 */
package com.ixneren.common.android;

import com.ixneren.common.ProgressListener;

import java.util.concurrent.atomic.AtomicBoolean;

final class StringDownloadCallback implements ResultCallback<String> {
  final AtomicBoolean success;
  final ProgressListener listener;

  StringDownloadCallback(AtomicBoolean success, ProgressListener listener) {
    this.success = success;
    this.listener = listener;
  }

  @Override
  public void onDone(String results) {
    Logger.info("Downloader", "download got onDone");
    this.success.set(true);
  }

  @Override
  public void onError(Throwable error) {
    Logger.error("Downloader", "download Error: ", error);
    LogRegistry.getLogger().logMessage(
      "Downloader download error: " + error.getMessage());
    this.success.set(false);
  }

  @Override
  public void onProgress(int count) {
    if (this.listener != null) {
      this.listener.onResult(count);
    }
  }

  @Override
  public void onStart(int totalItems) {
  }
}
