/*
 * Finishes a row's sample image load. On error or success it hides that row's spinner, and on
 * success it also reapplies the activity's shared thumbnail matrix. It keeps the holder and URL it
 * was given at bind time.
 */
package com.ixneren.textpicker;

import android.view.View;

import com.ixneren.common.android.Logger;
import com.ixneren.common.android.image.ImageDownloader;

class ImageLoadCallback implements ImageDownloader.Listener {

  final DynamicFontPickerActivity.FontListAdapter adapter;
  final DynamicFontPickerActivity.FontViewHolder holder;
  final String url;

  ImageLoadCallback(DynamicFontPickerActivity.FontListAdapter adapter, DynamicFontPickerActivity.FontViewHolder holder, String url) {
    this.adapter = adapter;
    this.holder = holder;
    this.url = url;
  }

  @Override
  public void onError(ImageDownloader.Listener.ErrorType errorType) {
    // Logs the URL, so a sample that failed to load can be traced to its path.
    Logger.error(DynamicFontPickerActivity.TAG, "Couldn't load [" + url + "] due to " + errorType);
    holder.progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onComplete() {
    holder.progressBar.setVisibility(View.GONE);
    holder.thumbnail.setImageMatrix(adapter.activity.imageMatrix);
  }
}
