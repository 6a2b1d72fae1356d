package com.ixneren.common.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its bitmap drawable as a rounded bitmap sized to the view's width.
 */
public class RoundedImageView extends ImageView {
	private Bitmap roundedBitmap;
	private Drawable roundedDrawable;
	
	public RoundedImageView(Context context) {
		super(context);
	}
	
	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RoundedImageView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		
		if (w > 0 && h > 0 && (roundedBitmap == null || getDrawable() != roundedDrawable)) {
			Drawable d = getDrawable();
			roundedDrawable = d;
			roundedBitmap = null;
			if (d != null) {
				// Assumes the drawable is a BitmapDrawable; any other type throws
				// ClassCastException.
				Bitmap srcBitmap = ((BitmapDrawable)d).getBitmap();
				// Cropped once to the view width and cached; onSizeChanged and a drawable change
				// clear the cache.
				roundedBitmap = BitmapHelper.circleCrop(srcBitmap, w);
			}
		}
		
		if (roundedBitmap != null) {
			// Centers the cropped bitmap when the view is taller or shorter than the crop.
			canvas.drawBitmap(roundedBitmap, (w - roundedBitmap.getWidth()) / 2, (h - roundedBitmap.getHeight()) / 2, null);
		} else {
			super.onDraw(canvas);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		roundedBitmap = null;
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
