/*
 * Renders brush stamps and applies them to a canvas. createBrushBitmap draws a square stamp of the
 * brush's shape, scaled by the density given at construction, resetting the shared fill paint's
 * colour and mask filter on each call. drawBrush centres that stamp at a point. For the eraser
 * types it ignores the stamp's pixels and uses only its width as the diameter, either clearing a
 * circle or repainting one from the current bitmap. The three paints keep state between calls.
 */
package com.ixneren.common.android.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.ixneren.common.android.media.model.DrawingBrush;
import com.ixneren.common.geometry.MathUtils;

public class BrushCache {

	private Paint fillPaint;
	private Paint imagePaint;
	private Paint eraserPaint;
	
	private int density;
	
	public BrushCache(int density) {
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.density = density;
		
		fillPaint.setStyle(Paint.Style.FILL);
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}
	
	public Bitmap createBrushBitmap(DrawingBrush brush) {
		// Example: brush radius 1.5 at density 2 gives 3 px and a 6 px square. The diameter is
		// held at 1 or more because createBitmap rejects a zero size.
		int unscaledRadius = Math.round(brush.getRadius()*density);
		
		int diameter = MathUtils.max(unscaledRadius*2, 1);
		Bitmap brushBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		
		Canvas bmCanvas = new Canvas(brushBitmap);
		
		int colorWithAlpha = brush.getColor();
		fillPaint.setColor(colorWithAlpha);
		int brushType = brush.getType();
		int bmWidth = brushBitmap.getWidth();
		// Brush types other than these two cases leave the stamp fully transparent.
		switch(brushType) {
			case DrawingBrush.TYPE_CIRCLE: // round brush, optionally blurred
				// The blur size is a fraction of the radius, and the drawn circle shrinks by that
				// amount so the blurred edge stays inside the bitmap. Example: radius 10 and blur
				// size 0.3 give a blur of 3 and a circle of radius 7. Any blur style other than
				// inner uses NORMAL.
				float blurRadius = brush.getBlurSize()*unscaledRadius;
				if (blurRadius == 0) {
					fillPaint.setMaskFilter(null);
				} else if (brush.getBlurStyle() != DrawingBrush.BLUR_STYLE_INNER) {
					MaskFilter blur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
					fillPaint.setMaskFilter(blur);
				} else {
					MaskFilter blur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.INNER);
					fillPaint.setMaskFilter(blur);
				}
				bmCanvas.drawCircle(bmWidth/2 ,bmWidth/2, unscaledRadius - blurRadius, fillPaint);
				break;
			case DrawingBrush.TYPE_DIAGONAL: // freehand line: a slanted, slightly blurred quad
			
				// The quad runs from the left edge at centre+v to the right edge at centre-v, so
				// with y pointing down it rises to the right, 0.24 radius thick.
				float h = 0.12f * unscaledRadius;
				float v = 0.5f * unscaledRadius;
				Path path = new Path();
				path.moveTo(bmWidth/2 - unscaledRadius, bmWidth/2 - h + v);
				path.lineTo(bmWidth/2 - unscaledRadius, bmWidth/2 + h + v);
				path.lineTo(bmWidth/2 + unscaledRadius, bmWidth/2 + h - v);
				path.lineTo(bmWidth/2 + unscaledRadius, bmWidth/2 - h - v);
				path.close();
				
				float blurRadiusFreehand = 0.1f * unscaledRadius;
				MaskFilter blur = new BlurMaskFilter(blurRadiusFreehand, BlurMaskFilter.Blur.NORMAL);
				fillPaint.setMaskFilter(blur);
				bmCanvas.drawPath(path, fillPaint);
			
				break;
		}
		
		return brushBitmap;
	}
	
	public void drawBrush(Bitmap currentBitmap, Canvas  bmDrawer, float x, float y, DrawingBrush brush, Bitmap brushBitmap) {
		if (brushBitmap == null) {
			return;
		}
		
		// The stamp is square, so its width centres it on (x, y) in both axes.
		float drawLeft = x - brushBitmap.getWidth()*0.5f;
		float drawTop = y - brushBitmap.getWidth()*0.5f;
		if (brush.getType() == DrawingBrush.TYPE_ERASER) {
			// eraser
			float brushRadius = brushBitmap.getWidth() * 0.5f;
			// The CLEAR xfermode makes this circle transparent in the canvas's target bitmap.
			bmDrawer.drawCircle(x, y, brushRadius, eraserPaint);
		} else if (brush.getType() == DrawingBrush.TYPE_ERASER_COPY_SOURCE) {
			// paints the current bitmap back through a soft circle
			float radius = brush.getBlurSize()*0.5f * brushBitmap.getWidth();
			int alpha = Color.alpha(brush.getColor());
			
			imagePaint.setShader(new BitmapShader(currentBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			
			if (radius > 0) {
				MaskFilter blur = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
				imagePaint.setMaskFilter(blur);
			} else {
				imagePaint.setMaskFilter(null);
			}

			imagePaint.setAlpha(alpha);
			
			bmDrawer.drawCircle(x, y, 0.5f*brushBitmap.getWidth(), imagePaint);
		} else {
			bmDrawer.drawBitmap(brushBitmap, drawLeft, drawTop, null);
		}
	}
}
