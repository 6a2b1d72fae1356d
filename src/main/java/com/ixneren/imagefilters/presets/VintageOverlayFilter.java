/*
 * Applies a warm tint and then a saturation-and-contrast matrix to the input bitmap through
 * ColorMatrixFilter. It then runs a GradientFilter with faint white stops up to 0.6 and reddish
 * stops toward the edge. Finally it draws the vintage overlay at 25% opacity on the canvas
 * FilterCanvas made for the bitmap. The overlay size is read before any step runs.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;
import com.ixneren.imagefilters.filters.basic.GradientFilter;

public class VintageOverlayFilter implements ImageFilter{

	@Override
	public FilterCanvas apply(Context context, Bitmap bitmap,
			Bundle extraParams) throws FilterException {
		
		final FilterCanvas fc = FilterCanvas.forBitmap(bitmap);
		final Canvas canvas = fc.getCanvas();
		final int revisedWidth = bitmap.getWidth();
		final int revisedHeight = bitmap.getHeight();
        
                
        // Warm tint: lift red and green, lower blue
        ColorMatrixFilter cmFilter = new ColorMatrixFilter();
        // Red and green go up by 10 and blue goes down by 20, so (100,100,100) becomes
        // (110,110,80).
        cmFilter.apply(context, bitmap, ColorMatrixFilter.createColorMatrixBundle(new float[] {
        	1, 0, 0, 0, 10, 
        	0, 1, 0, 0, 10,
        	0, 0, 1, 0, -20,
        	0, 0, 0, 1, 0}) );
                
        int contrastValue = -20;
        int brightnessValue = 0;
        float saturationVal = 1.8f;
        // Dividing by 100.0f keeps -20 from truncating to 0. The call gets saturation 1.8, a
        // contrast scale of 0.8 and brightness 0, so gray 200 becomes 160.
        cmFilter.apply(context, bitmap, ColorMatrixFilter.createColorMatrixBundle(
        		  FilterOverlayUtils.createSaturationMatrix(saturationVal, contrastValue/100.0f, brightnessValue/100.0f)));
        
        int[] intens = new int[] {0x11FFFFFF,
                                  0x11FFFFFF,
                                  0x40EEBBBB,
                                  0xA0EEBBBB
        };
        float[] position = new float[] {0f, 0.6f, 0.9f, 1f};
        
        
		GradientFilter gradientFilter = new GradientFilter();
		
		gradientFilter.apply(context, bitmap, GradientFilter.createGradientBundle(
				0.65f, intens, position));
        
        // Alpha 0.25 becomes paint alpha 63.
        FilterOverlayUtils.drawResourceOverlayWithAlpha(canvas, context, com.ixneren.imagefilters.DrawableIds.image_filter_overlay_vintage, revisedWidth, revisedHeight, 0.25f);
		
		return fc;
	}

}
