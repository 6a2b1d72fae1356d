/*
 * Returns the input bitmap wrapped in a FilterCanvas without changing its pixels here; context and
 * extraParams are ignored.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;

public class NoOpFilter implements ImageFilter {

	@Override
	public FilterCanvas apply(Context context, Bitmap bitmap,
			Bundle extraParams) throws FilterException {
		
		return FilterCanvas.forBitmap(bitmap);
	}

}
