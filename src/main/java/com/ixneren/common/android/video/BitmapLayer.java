/*
 * Draws the current bitmap of a BitmapSource as a timed layer. The draw, center and fit hooks each
 * fetch the source's bitmap at call time and return without drawing or changing the matrix when it
 * is null, so a source that is not yet loaded is simply skipped.
 */
package com.ixneren.common.android.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapLayer extends TimedEffect {
  /**
   * Shared by every instance, so drawContent sets alpha and filtering on each call rather than
   * relying on earlier state.
   */
  private static Paint filterPaint = new Paint();
  private BitmapSource source;

  protected BitmapLayer(BitmapSource source, int startTime, int endTime) {
    super(startTime, endTime);
    this.source = source;
  }

  public static BitmapLayer create(BitmapSource source, int startTime, int duration) {
    // The end time passed on is the start time plus the duration.
    return new BitmapLayer(source, startTime, startTime + duration);
  }

  public BitmapSource getSource() {
    return source;
  }

  @Override
  protected void drawContent(Canvas canvas, float elapsed, Matrix matrix, float alpha, boolean filter) {
    if (source == null) {
      return;
    }

    Bitmap bitmap = source.getBitmap();

    if (bitmap == null) {
      return;
    }

    // Maps alpha from 0..1 to 0..255 by truncation, so 0.5 gives 127.
    int intAlpha = (int) (alpha * 255);
    filterPaint.setAlpha(intAlpha);
    filterPaint.setFilterBitmap(filter);
    canvas.drawBitmap(bitmap, matrix, filterPaint);
  }

  @Override
  protected void centerOnOrigin(Matrix matrix) {
    Bitmap bitmap = source.getBitmap();

    if (bitmap == null) {
      return;
    }

    // Shifts by half the bitmap size, so a 200x100 bitmap moves by (-100, -50) and its center
    // lands on the origin.
    matrix.postTranslate(bitmap.getWidth() * -0.5f, bitmap.getHeight() * -0.5f);
  }

  @Override
  protected void fitToCanvas(Canvas canvas, Matrix matrix) {
    Bitmap bitmap = source.getBitmap();

    if (bitmap == null) {
      return;
    }

    // One uniform scale taken from the widths only: a 1080-wide canvas and a 540-wide bitmap give
    // 2.0, and the height simply follows.
    float scale = canvas.getWidth() / (float) bitmap.getWidth();
    matrix.postScale(scale, scale);
  }
}
