package com.ixneren.photosuite.games;

import android.graphics.Bitmap;

import common.graphics.color.palette.ColorPalette;

public class DominantColors {
	/**
	 * Returns the primary and secondary color of the swatch with the largest population, falling
	 * back to the default swatch.
	 */
	public static int[] extract(Bitmap bitmap) {
		ColorPalette p = new ColorPalette.Builder(bitmap).build();
		
		ColorPalette.Swatch biggestSwatch = p.getDefaultSwatch();
		
		int maxPopulation = 0;
		for (ColorPalette.Swatch swatch : p.getSwatches()) {
			if (swatch.getPopulation() > maxPopulation) {
				maxPopulation = swatch.getPopulation();
				biggestSwatch = swatch;
			}
		}
		
		return new int[]{biggestSwatch.getPrimaryColor(), biggestSwatch.getSecondaryColor()};
	}
}
