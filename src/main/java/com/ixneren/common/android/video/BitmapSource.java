package com.ixneren.common.android.video;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixneren.common.android.bitmap.LoadError;

/**
 * Source of a Bitmap object
 */
public abstract class BitmapSource {
  /**
   * Stays null until a subclass reports a failure, and it is never cleared.
   */
  private LoadError loadError = null;

  /**
   * Sets a loading error for this source.
   * 
   * Called by subclasses that load bitmaps to provide a reason for failing to load the bitmap.
   * Calling setLoadError() again will overwrite it.
   * 
   * @param loadError the load error
   */
  protected void setLoadError(LoadError loadError) {
    this.loadError = loadError;
  }


  /**
   * The reason that this source failed to load
   * 
   * @return the reason for loading failure
   */
  public LoadError getLoadError() {
    return loadError;
  }


  /**
   * Get the loaded bitmap
   * 
   * @return the bitmap object, or null if loadBitmap did not load it
   */
  public abstract Bitmap getBitmap();


  /**
   * Returns the loaded bitmap, which may be cached from an earlier call. Implementations may
   * return null and record the reason through setLoadError.
   */
  public abstract Bitmap loadBitmap(Context context, int bitmapWidth, int bitmapHeight);


  /**
   * An identifier of this bitmap.
   * When returning the same key, The bitmap object is assumed to be same too.
   * @return key string
   */
  public abstract String getKey();


  /**
   * Drops the reference to the bitmap so that a later loadBitmap loads it again.
   */
  public abstract void release(Context context);


  public abstract boolean isLoaded();
}
