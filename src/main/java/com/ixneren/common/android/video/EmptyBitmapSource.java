package com.ixneren.common.android.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixneren.common.android.bitmap.LoadError;

/**
 * A bitmap source providing an empty bitmap with a canvas to draw on.
 */
public class EmptyBitmapSource extends BitmapSource {
  private Bitmap bitmap;
  private BitmapSource source;
  private Canvas canvas;
  private int width = 0;
  private int height = 0;
  /**
   * This static counter gives each instance a unique key, so empty sources are never deduplicated
   * with each other.
   */
  private static int counter = 0;
  private String key;
  
  /**
   * Constructs a new empty bitmap source
   * @param source The other source to copy the width and height from. The other source shall be loaded
   */
  public EmptyBitmapSource(BitmapSource source) {
    this.source = source;
    this.key = "empty:" + (counter++);
  }
  
  @Override
  public synchronized Bitmap loadBitmap(Context context, int bitmapWidth, int bitmapHeight) {
    if (bitmap != null) {
      return bitmap;
    }

    // The requested bitmap size is ignored, and the size always comes from the other source.
    if ((width == 0 || height == 0) && source != null) {
      Bitmap sourceBitmap = source.getBitmap();
      if (sourceBitmap == null) {
        setLoadError(source.getLoadError());
        return null;
      }
      width = sourceBitmap.getWidth();
      height = sourceBitmap.getHeight();
    }
    
    // With no source to copy from, width and height stay 0 and this returns null without setting a
    // load error.
    if (width <= 0 || height <= 0) {
      return null;
    }

    try {
      // On OutOfMemoryError the bitmap stays null and the canvas is not created.
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      canvas = new Canvas(bitmap);
    } catch(OutOfMemoryError e) {
      setLoadError(LoadError.OUT_OF_MEMORY);
    }

    return bitmap;

  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public boolean isLoaded() {
    return bitmap != null;
  }

  public Canvas getCanvas() {
    return canvas;
  }

  @Override
  public Bitmap getBitmap() {
    return bitmap;
  }

  @Override
  public void release(Context context) {
    if (bitmap != null) {
      bitmap = null;
      canvas = null;
    }
  }

}
