package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;

/**
 * Steep contrast centered at mid-gray: each channel c becomes 255*c - 32640 plus alpha, so almost
 * every value saturates to 0 or 255.
 */
public class HighContrastFilter implements ImageFilter{

	@Override
	public FilterCanvas apply(Context context, Bitmap inputBitmap,
			Bundle extraParams) throws FilterException {
		
		ColorMatrixFilter filter = new ColorMatrixFilter();
		return filter.apply(context, inputBitmap, ColorMatrixFilter.createColorMatrixBundle(
				new float[] {255, 0, 0, 1.0f, -32640, 
				0, 255, 0, 1.0f, -32640, 
				0, 0, 255, 1.0f, -32640, 
					0, 0, 0, 1.0f, 0}
			));
	}

}
