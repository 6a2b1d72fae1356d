/*
 * Wraps a bitmap already in memory as a BitmapSource. Loading ignores the preferred size and
 * returns that same bitmap, it always reports itself loaded, and release does nothing.
 */
package com.ixneren.common.android.video;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapMediaSource extends BitmapSource {
  private Bitmap bitmap;
  private String cacheKey;

  public BitmapMediaSource(Bitmap bitmap) {
    this.bitmap = bitmap;
    // The key joins width, height and hashCode, so a null bitmap fails here.
    this.cacheKey = "bitmap:" + bitmap.getWidth() + "/" + bitmap.getHeight() + "/" + bitmap.hashCode();
  }

  @Override
  public Bitmap loadBitmap(Context context, int preferredWidth, int preferredHeight) {
    return bitmap;
  }

  @Override
  public String getKey() {
    return cacheKey;
  }

  @Override
  public Bitmap getBitmap() {
    return bitmap;
  }
  
  @Override
  public void release(Context context) {

  }
  
  @Override
  public boolean isLoaded() {
    return true;
  }
}
