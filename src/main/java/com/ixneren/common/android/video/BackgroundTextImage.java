/*
 * Draws a string centered over a filled rectangle into a bitmap that is created on the first
 * loadBitmap call and kept until release drops it. The bitmap size comes from the available width
 * times the two ratios, and the text size from the bitmap width times textSizeRatio. The setters
 * return this so they can be chained. getKey folds every drawing parameter into a cache key, so it
 * should be called after the setters.
 */
package com.ixneren.common.android.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixneren.common.android.TextLayouts;
import com.ixneren.common.android.bitmap.LoadError;

/**
 * A BitmapSource that draws centered text on a colored background.
 *
 */
public class BackgroundTextImage extends BitmapSource {

  private String text;
  private float widthRatio;
  private float heightRatio;

  private Bitmap bitmap = null;

  private int backgroundColor = 0x60000000;
  private int textColor = Color.WHITE;
  private String cacheKey = null;
  private float textSizeRatio = 0.05f;


  public BackgroundTextImage(String text, float widthRatio, float heightRatio) {
    this.text = text;
    this.widthRatio = widthRatio;
    this.heightRatio = heightRatio;
  }


  public BackgroundTextImage setBackgroundColor(int argb) {
    this.backgroundColor = argb;

    return this;
  }


  @Override
  public String getKey() {
    // Built only once, so setBackgroundColor or setTextSizeRatio calls made after the first getKey
    // do not change the returned key.
    if (cacheKey == null) {
      cacheKey = "smtext/" + text + "/" + widthRatio + "," + heightRatio + "," + backgroundColor + "," + textColor + "," + textSizeRatio;
    }

    return cacheKey;
  }


  @Override
  public boolean isLoaded() {
    return (bitmap != null);
  }


  public BackgroundTextImage setTextSizeRatio(float textSizeRatio) {
    this.textSizeRatio = textSizeRatio;

    return this;
  }


  @Override
  public Bitmap loadBitmap(final Context context, final int availableWidth, final int availableHeight) {
    if (bitmap != null) {
      return bitmap;
    }

    try {
      // both dimensions are relative to the available width
      int w = (int) (availableWidth * widthRatio);
      int h = (int) (availableWidth * heightRatio);

      // With availableWidth 1000, widthRatio 0.5 and heightRatio 0.1, the bitmap is 500x100 and
      // the text size at the default ratio is 500 * 0.05 = 25. The casts truncate, so a product
      // below 1 gives 0.
      bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);

      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      // A zero color skips the fill and leaves the new bitmap's pixels transparent.
      if (backgroundColor != 0) {
        // background
        paint.setColor(backgroundColor);
        canvas.drawRect(0, 0, w, h, paint);
      }

      // text
      paint.setTextSize(w * textSizeRatio);
      paint.setColor(textColor);

      final float x = TextLayouts.getHorizontalTextX(0, w, TextLayouts.HAlign.CENTER, paint, text);
      final float y;

      y = TextLayouts.getVerticalTextY(0, h, TextLayouts.TextAlignment.CENTER, paint);

      canvas.drawText(text, x, y, paint);
    } catch (OutOfMemoryError e) {
      // If the allocation fails, bitmap stays null, so the method returns null and isLoaded
      // reports false; a later call tries again.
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
    // Only the reference is dropped; the next loadBitmap draws a new bitmap.
    bitmap = null;
  }

}
