/*
 * Draws the pinhole overlay drawable at full opacity over the input bitmap, stretched to the
 * bitmap's width and height, on the canvas FilterCanvas makes for it.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;

public class PinholeOverlayFilter implements ImageFilter{

	@Override
	public FilterCanvas apply(Context context, Bitmap bitmap,
			Bundle extraParams) throws FilterException {
		FilterCanvas canvas = FilterCanvas.forBitmap(bitmap);
		FilterOverlayUtils.drawResourceOverlay(canvas.getCanvas(),context,  com.ixneren.imagefilters.DrawableIds.image_filter_overlay_pinghole, bitmap.getWidth(), bitmap.getHeight());
		return canvas;
	}

	
}
