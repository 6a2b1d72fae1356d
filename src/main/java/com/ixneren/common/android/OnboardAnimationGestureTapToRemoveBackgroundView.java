/*
 * Draws a looping two-second onboarding animation. A hand slides to a point and holds with a touch
 * marker, a filled rectangle behind a gray figure shrinks away, and then the hand slides back
 * while the rectangle fades in. Each onDraw computes progress from the inherited start time and
 * builds one matrix from unit space, scaled by the smaller view side and centred. That matrix
 * draws the background and figure, and is then rebuilt for the marker and the hand, all through
 * one reused scratch path.
 */
package com.ixneren.common.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ixneren.common.geometry.Bounds;
import com.ixneren.common.geometry.Interpolation;

/**
 * An animated view for tapping the background to remove it.
 */
public class OnboardAnimationGestureTapToRemoveBackgroundView extends PaperView {
	
	
	/**
	 * Static, so the figure and its bounds are built once and shared by every instance. handBounds
	 * limits the background rectangle.
	 */
	private static Bounds handBounds = new Bounds();
	
	private static Path handPath;

	private static Path handOutlinePath = null;
	
	private Paint fillPaint;
	/**
	 * Empty until a non-zero size arrives, so minSize is zero and everything collapses to a point
	 * before then.
	 */
	private Rect viewBounds = new Rect();
	private Path scratchPath = new Path();
	private Matrix matrix = new Matrix();

	public OnboardAnimationGestureTapToRemoveBackgroundView(Context context) {
		super(context);
		initFillPaint(context);
	}

	public OnboardAnimationGestureTapToRemoveBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFillPaint(context);
	}

	public OnboardAnimationGestureTapToRemoveBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initFillPaint(context);
	}

	@TargetApi(21)
	public OnboardAnimationGestureTapToRemoveBackgroundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initFillPaint(context);
	}
	
	/**
	 * Builds the figure in unit space, centred at x = 0: a circle of radius 0.16 above a curved
	 * shape. handBounds is set by hand to -0.3..0.3 across and -0.5..about 0.1 down, rather than
	 * measured from the path.
	 */
	private void buildHandPath() {
		handPath = new Path();
		
		handPath.addCircle(0, -0.19999999f, 0.16f, Path.Direction.CCW);
		
		handPath.moveTo(-0.3f, 0.100000024f);
		handPath.quadTo(-0.15f, 2.2351742e-08f, 0, 2.2351742e-08f);
		handPath.quadTo(0.15f, 2.2351742e-08f, 0.3f, 0.100000024f);
		handPath.close();
		
		handBounds.set(-0.3f, -0.5f, 0.3f, 0.100000024f);
	}
	
	private void initFillPaint(Context context) {
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float minSize = Math.min(viewBounds.width(), viewBounds.height());
		float handSize = minSize * 0.36f;
		float touchPointRadius = minSize * 0.05f;
		if (handPath == null) {
			buildHandPath();
		}
		
		final long animDuration = 2000L;
		// Before the start time, which is set half a second ahead, the offset is negative and is
		// clamped to zero, so the hand waits at its start pose.
		long animTimeOffset = System.currentTimeMillis() - getAnimationStartTime();
		if (animTimeOffset < 0) {
			animTimeOffset = 0;
		}
		
		// p is the fraction of the current loop. For example, an offset of 5300 ms gives t = 1300
		// and p = 0.65, which falls in the background-removal phase.
		int t = (int)(animTimeOffset % animDuration);
		float p = t / (float)animDuration;

		float handStartX = -0.4f * minSize;
		float handStartY = 0.15f * minSize;
		float touchPointAnchorX = -0.18f * minSize;
		float touchPointAnchorY = -0.4f * minSize;
		float handAnchorX = touchPointAnchorX;
		float handAnchorY = touchPointAnchorY;
		//1 = full background, values <= 0 hide it
		float backgroundHeight = 1;
		int backgroundAlpha = 255;
		boolean drawTouchPoint = false;
		
		if (p <= 0.3f) {
			// slide to point of touch
			handAnchorX = Interpolation.remap(0, 0.3f, p, handStartX, touchPointAnchorX);
			handAnchorY = Interpolation.remap(0, 0.3f, p, handStartY, touchPointAnchorY);
		} else if (p <= 0.4f) {
			// hold
			drawTouchPoint = true;
		} else if (p <= 0.8f) {
			// remove background
			backgroundHeight = Interpolation.remap(0.4f, 0.8f, p, 1, -0.2f);
		} else {
			// slide back and fade in background
			handAnchorX = Interpolation.remap(0.8f, 1, p, touchPointAnchorX, handStartX);
			handAnchorY = Interpolation.remap(0.8f, 1, p, touchPointAnchorY, handStartY);
			// The background reappears at full height, because backgroundHeight stays 1 here, and
			// only its alpha rises from 0.
			backgroundAlpha = (int) Interpolation.remap(0.8f, 1, p, 0, 255);
		}
		
		//reset our matrix; it will hold the transformation to our coordinate space
		matrix.reset();
		//scale according to view size
		matrix.postScale(minSize, minSize);
		//translate to view center
        matrix.postTranslate(viewBounds.exactCenterX(), viewBounds.exactCenterY());
        

        //draw background
		if (backgroundHeight > 0) {
			// A backgroundHeight of 1 puts the top at handBounds.top and 0 puts it at the bottom,
			// so the rectangle shrinks downward. The removal phase aims at -0.2, so the rectangle
			// is skipped before that phase ends.
			float top = Interpolation.remap(1, 0, backgroundHeight, handBounds.top, handBounds.bottom);
			scratchPath.reset();
			scratchPath.addRect(handBounds.left, top, handBounds.right, handBounds.bottom, Path.Direction.CCW);

			fillPaint.setColor(0xFF355984);
			// setColor above already restores full opacity, so alpha is only set when it is below
			// 255.
			if (backgroundAlpha < 255) {
				fillPaint.setAlpha(backgroundAlpha);
			}
			scratchPath.transform(matrix);
			canvas.drawPath(scratchPath, fillPaint);
		}
		
		//draw gray figure
		handPath.transform(matrix, scratchPath);
		// The figure is transformed into scratchPath, not in place, so the static unit-space path
		// stays intact for the next frame and for other instances.
		fillPaint.setColor(0xFF808080);
		canvas.drawPath(scratchPath, fillPaint);
		
		//draw touchPoint
		if (drawTouchPoint) {
			matrix.reset();
			matrix.postTranslate(viewBounds.exactCenterX() + handAnchorX,
					viewBounds.exactCenterY() + handAnchorY);

			scratchPath.reset();
			scratchPath.addCircle(0, 0, touchPointRadius, Path.Direction.CCW);
			scratchPath.transform(matrix);
			
			canvas.drawPath(scratchPath, getTouchPointPaint());
		}
		
		
		//draw hand
        if (OnboardAnimationGestureTapToRemoveBackgroundView.handOutlinePath == null) {
        	OnboardAnimationGestureTapToRemoveBackgroundView.handOutlinePath = OnboardAnimationGestureDragView.buildHandPath();
        }
		
		matrix.reset();
		// Order matters: the -0.28 shift is applied in hand units before scaling to handSize
		// pixels, and the move to the anchor in pixels comes last.
		matrix.postTranslate(-0.28f, 0);
		matrix.postScale(handSize, handSize);
		matrix.postTranslate(viewBounds.exactCenterX() + handAnchorX,
				viewBounds.exactCenterY() + handAnchorY);

		handOutlinePath.transform(matrix, scratchPath);
		
		canvas.drawPath(scratchPath, getHandFillPaint());
		canvas.drawPath(scratchPath, getStrokePaint());
		
		// Requests the next frame at once, so the loop keeps running.
		invalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w == 0 || h == 0) {
			return;
		}
		
		viewBounds.top = 0;
        viewBounds.left = 0;
        viewBounds.bottom = h;
        viewBounds.right = w;
	}
	
}
