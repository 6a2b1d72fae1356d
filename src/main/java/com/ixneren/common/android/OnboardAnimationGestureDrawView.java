/*
 * Draws a looping stroke demonstration over 1500 ms. For the first 80% the touch circle and hand
 * follow a fixed cubic curve by arc length, and the curve is revealed up to the finger. For the
 * last 20% the hand returns along a straight line to the curve's start while the whole curve fades
 * out and no touch circle is shown. The curve, the return line and their PathMeasure lookups are
 * unit-sized statics built on the first draw and shared by instances; each constructor sets up the
 * green stroke paint, and the hand outline comes from the drag view's builder.
 */
package com.ixneren.common.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.util.AttributeSet;
import com.ixneren.common.geometry.Interpolation;

/**
 * A view that demonstrates drawing a line with a finger on touch screen.
 *
 */
public class OnboardAnimationGestureDrawView extends PaperView {
  private Rect bounds = new Rect();
  private Path path = new Path();
  private Matrix matrix = new Matrix();
  
  /**
   * Receives the x, y position from PathMeasure.getPosTan; the tangent is not requested.
   */
  private float[] posTan = new float[2];
  
  private static Path guidePath;
  private static Path linePath;
  private static PathMeasure guideMeasure;
  private static PathMeasure lineMeasure;
  /**
   * Cached lengths let each frame turn a 0..1 fraction into a distance along the path without
   * measuring again.
   */
  private static float linePathLength;
  private static float guidePathLength;
  
  /**
   * Stroke paint for the curve; its alpha changes each frame, so both branches set it before
   * drawing.
   */
  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);;
  
  private static Path handPath;
  
  public OnboardAnimationGestureDrawView(Context context) {
    super(context);
    initPaint(context);
  }

  /**
   * Coordinates are in units of w and centered on the origin. The curve's control x values rise
   * from -0.3 to 0.1, so x only increases along it, which lets onDraw reveal the traced part with
   * a vertical clip. The line runs from the curve's end back to its start, closing the loop. This
   * instance method writes statics, and onDraw calls it only while guidePath is null.
   */
  private void initPaths() {
    guidePath = new Path();
    guidePath.moveTo(-0.3f, -0.2f);
    guidePath.cubicTo(-0.1f, 0.2f, 0, -0.2f, 0.1f, 0);
    guideMeasure = new PathMeasure(guidePath, false);
    guidePathLength = guideMeasure.getLength();
    
    linePath = new Path();
    linePath.moveTo(0.1f, 0f);
    linePath.lineTo(-0.3f, -0.2f);
    lineMeasure = new PathMeasure(linePath, false);
    linePathLength = lineMeasure.getLength();
  }
  
  private void initPaint(Context context) {
    paint.setColor(0xFF00FF00);
    paint.setStyle(Paint.Style.STROKE);
    // 4 dp is converted to pixels for the current screen density through DensityUtils.
    paint.setStrokeWidth(DensityUtils.dpToPx(context, 4));
  }
  
  private static final int DURATION_MS = 1500;
  
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    
    float w = Math.min(bounds.width(), bounds.height());
    float handWidth = w * 0.36f;
    float hotSpotRadius = w * 0.05f;
    
    long timePassed = System.currentTimeMillis() - getAnimationStartTime();
    // Must run before the transform below reads guidePath.
    if (guidePath == null) {
      initPaths();
    }
    
    timePassed = (timePassed < 0) ? 0 : (int)(timePassed % DURATION_MS);
    
    float time = (float)timePassed / DURATION_MS;

    // guide path scaled to the view and centered
    matrix.reset();
    // The scale comes before the translate: with w = 400 and center (200, 300), the curve start
    // (-0.3, -0.2) lands at (80, 220).
    matrix.postScale(w, w);
    matrix.postTranslate(bounds.exactCenterX(), bounds.exactCenterY());
    guidePath.transform(matrix, path);

    float touchX = 0, touchY = 0;
    boolean showTouchPoint = true;
    if (time <= 0.8f) {
      // t covers 0..1 over the first 1.2 s; at time 0.4, t is 0.5 and the touch point sits halfway
      // along the curve's length, converted from unit coordinates to pixels by w.
      float t = Interpolation.remap(0, 0.8f, time, 0, 1);
      float pl = guidePathLength * t;
      guideMeasure.getPosTan(pl, posTan, null);
      touchX = posTan[0] * w;
      touchY = posTan[1] * w;
      
      canvas.save();
      // Shows only the part of the curve left of the finger; save and restore keep this clip from
      // cutting off the touch circle and the hand.
      canvas.clipRect(0, 0, touchX + bounds.exactCenterX(), getHeight());
      // Resets full opacity, since the fade phase lowers the shared paint's alpha.
      int alpha = 255;
      paint.setAlpha(alpha);
      canvas.drawPath(path, paint);
      canvas.restore();
    } else {
      float t = Interpolation.remap(0.8f, 1, time, 0, 1);
      float pl = linePathLength * t;
      lineMeasure.getPosTan(pl, posTan, null);
      touchX = posTan[0] * w;
      touchY = posTan[1] * w;
      
      // Fades over the last 300 ms; at t 0.5 the alpha is 127, because the int cast drops the .5.
      int alpha = (int)Interpolation.remap(0, 1, t, 255, 0);
      paint.setAlpha(alpha);
      canvas.drawPath(path, paint);
      showTouchPoint = false;
    }
    
    // draw touch point
    if (showTouchPoint) {
      matrix.reset();
      matrix.postTranslate(bounds.exactCenterX() + touchX, bounds.exactCenterY() + touchY);
      // The guide is already drawn, so the path can be cleared for the circle.
      path.reset();
      path.addCircle(0, 0, hotSpotRadius, Path.Direction.CCW);
      path.transform(matrix);
      
      canvas.drawPath(path, getTouchPointPaint());
    }
    
    // draw hand
    if (handPath == null) {
      // Reuses the drag view's builder but caches the result in this class's own static field.
      handPath = OnboardAnimationGestureDragView.buildHandPath();
    }
    
    matrix.reset();
    matrix.postTranslate(-0.28f, 0);
    matrix.postScale(handWidth, handWidth);
    matrix.postTranslate(bounds.exactCenterX() + touchX, bounds.exactCenterY() + touchY);
    handPath.transform(matrix, path);
    canvas.drawPath(path, getHandFillPaint());
    canvas.drawPath(path, getStrokePaint());
    
    // Requests the next frame so the loop keeps running.
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (w != 0 && h != 0) {
      bounds.top=0;
      bounds.left=0;
      bounds.bottom=h;
      bounds.right=w;
    }
  }

  public OnboardAnimationGestureDrawView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint(context);
  }

  public OnboardAnimationGestureDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint(context);
  }

  @TargetApi(21)
  public OnboardAnimationGestureDrawView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initPaint(context);
  }

}
