/*
 * Draws a looping onboarding animation on a 2-second cycle: a dashed paper outline, a guide dot at
 * one of its corners, and a hand that comes down, presses and lifts. While the hand is pressed,
 * the paper scales and tilts. Each frame turns the elapsed time into a phase, builds matrices that
 * place the paper, the dot and the hand, and calls invalidate to schedule the next frame. The
 * bounds come from onSizeChanged; until then every size is zero. The hand path is built once and
 * shared by all instances.
 */
package com.ixneren.common.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ixneren.common.geometry.Interpolation;

/**
 * The help panel showing the handle paper route.
 */

public class OnboardAnimationGestureDragHandleView extends PaperView {
	/**
	 * This is a dashed grey stroke for the paper outline, kept separate from the inherited stroke
	 * paint that is used for the hand.
	 */
	private Paint strokePaint2;
	private Paint fillPaint;
	private Rect bounds = new Rect();
	/**
	 * The hand path is built lazily on the first draw and reused by every instance. It is never
	 * transformed in place, so it keeps its original coordinates.
	 */
	private static Path handPath;
	/**
	 * This scratch path is reused every frame, first for the transformed paper and then
	 * overwritten with the transformed hand.
	 */
	private Path dragPath = new Path();
	private Matrix matrix = new Matrix();
	private float[] mappedPoint = new float[2];

	public OnboardAnimationGestureDragHandleView(Context context) {
		super(context);
		initPaints2(context);
	}

	private void initPaints2(Context context) {
		strokePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint2.setColor(0xffa0a0a0);
		strokePaint2.setStyle(Paint.Style.STROKE);
		// dpToPx converts density-independent units to pixels, so the line weight looks the same
		// across screen densities.
		strokePaint2.setStrokeWidth(DensityUtils.dpToPx(context, 2.5f));

		float lineSpace = DensityUtils.dpToPx(context, 6f);
		// Dashes and gaps are both 6dp, with a phase of 0.
		DashPathEffect dashPathEffect = new DashPathEffect(new float[]{lineSpace, lineSpace}, 0);
		strokePaint2.setPathEffect(dashPathEffect);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(0xffc8c8c8);
		fillPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// All sizes scale with the shorter side. For example, a 400x600 view gives minSize 400,
		// handScale 144, a paper size of 60, a pressed radius of 20 and a guide radius of 40.
		float minSize = Math.min(bounds.width(), bounds.height());
		float handScale = 0.36f * minSize;
		float size = 0.25f * minSize * 0.6f;
		float pressedPointRadius = 0.05f * minSize;
		float pressedGuidePointRadius = pressedPointRadius * 2;

		float x = bounds.exactCenterX();
		// The paper is anchored horizontally at the centre and a quarter of the way down.
		float y = bounds.top + bounds.height() / 4;

		long timeDiff = System.currentTimeMillis() - getAnimationStartTime();

		final long CYCLE_LENGTH_MS = 2000L;
		// Elapsed time wraps into 0..1999 ms, and a negative difference holds at 0. For example,
		// 4500 ms becomes 500, which gives f = 0.25.
		timeDiff = timeDiff >= 0 ? (timeDiff % CYCLE_LENGTH_MS) : 0;
		float f = (float)timeDiff/CYCLE_LENGTH_MS;

		float handOffsetY = 0f;
		float handScaleT = 1.0f;
		float handRotation = 0.0f;

		boolean drawPressedPoint = false;

		// The first 15% of the cycle moves the hand down, the last 15% lifts it, and the middle
		// 70% is the pressed phase.
		if (f < 0.15f) {
			//approaching
			float downT = Interpolation.remap(0f, 0.15f, f, 1f, 0f);
			handOffsetY = downT * 0.4f * size;
		} else if (f > 0.85f) {
			//releasing
			float upT = Interpolation.remap(0.85f, 1.00f, f, 0f, 1f);
			handOffsetY = upT * 0.4f * size;
		} else {
			drawPressedPoint = true;
			float zoomIn = Interpolation.remap(0.15f, 0.85f, f, 0f, 1f);
			// ft is the sine of 2π·zoomIn, so it stays within -1..1. The rotation is applied only
			// while ft is at least 0.4.
			float ft = (float)Math.sin(Math.PI * 2.0 * zoomIn);
			handScaleT = Interpolation.remap(0, 1, ft, 1f, 1.25f);
			if (ft >= 0.4f) {
				handRotation =  Interpolation.remap(0.4f, 1f, ft, 0f, -18f);
			}
		}


		//PAPER
		fillPaperPath(dragPath, size);
		// The matrix is reset because post* calls accumulate. The paper is scaled and rotated
		// about its own origin and then moved to (x, y).
		matrix.reset();
		if (drawPressedPoint) {
			matrix.postScale(handScaleT, handScaleT);
			matrix.postRotate(handRotation);
		}
		matrix.postTranslate(x, y);
		dragPath.transform(matrix);
		canvas.drawPath(dragPath, strokePaint2);


		//PRESSED POINT
		mappedPoint[0] = size;
		mappedPoint[1] = size;
		// The corner (size, size) is mapped through the same matrix, so the dots follow the
		// paper's scale and rotation. The guide dot is always drawn; the smaller touch dot is
		// drawn only while pressed.
		matrix.mapPoints(mappedPoint);
		canvas.drawCircle(mappedPoint[0], mappedPoint[1], pressedGuidePointRadius, fillPaint);
		if (drawPressedPoint) {
			canvas.drawCircle(mappedPoint[0], mappedPoint[1], pressedPointRadius, getTouchPointPaint());
		}

		//HAND
		if (handPath == null) {
			handPath = OnboardAnimationGestureDragView.buildHandPath();
		}
		matrix.reset();
		// In the hand's own units it is shifted left by 0.28, then scaled, moved onto the pressed
		// point and lowered by handOffsetY. With handScale 144, the shift is about 40 px.
		matrix.postTranslate(-0.28f, 0);
		matrix.postScale(handScale, handScale);
		matrix.postTranslate(mappedPoint[0], mappedPoint[1]);
		matrix.postTranslate(0f, handOffsetY);
		// The two-argument transform writes its result into dragPath, leaving the shared handPath
		// untouched for the next frame.
		handPath.transform(matrix, dragPath);
		canvas.drawPath(dragPath, getHandFillPaint());
		canvas.drawPath(dragPath, getStrokePaint());

		// Requesting a redraw from inside onDraw keeps the animation running continuously.
		invalidate();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
		super.onSizeChanged(width, height, oldwidth, oldheight);

		// A zero-size layout leaves the previous bounds unchanged.
		if (width == 0 || height == 0) {
			return;
		}

		bounds.top = 0;
		bounds.left = 0;
		bounds.bottom = height;
		bounds.right = width;
	}

	public OnboardAnimationGestureDragHandleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints2(context);
	}

	public OnboardAnimationGestureDragHandleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints2(context);
	}

	@TargetApi(21)
	public OnboardAnimationGestureDragHandleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initPaints2(context);
	}
}
