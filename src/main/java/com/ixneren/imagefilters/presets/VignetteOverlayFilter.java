/*
 * Darkens the input bitmap with a color matrix, then draws the vignette overlay drawable over it
 * at full opacity, stretched to the bitmap's size.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;

public class VignetteOverlayFilter implements ImageFilter{

	@Override
	public FilterCanvas apply(Context context, Bitmap bitmap,
			Bundle extraParams) throws FilterException {
		FilterCanvas fc = FilterCanvas.forBitmap(bitmap);
		// Red and green drop by 60 and blue by 90, so (100,100,100) becomes (40,40,10).
		new ColorMatrixFilter().apply(context, bitmap, ColorMatrixFilter.createColorMatrixBundle(new float[] {
				1, 0,  0,  0, -60,
				0, 1,  0,  0, -60,
				0, 0,  1,  0, -90,
				0, 0,  0,  1,  0}));
		
		FilterOverlayUtils.drawResourceOverlay(fc.getCanvas(), context, com.ixneren.imagefilters.DrawableIds.image_filter_overlay_vignette4, bitmap.getWidth(), bitmap.getHeight());
		
		return fc;
	}

}
