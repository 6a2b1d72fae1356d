/*
 * Draws a frame sequence as a layer. On each draw it turns the clip's progress into a frame index.
 * Only when that index differs from the last one drawn does it call updateFrame to repaint the
 * source's own bitmap through that source's canvas. It then draws that bitmap onto the target
 * canvas with the matrix and alpha worked out by the base class. Because lastFrame persists
 * between draws, repeated draws within one frame reuse the bitmap unchanged.
 */
package com.ixneren.common.android.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A clip that will render a dedicated canvas to a bitmap at specific time offset
 */
public class FrameSequenceClip extends BitmapLayer {
  /**
   * Starts at -1 so the very first draw, at frame 0, always triggers updateFrame.
   */
  private int lastFrame = -1;
  private float msPerFrame;

  protected FrameSequenceClip(EmptyBitmapSource source, int framesPerSecond, int startTime, int endTime) {
    super(source, startTime, endTime);
    // Example: 25 frames per second gives 1000 / 25 = 40 ms per frame.
    msPerFrame = 1000f / (float) framesPerSecond;
  }

  /**
   * Static and shared by every instance, so alpha and filtering are set again before each
   * drawBitmap.
   */
  private static Paint sharedPaint = new Paint();
  
  @Override
  protected void drawContent(Canvas canvas, float progress, Matrix m, float alpha, boolean highQuality) {
    EmptyBitmapSource eSource = (EmptyBitmapSource) getSource();
    Bitmap bitmap = eSource.getBitmap();
    Canvas contentCanvas = eSource.getCanvas();

    // Progress times duration is the elapsed time in ms. For example, progress 0.5 of a 2000 ms
    // clip is 1000 ms, which at 40 ms per frame is frame 25.
    int currentFrame = (int) ((progress * getDuration()) / msPerFrame);
    if (currentFrame != lastFrame) {
      updateFrame(bitmap, contentCanvas, currentFrame, lastFrame, progress);
      lastFrame = currentFrame;
    }

    sharedPaint.setAlpha((int) (255f * alpha));
    sharedPaint.setFilterBitmap(highQuality); // TODO how does this influence overall perf?

    canvas.drawBitmap(bitmap, m, sharedPaint);
  }

  // draws the given frame; subclasses provide the content
  protected void updateFrame(Bitmap bitmap, Canvas canvas, int frame, int fromFrame, float progress) {
    throw null;
  }

  @Override
  protected void centerOnOrigin(Matrix m) {
    Bitmap source = getSource().getBitmap();
    m.postTranslate(-0.5f * (float) source.getWidth(), -0.5f * (float) source.getHeight());
  }

  @Override
  protected void fitToCanvas(Canvas canvas, Matrix m) {
    Bitmap source = getSource().getBitmap();
    float s = (float) canvas.getWidth() / (float) source.getWidth();
    m.postScale(s, s);
  }

  @Override
  public boolean isStatic() {
    return false;
  }
}
