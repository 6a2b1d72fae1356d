/*
 * Blurs a bitmap in place with a stack blur, a running triangle-weighted average done in two
 * separable passes. The constructor sizes the pixel, per-channel and index buffers for the
 * bitmap's dimensions. Each blur call reads the pixels, writes horizontally blurred channels into
 * the three pass arrays, then blurs those vertically back into the pixel array and writes it to
 * the bitmap, keeping each pixel's alpha. Every call overwrites these shared buffers, so two calls
 * on one instance must not run at once.
 */
package com.ixneren.common.android.bitmap;

import android.graphics.Bitmap;

public class BitmapBlurrer {
	
	private Bitmap bitmap = null;
	private int width;
	private int height;

	private int[] pixels;

	private int[] divTable;

	private int[] redPass;

	private int[] greenPass;

	private int[] bluePass;

	/**
	 * Holds clamped source offsets: column indices during the horizontal pass, then row offsets
	 * times width during the vertical pass, so it is sized to the larger dimension.
	 */
	private int[] rowMin;

	public BitmapBlurrer(Bitmap bitmap) {
		setBitmap(bitmap);
	}
	
	private void setBitmap(Bitmap bitmap) {
		// Buffers are reallocated only for the first bitmap or when the dimensions differ; a
		// bitmap of the same size reuses them.
		boolean changed = (this.bitmap == null);
		if (!changed) {
			changed = (this.width != bitmap.getWidth() || this.height != bitmap.getHeight());
		}
		this.bitmap = bitmap;
		
		if (changed) {
			this.width = bitmap.getWidth();
			this.height = bitmap.getHeight();

			pixels = new int[width * height];
			redPass = new int[width * height];
			greenPass = new int[width * height];
			bluePass = new int[width * height];

			rowMin = new int[Math.max(width, height)];
		}
	}
	
	// Stack blur: a horizontal pass into the channel buffers, then a vertical pass back into the pixels.
	public void blur(int radius) {
		int w = width;
		int h = height;
		// The pixels are written back at the end with setPixels, which needs a mutable bitmap.
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

		int xLimit = w - 1;
		int yLimit = h - 1;

		// Example: radius 2 gives a 5-entry window with weights 1,2,3,2,1, so div is 3 and divSum
		// is 9, the weight total ((radius+1) squared). divTable[i] = i/9 maps the largest possible
		// sum, 255*9, back to 255.
		final int radius2 = radius + radius + 1;
		final int div = (radius2 + 1) >> 1;
		final int divSum = div * div;
		if (divTable == null || divTable.length != 256 * divSum) {
			divTable = new int[256 * divSum];
		}
		for (int i = 0; i < 256 * divSum; i++) {
			divTable[i] = (i / divSum);
		}

		// Circular buffer holding the channel values of the pixels currently in the window, one
		// entry per window position.
		int[][] stack = new int[radius2][3];

		int index = 0;
		int srcIndex = 0;
		for (int row = 0; row < h; row++) {
			// redSum, greenSum and blueSum hold weighted red, green and blue sums. The
			// inside sums cover the centre and the pixels to its left, and the outside sums cover
			// the pixels to its right.
			int redSum = 0;
			int greenSum = 0;
			int blueSum = 0;
			int insideRedSum = 0;
			int insideGreenSum = 0;
			int insideBlueSum = 0;
			int outsideRedSum = 0;
			int outsideGreenSum = 0;
			int outsideBlueSum = 0;

			for (int i = -radius; i <= radius; i++) {
				// Indices below 0 or past xLimit are clamped, so the edge pixel is repeated to
				// fill the window at the borders.
				int p = pixels[srcIndex + Math.min(xLimit, Math.max(i, 0))];
				int[] sir = stack[i + radius];
				sir[0] = (p & 0xff0000) >> 16;
				sir[1] = (p & 0xff00) >> 8;
				sir[2] = (p & 0xff) >> 0;
				// The triangle weight is radius+1 at the centre and falls to 1 at the window's
				// ends.
				int rbs = radius + 1 - Math.abs(i);
				redSum += sir[0] * rbs;
				greenSum += sir[1] * rbs;
				blueSum += sir[2] * rbs;
				if (i > 0) {
					outsideRedSum += sir[0];
					outsideGreenSum += sir[1];
					outsideBlueSum += sir[2];
				} else {
					insideRedSum += sir[0];
					insideGreenSum += sir[1];
					insideBlueSum += sir[2];
				}
			}
			// stackpointer marks the centre pixel's entry in the circular buffer.
			int stackpointer = radius;

			for (int column = 0; column < w; column++) {
				redPass[index] = divTable[redSum];
				greenPass[index] = divTable[greenSum];
				bluePass[index] = divTable[blueSum];

				// Subtracting the inside sum drops one weight from each pixel at or left of the
				// centre, which zeroes the leftmost pixel. Its slot is then refilled with the
				// pixel entering at column+radius+1. Adding the outside sum then gives each
				// right-side pixel, the new one included, one more weight.
				redSum -= insideRedSum;
				greenSum -= insideGreenSum;
				blueSum -= insideBlueSum;

				// (stackpointer - radius) mod radius2 is the oldest entry, the leftmost pixel of
				// the current window.
				int[] sir = stack[((stackpointer - radius) + radius2) % radius2];

				insideRedSum -= sir[0];
				insideGreenSum -= sir[1];
				insideBlueSum -= sir[2];

				// The clamped entering column is the same for every row, so it is computed on row
				// 0 only and reused.
				if (row == 0) {
					rowMin[column] = Math.min(column + radius + 1, xLimit);
				}
				int p = pixels[srcIndex + rowMin[column]];

				sir[0] = (p & 0xff0000) >> 16;
				sir[1] = (p & 0xff00) >> 8;
				sir[2] = (p & 0xff) >> 0;

				outsideRedSum += sir[0];
				outsideGreenSum += sir[1];
				outsideBlueSum += sir[2];

				redSum += outsideRedSum;
				greenSum += outsideGreenSum;
				blueSum += outsideBlueSum;

				// After advancing, the new centre pixel moves from the outside sum to the inside
				// sum.
				stackpointer = (stackpointer + 1) % radius2;
				sir = stack[stackpointer % radius2];

				insideRedSum += sir[0];
				insideGreenSum += sir[1];
				insideBlueSum += sir[2];

				outsideRedSum -= sir[0];
				outsideGreenSum -= sir[1];
				outsideBlueSum -= sir[2];

				index++;
			}
			srcIndex += w;
		}

		for (int column = 0; column < w; column++) {
			// srcPos starts radius rows above the top; Math.max clamps those reads to row 0.
			int srcPos = -radius * w;
			int redSum = 0;
			int greenSum = 0;
			int blueSum = 0;
			int outsideRedSum = 0;
			int outsideGreenSum = 0;
			int outsideBlueSum = 0;
			int insideRedSum = 0;
			int insideGreenSum = 0;
			int insideBlueSum = 0;

			for (int i = -radius; i <= radius; i++) {
				int srcIndex2 = Math.max(0, srcPos) + column;
				int[] sir = stack[i + radius];
				sir[0] = redPass[srcIndex2];
				sir[1] = greenPass[srcIndex2];
				sir[2] = bluePass[srcIndex2];

				int rbs = radius + 1 - Math.abs(i);

				redSum += redPass[srcIndex2] * rbs;
				greenSum += greenPass[srcIndex2] * rbs;
				blueSum += bluePass[srcIndex2] * rbs;
				if (i > 0) {
					outsideRedSum += sir[0];
					outsideGreenSum += sir[1];
					outsideBlueSum += sir[2];
				} else {
					insideRedSum += sir[0];
					insideGreenSum += sir[1];
					insideBlueSum += sir[2];
				}

				if (i < yLimit) {
					srcPos += w;
				}
			}
			srcIndex = column;
			int stackpointer = radius;
			for (int row = 0; row < h; row++) {
				// Only RGB is replaced with the vertically blurred values; the pixel's original
				// alpha bits are kept.
				pixels[srcIndex] = (pixels[srcIndex] & 0xff000000) | (divTable[redSum] << 16) | (divTable[greenSum] << 8) | divTable[blueSum];

				redSum -= insideRedSum;
				greenSum -= insideGreenSum;
				blueSum -= insideBlueSum;

				int[] sir = stack[((stackpointer - radius) + radius2) % radius2];

				insideRedSum -= sir[0];
				insideGreenSum -= sir[1];
				insideBlueSum -= sir[2];

				if (column == 0) {
					// Overwrites rowMin with row offsets multiplied by w, which is safe because
					// the horizontal pass is already finished. These offsets are computed on
					// column 0 and reused by later columns.
					rowMin[row] = Math.min(row + radius + 1, yLimit) * w;
				}
				int influx = column + rowMin[row];

				sir[0] = redPass[influx];
				sir[1] = greenPass[influx];
				sir[2] = bluePass[influx];

				outsideRedSum += sir[0];
				outsideGreenSum += sir[1];
				outsideBlueSum += sir[2];
				redSum += outsideRedSum;
				greenSum += outsideGreenSum;
				blueSum += outsideBlueSum;

				stackpointer = (stackpointer + 1) % radius2;
				sir = stack[stackpointer];

				insideRedSum += sir[0];
				insideGreenSum += sir[1];
				insideBlueSum += sir[2];

				outsideRedSum -= sir[0];
				outsideGreenSum -= sir[1];
				outsideBlueSum -= sir[2];

				srcIndex += w;
			}
		}

		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}
	
}
