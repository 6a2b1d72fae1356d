/*
 * Draws a looping 1.5-second onboarding animation in which a hand rises into place, sweeps left
 * and right with two touch markers while the paper moves with it, and then drops back. Each onDraw
 * derives progress from the inherited start time and draws the paper, markers and hand through one
 * reused matrix and scratch path. It ends with invalidate so drawing continues.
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
 * An animated view for moving two fingers across the screen.
 */
public class OnboardAnimationGestureTwoFingerDragView extends PaperView {
	
	/**
	 * Static and built lazily on the first draw, then shared by all instances. It stays in its own
	 * unit coordinates.
	 */
	private static Path handPath;
	private Rect viewBounds = new Rect();
	private Path scratchPath = new Path();
	private Matrix matrix = new Matrix();

	public OnboardAnimationGestureTwoFingerDragView(Context context) {
		super(context);
	}

	public OnboardAnimationGestureTwoFingerDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnboardAnimationGestureTwoFingerDragView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public OnboardAnimationGestureTwoFingerDragView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	private void buildHandPath() {
		handPath = SvgPath.parse("M 0.403 1.26 L 0.757 1.263 C 0.757 1.263 0.823 1.107 0.846 1.077 C 0.869 1.047 0.908 0.971 0.928 0.929 C 0.948 0.887 1 0.638 0.957 0.578 C 0.915 0.519 0.839 0.533 0.82 0.555 C 0.802 0.577 0.804 0.615 0.804 0.615 C 0.804 0.615 0.819 0.496 0.787 0.47 C 0.755 0.444 0.731 0.431 0.688 0.44 C 0.645 0.449 0.625 0.475 0.625 0.508 C 0.625 0.541 0.635 0.614 0.635 0.614 C 0.635 0.614 0.597 0.104 0.546 0.037 C 0.521 0 0.467 0.002 0.445 0.031 C 0.416 0.068 0.443 0.446 0.443 0.486 C 0.444 0.527 0.449 0.634 0.449 0.634 C 0.449 0.634 0.429 0.367 0.416 0.281 C 0.402 0.2 0.392 0.079 0.317 0.074 C 0.242 0.068 0.247 0.22 0.25 0.344 C 0.252 0.468 0.267 0.701 0.271 0.732 C 0.274 0.763 0.303 0.817 0.303 0.817 C 0.303 0.817 0.16 0.626 0.114 0.617 C 0.069 0.607 0.033 0.62 0.02 0.65 C 0.006 0.681 0 0.743 0.032 0.782 C 0.065 0.821 0.216 0.954 0.252 1.002 C 0.288 1.05 0.402 1.254 0.402 1.254 L 0.403 1.26 Z").toPath();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float minSize = Math.min(viewBounds.width(), viewBounds.height());
		float handSize = minSize * 0.36f;
		// w is the paper's half-size and the unit for the hand's offsets.
		float w = minSize * 0.25f;
		float touchPointRadius = minSize * 0.05f;
		
		final long animDuration = 1500L;
		long animTimeOffset = System.currentTimeMillis() - getAnimationStartTime();
		if (animTimeOffset < 0) {
			animTimeOffset = 0;
		}
		
		// For example, an offset of 4000 ms gives t = 1000 and p ≈ 0.667, inside the sweep phase.
		int t = (int)(animTimeOffset % animDuration);
		float p = t / (float)animDuration;
		
		
		float handYOffset = 0;
		float handXOffset = 0;
		boolean drawTouchPoints = false;
		
		// The rise and the drop each take 15% of the loop. Their far end is 0.25 * w below centre,
		// with positive y pointing down.
		if (p < 0.15f) {
			//slide hand up into place
			float rp = Interpolation.remap(0, 0.15f, p, 1, 0); //remapped progress
			handYOffset = rp * 0.25f * w;
		} else if (p > 0.85f) {
			//slide hand back down
			float rp = Interpolation.remap(0.85f, 1f, p, 0, 1); //remapped progress
			handYOffset = rp * 0.25f * w;
		} else {
		    //move left and right
			drawTouchPoints = true;
		    float rp = Interpolation.remap(0.15f, 0.85f, p, 0, 1);
		    // One full sine period over the sweep moves the hand right, back through centre, then
		    // left, and ends at x = 0 where the drop phase begins, so there is no jump.
		    handXOffset = (float)Math.sin(rp * Math.PI * 2) * 0.6f * w;
		}
		
		fillPaperPath(scratchPath, w);
		matrix.reset();
		matrix.postTranslate(viewBounds.exactCenterX(), viewBounds.exactCenterY());
		// The paper follows the hand only during the sweep and stays centred while the hand rises
		// or drops.
		if (drawTouchPoints) {
			matrix.postTranslate(handXOffset, handYOffset);
		}
		scratchPath.transform(matrix);
		canvas.drawPath(scratchPath, getPaperPaint());
		
		//draw touchPoints
		if (drawTouchPoints) {
			matrix.reset();
			matrix.postTranslate(viewBounds.exactCenterX() + handXOffset,
					viewBounds.exactCenterY() + handYOffset);

			scratchPath.reset();
			scratchPath.addCircle(0, 0, touchPointRadius, Path.Direction.CCW);
			// The second marker sits 0.30 w right of and 0.16 w above the first.
			scratchPath.addCircle(w * 0.30f, -w * 0.16f, touchPointRadius, Path.Direction.CCW);
			scratchPath.transform(matrix);
			
			canvas.drawPath(scratchPath, getTouchPointPaint());
		}
		
		if (OnboardAnimationGestureTwoFingerDragView.handPath == null) {
			buildHandPath();
		}
		
		matrix.reset();
		// Applied in hand units before scaling, so the outline's reference point lands on the
		// anchor after it is scaled to handSize pixels.
		matrix.postTranslate(-0.28f, -0.10f);
		matrix.postScale(handSize, handSize);
		matrix.postTranslate(viewBounds.exactCenterX() + handXOffset,
				viewBounds.exactCenterY() + handYOffset);

		handPath.transform(matrix, scratchPath);
		
		canvas.drawPath(scratchPath, getHandFillPaint());
		canvas.drawPath(scratchPath, getStrokePaint());
		
		
		invalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero sizes are skipped so viewBounds keeps its last usable size. The super call still
		// restarts the animation.
		if (w == 0 || h == 0) {
			return;
		}
		
		viewBounds.top = 0;
        viewBounds.left = 0;
        viewBounds.bottom = h;
        viewBounds.right = w;
	}
	
}
