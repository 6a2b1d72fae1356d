/*
 * Brightens and raises contrast, with a stronger gain on blue, by running one color matrix over
 * the input bitmap. The returned canvas is made for that same bitmap.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;

public class BrightFadeFilter implements ImageFilter{

	@Override
	public FilterCanvas apply(Context context, Bitmap bitmap,
			Bundle extraParams) throws FilterException {
		FilterCanvas fc = FilterCanvas.forBitmap(bitmap);
		
		ColorMatrix cm = new ColorMatrix();
		// Each color channel becomes gain*c - 140.25. With gain 2.1, red 67 maps to about 0.45 and
		// red 200 to 279.75.
		cm.set(new float[] { 
				2.1f, 0, 0, 0, -140.24998f , 
				0, 2.1f, 0, 0, -140.24998f , 
				0, 0, 2.52f, 0, -140.24998f , 
				0, 0, 0, 1.0f, 0} );
		
		new ColorMatrixFilter().apply(context, bitmap, ColorMatrixFilter.createColorMatrixBundle(cm.getArray()));
		
		return fc;
	}

}
