/*
 * Lazily decodes a bitmap from an Android resource and can optionally hue-shift it by redrawing it
 * through a ColorMatrixColorFilter into a new ARGB_8888 bitmap. The cache key combines the
 * resource id and the hue shift, so differently tinted copies of one resource get distinct keys.
 * release drops the held reference, and isLoaded reports whether a bitmap is currently held.
 */
package com.ixneren.common.android.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.ixneren.common.android.bitmap.LoadError;

public class ResourceBitmapSource extends BitmapSource {
  private int resId;
  private Bitmap bitmap;
  private String cacheKey;
  
  private int hueShift = 0;
  
  private static ColorFilter colorFilterFor(float hueValue) {
    // Turns the shift into an angle in radians: a shift of 25 gives π/2, and 50 gives π.
    float h = hueValue * (float) Math.PI / 50f;  // TODO revisit - why 50
    
    float cosVal = (float) Math.cos(h);
    float sinVal = (float) Math.sin(h);
    // These weights scale each channel's share in the matrix below. Its rows mix R, G and B using
    // cos and sin of h, and its fourth row passes alpha through unchanged.
    float lumR = 0.213f;
    float lumG = 0.715f;
    float lumB = 0.072f;
    
    ColorMatrix filterMatrix = new ColorMatrix();
    
    // With h equal to 0 the matrix stays the identity, so the filter leaves colours as they are.
    if (h != 0) {
      float[] mat = new float[] {
          lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG)
              + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
          lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG)
              + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
          lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG)
              + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0, 0, 0, 0,
          1, 0, 0, 0, 0, 0, 1 };
  
      filterMatrix.postConcat(new ColorMatrix(mat));
    }
    return new ColorMatrixColorFilter(filterMatrix);
  }

  public ResourceBitmapSource(int resId) {
    this(resId, 0);
  }
  
  public ResourceBitmapSource(int resId, int hueShift) {
    this.resId = resId;
    this.hueShift = hueShift;
    cacheKey = "res:" + resId + " color: " + hueShift;
  }
  
  private void applyColorFilter() {
    Paint p = new Paint();
    p.setColorFilter(colorFilterFor(hueShift));
    
    // The filtered copy has the same dimensions and replaces the decoded bitmap in the field.
    Bitmap nb = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(nb);
    c.drawBitmap(bitmap, 0, 0, p);
    
    bitmap = nb;
  }

  @Override
  public Bitmap getBitmap() {
    return bitmap;
  }

  @Override
  public Bitmap loadBitmap(Context context, int targetWidth, int targetHeight) {
    // Decodes only when nothing is held, so later calls return the same bitmap. The target size is
    // not used for decoding. An OutOfMemoryError is recorded as a load error instead of being
    // thrown.
    if (bitmap == null) {
      try {
        Resources r = context.getResources();
        bitmap = BitmapFactory.decodeResource(r, resId);
        if (hueShift != 0) {
          applyColorFilter();
        }
      } catch (OutOfMemoryError e) {
        this.setLoadError(LoadError.OUT_OF_MEMORY);
      }
    }
    
    return bitmap;
  }

  @Override
  public void release(Context context) {
    if (bitmap != null) {
      bitmap = null;
    }
  }

  @Override
  public String getKey() {
    return cacheKey;
  }

  @Override
  public boolean isLoaded() {
    return bitmap != null;
  }
}
