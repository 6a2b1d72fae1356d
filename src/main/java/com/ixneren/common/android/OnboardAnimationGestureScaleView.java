/*
 * Draws a looping pinch demonstration over 2000 ms. A scale factor swings on a sine between 1 and
 * 1.25, and the paper and its two touch circles are scaled by it about the view center. The hand
 * is drawn at a fixed size, but its outline is rebuilt each frame so that part of it spreads as
 * the paper grows. The same factor drives both effects through a single offset, and onDraw reuses
 * one scratch path and matrix and invalidates to request the next frame.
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
 * A view that demonstrates pinch zoom with two fingers.
 * 
 */
public class OnboardAnimationGestureScaleView extends PaperView {
  private Rect bounds = new Rect();
  private Path path = new Path();
  private Matrix matrix = new Matrix();

  public OnboardAnimationGestureScaleView(Context context) {
    super(context);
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
    // Touch points on opposite sides of the paper center; with paperWidth 100 they sit at (-25,
    // 35) and (20, -20) before scaling, and at (-31.25, 43.75) and (25, -25) at the 1.25 peak.
    float sx1 = -paperWidth * 0.25f;
    float sy1 = paperWidth * 0.35f;
    float sx2 = paperWidth * 0.2f;
    float sy2 = -paperWidth * 0.2f;
  
    long timePassed = System.currentTimeMillis() - getAnimationStartTime();
    timePassed = (timePassed < 0) ? 0 : (int) (timePassed % DURATION_MS);
    float time = (float) timePassed / DURATION_MS;
    // time now holds the scale factor: time 0 gives 1.125, time 0.25 gives 1.25 and time 0.75
    // gives 1.
    time = Interpolation.remap(-1, 1, (float) Math.sin(time * Math.PI * 2), 1, 1.25f);

    // draw paper
    fillPaperPath(path, paperWidth);

    // draw paper at correct scale
    matrix.reset();
    // Scaling before the translate makes the paper grow about its own center.
    matrix.postScale(time, time);
    matrix.postTranslate(bounds.exactCenterX(), bounds.exactCenterY());
    path.transform(matrix);
    canvas.drawPath(path, getPaperPaint());

    // draw touch points
    path.reset();
    path.addCircle(sx1, sy1, hotSpotRadius, Path.Direction.CCW);
    path.addCircle(sx2, sy2, hotSpotRadius, Path.Direction.CCW);
    // The same matrix moves the touch circles apart in step with the paper.
    path.transform(matrix);
    canvas.drawPath(path, getTouchPointPaint());

    // hand
    float offset = Interpolation.remap(1, 1.25f, time, -0.025f, 0.045f);

    // Rebuilt every frame rather than cached, because the second subpath depends on offset; with
    // offset 0 the points equal the rotate view's hand string, and the first subpath never moves.
    path.reset();
    path.moveTo(0.517f,1.036f);
    path.lineTo(0.823f,1.015f);
    path.cubicTo(0.823f,1.015f,0.946f,0.84f,0.961f,0.79f);
    path.cubicTo(0.976f,0.739f,1f,0.564f,0.989f,0.493f);
    path.cubicTo(0.984f,0.461f,0.959f,0.412f,0.938f,0.397f);
    path.cubicTo(0.917f,0.382f,0.885f,0.378f,0.859f,0.408f);
    path.cubicTo(0.847f,0.422f,0.857f,0.48f,0.857f,0.48f);
    path.cubicTo(0.857f,0.48f,0.859f,0.392f,0.825f,0.356f);
    path.cubicTo(0.792f,0.32f,0.784f,0.315f,0.752f,0.318f);
    path.cubicTo(0.72f,0.322f,0.716f,0.333f,0.713f,0.348f);
    path.cubicTo(0.709f,0.363f,0.713f,0.454f,0.713f,0.454f);
    path.cubicTo(0.713f,0.454f,0.722f,0.33f,0.698f,0.296f);
    path.cubicTo(0.673f,0.262f,0.665f,0.248f,0.639f,0.243f);
    path.cubicTo(0.612f,0.238f,0.589f,0.244f,0.577f,0.254f);
    path.cubicTo(0.571f,0.261f,0.562f,0.292f,0.562f,0.3f);
    path.cubicTo(0.562f,0.307f,0.566f,0.373f,0.57f,0.397f);
    path.cubicTo(0.574f,0.422f,0.574f,0.45f,0.574f,0.45f);
    path.moveTo(0.515f,1.037f);
    // For positive offset most of these points move down and left, by 0.4 to 1 times offset, while
    // the subpath's start point stays fixed.
    path.cubicTo(0.515f - 0.4f * offset, 1.037f + 0.4f * offset, 0.324f - 0.4f * offset, 0.924f + 0.4f * offset, 0.27f - 0.4f * offset, 0.865f - 0.4f * offset);
    path.cubicTo(0.217f - 0.5f * offset, 0.806f + 0.5f * offset, 0.11f - 0.5f * offset, 0.699f + 0.5f * offset, 0.101f - 0.5f * offset, 0.659f + 0.5f * offset);
    path.cubicTo(0.093f - offset, 0.62f + offset, 0f - offset, 0.518f + offset, 0.011f - offset, 0.487f + offset);
    path.cubicTo(0.023f - offset, 0.456f + offset, 0.104f - 0.75f * offset, 0.426f + 0.75f * offset, 0.175f - 0.5f * offset, 0.491f + 0.5f * offset);
    path.cubicTo(0.245f - 0.5f * offset, 0.556f + 0.5f * offset, 0.259f - 0.5f * offset, 0.590f + 0.5f * offset, 0.259f - 0.5f * offset, 0.590f + 0.5f * offset);
    path.lineTo(0.197f - 0.5f *offset, 0.594f + 0.5f * offset);
    // The end point (0.293, 0.611) and the next segment carry no offset, so the two moving runs
    // meet at fixed points.
    path.cubicTo(0.197f - 0.4f * offset, 0.594f + 0.4f * offset, 0.261f - 0.4f * offset, 0.576f + 0.4f * offset, 0.293f, 0.611f);
    path.cubicTo(0.323f, 0.644f, 0.363f, 0.715f, 0.397f, 0.690f);
    // From here the points move up and right, opposite to the earlier run, so the two parts
    // separate as offset grows; at offset 0.045 with weight 1 and handWidth 144, the move is about
    // 6.5 px on each axis.
    path.cubicTo(0.431f + 0.4f * offset, 0.665f - 0.4f * offset, 0.437f + 0.4f * offset, 0.579f - 0.4f * offset, 0.424f + 0.4f * offset, 0.472f - 0.4f * offset);
    path.cubicTo(0.412f + 0.5f * offset, 0.368f - 0.5f * offset, 0.363f + 0.5f * offset, 0.208f - 0.5f * offset, 0.363f + 0.5f * offset, 0.208f - 0.5f * offset);
    path.lineTo(0.354f + 0.75f * offset, 0.177f - 0.75f * offset);
    path.cubicTo(0.354f + offset, 0.177f - offset, 0.321f + offset, 0.158f - offset, 0.315f + offset, 0.113f - offset);
    path.cubicTo(0.308f + offset, 0.069f - offset, 0.345f + offset, 0f - offset, 0.397f + offset, 0.020f - offset);
    path.cubicTo(0.451f + 0.75f * offset, 0.040f - 0.75f * offset, 0.5f + 0.75f * offset, 0.096f - 0.75f * offset, 0.519f + 0.75f * offset, 0.166f - 0.75f * offset);
    path.cubicTo(0.519f + 0.5f * offset, 0.168f - 0.5f * offset, 0.569f + 0.5f * offset, 0.344f - 0.5f * offset, 0.572f + 0.5f * offset, 0.38f - 0.5f * offset);
    // The last segment carries no offset, so the outline ends at the same point every frame.
    path.cubicTo(0.575f, 0.417f, 0.577f, 0.459f, 0.577f, 0.459f);

    matrix.reset();
    // The shift is in hand units and comes before the fixed handWidth scale, so the hand keeps its
    // size and position while only its shape changes.
    matrix.postTranslate(-0.2f, -0.2f);
    matrix.postScale(handWidth, 
        handWidth);
    matrix
        .postTranslate(bounds.exactCenterX(), bounds.exactCenterY());
    // Transforming in place is fine here, since the path was rebuilt this frame.
    path.transform(matrix);
    canvas.drawPath(path, getHandFillPaint());
    canvas.drawPath(path, getStrokePaint());

    // Requests the next frame so the pinch keeps looping.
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

  public OnboardAnimationGestureScaleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public OnboardAnimationGestureScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(21)
  public OnboardAnimationGestureScaleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

}
