/*
 * Draws a scan-line bitmap that sweeps from just above the top edge to just below the bottom edge
 * of the view every two seconds. The sweep starts once the delay passed to startAfterDelay has
 * elapsed. onSizeChanged sets the scale that onDraw uses, and onDraw keeps requesting redraws
 * while the view is shown.
 */
package com.ixneren.facechanger2.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.ixneren.common.geometry.Interpolation;
import com.ixneren.facechanger2.R;

public class AutoReshapeScanAnimation extends View {

  private Bitmap scanLine;
  private float scale;
  private Matrix matrix = new Matrix();

  private long startTime = 0;

  public AutoReshapeScanAnimation(Context context) {
    super(context);
    loadBitmap(context);
  }

  public AutoReshapeScanAnimation(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadBitmap(context);
  }

  public AutoReshapeScanAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadBitmap(context);
  }

  public AutoReshapeScanAnimation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    loadBitmap(context);
  }

  private void loadBitmap(Context context) {
    scanLine = BitmapFactory.decodeResource(context.getResources(), R.drawable.scan_line);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // This is negative until the start time set by startAfterDelay is reached, so nothing is drawn
    // yet, but redraws are still requested.
    int time = (int) (System.currentTimeMillis() - startTime);

    if (time >= 0) {

      int period = 2000;
      float lineHeight = scale * scanLine.getHeight();

      // The position within the period is remapped from 0..period onto -lineHeight..height, then
      // shifted by half a line. The line's centre starts at -lineHeight/2, fully above the view,
      // and ends at height + lineHeight/2, fully below it.
      float y = Interpolation.remap(0, period, time % period, -lineHeight, getHeight()) + lineHeight / 2;

      matrix.reset();
      // Centring the bitmap on the origin before scaling keeps it centred, and the result is then
      // moved to mid-width and y.
      matrix.postTranslate(-scanLine.getWidth() / 2, -scanLine.getHeight() / 2);
      matrix.postScale(scale, scale);

      matrix.postTranslate(getWidth() / 2, y);

      canvas.drawBitmap(scanLine, matrix, null);
    }

    if (isShown()) {
      invalidate();
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    if (w > 0) {
      // For example, a 1080 px wide view and a 540 px bitmap give 2 * 0.84 = 1.68.
      scale = (float) w / scanLine.getWidth(); //fit to screen
      scale *= 0.84f; // slightly narrower than screen
    }
  }

  public void startAfterDelay(int delay) {
    startTime = System.currentTimeMillis() + delay;
    invalidate();
  }
}
