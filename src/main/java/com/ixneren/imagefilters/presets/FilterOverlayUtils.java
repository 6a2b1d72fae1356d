/*
 * Helpers shared by the presets: drawing an overlay image scaled to a target size, building a
 * color matrix from saturation, contrast and brightness, and darkening pixels outside a central
 * circle. The three overlay entry points differ only in where the overlay bitmap comes from, and
 * all end in drawBitmapOverlay. applyVignette writes pixels straight back into the given bitmap,
 * so that bitmap must be mutable.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ixneren.common.android.BitmapHelper;

public class FilterOverlayUtils {
	
	
	/**
	 * Draws at full opacity (alpha 1).
	 */
	public static void drawResourceOverlay(Canvas canvas, Context context, int drawableId, int width, int height) {
		drawResourceOverlayWithAlpha(canvas, context, drawableId, width, height, 1f);
	}
	
	public static void drawResourceOverlayWithAlpha(Canvas canvas, Context context, int drawableId, int width, int height, float alpha) {
		Resources resources = context.getResources();
		
		Bitmap overlayBitmap = BitmapFactory.decodeResource(resources, drawableId);
		drawBitmapOverlay(canvas, context, overlayBitmap, width, height, alpha);		
	}
	
	public static void drawNamedOverlay(Canvas canvas, Context context, String name, int width, int height, float alpha) {
		Bitmap overlayBitmap = BitmapHelper.loadImage(name, 1, 3);
		drawBitmapOverlay(canvas, context, overlayBitmap, width, height, alpha);
	}
	
	/**
	 * Scales the overlay separately on each axis so it covers exactly width by height from the
	 * canvas origin, stretching it when the aspect ratios differ.
	 */
	public static void drawBitmapOverlay(Canvas canvas, Context context, Bitmap overlayBitmap, int width, int height, float alpha) {		
		
		Paint p = new Paint();
		// For example, alpha 0.19 gives (int)48.45 = 48.
		p.setAlpha((int)(255f*alpha));
		
		Matrix m = new Matrix();

		float sx = (float)width / overlayBitmap.getWidth();
		float sy = (float)height / overlayBitmap.getHeight();
		
		m.postScale(sx, sy);		
		canvas.drawBitmap(overlayBitmap, m, p);	
	}
	
	
	/**
	 * Returns color matrix values that apply the given saturation, scale the
	 * color rows by (1 + contrast) and add brightness * 255 to each color channel.
	 */
	
	public static  float[] createSaturationMatrix(float saturation, float contrast, float brightness) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(saturation);
		float[] a = cm.getArray();  
		
				
		// modify contrast and brightness
						
		float contrastScale = 1+contrast;
	    float s  = brightness*255;  
		// Example: contrast 1.5 gives a scale of 2.5, and brightness -0.7254902 gives s = -185. A
		// gray value of 100, which the saturation step leaves at 100, becomes 250 - 185 = 65. The
		// alpha row is copied unscaled.
		cm.set(new float[] 
				{contrastScale*a[0], contrastScale*a[1], contrastScale*a[2], contrastScale*a[3], contrastScale*a[4]+s,
				contrastScale*a[5], contrastScale*a[6], contrastScale*a[7], contrastScale*a[8], contrastScale*a[9]+s, 
				contrastScale*a[10], contrastScale*a[11], contrastScale*a[12], contrastScale*a[13], contrastScale*a[14]+s,
				a[15], a[16], a[17], a[18], a[19]});
		
		return cm.getArray();
		
	}


    // Darkens the pixels lying farther from the center than 95% of half the width.
    public static void applyVignette(Bitmap inBitmap, double gradient) {
        int width = inBitmap.getWidth();
        int height = inBitmap.getHeight();

        int[] allpixels = new int[width * height];
        inBitmap.getPixels(allpixels, 0, width, 0, 0, width, height);

        // All of this is integer math before widening, so width 1001 gives 500*95/100 = 475.
        double small = (width / 2) * 95 / 100;

        // Integer division: width 1001 puts the center at x = 500.
        double middleX = width / 2;
        double middleY = height / 2;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

                double dist = Math.sqrt(Math.pow((middleX - x), 2.0)
                        + Math.pow((middleY - y), 2.0));

                int i = y * width + x;
                if (dist > small) {
                    int col = allpixels[i];
                    int r = Color.red(col);
                    int g = Color.green(col);
                    int b = Color.blue(col);

                    // With small at 475 and gradient at 10, dist 480 gives |1 - 0.25| = 0.75, dist
                    // 485 gives 0, and dist 495 gives |1 - 4| = 3. Beyond small + gradient, the
                    // darkening grows with the square of the distance.
                    double darkFactor = Math.abs(vignetteFalloff(small, dist, gradient));
                    // Compound assignment to an int truncates toward zero, so 100 - 0.75 becomes
                    // 99.
                    r -= darkFactor;
                    g -= darkFactor;
                    b -= darkFactor;

                    // Clamped to 0..255. Color.rgb makes the pixel fully opaque, so alpha is
                    // dropped, but only for pixels outside the circle.
                    allpixels[i] = Color.rgb(Math.min(255, Math.max(0, r)), Math.min(255, Math.max(0, g)), Math.min(255, Math.max(0, b)));
                }
            }
        }

        inBitmap.setPixels(allpixels, 0, width, 0, 0, width, height);
    }

    /**
     * The endRadius parameter is used as the divisor, which is the gradient passed from
     * applyVignette.
     */
    private static double vignetteFalloff(double minRadius, double currentRadius, double endRadius) {
        return 1 - Math.pow((currentRadius - minRadius) / endRadius, 2);
    }
}
