package com.ixneren.common.android.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixneren.common.android.Logger;
import com.ixneren.common.android.bitmap.LoadError;
import com.ixneren.common.geometry.MathUtils;

/**
 * A bitmap source that is cut out from another source
 */
public class CutBitmapSource extends BitmapSource {
  private BitmapSource source;
  
  private String key;
  private float cropLeft;
  private float cropTop;
  private float cropRight;
  private float cropBottom;
  
  private Bitmap cachedBitmap = null;
  
  /**
   * Constructs a new CutBitmapSource
   * @param source The source to bitmap to cut out from.
   * @param cropLeft The portion of the source to cut from the left (0 = cut nothing)
   * @param cropTop The portion of the source to cut from the top  (0 = cut nothing)
   * @param cropRight The portion of the source to cut from the right  (1 = cut nothing)
   * @param cropBottom  The portion of the source to cut from the bottom (1 = cut nothing)
   */
  public CutBitmapSource(BitmapSource source, float cropLeft, float cropTop, float cropRight, float cropBottom) {
    this.source = source;
    // Fractions of the source size. Right and bottom must be strictly greater than left and top,
    // so the cut is never empty.
    Logger.checkTrue(cropLeft >= 0 && cropLeft <= 1);
    Logger.checkTrue(cropTop >= 0 && cropTop <= 1);
    Logger.checkTrue(cropRight > cropLeft && cropRight <= 1);
    Logger.checkTrue(cropBottom > cropTop && cropBottom <= 1);
    
    this.cropLeft = cropLeft;
    this.cropTop = cropTop;
    this.cropRight = cropRight;
    this.cropBottom = cropBottom;
    // The key includes the inner key and all four fractions, so different cuts of one source never
    // share a cached entry.
    this.key = source.getKey() + "-cut:" + cropLeft + "," + cropTop + "," + cropRight + "," + cropBottom; 
  }
  
  @Override
  public synchronized Bitmap loadBitmap(Context context, int bitmapWidth, int bitmapHeight) {
    if (cachedBitmap != null) {
      return cachedBitmap;
    }
    
    // The requested size is passed on to the inner source unchanged, and the crop fractions are
    // applied to whatever size that source returns.
    Bitmap inputBitmap = source.loadBitmap(context, bitmapWidth, bitmapHeight);
    if (inputBitmap == null) {
      setLoadError(source.getLoadError());
      return null;
    }

    try {
      
      // The 0.1 bias pushes exact halves up. For example, a width of 100 with a crop of 0.25 to
      // 0.75 gives 50 pixels.
      int cutWidth = MathUtils.round(0.1f + inputBitmap.getWidth() * (cropRight - cropLeft));
      int cutHeight = MathUtils.round(0.1f + inputBitmap.getHeight() * (cropBottom - cropTop));

      Bitmap bitmap = Bitmap.createBitmap(cutWidth, cutHeight, inputBitmap.getConfig());
      if (bitmap != null) {
        Canvas cutCanvas = new Canvas(bitmap);
        
        // Drawing at a negative offset shifts the cropped region to the origin, and the bitmap's
        // bounds clip everything outside it.
        cutCanvas.drawBitmap(inputBitmap, -MathUtils.round(inputBitmap.getWidth() * cropLeft), -MathUtils.round(inputBitmap.getHeight() * cropTop), null);
        cachedBitmap = bitmap;
      }
    } catch (OutOfMemoryError e) {
      setLoadError(LoadError.OUT_OF_MEMORY);
    }
    
    // Returns null after an OutOfMemoryError, with the load error set.
    return cachedBitmap;

  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public boolean isLoaded() {
    return cachedBitmap != null;
  }
  
  public BitmapSource getSource() {
    return source;
  }

  @Override
  public Bitmap getBitmap() {
    return cachedBitmap;
  }

  @Override
  public void release(Context context) {
    if (cachedBitmap != null) {
      cachedBitmap = null;
    }
  }

}
