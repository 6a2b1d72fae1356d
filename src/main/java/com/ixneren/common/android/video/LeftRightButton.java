/*
 * Draws a horizontal shaft across the middle of the view with a filled triangular head at its
 * right end for RIGHT or its left end for LEFT. onSizeChanged derives the stroke width and the
 * arrow sizes from the smaller side, and onDraw reads them on every frame. setState records a
 * start time, and onDraw then slides the head from one end to the other over 180 ms. It works out
 * the head's place from the elapsed time and keeps invalidating until that time runs out.
 */
package com.ixneren.common.android.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixneren.common.geometry.Interpolation;

/**
 * A clickable view drawing an arrow that points left or right, animating
 * when its state changes.
 */
public class LeftRightButton extends View {
	public enum Side {
		LEFT, RIGHT
	}

	private Side state = Side.RIGHT;
	private float arrowSize;

	private int color = Color.WHITE;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float strokeWidth;
	private Path path = new Path();
	private Matrix matrix = new Matrix();

	/**
	 * Horizontal extent of the whole arrow, 60% of the smaller side. It stays zero until the view
	 * first gets a nonzero size.
	 */
	private float arrowSpan;

	public LeftRightButton(Context context) {
		super(context);
		init(context);
	}

	public LeftRightButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LeftRightButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setClickable(true);
		// The shaft is drawn as a line with this paint, and onDraw later switches the same paint
		// to FILL for the head.
		paint.setStyle(Style.STROKE);
	}

	public Side getState() {
		return state;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}

		// Centres the arrow span horizontally. For example, a 200x100 view gives arrowSpan 60, so
		// leftSideX is 70, rightSideX is 130 and strokeWidth is 5, and the shaft runs from 75 to
		// 125 at y 50.
		float sideMargin = (getWidth() - arrowSpan) * 0.5f;

		float leftSideX = sideMargin;
		float rightSideX = getWidth() - leftSideX;
		float centerY = getHeight() * 0.5f;

		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawLine(leftSideX + strokeWidth, centerY, rightSideX
				- strokeWidth, centerY, paint);

		// rodX is the x of the head's tip, and arrowX is the offset from the tip to the head's
		// base. The offset is negative for RIGHT so the base sits left of the tip. With arrowSize
		// 16.8 the base spans 11.76 above and below centre.
		float rodX = state == Side.RIGHT ? rightSideX : leftSideX;
		float arrowX = state == Side.RIGHT ? -arrowSize : arrowSize;
		float arrowHeight = arrowSize * 0.7f;

		if (animationStart != 0) {
			// Elapsed wall-clock milliseconds since setState began the slide.
			float animationTime = (int) (System.currentTimeMillis() - animationStart);
			if (animationTime >= 180) {
				// Clearing the start ends the slide, so this and later draws keep the resting
				// values chosen above.
				animationStart = 0;
			} else {

				// The tip moves from the old end to the new end while the base offset flips sign,
				// so the head turns around as it travels.
				if (state == Side.RIGHT) {
					rodX = Interpolation.remap(0, 180, animationTime,
							leftSideX, rightSideX);
					arrowX = Interpolation.remap(0, 180, animationTime,
							arrowSize, -arrowSize);
				} else {
					rodX = Interpolation.remap(0, 180, animationTime,
							rightSideX, leftSideX);
					arrowX = Interpolation.remap(0, 180, animationTime,
							-arrowSize, arrowSize);
				}
				// Schedules the next frame. Once 180 ms have passed no further invalidate is
				// issued and redrawing stops.
				invalidate();

			}
		}

		path.reset();
		// The triangle's base is the vertical edge at rodX + arrowX spanning centerY ±
		// arrowHeight, and its apex is the tip at rodX.
		path.moveTo(rodX + arrowX, centerY - arrowHeight);
		path.lineTo(rodX + arrowX, centerY + arrowHeight);
		path.lineTo(rodX, centerY);
		path.close();

		paint.setStrokeWidth(1);
		paint.setStyle(Style.FILL);

		canvas.drawPath(path, paint);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Zero-sized layouts keep the previous measurements, and onDraw skips them anyway.
		if (w != 0 && h != 0) {
			strokeWidth = Math.min(w, h) * 0.05f;
			arrowSpan = Math.min(w, h) * 0.6f;
			arrowSize = arrowSpan*0.28f;
		}

	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	/**
	 * Zero means no slide is running; otherwise it holds System.currentTimeMillis at the moment
	 * the slide began.
	 */
	private long animationStart = 0;

	public void setState(Side newState) {
		// Setting the current state again neither animates nor redraws.
		if (newState == state) {
			return;
		}

		this.state = newState;
		// A change during a running slide cancels it, so the head jumps straight to the new end
		// instead of sliding back.
		if (animationStart != 0) {
			animationStart = 0;
		} else {
			animationStart = System.currentTimeMillis();
		}
		invalidate();
	}
}
