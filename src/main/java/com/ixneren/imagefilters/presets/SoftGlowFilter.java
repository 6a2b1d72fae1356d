/*
 * Lifts red and darkens the edges with one GenericFilter call whose parameters enable color
 * settings, a secondary matrix and a vignette. The canvas GenericFilter returns is passed straight
 * back.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.GenericFilter;
import com.ixneren.imagefilters.filters.basic.GenericFilterParams;

public class SoftGlowFilter implements ImageFilter{

	@Override
	public FilterCanvas apply(Context context, Bitmap bitmap,
			Bundle extraParams) throws FilterException {
		
		GenericFilter filter = new GenericFilter();
		GenericFilterParams params = new GenericFilterParams();
		
		
		params.colorSettingsEnabled = true;
		params.saturation = 1.0f;
		params.contrast = 0f;
		params.brightness = 0.2f;
	
		params.secondaryMatrixEnabled = true;
		// Only the red row differs from identity: red becomes 1.6*r + 1.6, so 100 becomes 161.6.
		params.secondaryMatrix = new float[] {
			1.6f,0,0,0,1.6f,
			0,1,0,0,0,
			0,0,1,0,0,
			0,0,0,1,0};
		

		params.vignetteEnabled = true;
		params.vignetteRadius = 0.65f;
		// The vignette runs from transparent black at position 0 to opaque black at 1.
		params.vignetteColors = new int[] {0x00000000, 0xFF000000};
		params.vignettePositions = new float[] {0f, 1f};
	
		Bundle filterBundle = GenericFilter.createBundle(params);
		return filter.apply(context, bitmap, filterBundle);

	}

}
