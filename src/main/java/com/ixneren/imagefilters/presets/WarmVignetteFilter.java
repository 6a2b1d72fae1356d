/*
 * Applies a scale-and-desaturation matrix by drawing the input bitmap onto a Canvas over itself.
 * It then runs applyVignette with a gradient of 10 on the same pixels and wraps the result. The
 * Canvas constructor needs a mutable bitmap.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;

public class WarmVignetteFilter implements ImageFilter {

	@Override
	public FilterCanvas apply(Context context, Bitmap bitmap,
			Bundle extraParams) throws FilterException {
		
		int imgWidth  = bitmap.getWidth ();	
		int imgHeight = bitmap.getHeight();
		
		Canvas canvas = new Canvas(bitmap);
		final Paint paintNew = new Paint();
		paintNew.setAntiAlias(true);		
		
		// About 0.945 for red and blue and 1.145 for green, so green 100 becomes about 114.5
		// before saturation.
		float bR = (float) (0.2 + 190/255f);
  		float gR = (float) (190/255f + 0.4);
  		
  		ColorMatrix brightMat = new ColorMatrix();
  		brightMat.reset();
  		brightMat.setScale (bR, gR, bR, 1);
  		ColorMatrix satMat = new ColorMatrix();
  		satMat.reset();
  		satMat.setSaturation (0.85f);
  		ColorMatrix allMat = new ColorMatrix();
  		allMat.reset();
  		// postConcat puts later matrices after earlier ones, so the scale runs first and the 0.85
  		// saturation works on the scaled colors.
  		allMat.postConcat (brightMat);
  		allMat.postConcat (satMat);
  		
  		paintNew.setColorFilter(new ColorMatrixColorFilter(allMat));
		canvas.drawBitmap(bitmap, 0, 0, paintNew);
		
		FilterOverlayUtils.applyVignette(bitmap, 10);
		
		return FilterCanvas.forBitmap(bitmap);
	}

}
