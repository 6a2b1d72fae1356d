/*
 * Draws a ring-shaped progress view in one of three modes, with cancellation taking priority over
 * the spinner and over the determinate arc with centred text. onSizeChanged derives the centre and
 * ring radii that drawArc, the spinner bitmap and the cross all read, and drops the bitmap so it
 * is rebuilt lazily. setProgress builds a percentage label and setProgressAndText a target angle,
 * starting a 120 ms sweep that onDraw interpolates. Each animated mode keeps calling invalidate
 * from onDraw until its animation ends, or for the spinner, as long as it shows.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.ProgressBar;

import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;

/**
 * A circular progress bar with a spinning indeterminate state, a percentage text and a cancel animation.
 */
public class RoundProgressBar extends ProgressBar {

	private Path arcPath = new Path();
	private RectF arcRect = new RectF();
	private float centerX;
	private float centerY;
	private Paint crossPaint;
	private float fromAngle;
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int textColor = 0xff808080;
	private int accentColor;
	private String text = "";
	/**
	 * Target sweep in degrees, 0 to 360, from progress over getMax(); 0 makes onDraw show the
	 * spinner.
	 */
	private float progressAngle = 0f;
	/**
	 * Half the view's smaller side; innerRadius is 85% of it, and the band between them is the
	 * ring every arc fills.
	 */
	private float outerRadius;
	private float innerRadius;
	private boolean indeterminate = true;
	private int pulseColor = 0x60FFFFFF;
	
	private Bitmap spinnerBitmap = null;
	private Matrix spinnerMatrix = new Matrix();
	
	private long progressChangeTime;
	/**
	 * End time of the 120 ms progress sweep; 0 means no sweep is running.
	 */
	private long progressAnimEnd;
	
	private boolean cancelled = false;
	private long cancelStartTime;
	private static final int CANCEL_ANIM_DURATION_MILLIS = 350;
	
	{
		fillPaint.setStyle(Paint.Style.FILL);
	}
	
	public RoundProgressBar(Context context) {
		super(context);
        init(context);
	}
	
	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(context);
	}
	
	public RoundProgressBar(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
        init(context);
	}
	
	private void init(Context context) {
		accentColor = ThemeUtils.getAccentColor(context);
	}
	
	/**
	 * The bitmap is a square of the smaller view side, so its centre and outerRadius match the
	 * view's ring; this relies on onSizeChanged having set the radii.
	 */
	private void createSpinnerBitmap() {
		int minSize = Math.min(getWidth(),  getHeight());
		spinnerBitmap = Bitmap.createBitmap(minSize, minSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(spinnerBitmap);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(accentColor);
		
		// The gradient runs left to right from the accent colour at alpha 0x10 to the full accent
		// colour, so one end of the 60° arc is faint.
		p.setShader(new LinearGradient(0, 0, minSize, 0, 0x10000000 | (accentColor & 0xFFFFFF) , accentColor, Shader.TileMode.CLAMP));
		float cx = minSize * 0.5f;
		float cy = minSize * 0.5f;
		
		drawArc(canvas, cx, cy, 240f, 60f, p);
	}
	
	/**
	 * Repeated calls are ignored so the animation does not restart; the cross paint is made once
	 * with a stroke as thick as the ring, using the radii known at that moment.
	 */
	public void cancel() {
		if (cancelled) {
			return;
		}
		
		cancelled = true;
		cancelStartTime = System.currentTimeMillis();
		
		if (crossPaint == null) {
			crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			crossPaint.setColor(accentColor);
			crossPaint.setStyle(Paint.Style.STROKE);
			crossPaint.setStrokeWidth(outerRadius - innerRadius);
		}
		
		this.invalidate();
	}
	
	@Override
	@ViewDebug.ExportedProperty(category = "progress")
	public synchronized boolean isIndeterminate() {
		return indeterminate;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		
		// A local copy lets a determinate bar with zero progress show the spinner without changing
		// the stored flag.
		boolean indeterminate = this.indeterminate;
		if (!indeterminate && progressAngle == 0) {
			indeterminate = true;
		}
		
		if (cancelled) {
			float crossRadius = innerRadius * 0.5f;
			if (cancelStartTime > 0) {
				// After 350 ms the start time is cleared, so later frames draw the full cross
				// without further invalidation.
				int pastTime = (int)(System.currentTimeMillis() - cancelStartTime);
				if (pastTime >= CANCEL_ANIM_DURATION_MILLIS) {
					cancelStartTime = 0;
				} else {
					// animTp runs 0 to 1: the first half shrinks a faint disc from innerRadius to
					// 10% of it, the second grows the X from 10% to its full half-width of
					// innerRadius/2.
					float animTp = Interpolation.remap(0, CANCEL_ANIM_DURATION_MILLIS, pastTime, 0f, 1f);
					if (animTp < .5f) {
						float animF = Interpolation.remap(0f, 0.5f, animTp, 1f, .1f);
						//during the first half only the shrinking circle is drawn, the X is hidden.
						fillPaint.setColor(accentColor);
						// Alpha is set after setColor because setColor also replaces the alpha.
						fillPaint.setAlpha(80);
						canvas.drawCircle(centerX, centerY, innerRadius * animF, fillPaint);
						
						crossRadius = 0;
						
					} else {
						crossRadius *= Interpolation.remap(0.5f, 1f, animTp, .1f, 1f);
					}
					
					invalidate();
				}
			} 
			
			if (crossRadius > 0) {
				canvas.drawLine(centerX - crossRadius, centerY - crossRadius, centerX + crossRadius, centerY + crossRadius, crossPaint);
				canvas.drawLine(centerX + crossRadius, centerY - crossRadius, centerX - crossRadius, centerY + crossRadius, crossPaint);
			}
		} else if (indeterminate) {
			if (spinnerBitmap == null) {
				createSpinnerBitmap();
			}
			
			long loopTime = 750;
			int t = (int)(System.currentTimeMillis() % loopTime);
			
			float angle = Interpolation.remap(0, loopTime, t, 0, 360f);
			
			spinnerMatrix.reset();
			// Order matters because postRotate turns about the origin: the bitmap centre is moved
			// there, rotated once per 750 ms, then moved to the view centre.
			spinnerMatrix.postTranslate(-spinnerBitmap.getWidth() * 0.5f, -spinnerBitmap.getHeight() * 0.5f);
			spinnerMatrix.postRotate(angle);
			spinnerMatrix.postTranslate(getWidth() * 0.5f, getHeight() * 0.5f);
			canvas.drawBitmap(spinnerBitmap, spinnerMatrix, null);
			
			invalidate();
			
		} else {
			textPaint.setColor(textColor);
			float tX = TextLayouts.getHorizontalTextX(centerX, centerX, TextLayouts.HAlign.CENTER, textPaint, text);
			float tY = TextLayouts.getVerticalTextY(centerY, centerY, TextLayouts.TextAlignment.CENTER, textPaint);
			canvas.drawText(text, tX, tY, textPaint);
			
			float animAngle = progressAngle;
			// For 120 ms after a change the drawn angle moves from fromAngle to progressAngle; the
			// frame that finds the time passed clears progressAnimEnd and draws the target angle.
			if (progressAnimEnd > 0) {
				long t = System.currentTimeMillis();
				if (t >= progressAnimEnd) {
					progressAnimEnd = 0;
				} else {
					animAngle = Interpolation.remap(0, 120, (int)(t - progressChangeTime), fromAngle, progressAngle);
				}
				invalidate();
			}
			
			fillPaint.setColor(accentColor);
			fillPaint.setAlpha(40);
			// A faint full ring at alpha 40 forms the track; the progress arc starts at 270°, the
			// top, since canvas angles run clockwise from 3 o'clock.
			drawArc(canvas, centerX, centerY, 0, 360, fillPaint);
			fillPaint.setAlpha(255);
			drawArc(canvas, centerX, centerY, 270f, animAngle, fillPaint);
			
			// From 300°, about 83% of max, a translucent white 40° segment circles the ring once
			// per second.
			if (progressAngle >= 300f) {
				fillPaint.setColor(pulseColor);
				
				long loopTime = 1000;
				int t = (int)(System.currentTimeMillis() % loopTime);
				
				float angle = Interpolation.remap(0, loopTime, t, 0, 360f);
				drawArc(canvas, centerX, centerY, angle, 40, fillPaint);
				invalidate();
			}
		}
	}
	
	 

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = getWidth() * 0.5f;
		centerY = getHeight() * 0.5f;
		// For example, a 100×80 view gives outerRadius 40 and innerRadius 34, and the text size
		// comes from 0.6 × 34 = 20.4 px and 14 dp via MathUtils.min2.
		outerRadius = 0.5f * Math.min(getWidth(), getHeight());
		innerRadius = outerRadius * 0.85f;
		textPaint.setTextSize(MathUtils.min2(innerRadius * 0.6f, DensityUtils.dpToPx(getContext(), 14)));
		
		spinnerBitmap = null;
	}

    public void setAccentColor(int color) {
        accentColor = color;
        spinnerBitmap = null;
        this.invalidate();
    }

	public void setCancelled(boolean cancelled) {
		if (cancelled) {
			cancel();
		} else {
			this.cancelled = false;
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public synchronized void setIndeterminate(boolean indeterminate) {
		this.indeterminate = indeterminate;
		this.invalidate();
	}

	@Override
	public synchronized void setProgress(int progress) {
		// Unchanged progress is ignored; progress equal to max reads "100%", and a negative
		// percentage gives an empty label.
		if (progress == getProgress()) {
			return;
		}
		
		int percentage = (int)Interpolation.remap(0, getMax(), progress, 0, 100); 
		String text = percentage >= 0 ? percentage + "%" : "";
		setProgressAndText(progress, text);
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		this.invalidate();
	}

	private void drawArc(Canvas canvas, float x, float y, float startAngle, float sweepAngle, Paint paint) {
		// Path.arcTo treats the sweep mod 360, so a full 360° sweep would draw nothing; it is
		// capped just below.
		if (sweepAngle >= 360f) {
			sweepAngle = 359.99f;
		}
		
		arcPath.reset();

		arcRect.left = x - outerRadius;
		arcRect.right = x + outerRadius;
		arcRect.top = y - outerRadius;
		arcRect.bottom = y + outerRadius;
	
		// The outer arc runs forward, then the inner arc runs backward from where the outer one
		// ends; arcTo joins them with straight lines and close seals the band.
		arcPath.arcTo(arcRect, startAngle, sweepAngle);
		
		arcRect.left = x - innerRadius;
		arcRect.right = x + innerRadius;
		arcRect.top = y - innerRadius;
		arcRect.bottom = y + innerRadius;
		arcPath.arcTo(arcRect, startAngle + sweepAngle, -sweepAngle);
		
		arcPath.close();
		canvas.drawPath(arcPath, paint);
	}
	
	public synchronized void setProgressAndText(int progress, String text) {
		if (progress == getProgress() && this.text.equals(text)) {
			return;
		}
		
		// super.setProgress avoids re-entering the overridden setProgress; only a progress change
		// switches to determinate mode and starts a sweep from the previous target angle, while a
		// text-only change just redraws.
		if (progress != getProgress()) {
			super.setProgress(progress);
			this.indeterminate = false;
			
			this.fromAngle = this.progressAngle;
			this.progressChangeTime = System.currentTimeMillis();
			this.progressAnimEnd = progressChangeTime + 120;
			this.progressAngle = Interpolation.remap(0, getMax(), progress, 0, 360);
		}
		this.text = text;
		this.invalidate();
	}

}
