/*
 * Draws a looping two-finger rotation demonstration over 2000 ms. An angle swings on a sine
 * between -25 and 20 degrees, and the paper and its two touch circles rotate by it about the view
 * center. The hand rotates by 1.1 times that angle about the same point. The hand outline is
 * parsed once into a static shared by instances, and onDraw reuses one scratch path and matrix and
 * invalidates to request the next frame.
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
 * A view that demonstrates rotating with two fingers.
 * 
 */
public class OnboardAnimationGestureRotateView extends PaperView {
  private Rect bounds = new Rect();
  private Path path = new Path();
  private Matrix matrix = new Matrix();

  /**
   * Hand outline in hand units, filled on the first draw by buildHandPath and only read
   * afterwards.
   */
  private static Path handPath;

  public OnboardAnimationGestureRotateView(Context context) {
    super(context);

  }

  /**
   * Parses two open subpaths into the shared static; onDraw calls this instance method only while
   * handPath is null.
   */
  private void buildHandPath() {
    String handPathStr = "M 0.517 1.036 L 0.823 1.015 C 0.823 1.015 0.946 0.84 0.961 0.79 C 0.976 0.739 1 0.564 0.989 0.493 C 0.984 0.461 0.959 0.412 0.938 0.397 C 0.917 0.382 0.885 0.378 0.859 0.408 C 0.847 0.422 0.857 0.48 0.857 0.48 C 0.857 0.48 0.859 0.392 0.825 0.356 C 0.792 0.32 0.784 0.315 0.752 0.318 C 0.72 0.322 0.716 0.333 0.713 0.348 C 0.709 0.363 0.713 0.454 0.713 0.454 C 0.713 0.454 0.722 0.33 0.698 0.296 C 0.673 0.262 0.665 0.248 0.639 0.243 C 0.612 0.238 0.589 0.244 0.577 0.254 C 0.571 0.261 0.562 0.292 0.562 0.3 C 0.562 0.307 0.566 0.373 0.57 0.397 C 0.574 0.422 0.574 0.45 0.574 0.45 "
        + "M 0.515 1.037 C 0.515 1.037 0.324 0.924 0.27 0.865 C 0.217 0.806 0.11 0.699 0.101 0.659 C 0.093 0.62 0 0.518 0.011 0.487 C 0.023 0.456 0.104 0.426 0.175 0.491 C 0.245 0.556 0.259 0.59 0.259 0.59 L 0.197 0.594 C 0.197 0.594 0.261 0.576 0.293 0.611 C 0.323 0.644 0.363 0.715 0.397 0.69 C 0.431 0.665 0.437 0.579 0.424 0.472 C 0.412 0.368 0.363 0.208 0.363 0.208 L 0.354 0.177 C 0.354 0.177 0.321 0.158 0.315 0.113 C 0.308 0.069 0.345 0 0.397 0.02 C 0.451 0.04 0.5 0.096 0.519 0.166 C 0.519 0.168 0.569 0.344 0.572 0.38 C 0.575 0.417 0.577 0.459 0.577 0.459 ";
    handPath = SvgPath.parse(handPathStr).toPath();
  }

  private static final int DURATION_MS = 2000;

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // handy constants
    float w = Math.min(bounds.width(), bounds.height());
    float handWidth = w * 0.36f;
    float paperWidth = w * 0.25f;
    float hotSpotRadius = w * 0.05f;
    // Second touch point relative to the paper center, where the first one sits; with paperWidth
    // 100 it lies at (54, -58), up and to the right.
    float sx1 = paperWidth * 0.54f;
    float sy1 = -paperWidth * 0.58f;
  
    long timePassed = System.currentTimeMillis() - getAnimationStartTime();
    timePassed = (timePassed < 0) ? 0 : (int) (timePassed % DURATION_MS);
    float time = (float) timePassed / DURATION_MS;
    // time now holds degrees: time 0 gives -2.5, time 0.25 gives 20 and time 0.75 gives -25.
    time = Interpolation.remap(-1, 1, (float) Math.sin(time * Math.PI * 2), -25, 20);

    // draw paper
    fillPaperPath(path, paperWidth);

    // draw paper at correct angle
    matrix.reset();
    // Rotating before translating makes the paper turn about its own center rather than the view's
    // corner.
    matrix.postRotate(time);
    matrix.postTranslate(bounds.exactCenterX(), bounds.exactCenterY());
    path.transform(matrix);
    canvas.drawPath(path, getPaperPaint());

    // draw touch points
    path.reset();
    path.addCircle(0, 0, hotSpotRadius, Path.Direction.CCW);
    path.addCircle(sx1, sy1, hotSpotRadius, Path.Direction.CCW);
    // Reusing the paper's matrix keeps the touch circles fixed on the paper as it turns.
    path.transform(matrix);
    canvas.drawPath(path, getTouchPointPaint());

    // hand
    if (handPath == null) {
      buildHandPath();
    }

    matrix.reset();
    // The shift is in hand units and comes before the rotation, so the outline swings about its
    // point (0, 0.45); the 1.1 factor turns the hand a little further than the paper, for example
    // 22 degrees when the paper is at 20.
    matrix.postTranslate(0, -0.45f);
    matrix.postRotate(time * 1.1f);
    matrix.postScale(handWidth, handWidth);
    matrix.postTranslate(bounds.exactCenterX(), bounds.exactCenterY());
    handPath.transform(matrix, path);
    canvas.drawPath(path, getHandFillPaint());
    canvas.drawPath(path, getStrokePaint());

    // Requests the next frame so the rotation keeps looping.
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Zero sizes are ignored, which leaves the previous bounds in place.
    if (w != 0 && h != 0) {
      bounds.top = 0;
      bounds.left = 0;
      bounds.bottom = h;
      bounds.right = w;
    }
  }

  public OnboardAnimationGestureRotateView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public OnboardAnimationGestureRotateView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(21)
  public OnboardAnimationGestureRotateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

}
