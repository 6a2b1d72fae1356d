/*
 * Draws one quiz photo scaled to fill a 4:3 view and animates between photos. Each bitmap is
 * paired with an optional ImageTransition. onDraw drops transitions that report finished, draws
 * the previous bitmap and then the current one through drawTransition, and calls invalidate()
 * again while either transition remains. The setBitmap, animateToBitmap and
 * animateToBitmapWithParams methods only replace these four fields and request a redraw. All
 * timing is computed at draw time from System.currentTimeMillis().
 */
package com.ixneren.photosuite.quiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.ixneren.common.android.HorizontalAlignment;
import com.ixneren.common.android.TextPlacement;
import com.ixneren.common.android.UnitConverter;
import com.ixneren.common.android.VerticalAlignment;
import com.ixneren.common.math.MathUtil;
import com.ixneren.common.math.RangeMapper;
import com.ixneren.photosuite.R;

/**
 * The view that draws the image for each quiz question
 */
public class QuizImageView extends View {
	
	/**
	 * Outgoing bitmap. It is drawn beneath the current one and released once its transition
	 * finishes.
	 */
	private Bitmap previousBitmap;
	private Bitmap currentBitmap;
	private ImageTransition previousTransition;
	private ImageTransition currentTransition;
	private Matrix matrix = new Matrix();
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * Shared by every instance. It eases the position of a transition but not its scale, rotation
	 * or alpha.
	 */
	private static Interpolator interpolator = new DecelerateInterpolator();

	public QuizImageView(Context context) {
		super(context);
		init(context);
	}
	
	public QuizImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QuizImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Used when the parent imposes no limit. It is already 4:3.
		int desiredWidth = 800;
		int desiredHeight = 600;
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	    
	    if (widthMode == MeasureSpec.EXACTLY) {
	    	desiredWidth = widthSize;
	    } else if (widthMode == MeasureSpec.AT_MOST) {
	    	desiredWidth = Math.min(desiredWidth, widthSize);
	    }
	    
	    if (heightMode == MeasureSpec.EXACTLY) {
	    	desiredHeight = heightSize;
	    } else if (heightMode == MeasureSpec.AT_MOST) {
	    	desiredHeight = Math.min(desiredHeight, heightSize);
	    }
	    
	    // keep a 4:3 aspect ratio within the available size
	    int widthForHeight = (4*desiredHeight) / 3;
	    int heightForWidth = (3*desiredWidth) / 4;
	    // Shrinks whichever side is too long. Example: EXACTLY 1000 wide and AT_MOST 600 high
	    // gives widthForHeight 800 and heightForWidth 750. Since 750 > 600, the width becomes 800,
	    // for 800x600.
	    if (widthForHeight > desiredWidth) {
	    	desiredHeight = heightForWidth;
	    } else if (heightForWidth > desiredHeight) {
	    	desiredWidth = widthForHeight;
	    }
	    
	    setMeasuredDimension(desiredWidth, desiredHeight);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		long now = System.currentTimeMillis();
		// The previous bitmap is dropped only together with its transition. If previousTransition
		// is null, the bitmap stays as a static layer until setBitmap or animateToBitmap replaces
		// it.
		if (previousTransition != null && previousTransition.isFinished(now)) {
			previousTransition = null;
			previousBitmap = null;
		}
		if (currentTransition != null && currentTransition.isFinished(now)) {
			currentTransition = null;
		}
		
		// Order matters: the current bitmap is painted over the previous one.
		drawTransition(canvas, previousBitmap, previousTransition, now);
		drawTransition(canvas, currentBitmap, currentTransition, now);
		
		// Keeps the animation loop running by requesting another frame until both transitions are
		// cleared.
		if (currentTransition != null || previousTransition != null) {
			invalidate();
		}

	}
	
	private void drawTransition(Canvas canvas, Bitmap bitmap, ImageTransition transition, long now) {
		if (bitmap == null) {
			return;
		}
		
		int viewWidth = getWidth();
    	int viewHeight = getHeight();
    	
    	if (bitmap == null || viewWidth == 0 || viewHeight == 0) {
    		return;
    	}
    	
    	// Cover scaling: the larger ratio makes the bitmap fill both dimensions and crops the
    	// overflow. Example: an 800x600 view and a 400x400 bitmap give max(2, 1.5) = 2, so the
    	// bitmap becomes 800x800 and 100 px spill off the top and the bottom.
    	float scale = MathUtil.max(((float)viewWidth)/bitmap.getWidth(), ((float)viewHeight)/bitmap.getHeight());
    	float width = bitmap.getWidth()*scale;
    	
    	float height = bitmap.getHeight()*scale;
    	// tx and ty are fractions of the bitmap's size that end up at the view's centre. With no
    	// transition, 0.5/0.5 centres the image at full opacity, unscaled and unrotated.
    	float tx = 0.5f;
    	float ty = 0.5f;
    	float alpha = 1f;
    	float s = 1f;
    	float r = 0;
    	
    	if (transition != null) {
    		int timePassed = (int) (now - transition.startTime);
    		// Elapsed milliseconds become animation progress, e.g. 250 ms of a 500 ms transition
    		// gives 0.5.
    		float x = RangeMapper.map(0, transition.duration, timePassed, 0, 1);
    		
    		if (transition.isReversing()) {
    			// first half fades in place, second half moves, scales and rotates
    			if (x < 0.5f) {
    				alpha = RangeMapper.map(0, 0.5f, x, transition.startAlpha, transition.endAlpha);
    				tx = transition.startX;
    				ty = transition.startY;
    				s = transition.startScale;
    				r = transition.startRotation;
    			} else {
    				// Rescales the second half to 0..1. Alpha is not set on this path, so it stays
    				// at 1.
    				x = RangeMapper.map(0.5f, 1f, x, 0, 1);
    				float interpolatedX = interpolator.getInterpolation(x);
    				
    				tx = RangeMapper.map(0, 1, interpolatedX, transition.startX, transition.endX);
    				ty = RangeMapper.map(0, 1, interpolatedX, transition.startY, transition.endY);
    				// Scale and rotation follow linear progress, while position uses the
    				// decelerated value.
    				s = RangeMapper.map(0, 1, x, transition.startScale, transition.endScale);
    				r = RangeMapper.map(0, 1, x, transition.startRotation, transition.endRotation);
    			}
    			
    		} else {
    			float interpolatedX = interpolator.getInterpolation(x);
    			tx = RangeMapper.map(0, 1, interpolatedX, transition.startX, transition.endX);
    			ty = RangeMapper.map(0, 1, interpolatedX, transition.startY, transition.endY);
    			s = RangeMapper.map(0, 1, x, transition.startScale, transition.endScale);
    			r = RangeMapper.map(0, 1, x, transition.startRotation, transition.endRotation);
    			alpha = RangeMapper.map(0, 1, x, transition.startAlpha, transition.endAlpha);
    		}
    	}
    	
    	matrix.reset();
    	// Moves the bitmap point at fraction (tx, ty) to the origin, so that scaling and rotation
    	// pivot around it. Then the last translate puts that point at the view centre. With tx =
    	// 1.5 the scaled bitmap sits entirely left of centre. Because cover scaling makes it at
    	// least as wide as the view, it is fully offscreen.
    	matrix.postTranslate(-bitmap.getWidth()*tx, -bitmap.getHeight()*ty);
    	
    	matrix.postScale(scale*s, scale*s);
    	matrix.postRotate(r);
    	
    	matrix.postTranslate(viewWidth/2, viewHeight/2);
    	
    	// Maps alpha in 0..1 onto the paint's 0..255 range.
    	paint.setAlpha((int) (alpha*255));
    	
		canvas.drawBitmap(bitmap, matrix, paint);
	}
	
	/**
	 * Sets a background and text for an image that a failure occurred when trying to load the image to show
	 */
	public void setBitmapLoadFailed(boolean allowReload) {
		// Builds a placeholder bitmap the size of the view, or 600x450 (4:3) before layout. It
		// then shows the placeholder immediately through setBitmap.
		int imageWidth = getWidth();
    	int imageHeight = getHeight();
    	
    	if (imageWidth == 0 || imageHeight == 0) {
    		imageWidth = 600;
    		imageHeight = 450;
    	}
		
		final Bitmap unavailableImageBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(unavailableImageBitmap);
		unavailableImageBitmap.eraseColor(0xffE0E0E0);
		// This local paint shadows the field, so the drawing paint keeps its settings.
		Paint paint = new Paint();
		paint.setColor(0xff808080);
		paint.setTextSize(UnitConverter.dpToPx(getContext(), 16));
		
		final String failedToLoadText = getContext().getString(R.string.failed_to_load_photo);
		// Shrinks the text until it fits 90% of the width.
		TextPlacement.fitTextSize(paint, failedToLoadText, 0.90f*imageWidth);
		float textPadding = UnitConverter.dpToPx(getContext(), 4);
		// With reload allowed, the message is bottom-aligned just above the middle and the reload
		// label is top-aligned just below it. Otherwise the message is centred vertically.
		canvas.drawText(failedToLoadText, 
						TextPlacement.getTextX(0, imageWidth, HorizontalAlignment.CENTER, paint, failedToLoadText), 
						allowReload ? TextPlacement.getTextY(0, imageHeight/2 - textPadding, VerticalAlignment.BOTTOM, paint) : TextPlacement.getTextY(0, imageHeight, VerticalAlignment.CENTER, paint),
						paint);
		if (allowReload) {
			final String reloadText = getContext().getString(R.string.reload).toUpperCase();
			float x = TextPlacement.getTextX(0, imageWidth, HorizontalAlignment.CENTER, paint, reloadText);
			float y = TextPlacement.getTextY(imageHeight/2 + textPadding, imageHeight, VerticalAlignment.TOP, paint);
			paint.setColor(ContextCompat.getColor(getContext(), R.color.accent));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawText(reloadText, x, y, paint);
		}
		
		setBitmap(unavailableImageBitmap);
	}

	/**
	 * Shows the bitmap at once with no animation. It clears both transitions and the outgoing
	 * bitmap.
	 */
	public void setBitmap(Bitmap bitmap) {
		previousBitmap = null;
		previousTransition = null;
		
		currentBitmap = bitmap;
		currentTransition = null;
		
		invalidate();
	}
	
	public Bitmap getBitmap() {
		return currentBitmap;
	}
	
	/**
	 * Slides the old bitmap out to the left (its endX goes to 1.5) while the new one comes in from
	 * the right (its startX is -1.5). Both take 500 ms.
	 */
	public void animateToBitmap(Bitmap newBitmap) {
		previousBitmap = currentBitmap;
		previousTransition = new ImageTransition();
		previousTransition.duration = 500;
		previousTransition.endX = 1.5f;
		
		currentBitmap = newBitmap;
		currentTransition = new ImageTransition();
		currentTransition.duration = 500;
		currentTransition.startX = -1.5f;
		
		invalidate();
	}
	
	public void animateToBitmapWithParams(Bitmap newBitmap, float startX, float startY, float startScale, float startRotation, float startAlpha, int duration) {
		// Only the incoming transition is configured here. previousTransition keeps whatever it
		// held, and if it is null the old bitmap remains drawn underneath at full opacity.
		previousBitmap = currentBitmap;
		
		currentBitmap = newBitmap;
		currentTransition = new ImageTransition();
		currentTransition.duration = duration;
		currentTransition.startX = startX;
		currentTransition.startY = startY;
		currentTransition.startScale = startScale;
		currentTransition.startAlpha = startAlpha;
		currentTransition.startRotation = startRotation;
		
		invalidate();
	}	
	
}
