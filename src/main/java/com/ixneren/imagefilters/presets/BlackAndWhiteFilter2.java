/*
 * Builds a black-and-white look by blending a hard-thresholded grayscale version of the input over
 * a copy of its original colors, then darkening the edges. A mutable copy is taken first. The
 * grayscale and contrast matrices then run on the input bitmap through ColorMatrixFilter, the
 * input is drawn at half opacity onto the copy's canvas, and GenericFilter adds the vignette to
 * the copy. The returned canvas wraps the copy.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;
import com.ixneren.imagefilters.filters.basic.GenericFilter;
import com.ixneren.imagefilters.filters.basic.GenericFilterParams;

public class BlackAndWhiteFilter2 implements ImageFilter {

	@Override
	public FilterCanvas apply(Context context, Bitmap bitmap, Bundle extraParams)
			throws FilterException {

		// Copied before any matrix step so it keeps the original colors for the 50% blend.
		Bitmap outputBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		float[] cmArray = cm.getArray();
		ColorMatrixFilter cmFilter = new ColorMatrixFilter();
		Bundle cmParams = ColorMatrixFilter
				.createColorMatrixBundle(cmArray);
		cmFilter.apply(context, bitmap, cmParams);
		// Each channel becomes 255*c + alpha - 32640. For an opaque pixel, gray 128 gives 255
		// while 127 gives 0, so the grayscale is split at mid-gray.
		cmFilter.apply(
				context,
				bitmap,
				ColorMatrixFilter
						.createColorMatrixBundle(new float[] { 255, 0, 0, 1.0f,
								(float)(-255.0/2.0*256.0), 0, 255, 0, 1.0f, (float)(-255.0/2.0*256.0), 0, 0,
								255, 1.0f, (float)(-255.0/2.0*256.0), 0, 0, 0, 1.0f, 0 }));

		// overlay bitmaps with 50%
		FilterCanvas fc = FilterCanvas.forBitmap(outputBitmap);
		Canvas canvas = fc.getCanvas();
		Paint paint = new Paint();
		// 128 of 255 is about half opacity.
		paint.setAlpha(128);
		canvas.drawBitmap(bitmap, 0, 0, paint);

		
		
		// apply vignette

		GenericFilter filter = new GenericFilter();
		GenericFilterParams params = new GenericFilterParams();
		
		params.vignetteEnabled = true;
		params.vignetteRadius = 0.95f;
		params.vignetteColors = new int[] {0x00000000, 0xFF000000};
		params.vignettePositions = new float[] {0f, 1f};

		Bundle filterBundle = GenericFilter.createBundle(params);
		filter.apply(context, outputBitmap, filterBundle);
		
		
		return fc;
	}

}
