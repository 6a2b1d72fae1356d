/*
 * Draws a hue ring around a square and turns touches into a color. A touch on the ring picks a hue
 * by its angle and resets saturation to 1 and brightness to 0.5. A touch in the square sets
 * saturation from x and brightness from y. Both paths then recompute the color and notify the
 * listener. setColor works backwards from an RGB value to the hue, saturation and brightness
 * fields, without notifying. Center, radius and square bounds stay zero until onSizeChanged has
 * run.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * This view shows a color picker: a ring of hues around a square with a color gradient of the selected hue.
 *
 * The user picks a hue on the ring and then moves the selector inside the square to select the final color.
 */
public class ColorPickerView extends View {
	/**
	 * SweepGradient spreads these stops evenly around the ring because no positions are given. The
	 * first and last stops are equal, so the ring closes without a seam. selectHue indexes the
	 * same array, so its order decides which hue each angle yields.
	 */
	private static final int[] hueColors = new int[] {
		0xFF_FF_00_00, // red, 0 deg
		0xFF_FF_00_FF, // magenta, 60 deg
		0xFF_00_00_FF, // blue, 120 deg
		0xFF_00_FF_FF, // cyan, 180 deg
		0xFF_00_FF_00, // green, 240 deg
		0xFF_FF_FF_00, // yellow, 300 deg
		0xFF_FF_00_00  // red, 360 deg
	};

	private float centerX;
	private float centerY;
	private float radius;
	private float selectorRadius;

	/**
	 * The square holding both gradients. onSizeChanged sets it to half the ring radius on each
	 * side of the center.
	 */
	private RectF bounds = new RectF();
	private int color;
	/**
	 * The pure hue at full saturation. valuePaint fades from transparent at the square's left edge
	 * to this color at its right edge.
	 */
	private int hueColor;
	/**
	 * Both fields lie in 0..1. Saturation maps to the selector's x in the square and brightness to
	 * its y, with the top edge at 0.
	 */
	private float saturation;
	private float brightness; // value
	private boolean draggingHue = false;     // true if hue ring being dragged
	private boolean draggingSaturationValue = false;

	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint hueRingPaint;
	private final Paint saturationPaint;
	private final Paint valuePaint;
	private final Paint selectorPaint;
	private float outerStrokeWidth;   // for the outside of the selector circle
	private float innerStrokeWidth;   // for the inside of the selector circle

	private OnColorChangeListener onColorChangeListener;

	public interface OnColorChangeListener {
		void onColorChanged(int color);
	}

	public ColorPickerView(Context context, int initialColor) {
		super(context);

		backgroundPaint.setColor(0xffc0c0c0);
		backgroundPaint.setStyle(Paint.Style.FILL);

		hueRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		hueRingPaint.setStyle(Paint.Style.STROKE);
		hueRingPaint.setStrokeWidth(DensityUtils.dpToPx(context, 28));

		saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		saturationPaint.setStyle(Paint.Style.FILL);

		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setStyle(Paint.Style.FILL);

		selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectorPaint.setStyle(Paint.Style.STROKE);
		outerStrokeWidth = DensityUtils.dpToPx(context, 3);
		innerStrokeWidth = DensityUtils.dpToPx(context, 1.5f);

		// Derives hue, saturation and brightness from the initial color. setColor never calls the
		// listener.
		setColor(initialColor);
	}

	/**
	 * Builds a horizontal gradient across the square, from transparent to hueColor, drawn over the
	 * vertical black-to-white gradient. It reads bounds, which is why setColor only calls it once
	 * the view has a size.
	 */
	private void updateSaturationGradient() {
		LinearGradient gradient = new LinearGradient(
				bounds.left,
				bounds.top,
				bounds.right,
				bounds.top,
				0, hueColor, Shader.TileMode.CLAMP);
		valuePaint.setShader(gradient);
	}

	/**
	 * Each channel is a gray level 255*brightness*(1-saturation) plus the hue's channel times
	 * saturation. Example: pure red hue, saturation 0.5, brightness 0.5 gives gray 63.75. Red is
	 * (int)(63.75+127.5)=191, and green and blue are 63, so the color is 0xFFBF3F3F.
	 */
	private void updateColorFromSelection() {
		final float appliedBrightness = 255*brightness*(1-saturation);
		color = Color.rgb(
				(int)(appliedBrightness + Color.red(hueColor)*saturation),
				(int)(appliedBrightness + Color.green(hueColor)*saturation),
				(int)(appliedBrightness + Color.blue(hueColor)*saturation)
				);
		if (onColorChangeListener != null) {
			onColorChangeListener.onColorChanged(color);
		}
	}

	public int getColor() {
		return color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing order matters: the gray disk first, then the hue stroke on its edge, then the
		// black-to-white square, then the hue fade on top.
		canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
		canvas.drawCircle(centerX, centerY, radius, hueRingPaint);
		canvas.drawRect(bounds, saturationPaint);
		canvas.drawRect(bounds, valuePaint);

		// selector circle:
		float circleCenterX = bounds.left+bounds.width()*saturation;
		float circleCenterY = bounds.top+bounds.height()*brightness;
		// A wide black stroke under a thin white one on the same circle gives the selector a
		// two-tone outline.
		selectorPaint.setStrokeWidth(outerStrokeWidth);
		selectorPaint.setColor(Color.BLACK);
		canvas.drawCircle(
				circleCenterX,
				circleCenterY,
				selectorRadius, selectorPaint);
		selectorPaint.setStrokeWidth(innerStrokeWidth);
		selectorPaint.setColor(Color.WHITE);
		canvas.drawCircle(
				circleCenterX,
				circleCenterY,
				selectorRadius, selectorPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Integer division, so an odd size loses the half pixel; for example, w=301 gives 150.
		centerX = w/2;
		centerY = h/2;

		// The stroke is centered on the circle, so subtracting half its width keeps the whole ring
		// inside the view. Example: 400x600 with a 28 px stroke gives 200-14=186.
		radius = Math.min(w, h)*0.5f - hueRingPaint.getStrokeWidth()*0.5f;

		// Rebuilt here because the sweep's center depends on the view size.
		Shader shader = new SweepGradient(centerX, centerY, hueColors, null);
		hueRingPaint.setShader(shader);

		// The square extends half the radius from the center each way, and the selector is a fifth
		// of that half-side. Example: radius 186 gives a 186 px square and an 18.6 px selector.
		float sLen = 0.5f*radius;
		bounds.left = centerX - sLen;
		bounds.top = centerY - sLen;
		bounds.right = centerX + sLen;
		bounds.bottom = centerY + sLen;

		selectorRadius = sLen*0.2f;

		// Together with the hue fade, this reproduces the formula in updateColorFromSelection. The
		// left column runs from black at the top to white at the bottom, the right column is the
		// pure hue, and x blends the hue in between.
		LinearGradient satGradient = new LinearGradient(
				bounds.left,
				bounds.top,
				bounds.left,
				bounds.bottom,
				0xff000000,
				0xffffffff,
				Shader.TileMode.CLAMP);
		saturationPaint.setShader(satGradient);
		// Must follow the bounds computed above.
		updateSaturationGradient();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		float rx = x - centerX;
		float ry = y - centerY;

		// Masking removes the pointer index bits from the action code.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A down at or beyond 0.8 of the squared radius counts as the ring. That is about
			// 0.894 of the radius in distance, so with radius 186 any distance from about 166.4
			// counts, including points outside the drawn circle.
			if ((rx*rx+ry*ry) >= (radius*radius*0.80f)) {  // touching the ring?
				selectHue(hueColors, rx, ry);
				draggingHue = true;
			} else if (bounds.contains(x, y)) { // inside the square?
				selectSaturationValue(rx, ry);
				draggingSaturationValue = true;
			} else {
				// Returning false declines the gesture, so no move or up events follow and both
				// drag flags stay false.
				return false;
			}

			return true;

		case MotionEvent.ACTION_MOVE:
			// The mode chosen on down holds for the whole gesture. Dragging from the ring into the
			// square keeps changing the hue.
			if (draggingHue) {
				selectHue(hueColors, rx, ry);
			} else if (draggingSaturationValue) {
				selectSaturationValue(rx, ry);
			}
			return true;

		// Clears both flags so the next down picks the mode again.
		case MotionEvent.ACTION_UP:
			draggingHue = false;
			draggingSaturationValue = false;
			return true;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Works backwards from RGB. The largest channel is scaled to 1 and the smallest to 0 to form
	 * hueColor. Saturation is max minus min, and brightness is min/(1-(max-min)). Example:
	 * 0xFFBF3F3F gives r=0.749 and g=b=0.247, so the hue is pure red, saturation 0.502 and
	 * brightness 0.247/0.498≈0.496, close to the 0.5 that produced it.
	 */
	public void setColor(int color) {
		this.color = color;

		float r = Color.red(color)/255f;
		float g = Color.green(color)/255f;
		float b = Color.blue(color)/255f;

		// black has no hue, it is treated as red
		float h = (r == 0 && g == 0 && b == 0) ? 1 : r;
		float hueG;
		float hueB;
		float scale;
		// In each branch, after scaling the largest channel ends at 1, the smallest at 0 and the
		// middle one at (mid-min)/(max-min). For example, r=1, g=0.6, b=0.2 gives hue components
		// 1, 0.5, 0. Variable h starts as red and is rewritten into the hue's red part in the
		// other branches.
		if (h >= g && h >= b) { // red is max
			scale = 1/h;
			if (g >= b) {
				// When h equals b (every gray), the h > b guard sets hueG to 0 instead of dividing
				// by zero, so any gray maps to a red hue.
				hueG = h > b ? (g - b)/(h - b)*h : 0;
				hueB = 0;
			} else {
				hueG = 0;
				hueB = (b - g)/(h - g)*h;
			}
		} else if (g >= h && g >= b) { // green is max
			scale = 1/g;
			hueG = g;
			if (h >= b) {
				hueB = 0;
				h = (h - b)/(g - b)*g;
			} else {
				hueB = (b - h)/(g - h)*g;
				h = 0;
			}
		} else {                // blue is max
			scale = 1/b;
			hueB = b;
			if (h >= g) {
				hueG = 0;
				h = (h - g)/(b - g)*b;
			} else {
				hueG = (g - h)/(b - h)*b;
				h = 0;
			}
		}

		float hueR = h*scale;
		hueG = hueG*scale;
		hueColor = Color.rgb(
				(int) (hueR*255),
				(int) (hueG*255),
				(int) (hueB*scale*255));

		// Takes as the maximum the original channel that became 1 in the hue. Blue is used when
		// neither red nor green qualifies. The tolerances absorb float rounding from the scaling.
		float maxColor = hueR >= 0.99999 ? r : (hueG >= 0.99999 ? g : b);
		float minColor;
		if (hueR <= 0.0001) {
			minColor = r;
		} else if (hueG <= 0.0001) {
			minColor = g;
		} else {
			minColor = b;
		}
		float delta = maxColor - minColor;
		saturation = delta;
		float v;
		// A delta of 1 means max 1 and min 0. The gray part is then zero for any brightness, so
		// brightness is set to 0 rather than dividing by zero.
		if(delta != 1) {
			v = minColor/(1-delta);
		} else {
			v = 0;
		}
		brightness = v;

		// Before the first layout the bounds are empty, and onSizeChanged builds the gradient
		// instead.
		if (getWidth() > 0 && getHeight() > 0) {
			updateSaturationGradient();
		}
		invalidate();
	}

	public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
		this.onColorChangeListener = onColorChangeListener;
	}

	/**
	 * A linear step from channelA toward channelB, rounded. Example: 255 to 0 at 0.25 gives
	 * 255+round(-63.75)=191.
	 */
	private int interpolateChannel(int channelA, int channelB, float scale) {
		int td = channelB - channelA;
		return channelA + Math.round(scale*td);
	}


	/*
	 * Selects the hue at the angle of (rx, ry) on the ring, interpolating between the ring's colors
	 */
	private void selectHue(int[] hsvColors, float rx, float ry) {
		// angle in radians
		float angle = (float)Math.atan2(ry, rx);

		// need to turn angle [0 to -180] in Y>0 up to [180, 360]
		float fraction = angle/(2*(float)Math.PI);
		// Screen y grows downward, so straight up gives atan2 -π/2, a fraction of -0.25, which
		// becomes 0.75.
		if (fraction < 0) {
			fraction += 1;
		}

		// These end cases keep lhsv+1 below inside the array even when rounding puts the fraction
		// exactly at 0 or 1.
		if (fraction <= 0) {
			hueColor = hsvColors[0];
		} else if (fraction >= 1) {
			hueColor = hsvColors[hsvColors.length-1];
		} else {
			// Example: fraction 0.25 over six segments gives hsvf 1.5. That makes lhsv 1, a
			// halfway blend of the second and third stops.
			float hsvf = fraction * (hsvColors.length-1);
			int lhsv = (int)(hsvf);
			fraction = hsvf - lhsv;

			int fromColor = hsvColors[lhsv];
			int toColor = hsvColors[lhsv+1];

			int r = interpolateChannel(Color.red(fromColor), Color.red(toColor), fraction);
			int g = interpolateChannel(Color.green(fromColor), Color.green(toColor), fraction);
			int b = interpolateChannel(Color.blue(fromColor), Color.blue(toColor), fraction);
			hueColor = Color.rgb(r, g, b);
		}

		// Saturation 1 makes the gray part zero, so by updateColorFromSelection the new color
		// equals hueColor.
		updateSaturationGradient(); // apply new hueColor
		saturation = 1;
		brightness = 0.5f;
		invalidate();

		updateColorFromSelection();
	}

	private void selectSaturationValue(float rx, float ry) {
		// The offset from the view center is scaled by the square size. The center maps to 0.5 and
		// the square's edges to 0 and 1, and drags beyond the edges clamp. Example: a 186-wide
		// square with rx=-46.5 gives 0.25.
		saturation = 0.5f + (rx/bounds.width());
		saturation = Math.min(1, Math.max(0, saturation));

		brightness = 0.5f + (ry/bounds.height());
		brightness = Math.min(1, Math.max(0, brightness));

		invalidate();

		updateColorFromSelection();
	}

}
