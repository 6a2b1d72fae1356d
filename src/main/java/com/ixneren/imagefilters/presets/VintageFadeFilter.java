/*
 * Redraws the FilterCanvas bitmap onto its own canvas twice: first nearly desaturated with small
 * per-channel lifts, then with every channel lowered by 45. It finishes with a film grain overlay
 * at 19% opacity. Both redraws are skipped when the FilterCanvas holds no bitmap, but the grain is
 * still drawn.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;

public class VintageFadeFilter implements ImageFilter{

	@Override
	public FilterCanvas apply(Context context, Bitmap bitmap, Bundle extraParams)
			throws FilterException {
		
		FilterCanvas filterCanvas = FilterCanvas.forBitmap(bitmap);
		Bitmap canvasBitmap = filterCanvas.getBitmap();
		Canvas canvas = filterCanvas.getCanvas();
		
	    // Going by the matrix below, b is added to the red row's offset, g to green's and r to
	    // blue's.
	    int b = 15; 
	    int g = 8; 
	    int r = 10;

		
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0.2f);
		float[] a = cm.getArray();
		// A P of 1.0 leaves every entry unchanged.
		float P = 1.0f;
		cm.set(new float[] { a[0] * P, a[1] * P, a[2] * P, a[3] * P, a[4] * P + b * P,
				a[5] * P, a[6] * P, a[7] * P, a[8] * P, a[9] * P + g * P,
				a[10] * P, a[11] * P, a[12] * P, a[13] * P, a[14] * P + r * P,
				a[15], a[16], a[17], a[18], a[19] });
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		Matrix matrix = new Matrix();
		
		if (null != canvasBitmap) {					
			canvas.drawBitmap(canvasBitmap, matrix, paint);
		}

		
		final Paint paintNew = new Paint();
		final ColorMatrix cmNew = new ColorMatrix();			
		int aDiff = -45;
		// Subtracts 45 from red, green and blue, so a channel at 115 becomes 70, and any channel
		// at 45 or below becomes 0.
		cmNew.set(new float[] {1, 0, 0, 0, aDiff, 
			               0, 1, 0, 0, aDiff, 
			               0, 0, 1, 0, aDiff, 
				   0, 0, 0, 1, 0});
		paintNew.setColorFilter(new ColorMatrixColorFilter(cmNew));
		Matrix matrixNew = new Matrix();
			
		if (null != canvasBitmap) {
			canvas.drawBitmap(canvasBitmap, matrixNew, paintNew);
		}

		
		// Alpha 0.19 becomes paint alpha 48.
		FilterOverlayUtils.drawResourceOverlayWithAlpha(canvas, context, com.ixneren.imagefilters.DrawableIds.image_filter_overlay_filmgrain  , bitmap.getWidth(), bitmap.getHeight(), 0.19f);
		return filterCanvas;
	}

}
