/*
 * Scales each color channel of every pixel by its distance from a different corner divided by the
 * bitmap width: red from the top-left, green from the top-right and blue from the bottom-left.
 * Pixels are read into an array, rewritten and set back into the input bitmap, which therefore
 * must be mutable.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;

public class RadialDarkenFilter implements ImageFilter{

	@Override
	public FilterCanvas apply(Context context, Bitmap bitmap,
			Bundle extraParams) throws FilterException {
		
		int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        // r is the width, used both as the right edge's x coordinate and as the divisor.
        int r = w;


        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double distance_tl = Math.sqrt(Math.pow((0 - x), 2)
                        + Math.pow((0 - y), 2)); // top-left
                double distance_tr = Math.sqrt(Math.pow((r - x), 2)
                        + Math.pow((0 - y), 2)); // top-right
                double distance_bl = Math.sqrt(Math.pow((0 - x), 2)
                        + Math.pow((h - y), 2)); // bottom-left

                // At pixel (0,0) of a 100x100 bitmap, red is scaled by 0, green by 1 and blue by
                // 1. Near the far corners the factors exceed 1, and the clamp below caps the
                // result at 255.
                double change_red = distance_tl / r;
                double change_green = distance_tr / r;
                double change_blue = distance_bl / r;

                int light = pix[y * w + x];
                double r11 = Color.red(light);
                double g = Color.green(light);
                double b = Color.blue(light);
                int pc = y * w + x;
                r11 *= change_red;
                g *= change_green;
                b *= change_blue;

                r11 = Math.min(255, Math.max(0, r11));
                g = Math.min(255, Math.max(0, g));
                b = Math.min(255, Math.max(0, b));

                // The cast truncates, and Color.rgb makes every pixel opaque, dropping the input
                // alpha.
                pix[pc] = Color.rgb((int) r11, (int) g, (int) b);
            }
        }

        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		
		
		return FilterCanvas.forBitmap(bitmap);
	}

}
