/*
 * Plays a one-time diagonal shine across the image after each size change. For delayMillis the
 * image draws normally. Then, for durationMillis, each frame renders the image into an off-screen
 * bitmap, brightens a slanted band of its pixels and draws that bitmap instead. onSizeChanged
 * allocates the bitmap and resets the clock, and onDraw turns elapsed time into a band offset for
 * applyGlow. invalidate keeps frames coming until the animation ends.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixneren.common.geometry.Interpolation;

public class GlowingImageView extends ImageView {

	/**
	 * The plain image shows for the first 500 ms, and the glow then sweeps for 600 ms, so redraws
	 * stop after 1100 ms.
	 */
	private int delayMillis = 500;
	private int durationMillis= 600;
	
	/**
	 * Zero means the clock has not started; the first draw after a size change sets it.
	 */
	private long startTimeMillis;
	
	private int glowRadius;
	private Bitmap glowBitmap;
	private Canvas glowCanvas;
	
	public GlowingImageView(Context context) {
		super(context);
	}

	/**
	 * The band's centre in row y is at horizontalOffset + height - y, so lower rows sit further
	 * left and the band slants upward to the right. It is 2 * glowRadius pixels wide and clipped
	 * to the bitmap.
	 */
	private void applyGlow(int horizontalOffset) {
		for (int y = 0; y < glowBitmap.getHeight(); y++) {
			int startX = horizontalOffset + glowBitmap.getHeight() - y;
			
			for (int x = startX - glowRadius; x < (startX + glowRadius); x++) {
				if (x < 0) continue;
				if (x >= glowBitmap.getWidth()) continue;
				
				int pixel = glowBitmap.getPixel(x, y);
				// Fully transparent pixels stay untouched, so the shine appears only where the
				// image drew something.
				if (pixel == 0) continue;
				
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				int a = Color.alpha(pixel);
				r = Math.min(0xff, r + 50);
				// Green and blue are raised like red, so the glow brightens every pixel.
				g = Math.min(0xff, g + 50);
				b = Math.min(0xff, b + 50);
				// Alpha rises by 40 with a cap of 255. For example, ARGB (200, 230, 10, 100)
				// becomes (240, 255, 60, 150).
				a = Math.min(0xff, a + 40);
				pixel = Color.argb(a, r, g, b);
				
				glowBitmap.setPixel(x, y, pixel);
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// This skips drawing before onSizeChanged has allocated glowBitmap for a non-zero size.
		if(getWidth() == 0 || getHeight() == 0) {
			return;
		}
		long currentTimeMillis = System.currentTimeMillis();
		if(startTimeMillis == 0) {
			startTimeMillis = currentTimeMillis;
		}
		
		long timeAnim = currentTimeMillis - startTimeMillis;
		
		// The clock runs from the first draw. While it is inside the delay plus duration, each
		// frame requests another draw; afterwards the view draws plainly.
		if(timeAnim <= (delayMillis + durationMillis)) {
			if(timeAnim < this.delayMillis) {
				super.onDraw(canvas);
			} else {
				// The bitmap is cleared each frame because applyGlow writes brightened pixels into
				// it and super.onDraw only paints over them.
				glowBitmap.eraseColor(Color.TRANSPARENT);
				super.onDraw(glowCanvas);
				// Elapsed glow time in the range 0..durationMillis is remapped to the range
				// -getHeight()..getWidth(), and adding 0.5 before the int cast rounds it. At
				// offset -height the band centre in row y is at -y, the left edge or beyond; at
				// offset width it is at width + height - y, past the right edge.
				int glowPosition = (int)(Interpolation.remap(0, this.durationMillis, timeAnim - delayMillis, -getHeight(), getWidth()) + 0.5f);
				
				applyGlow(glowPosition);
				canvas.drawBitmap(glowBitmap, 0, 0, null);
			}
			
			invalidate();
		} else {
			super.onDraw(canvas);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(w == 0 || h == 0) {
			return;
		}
		
		// Resetting the clock makes the shine replay after every size change.
		startTimeMillis = 0;
		glowBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		glowCanvas = new Canvas(glowBitmap);
		// The band half-width is 5 dp, rounded to whole pixels.
		glowRadius = (int)(DensityUtils.dpToPx(getContext(), 5f) + 0.5f);
	}

	public GlowingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GlowingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
