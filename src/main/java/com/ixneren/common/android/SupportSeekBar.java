/*
 * Below API 21, replaces the seek bar's thumb and track drawables with ones painted in the theme
 * accent color; on API 21 and above the platform drawables are left alone. The thumb is a circle
 * whose radius eases between 8dp and 16dp over 150 ms as it is pressed or released, and it is gray
 * when disabled. The track is a gray line with the accent-colored part drawn up to the current
 * progress.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.SeekBar;
import com.ixneren.common.geometry.Interpolation;

public class SupportSeekBar extends SeekBar {
	
	class ThumbDrawable extends Drawable {
		
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private float normalRadius;
		private float pressedRadius;
		private int size;
		
		@Override
		public int getIntrinsicWidth() {
			return size;
		}
		@Override
		public int getIntrinsicHeight() {
			return size;
		}
		
		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
		
		@Override
		public void setAlpha(int alpha) {
					
		}
		
		@Override
		public void setColorFilter(ColorFilter cf) {
					
		}

		/**
		 * Thumb states: 0 before the first draw, 1 disabled, 2 pressed, 3 enabled and not pressed.
		 */
		private int previousState = 0;
		private int state = 0;
		private long stateChangeTime = 0;
		
		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			
			float cx = (bounds.left+bounds.right)*0.5f;
			float cy = (bounds.top+bounds.bottom)*0.5f;
			
			
			
			int newState;
			if (!isEnabled()) {
				newState = 1;
			} else if (isPressed()) {
				newState = 2;
			} else {
				newState = 3;
			}
			
			if (newState!=state) {
				// Only moves between pressed and released animate; any change involving the
				// disabled state jumps.
				if ((state==3 && newState==2) || (state==2 && newState==3)) {
					stateChangeTime = System.currentTimeMillis();
				} else {
					stateChangeTime = 0;
				}
				previousState = state;
				state = newState;
			}
			
			
			float anim = 1;
			if (stateChangeTime != 0) {
				// Elapsed time is scaled from 0–150 ms to 0–1, then eased. For example, 75 ms
				// gives 0.5, which DecelerateInterpolator turns into 0.75, and invalidate keeps
				// frames coming until 1 is reached.
				anim = (int)(System.currentTimeMillis()-stateChangeTime);
				anim = Interpolation.remap(0f, 150f, anim, 0f, 1f);
				if (anim>=1) {
					stateChangeTime = 0;
				} else {
					anim = decelerateInterpolator.getInterpolation(anim);
					invalidate();
				}
			}
			
			float radius = normalRadius;
			
			if (newState == 1) {
				paint.setColor(0xffB0B0B0);
			} else {
				paint.setColor(progressColor);
				
				if (newState == 2) {
					radius = pressedRadius;
				} 
				
				if (stateChangeTime != 0) {
					// Moves from the previous state's radius toward the current one; a release at
					// eased value 0.75 goes from 16dp to 10dp.
					radius = Interpolation.remap(0f, 1f, anim, previousState==2 ? pressedRadius : normalRadius, radius);
				} 
			}
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(cx, cy, radius, paint);
			
		}
		
		private ThumbDrawable(Context context) {
			// The thumb reports a 48dp square, wider than its largest 16dp-radius circle.
			size = (int) DensityUtils.dpToPx(context, 48);
			normalRadius = DensityUtils.dpToPx(context, 8);
			pressedRadius = DensityUtils.dpToPx(context, 16);
		}
	}
	
	class ProgressDrawable extends Drawable {
		
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private float strokeWidth;
		
		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
		
		@Override
		public void setAlpha(int alpha) {
					
		}
		
		@Override
		public void setColorFilter(ColorFilter cf) {
					
		}
		
		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			
			float cy = (bounds.top+bounds.bottom)*0.5f;		
			
			paint.setColor(0xffB0B0B0);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			
			canvas.drawLine(bounds.left, cy, bounds.right, cy, paint);
			
			paint.setColor(progressColor);
			
			// Maps progress within 0..max onto the track width; for example, progress 25 of 100 on
			// bounds 0 to 200 ends the colored line at 50.
			float w = Interpolation.remap(0, getMax(), getProgress(), bounds.left, bounds.right);
			canvas.drawLine(bounds.left, cy, w, cy, paint);
			
		}
		
		private ProgressDrawable(Context context) {
			strokeWidth = DensityUtils.dpToPx(context, 1.5f);
		
		}
	}
	
	private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
	/**
	 * Accent color read by both drawables; it is set before they are attached.
	 */
	private int progressColor;
	
	private void setupDrawables(Context context) {
		if (Build.VERSION.SDK_INT >= 21) {
			return;
		}
		
		progressColor = ThemeUtils.getAccentColor(context);
		setThumb(new ThumbDrawable(context));
		setProgressDrawable(new ProgressDrawable(context));
		
	}

	public SupportSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setupDrawables(context);
	}

	public SupportSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setupDrawables(context);
	}

	public SupportSeekBar(Context context) {
		super(context);
		
		setupDrawables(context);
	}

}
