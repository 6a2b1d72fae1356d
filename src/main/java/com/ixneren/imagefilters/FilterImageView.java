/*
 * Shows an image file scaled to cover the view and turned to match its EXIF orientation, and can
 * switch between that bitmap and a blank ARGB_8888 bitmap of the same size. setSourceBitmapPath
 * loads at once if the view has a size; otherwise onSizeChanged loads once a nonzero size arrives.
 * updateBitmaps builds both bitmaps and the matrix, tells the listener, then redraws, and onDraw
 * uses that one matrix for whichever bitmap setShowFiltered picks.
 */
package com.ixneren.imagefilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.View;

import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.Logger;

import java.io.IOException;

public class FilterImageView extends View {
  private static final String TAG = FilterImageView.class.getSimpleName();

  /**
   * Called at the end of each updateBitmaps that loads a bitmap, once both bitmaps and the matrix
   * exist, so the listener can read getSourceBitmap and write into getFilteredBitmap.
   */
  interface OnBitmapsAllocatedListener {
    void onBitmapsAllocated();
  };

  // the original bitmap
  private Bitmap sourceBitmap;
  // the filtered bitmap
  private Bitmap filteredBitmap;

  /**
   * Kept so a path set before layout can still be loaded from onSizeChanged; null means there is
   * nothing to load.
   */
  private String sourcePath;

  private Matrix imageMatrix = new Matrix();
  private Paint paint = new Paint();

  private boolean showFiltered = false;
  private OnBitmapsAllocatedListener bitmapsAllocatedListener;

  public FilterImageView(Context context) {
    super(context);
    initPaint();
  }

  public FilterImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public FilterImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint();
  }

  private void initPaint() {
    paint.setFilterBitmap(true);
  }

  /**
   * Both callers run this only when width and height are positive, so the divisions below never
   * divide by zero. Both bitmaps are cleared first, so a failed load draws nothing.
   */
  private void updateBitmaps() {
    if (sourcePath == null) {
      return;
    }

    sourceBitmap = null;
    filteredBitmap = null;
    int width = getWidth();
    int height = getHeight();

    Point imageDimensions = BitmapHelper.getImageDimensions(sourcePath);
    int origWidth = Math.max(1, imageDimensions.x);
    int origHeight = Math.max(1, imageDimensions.y);

    // Ratio of file size to view size, rounded; e.g. a 4000x3000 file in a 1000x800 view gives 4
    // and round(3.75)=4, so scale is 4, and the outer max keeps it at least 1 for files smaller
    // than the view.
    int scaleW = Math.round(origWidth / (float) width);
    int scaleH = Math.round(origHeight / (float) height);

    int scale = Math.max(1, Math.max(scaleW, scaleH));

    sourceBitmap = BitmapHelper.loadImage(sourcePath, scale, 4);

    if (sourceBitmap == null) {
      invalidate();
      return;
    }
    // The larger ratio fills the view on both axes and crops the other; e.g. a 1000x750 bitmap in
    // a 1000x800 view gives max(1.0, 1.067) = 1.067, and the cap of 3 limits how far small images
    // are enlarged.
    float scaleFactorW = width / (float) (sourceBitmap.getWidth());
    float scaleFactorH = height / (float) (sourceBitmap.getHeight());
    float scaleFactor = Math.max(scaleFactorW, scaleFactorH);

    scaleFactor = Math.min(3f, scaleFactor);

    // the transformation matrix
    imageMatrix.reset();
    // The steps apply in order: centre the bitmap on the origin, rotate about that centre, scale,
    // then move it to the view centre, so rotation turns the image in place.
    imageMatrix.postTranslate(-sourceBitmap.getWidth() / 2,
        -sourceBitmap.getHeight() / 2);
    
    boolean swapAxes = false;
    try {
      ExifInterface exif = new ExifInterface(sourcePath);
      
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
      case ExifInterface.ORIENTATION_ROTATE_90:
        imageMatrix.postRotate(90);
        swapAxes = true;
        break;

      case ExifInterface.ORIENTATION_ROTATE_180:
        imageMatrix.postRotate(180);
        break;


      case ExifInterface.ORIENTATION_ROTATE_270:
        imageMatrix.postRotate(270);
        swapAxes = true;
        break;
      }
    } catch(IOException e) {
      // If EXIF cannot be read the image stays unrotated and keeps the unswapped scale.
      Logger.warn(TAG, "Could not get orientation information for: " + sourcePath);
    }

    // For 90 and 270 degrees the cover fit is recomputed with the bitmap's width and height swapped.
    if (swapAxes) {
      scaleFactor = Math.min(3f, Math.max(width / (float) sourceBitmap.getHeight(),
          height / (float) sourceBitmap.getWidth()));
    }
    imageMatrix.postScale(scaleFactor, scaleFactor);
    imageMatrix.postTranslate(width / 2, height / 2);

    // Same size as the source, so the one matrix places either bitmap the same way; it starts
    // blank.
    filteredBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
        sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

    if (bitmapsAllocatedListener != null) {
      bitmapsAllocatedListener.onBitmapsAllocated();
    }

    invalidate();
  }

  Bitmap getFilteredBitmap() {
    return filteredBitmap;
  }

  Bitmap getSourceBitmap() {
    return sourceBitmap;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    Bitmap bitmap = sourceBitmap;

    if (showFiltered) {
      bitmap = filteredBitmap;
    }

    if (bitmap != null) {
      canvas.drawBitmap(bitmap, imageMatrix, paint);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    if (w > 0 && h > 0 && sourcePath != null) {
      // if we were given a path while the view had 0 size, we can apply it now
      // that we have a size
      updateBitmaps();
    }
  }

  public void setOnBitmapsAllocatedListener(OnBitmapsAllocatedListener listener) {
    bitmapsAllocatedListener = listener;
  }

  void setShowFiltered(boolean show) {
    showFiltered = show;
    invalidate();
  }

  public void setSourceBitmapPath(String path) {
    sourcePath = path;

    if (getWidth() > 0 && getHeight() > 0) {
      // if we are already laid out - we can apply it right away
      updateBitmaps();
    }
  }
}
