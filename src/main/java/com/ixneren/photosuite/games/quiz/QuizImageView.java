/*
 * Custom view that fits one bitmap inside its padded area and centers it, with timed transitions
 * between the current and previous bitmap, a rotating arc while neither exists, a 4:3 measuring
 * rule and a generated error image. The current and previous bitmap each pair with an
 * ImageTransition. transitionToBitmap and transitionToBitmapCustom fill these pairs and call
 * invalidate, and onDraw keeps requesting frames until every transition has finished, dropping
 * finished ones as it goes. setBitmap clears both transitions and the previous bitmap, so the
 * image shows without movement.
 */
package com.ixneren.photosuite.games.quiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import app.resources3.ColorResourceIds;
import app.resources3.StringIds;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.TextLayouts;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;

public class QuizImageView extends View {
	/**
	 * Shared by all instances; it shapes position only, while scale and rotation progress
	 * linearly.
	 */
	private static Interpolator interpolator = new DecelerateInterpolator();

	/**
	 * Reused by each drawTransitionFrame call and reset at its start.
	 */
	private Matrix matrix = new Matrix();
	private Bitmap bitmap;
	private ImageTransition transition;
	/**
	 * Outgoing image, dropped together with previousTransition once that transition finishes.
	 */
	private Bitmap previousBitmap;
	private ImageTransition previousTransition;
	private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private Paint loadingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Square the loading arc is drawn in; onSizeChanged sets it.
	 */
	private RectF spinnerBounds = new RectF();


	public QuizImageView(Context context) {
		super(context);
		initPaint(context);
	}
	public QuizImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}
	public QuizImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}

	private void initPaint(Context context){
		loadingPaint.setColor(Color.LTGRAY);
		loadingPaint.setStyle(Paint.Style.STROKE);
		loadingPaint.setStrokeWidth(DensityUtils.dpToPx(context, 4));
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// One timestamp per frame, so both bitmaps are posed at the same instant.
		long currentTime = System.currentTimeMillis();
		if (previousTransition != null) {
			// Finished transitions are dropped before drawing, so a settled image is drawn with
			// the default pose.
			if (previousTransition.isFinished(currentTime)) {
				previousTransition = null;
				previousBitmap = null;
			}
		}
		if (transition != null) {
			if (transition.isFinished(currentTime)) {
				transition = null;
			}
		}
		// Previous first so the incoming bitmap paints over it.
		drawTransitionFrame(canvas, previousBitmap, previousTransition, currentTime);
		drawTransitionFrame(canvas, bitmap, transition, currentTime);

		// Requesting another frame while any transition is live is what drives the animation.
		if (transition != null || previousTransition != null) {
			invalidate();
		}

		// The arc turns once every 1200 ms while its sweep grows from 30 to 150 degrees and back;
		// at 600 ms it starts at 180 degrees and sweeps 150.
		if (previousBitmap == null && bitmap == null) {
			long rotateMS = currentTime % 1200;
			float angle1 = (float)(360 * ((double)rotateMS/1200));
			double arcSize = (float) (30 + 120 * Math.sin(((double)rotateMS/1200)* Math.PI));
			canvas.drawArc(spinnerBounds, angle1, (float)arcSize, false, loadingPaint);
			invalidate();
		}
	}

	/**
	 * Takes the given size when EXACTLY, caps it at 800x600 when AT_MOST and uses 800x600 when
	 * UNSPECIFIED, then trims one side to 4:3.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		if (widthMode == MeasureSpec.EXACTLY) {
		    //Must be this size
		    width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
		    //Can't be bigger than...
			if (heightMode == MeasureSpec.AT_MOST) {
				width = Math.min(800, widthSize);
			} else {
				width = Math.min(800, widthSize);
			}
		} else {
		    //Be whatever you want
		    width = 800;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
		    //Must be this size
		    height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
		    //Can't be bigger than...
			if (widthMode == MeasureSpec.AT_MOST) {
				height = Math.min(600, heightSize);
			} else {
				height = Math.min(600, heightSize);
			}
		} else {
		    //Be whatever you want
		    height = 600;
		}

		// For 1000 EXACTLY by 600 AT_MOST, h0 is 750 and w1 is 800; w1 fits, but h0 exceeds 600,
		// so the width becomes 800 and the result is 800x600, even though the width was EXACTLY.
		int h0 = width * 3 / 4;
		int w1 = height * 4 / 3;
		if (w1 > width) {
			height = h0;
		} else if (h0 > height) {
			width = w1;
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The radius comes from MathUtils.min2 of 10% of the height and 28 dp; the box is centered
		// on the integer halves of w and h.
		float radius = MathUtils.min2(h * 0.1f, DensityUtils.dpToPx(getContext(), 28));
		spinnerBounds.left = w / 2 - radius;
		spinnerBounds.right = w / 2 + radius;
		spinnerBounds.top = h / 2 - radius;
		spinnerBounds.bottom = h / 2 + radius;
	}

	/**
	 * Shows the image at once and discards any outgoing one; null brings back the loading arc.
	 */
	public void setBitmap(Bitmap bitmap){
		previousBitmap = null;
		previousTransition = null;
		this.bitmap = bitmap;
		transition = null;
		invalidate();
	}

	public void setBitmapLoadFailed(boolean showReload) {
		int width = getWidth();
		int height = getHeight();
		// getWidth and getHeight are 0 before layout; 600x450 keeps the 4:3 shape.
		if (width == 0 || height == 0){
			//hack to avoid zero size bitmaps
			width = 600;
			height = 450;
		}
		Bitmap errorBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(errorBitmap);
		errorBitmap.eraseColor(0xFFE0E0E0);

		Paint textPaint = new Paint();
		textPaint.setColor(0xFF808080);
		textPaint.setTextSize(DensityUtils.dpToPx(getContext(), 16));
		String text = getContext().getString(StringIds.failed_to_load_photo);
		TextLayouts.fitTextSize(textPaint, text, 0.9f * (float) width);

		float margin = DensityUtils.dpToPx(getContext(), 4);
		float textX = TextLayouts.getHorizontalTextX(0, width, TextLayouts.HAlign.CENTER, textPaint, text);
		float textY;
		// With a reload prompt, the message ends a margin above the middle and the prompt starts a
		// margin below it; without one, the message is centered.
		if (showReload) {
			textY = TextLayouts.getVerticalTextY(0, height / 2 - margin, TextLayouts.TextAlignment.BOTTOM, textPaint);
		} else {
			textY = TextLayouts.getVerticalTextY(0, height, TextLayouts.TextAlignment.CENTER, textPaint);
		}
		canvas.drawText(text, textX, textY, textPaint);

		if (showReload) {
			String reloadText = getContext().getString(StringIds.reload).toUpperCase();
			float reloadX = TextLayouts.getHorizontalTextX(0, width, TextLayouts.HAlign.CENTER, textPaint, reloadText);
			float reloadY = TextLayouts.getVerticalTextY(height / 2 + margin, height, TextLayouts.TextAlignment.TOP, textPaint);
			textPaint.setColor(ContextCompat.getColor(getContext(), ColorResourceIds.accent));
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawText(reloadText, reloadX, reloadY, textPaint);
		}

		// Goes through setBitmap, so it appears without a transition.
		setBitmap(errorBitmap);
	}

	private void drawTransitionFrame(Canvas canvas, Bitmap bitmapToDraw, ImageTransition imageTransition, long currentTime) {
		if (bitmapToDraw == null) {
			return;
		}

		// The fit uses the padded area, while the final translate centers on the full view size.
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (bitmapToDraw != null && w != 0 && h != 0) {
			// MathUtils.min2 of the width and height ratios is the fitted scale the transition
			// scale multiplies.
			float scale = MathUtils.min2((float)w / bitmapToDraw.getWidth(), (float)h / bitmapToDraw.getHeight());

			float bw = bitmapToDraw.getWidth();
			float bh = bitmapToDraw.getHeight();

			// Defaults: image center at the view center, fitted size, opaque and unrotated; these
			// apply when no transition is given.
			float translateX = 0.5f;
			float translateY = 0.5f;
			float imageScale = 1;
			float imageAlpha = 1f;
			float imageRotationDegrees = 0;
			if (imageTransition != null) {
				int deltaTimeMs = (int) (currentTime - imageTransition.startTime);
				// Elapsed time goes from the 0 to durationMs range to 0 to 1, so 250 ms into a 500
				// ms transition gives 0.5.
				float interpolatedTransitionProgress = Interpolation.remap(0, imageTransition.durationMs, deltaTimeMs, 0, 1);

				// Two phases: the first half only fades at the start pose, and the second half
				// moves, scales and rotates toward the end pose at full opacity.
				if (imageTransition.isAnimating()) {
					if (interpolatedTransitionProgress < 0.5f) {
						imageAlpha = Interpolation.remap(0f, 0.5f, interpolatedTransitionProgress, imageTransition.startAlpha, imageTransition.endAlpha);
						translateX = imageTransition.startX;
						translateY = imageTransition.startY;
						imageScale = imageTransition.startScale;
						imageRotationDegrees = imageTransition.startRotation;
					} else {
						float afterProgress = Interpolation.remap(0.5f, 1f, interpolatedTransitionProgress, 0, 1);
						float interpolatedAfterProgress = interpolator.getInterpolation(afterProgress);
						translateX = Interpolation.remap(0, 1f, interpolatedAfterProgress, imageTransition.startX, imageTransition.endX);
						translateY = Interpolation.remap(0, 1f, interpolatedAfterProgress, imageTransition.startY, imageTransition.endY);
						imageScale = Interpolation.remap(0, 1f, afterProgress, imageTransition.startScale, imageTransition.endScale);
						imageRotationDegrees = Interpolation.remap(0, 1f, afterProgress, imageTransition.startRotation, imageTransition.endRotation);
					}
				} else {
					// Every property changes over the whole duration. The 500 ms slide takes this
					// path because its alpha stays at 1.
					float afterProgress = interpolator.getInterpolation(interpolatedTransitionProgress);
					translateX = Interpolation.remap(0, 1f, afterProgress, imageTransition.startX, imageTransition.endX);
					translateY = Interpolation.remap(0, 1f, afterProgress, imageTransition.startY, imageTransition.endY);
					imageScale = Interpolation.remap(0, 1f, interpolatedTransitionProgress, imageTransition.startScale, imageTransition.endScale);
					imageRotationDegrees = Interpolation.remap(0, 1f, interpolatedTransitionProgress, imageTransition.startRotation, imageTransition.endRotation);
					imageAlpha = Interpolation.remap(0, 1f, interpolatedTransitionProgress, imageTransition.startAlpha, imageTransition.endAlpha);
				}
			}

			matrix.reset();
			// The point (translateX*bw, translateY*bh) goes to the origin, is scaled and rotated
			// there, then moved to the view center. At translateX 1.5, the image's center sits one
			// fitted width left of the view center.
			matrix.postTranslate(-bw * translateX, -bh * translateY);
			matrix.postScale(scale * imageScale, scale * imageScale);
			matrix.postRotate(imageRotationDegrees);
			matrix.postTranslate(getWidth() / 2 , getHeight() / 2);

			// Maps alpha from 0 to 1 onto the paint's 0 to 255 range.
			bitmapPaint.setAlpha((int) (255 * imageAlpha));

			canvas.drawBitmap(bitmapToDraw, matrix, bitmapPaint);
		}
	}

	/**
	 * Over 500 ms the old image slides one fitted width to the left and the new one comes in from
	 * one width to the right.
	 */
	public void transitionToBitmap(Bitmap newBitmap) {
		previousBitmap = bitmap;
		previousTransition = new ImageTransition();
		previousTransition.durationMs = 500;
		previousTransition.endX = 1.5f;

		bitmap = newBitmap;
		transition = new ImageTransition();
		transition.durationMs = 500;
		transition.startX = -1.5f;
		invalidate();
	}

	/**
	 * Only the new image animates, from the given pose to the defaults. previousTransition is left
	 * as it is; when it is null, the previous bitmap stays drawn, unmoved, underneath until
	 * setBitmap or transitionToBitmap replaces it.
	 */
	public void transitionToBitmapCustom(Bitmap newBitmap, float fromX, float fromY, float fromScale, float fromRotation, float fromAlpha, int durationMs) {
		previousBitmap = bitmap;

		bitmap = newBitmap;
		transition = new ImageTransition();
		transition.durationMs = durationMs;
		transition.startX = fromX;
		transition.startY = fromY;
		transition.startScale = fromScale;
		transition.startAlpha = fromAlpha;
		transition.startRotation = fromRotation;
		invalidate();
	}

	/**
	 * Start and end pose of one bitmap; timing starts when the object is created, not when it is
	 * first drawn.
	 */
	private static class ImageTransition {
		private long startTime;
		private int durationMs;

		//scale relative to the fitted size
		private float startScale;
		private float endScale;

		//relative point of the image placed at the view center
		private float startX;
		private float endX;
		private float startY;
		private float endY;

		private float startAlpha;
		private float endAlpha;

		private float startRotation;
		private float endRotation;

		public ImageTransition() {
			startTime = System.currentTimeMillis();

			startScale = 1;
			endScale = 1;
			startX = 0.5f;
			endX = 0.5f;
			startY = 0.5f;
			endY = 0.5f;
			startAlpha = 1;
			endAlpha = 1;
			startRotation = 0;
			endRotation = 0;
		}

		private boolean isFinished(long currentTime) {
			// A durationMs of 0 finishes at once, so onDraw drops the transition before drawing
			// any frame of it.
			return currentTime >= startTime + durationMs;
		}

		private boolean isAnimating() {
			// True only when alpha changes along with scale, position or rotation; that case takes
			// the two-phase path in drawTransitionFrame.
			return startAlpha != endAlpha && (startScale != endScale || startX != endX || startY != endY || startRotation != endRotation);
		}
	}

}
