/*
 * A Runnable run on RemoteTextFile's executor. It calls downloadIfModified with the timestamp read
 * when it was queued, and logs an IOException along with the file key instead of rethrowing it.
 */
package com.ixneren.common.android;

import java.io.IOException;

class RefreshTask implements Runnable {
  final RemoteTextFile owner;
  final long lastDownloaded;

  RefreshTask(RemoteTextFile owner, long lastDownloaded) {
    this.owner = owner;
    this.lastDownloaded = lastDownloaded;
  }

  @Override
  public void run() {
    try {
      owner.downloadIfModified(lastDownloaded);
    } catch (IOException e) {
      Logger.error(RemoteTextFile.TAG, owner.key + " failed: ", e);
    }

  }
}
