package com.ixneren.imagefilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;

/**
 * A filter takes a source bitmap and returns the canvas and bitmap holding the result.
 */
public interface ImageFilter {

  /**
   * Represents the drawing data from a call to
   * {@link ImageFilter#apply(Context, Bitmap, Bundle)}.
   */
  public static class FilterCanvas {
    private Canvas canvas;
    private Bitmap bitmap;

    public FilterCanvas(Canvas canvas, Bitmap bitmap) {
      this.canvas = canvas;
      this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
      return bitmap;
    }

    public Canvas getCanvas() {
      return canvas;
    }

    /**
     * Creates a {@link FilterCanvas} object for drawing on that bitmap.
     * 
     * @param targetBitmap
     *          the bitmap to use.
     * @return the {@link FilterCanvas} object.
     * @throws {@link FilterException}
     *  if the canvas cannot be initialized.
     */
    public static FilterCanvas forBitmap(Bitmap targetBitmap) throws FilterException {
      // A Canvas cannot wrap an immutable bitmap, and that IllegalStateException is reported as a
      // FilterException without the cause.
      try {
        Canvas canvas = new Canvas(targetBitmap);
        return new FilterCanvas(canvas, targetBitmap);
      } catch (IllegalStateException e) {
        throw new FilterException();
      }
    }
  }

  /**
   * Applies the filter to the source bitmap.
   * 
   * @param context
   *          the context.
   * @param sourceBitmap
   *          the source bitmap.
   * @param args
   *          a Bundle of parameters passed to this specific filter implementation.
   * @throws {@link FilterException}
   *          if the filter could not be applied.
   * @return the {@link FilterCanvas} for drawing onto the filtered bitmap.
   */
  FilterCanvas apply(Context context, Bitmap sourceBitmap, Bundle args)
      throws FilterException;
}
