/*
 * Deletes the download target when a download reports an error, so a file left at that path by a
 * failed transfer is not later found and read as a complete pack; start, progress and completion
 * events are ignored.
 */
package com.ixneren.photopicker;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.ResultCallback;

final class CustomImageDownloadCallback implements ResultCallback<String> {
  final String destinationPath;

  CustomImageDownloadCallback(String destinationPath) {
    this.destinationPath = destinationPath;
  }

  @Override
  public void onError(Throwable throwable) {
    Logger.error(CustomImages.TAG, "download Error: ", throwable);
    LogRegistry.getLogger().logException(throwable);
    FileUtils.deleteFile(destinationPath);
  }

  @Override
  public void onStart(int size) {
  }

  @Override
  public void onDone(String result) {
  }

  @Override
  public void onProgress(int curr) {
  }
}
