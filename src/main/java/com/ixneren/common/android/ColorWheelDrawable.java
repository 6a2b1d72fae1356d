/*
 * Draws a pin shape filled with a chosen color, overlaid with a translucent light highlight, and
 * outlined with a stroke that turns dark gray for very light fills. onBoundsChange scales the two
 * shared unit-sized paths into per-instance paths, and draw only reads those. Before bounds are
 * set, the per-instance paths are empty.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/*
 * A "pin" drawable similar to map marker pins, with a solid fill and a stroke.
 */
public class ColorWheelDrawable extends Drawable{
	/**
	 * Coordinates lie roughly within -0.5..0.5 around the origin, so one scale and translate fits
	 * them to any bounds. transform writes into the destination path and leaves these shared paths
	 * unchanged.
	 */
	private static Path pinPath = SvgPath.parse("M 0 -0.5 C 0 -0.5 0.333 -0.128 0.333 0.156 C 0.333 0.44 0.12 0.5 0 0.5 C -0.128 0.5 -0.333 0.46 -0.333 0.18 C -0.333 0 0 -0.5 0 -0.5 Z").toPath();
	private static Path shadowPath = SvgPath.parse("M -0.15 -0.1 C -0.15 -0.1 -0.18 0.05 -0.155 0.11 C -0.12 0.18 -0.054 0.22 -0.06 0.29 C -0.068 0.36 -0.12 0.36 -0.15 0.35 C -0.16 0.35 -0.22 0.33 -0.24 0.18 C -0.25 0 -0.15 -0.1 -0.15 -0.1 Z").toPath();
	
	private int alpha = 255; // 0 means transparent, 255 means opaque
	
	private int fillColor = Color.GRAY;

	private int strokeColor = Color.WHITE;
	private float strokeWidth;

	
	private Path outlinePath = new Path();
	private Path innerPath = new Path();
	
	Matrix matrix = new Matrix();
	
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private Context context;

	public ColorWheelDrawable(Context context) {
		super();
		this.context = context;
		strokeWidth = DensityUtils.dpToPx(context, 1.5f);
	}
	
	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
		
		// Uses a plain channel average, not luminance. Above 224, for example white at 255, the
		// outline is dark gray; otherwise it is white.
		int avg = (Color.red(fillColor) + Color.green(fillColor) + Color.blue(fillColor))/3;
		if (avg > 224) {
			strokeColor = 0xff333333;
		} else {
			strokeColor = Color.WHITE;
		}
		
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// Paints the fill, then the highlight, then the outline over the fill's edge. setColor
		// also sets the paint's alpha, so the highlight keeps its color's own alpha, while the
		// fill and stroke passes reapply the drawable's alpha after setting their colors.
		paint.setStrokeWidth(0f);
		
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		paint.setAlpha(alpha);
		canvas.drawPath(outlinePath, paint);
		
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xc0e0e0e0);
		canvas.drawPath(innerPath, paint);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(strokeColor);
		paint.setAlpha(alpha);
		canvas.drawPath(outlinePath, paint);
		
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) DensityUtils.dpToPx(context, 48);
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) DensityUtils.dpToPx(context, 48);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		
		// The pin takes 0.6 of the shorter side; for example, 48x48 bounds give 28.8 px. Scaling
		// comes before translation so the path is sized around its own origin and then moved to
		// the bounds' center.
		float mySize = Math.min(bounds.width(), bounds.height())*0.6f;
		matrix.reset();
		matrix.postScale(mySize, mySize);
		matrix.postTranslate(bounds.centerX(), bounds.centerY());
		
		pinPath.transform(matrix, outlinePath);
		shadowPath.transform(matrix, innerPath);
	}

	@Override
	public void setAlpha(int a) {
		alpha = a;
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// no support
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

}
