/*
 * Draws an animated face on top of the view's own image, moving through the entries of frames on
 * an 1800 ms loop. Each draw takes the time elapsed since startTime and picks the current
 * FaceFrame. It then builds matrix from the image's scale and the phase of the loop, sets the
 * paint alpha and draws the face. It calls invalidate at the end, so drawing never stops. The
 * view's drawable must be a BitmapDrawable, because its width sets the size of the overlay.
 */
package com.ixneren.photobooth.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.res.DrawableIds;
import com.ixneren.common.geometry.Interpolation;

/**
 * Banner image that animates face overlays in turn.
 */

public class PhotoboothBannerView extends ImageView {
	/**
	 * Offsets are multiples of the face bitmap's own size. face0 starts 0.75 widths left and 1.3
	 * heights down at half size, then ends centred at full size.
	 */
	private FaceFrame[] frames = new FaceFrame[]{
			new FaceFrame(DrawableIds.photobooth_gallery_card_face0, -.75f, 1.3f, 0.5f),
			new FaceFrame(DrawableIds.photobooth_gallery_card_face1, 1.3f, 1.8f, 0.4f),
	};
	private Matrix matrix = new Matrix();
	private Paint paint = new Paint();
	private float[] matrixValues = new float[9];
	/**
	 * Zero means not started; the first onDraw sets it to the current time.
	 */
	private long startTime = 0;
	private int frameIndex = 0;
	
	public PhotoboothBannerView(Context context) {
		super(context);
		
		loadBitmaps(context);
		
	}
	/**
	 * Decodes each frame's resource once, from every constructor, so onDraw finds the bitmaps
	 * already loaded.
	 */
	private void loadBitmaps(Context context) {
		for (FaceFrame frame: frames) {
			frame.bitmap = BitmapFactory.decodeResource(getResources(), frame.resourceId);
		}
		
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		long currentTime = System.currentTimeMillis();
		
		if (startTime == 0) {
			startTime = currentTime;
		}
		
		int timePassed = (int)(currentTime - startTime);
		
		// At 1800 ms the clock restarts and the next frame is chosen, wrapping back to the first
		// after the last.
		if (timePassed >= 1800) {
			timePassed = 0;
			startTime = currentTime;
			frameIndex = (frameIndex + 1) % frames.length;
		}
		
		FaceFrame frame = frames[frameIndex];
		Bitmap bitmap = frame.bitmap;
		
		getImageMatrix().getValues(matrixValues);
		
		float sx = matrixValues[0];
		float sy = matrixValues[4];
		// Sizes the overlay against a 640-pixel reference width. A 1280-wide drawable gives 2.0,
		// which doubles the image matrix x and y scales read from entries 0 and 4.
		float originalScale = ((BitmapDrawable)getDrawable()).getBitmap().getWidth() / 640.0f;
		
		sx *= originalScale;
		sy *= originalScale;
		
		// Every step is post-applied, so they run in the order written: centre the bitmap on the
		// origin, offset it, scale it, then move it to the view centre.
		matrix.reset();
		
		// For 0 to 300 ms, the offset and the extra scale are remapped from the frame's start
		// values to 0 and 1.0, drawn at partial opacity.
		if (timePassed < 300) {
			matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
			
			float animationFactor = (float)timePassed;
			float x = Interpolation.remap(0.0f, 300.0f, animationFactor, frame.relativeX * bitmap.getWidth(), 0.0f);
			float y = Interpolation.remap(0.0f, 300.0f, animationFactor, frame.relativeY * bitmap.getHeight(), 0.0f);
			matrix.postTranslate(x, y);
			
			matrix.postScale(sx, sy);
			
			float scale = Interpolation.remap(0.0f, 300.0f, animationFactor, frame.targetScale, 1.0f);
			matrix.postScale(scale, scale);
			matrix.postTranslate(getWidth() / 2, getHeight() / 2);
			
			paint.setAlpha(180);
		} else if (timePassed < 1000) { 
			matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);

			matrix.postScale(sx, sy);
			matrix.postTranslate(getWidth() / 2, getHeight() / 2);
			
			paint.setAlpha(255);
		} else {
			// Shifting by 1300 places the fade on 1300 to 1800 ms. At 1550 ms the shifted time is
			// 250, halfway from 255 to 0. Before 1300 ms the shifted time is negative, and the
			// clamp keeps alpha within 0..255.
			timePassed -= 1300;
			matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);

			matrix.postScale(sx, sy);
			matrix.postTranslate(getWidth() / 2, getHeight() / 2);
			
			int alpha = (int)Interpolation.remap(0.0f, 500.0f, (float)timePassed, 255.0f, 0.0f);
			
			alpha = Interpolation.clampInt(alpha, 0, 255);
			paint.setAlpha(alpha);
		}
		
		canvas.drawBitmap(frame.bitmap, matrix, paint);
		
		invalidate();
	}
	
	public PhotoboothBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		loadBitmaps(context);
	}

	public PhotoboothBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		loadBitmaps(context);
	}
	
	/**
	 * The constructor takes resource, x, y, scale, which differs from the field order.
	 */
	static class FaceFrame {
		int resourceId;
		Bitmap bitmap;
		float targetScale;
		float relativeX;
		float relativeY;
		
		private FaceFrame(int resourceId, float relativeX, float relativeY, float targetScale) {
			this.resourceId = resourceId;
			this.relativeX = relativeX;
			this.relativeY = relativeY;
			this.targetScale = targetScale;
		}
	}


}
