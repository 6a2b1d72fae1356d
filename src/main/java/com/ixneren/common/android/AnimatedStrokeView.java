/*
 * Provides a base view with a white, anti-aliased stroke paint 2 dp wide and an animation start
 * time for subclasses that redraw themselves over time. Subclasses call super.onDraw first, which
 * sets the start time on the first draw after construction or a size change. The time is set half
 * a second ahead, so elapsed time measured from getAnimationStartTime stays negative briefly and
 * motion starts after a pause.
 */
package com.ixneren.common.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * base view for animated stroke drawings 
 */
public class AnimatedStrokeView extends View {
	
	private Paint strokePaint;
	/**
	 * Zero means unset: onDraw then schedules a new start, and onSizeChanged sets it back to zero
	 * so the animation restarts from the beginning.
	 */
	private long animationStartTime;
	private float strokeWidth;
	
	public AnimatedStrokeView(Context context) {
		super(context);
		initStroke(context);
	}

	public AnimatedStrokeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStroke(context);
	}

	public AnimatedStrokeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initStroke(context);
	}

	@TargetApi(21)
	public AnimatedStrokeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initStroke(context);
	}
	
	private void initStroke(Context context) {
		strokeWidth = DensityUtils.dpToPx(context, 2.0f);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(0xFFFFFFFF);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
	}
	
	protected long getAnimationStartTime() {
		return animationStartTime;
	}
		
	protected Paint getStrokePaint() {
		return strokePaint;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (animationStartTime == 0) {
			//start animating in half a second
			animationStartTime = System.currentTimeMillis() + 500L;
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		animationStartTime = 0L;
	}
}
