/*
 * Lowers saturation slightly, raises contrast and pulls brightness down through one color matrix
 * on the input bitmap. It then runs GradientFilter with faint white stops up to 0.6 and darker
 * black stops at 0.9 and 1. The returned canvas wraps the same bitmap.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;
import com.ixneren.imagefilters.filters.basic.GradientFilter;

public class SoftFilmFilter implements ImageFilter {
	

	@Override
	public FilterCanvas apply(Context context, Bitmap bitmap,
			Bundle extraParams) throws FilterException {
	
		FilterCanvas filterCanvas = FilterCanvas.forBitmap(bitmap);
		float saturation = 0.8f;
		float contrast = 1.5f;
		float brightness = -0.7254902f;
		// This gives a scale of 2.5 and an offset of -185, so gray 80 maps to 15 and gray 150 maps
		// to 190.
		float[] cm = FilterOverlayUtils.createSaturationMatrix(saturation, contrast, brightness);		
		new ColorMatrixFilter().apply(context, bitmap, ColorMatrixFilter.createColorMatrixBundle(cm));		

		new GradientFilter().apply(context, bitmap, 
				GradientFilter.createGradientBundle(0.65f,
						new int[] {0x0AFFFFFF, 0x0AFFFFFF, 0x60000000, 0xA0000000}, 
						new float[] {0f, 0.6f, 0.9f, 1f}  
						));
				
		return filterCanvas;
	}

}
