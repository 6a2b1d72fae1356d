/*
 * Renders text through a TextImageRenderer into a bitmap on the first loadBitmap call, passing the
 * available width, 0 and maxWidth, and keeps the result until release. Each instance takes its key
 * from a static counter on its first getKey call. Keys therefore differ per instance, even for the
 * same text.
 */
package com.ixneren.common.android.video;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixneren.common.android.bitmap.LoadError;
import com.ixneren.common.android.textrendering.TextImageRenderer;

/**
 * A bitmap source that renders text.
 *
 */
public class TextImage extends BitmapSource {
  private TextImageRenderer textRenderer;

  private Bitmap bitmap = null;
  private String cacheKey = null;
  /**
   * Shared by all instances; each instance advances it once, on its first getKey.
   */
  private static int idCounter = 0;
  /**
   * Passed to the renderer unchanged when setMaxWidth is not called.
   */
  private int maxWidth = -1;

  private float extraSpacing = 0.0f;


public TextImage(TextImageRenderer textRenderer) {
    this.textRenderer = textRenderer;
  }

  public TextImage setMaxWidth(int maxWidth) {
    this.maxWidth = maxWidth;
    
    return this;
  }
  
  @Override
  public String getKey() {
    if (cacheKey == null) {
      cacheKey = "text/" + (idCounter++);
    }
    
    return cacheKey;
  }



  @Override
  public boolean isLoaded() {
    return (bitmap != null);
  }


  @Override
  public Bitmap loadBitmap(final Context context, final int availableWidth, final int availableHeight) {
    if (bitmap != null) {
      return bitmap;
    }
    
    try {
      bitmap = textRenderer.renderText(availableWidth, 0, maxWidth);
    } catch (OutOfMemoryError e) {
      // On failure bitmap stays null, so isLoaded reports false and the next call tries again.
      setLoadError(LoadError.OUT_OF_MEMORY);
    }
    
    return bitmap;
  }




  @Override
  public Bitmap getBitmap() {
    return bitmap;

  }


  @Override
  public void release(Context context) {
    bitmap = null;
  }

}
