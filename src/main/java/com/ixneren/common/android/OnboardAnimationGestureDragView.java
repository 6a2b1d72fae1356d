/*
 * Draws a looping drag demonstration that is recomputed every frame from the time since
 * getAnimationStartTime(), taken modulo 1500 ms. In the first 15% the hand rises into place. In
 * the middle 70% the paper, its touch circle and the hand swing left and right together on a sine.
 * In the last 15% the hand lowers again while the paper stays at the center. onSizeChanged
 * supplies the bounds that every size comes from, one scratch path and matrix are reused for each
 * shape, and onDraw ends by invalidating to request the next frame.
 */
package com.ixneren.common.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import com.ixneren.common.geometry.Interpolation;

/**
 * A view that demonstrates dragging a finger on touch screen.
 *
 */
public class OnboardAnimationGestureDragView extends PaperView {
  /**
   * Mirrors the view size and is set only in onSizeChanged, so it stays empty and every size in
   * onDraw is zero until the first non-zero layout.
   */
  private Rect bounds = new Rect();
  /**
   * Scratch path reused for the paper, the touch circle and the transformed hand each frame, so
   * onDraw allocates no paths.
   */
  private Path path = new Path();
  private Matrix matrix = new Matrix();
  /**
   * Parsed hand outline in hand units, built on the first draw and shared by all instances; onDraw
   * reads it only through transform(matrix, dst), which leaves it unaltered.
   */
  private static Path handPath;
  
  public OnboardAnimationGestureDragView(Context context) {
    super(context);

  }

  /**
   * Builds the hand path
   */
  static Path buildHandPath() {
    String handPathStr = "M 0.403 1.191 L 0.757  1.194 C 0.757  1.194  0.823  1.037  0.846  1.007 C 0.869  0.978  0.908  0.902  0.928  0.86 C 0.948  0.817  1  0.568  0.957  0.509 C 0.915  0.45  0.839  0.464  0.82  0.486 C 0.802  0.508  0.804  0.546  0.804  0.546 C 0.804  0.546  0.819  0.427  0.787  0.401 C 0.755  0.375  0.731  0.362  0.688  0.37 C 0.645  0.379  0.625  0.405  0.625  0.438 C 0.625  0.471  0.635  0.544  0.635  0.544 C 0.635  0.544  0.632  0.378  0.594  0.341 C 0.556  0.304  0.526  0.303  0.494  0.314 C 0.462  0.325  0.443  0.376  0.444  0.417 C 0.445  0.458  0.449  0.565  0.449  0.565 C 0.449  0.565  0.45  0.289  0.428  0.212 C 0.406  0.134  0.392  0.01  0.317  0.005 C 0.242  0  0.247  0.151  0.25  0.276 C 0.252  0.4  0.267  0.633  0.271  0.664 C 0.274  0.695  0.303  0.749  0.303  0.749 C 0.303  0.749  0.16  0.558  0.114  0.549 C 0.069  0.539  0.033  0.552  0.02  0.583 C 0.006  0.614  0  0.675  0.032  0.715 C 0.064  0.754  0.216  0.887  0.252  0.935 C 0.288  0.983  0.402  1.186  0.402  1.186 Z";
    // Parses the string again on each call and returns that Path; onDraw here and in the draw view
    // caches the result in its own static field.
    return SvgPath.parse(handPathStr).toPath();
  }
  
  /**
   * Length of one loop and also the modulo divisor, so the phase repeats every 1.5 s.
   */
  private static final int DURATION_MS = 1500;

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    
    float w = Math.min(bounds.width(), bounds.height());
    float handWidth = w * 0.36f;
    float paperWidth = w * 0.25f;
    float hotSpotRadius = w * 0.05f;
    
    long timePassed = System.currentTimeMillis() - getAnimationStartTime();
    // A start time in the future clamps to 0; the remainder is below 1500, so the int cast cannot
    // overflow and time falls in [0, 1).
    timePassed = (timePassed < 0) ? 0 : (int)(timePassed % DURATION_MS);
    
    float time = (float)timePassed / DURATION_MS;

    float touchX = 0, touchY = 0;
    boolean showTouchPoint = true;
    if (time < 0.15f) {
      // Remaps time 0..0.15 onto 1..0, so the hand starts 0.25 paper widths below center and rises
      // to it; at time 0.075 with w = 400 (paperWidth 100), tdown is 0.5 and touchY is 12.5 px.
      float tdown = Interpolation.remap(0, 0.15f, time, 1, 0);
      touchY = tdown * 0.25f * paperWidth;
      showTouchPoint = false;
    } else if (time > 0.85f) {
      float tup = Interpolation.remap(0.85f, 1, time, 0, 1);
      touchY = tup * 0.25f * paperWidth;
      showTouchPoint = false;
    } else {
      // One full sine cycle spans the middle phase; with paperWidth 100, time 0.325 gives tx 0.25
      // and touchX 60 px to the right, and time 0.675 gives 60 px to the left.
      float tx = Interpolation.remap(0.15f, 0.85f, time, 0, 1);
      touchX = (float)Math.sin(tx * Math.PI * 2) * 0.6f * paperWidth;
    }
    

    // draw paper
    fillPaperPath(path, paperWidth);
    
    matrix.reset();
    matrix.postTranslate(bounds.exactCenterX(), bounds.exactCenterY());
    // The paper follows the finger only while it is down; in the rise and lower phases only the
    // hand moves.
    if (showTouchPoint) {
      matrix.postTranslate(touchX, touchY);
    }
    path.transform(matrix);
    canvas.drawPath(path, getPaperPaint());

    // draw touch point
    if (showTouchPoint) {
      matrix.reset();
      matrix.postTranslate(bounds.exactCenterX() + touchX, bounds.exactCenterY() + touchY);
      // Clears the transformed paper so the path holds only the circle.
      path.reset();
      path.addCircle(0, 0, hotSpotRadius, Path.Direction.CCW);
      path.transform(matrix);
      
      canvas.drawPath(path, getTouchPointPaint());
    }
    
    // draw hand
    if (handPath == null) {
      handPath = buildHandPath();
    }
    
    matrix.reset();
    // The shift comes before the scale, so it is in hand units and grows with the hand: with
    // handWidth 144 it moves the outline 40.32 px left of the touch point.
    matrix.postTranslate(-0.28f, 0);
    matrix.postScale(handWidth, handWidth);
    matrix.postTranslate(bounds.exactCenterX() + touchX, bounds.exactCenterY() + touchY);
    handPath.transform(matrix, path);
    canvas.drawPath(path, getHandFillPaint());
    canvas.drawPath(path, getStrokePaint());
    
    // Schedules the next frame, so the drawing repeats continuously rather than only on layout
    // changes.
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Zero sizes are ignored, which leaves the previous bounds in place.
    if (w != 0 && h != 0) {
      bounds.top=0;
      bounds.left=0;
      bounds.bottom=h;
      bounds.right=w;
    }
  }

  public OnboardAnimationGestureDragView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public OnboardAnimationGestureDragView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The four-argument View constructor exists from API 21.
   */
  @TargetApi(21)
  public OnboardAnimationGestureDragView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

}
