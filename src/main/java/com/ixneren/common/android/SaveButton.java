/*
 * Draws a round save control in one of four states: an arrow icon, the icon with a spinning arc, a
 * growing filled circle with a check, or a growing triangle with an exclamation mark. setState
 * records when the state changed, and onDraw reads that time to animate, invalidating while the
 * spinner runs or until the 220 ms grow ends and stateChangeTime is reset to 0. onSizeChanged
 * builds the icon paths and sizes that onDraw needs, centred on the origin and moved to the view
 * centre at draw time.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;

public class SaveButton extends View {
	
	public enum State {SAVE, SAVING, SAVED, ERROR}
	
	private State state = State.SAVE;
	private int color = 0xFF888888;
	
	private float radius;
	
	private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private float strokeWidth;
	private Path saveIconPath;
	private Path checkPath;
	private Path errorPath;
	private Path scratchPath = new Path();
	private Matrix transformMatrix = new Matrix();
	private RectF arcRect = new RectF();
	private int savingColor;
	private float circleRadius;
	
	private long stateChangeTime = 0;
	private static final int DISPLAY_CHANGE_TIME = 220;
	
	{
		strokePaint.setStyle(Paint.Style.STROKE);
		fillPaint.setStyle(Paint.Style.FILL);
	}
	
	public SaveButton(Context context) {
		super(context);
		init(context);
	}
	
	public SaveButton(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(context);
	}
	
	public SaveButton(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
        init(context);
	}
	
	private void init(Context context) {
		savingColor = ThemeUtils.getAccentColor(getContext());
	}
	
	public State getState() {
		return state;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int w = getWidth();
		int h = getHeight();
		
		if (w == 0 || h == 0) {
			return;
		}
		
		// Integer division, so a 101 px wide view gives cx 50.
		float cx = w / 2;
		float cy = h / 2;
		
		long t = System.currentTimeMillis();
		// The icon also shows during the SAVED or ERROR grow, so the shape grows over it; once
		// stateChangeTime is 0 it is no longer drawn.
		if (state == State.SAVE || state == State.SAVING || stateChangeTime > 0) {
			strokePaint.setColor(color);
			scratchPath.set(saveIconPath);
			
			transformMatrix.reset();
			transformMatrix.postTranslate(cx, cy);
			scratchPath.transform(transformMatrix);
			canvas.drawPath(scratchPath, strokePaint);
		}
		
		
		if (state == State.SAVING) {
			int loopTime = 1000;
			int ti = (int)(t - stateChangeTime) % loopTime;
			float angle = Interpolation.remap(0, loopTime, ti, 0, 360f);
			
			// angle/2 spans 0 to 180°, so the arc length swings between 30° and 120°, peaking when
			// angle is 180.
			float width = 30 + ((float)Math.sin(Math.toRadians(angle / 2))) * 90;
			
			scratchPath.reset();
			// Inset by one stroke width so the arc stroke stays inside the radius.
			float arcRadius = radius - strokeWidth;
			arcRect.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
			scratchPath.arcTo(arcRect, angle, width);
			strokePaint.setColor(savingColor);
			canvas.drawPath(scratchPath, strokePaint);
			
			invalidate();
		}
		
		if (state == State.SAVED) {	
			float animK = 1;
			if (stateChangeTime > 0) {
				int pastTime = (int)(t - stateChangeTime);
				if (pastTime < DISPLAY_CHANGE_TIME) {
					// The scale grows from 0.2 to 1 over 220 ms; invalidate still runs on the
					// frame that clears the time, giving one more draw at full size.
					animK = Interpolation.remap(0, DISPLAY_CHANGE_TIME, pastTime, .2f, 1f);
				} else {
					stateChangeTime = 0;
				}
				
				invalidate();
			}
		
			fillPaint.setColor(color);
			canvas.drawCircle(cx, cy, circleRadius * animK, fillPaint);
			
			// The white mark appears only once the shape is past 80% of its size.
			if (animK > .8f) {
				strokePaint.setColor(0xffffffff);
				scratchPath.set(checkPath);
				
				transformMatrix.reset();
				transformMatrix.postTranslate(cx, cy);
				scratchPath.transform(transformMatrix);
				canvas.drawPath(scratchPath, strokePaint);
			}
		}
		
		if (state == State.ERROR) {		
			float animK = 1;
			if (stateChangeTime > 0) {
				int pastTime = (int)(t - stateChangeTime);
				if (pastTime < DISPLAY_CHANGE_TIME) {
					animK = Interpolation.remap(0, DISPLAY_CHANGE_TIME, pastTime, .2f, 1f);
				} else {
					stateChangeTime = 0;
				}
				
				invalidate();
			}
		
			fillPaint.setColor(color);
			// The apex sits 0.9 × circleRadius above the centre and the base corners ±0.96 ×
			// circleRadius across, 0.8 below, all scaled by animK.
			float dK = 0.9f;
			scratchPath.reset();
			scratchPath.moveTo(cx, cy - circleRadius * dK * animK);
			scratchPath.lineTo(cx - circleRadius * 0.96f * animK, cy + circleRadius * 0.8f * animK);
			scratchPath.lineTo(cx + circleRadius * 0.96f * animK, cy + circleRadius * 0.8f * animK);
			scratchPath.close();
			canvas.drawPath(scratchPath, fillPaint);
			
			if (animK > .8f) {
				strokePaint.setColor(0xffffffff);
				scratchPath.set(errorPath);
				
				transformMatrix.reset();
				transformMatrix.postTranslate(cx, cy);
				scratchPath.transform(transformMatrix);
				canvas.drawPath(scratchPath, strokePaint);
			}
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		if (w == 0 || h == 0) {
			return;
		}
		
		// Half the smaller side, then passed with 48 dp to MathUtils.min; every shape below is
		// sized from it.
		radius = Math.min(w, h) * .5f;
		radius = MathUtils.min(radius, DensityUtils.dpToPx(getContext(), 48));
		
		// Path coordinates are fractions of the diameter around the origin, so they are scaled by
		// radius * 2 and translated to the view centre in onDraw.
		SvgPath saveIconSvgPath = SvgPath.parse("M 0 -.25 L 0 .125 M -.18 -.04 L 0 .125 L .18 -.04 M -.33 .28 L .33 .28");
		saveIconSvgPath.scale(radius * 2f);
		saveIconPath = saveIconSvgPath.toPath();
		
		SvgPath checkSvgPath = SvgPath.parse("M -.26 -.03 L -.08 .135 L .25 -.2");
		checkSvgPath.scale(radius * 2f);
		checkPath = checkSvgPath.toPath();
		
		SvgPath errorSvgPath = SvgPath.parse("M 0 -.1 L 0 0.08 M 0 .14 L 0 .2");
		errorSvgPath.scale(radius * 2f);
		errorPath = errorSvgPath.toPath();
		
		// For example, radius 40 gives a 4.8 px stroke and a filled circle radius of 33.32 px.
		strokeWidth = radius * 0.12f;
		strokePaint.setStrokeWidth(strokeWidth);
		
		circleRadius = radius * 0.833f;
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}
	
	public void setState(State state) {
		// Setting the current state again is ignored, so a running animation is not restarted.
		if (state == this.state) {
			return;
		}
		
		this.state = state;
		this.stateChangeTime = System.currentTimeMillis();
		invalidate();
	}

}
