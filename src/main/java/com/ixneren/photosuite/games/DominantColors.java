/*
 * Builds a color palette from a bitmap and returns two colors: the RGB of its most populous
 * swatch, and the title text color that swatch gives for drawing text over it.
 */
package com.ixneren.photosuite.games;

import android.graphics.Bitmap;

import android.support.v7.graphics.Palette;

public class DominantColors {
	public static int[] extract(Bitmap bitmap) {
		Palette p = Palette.from(bitmap).generate();
		
		Palette.Swatch biggestSwatch = p.getDominantSwatch();
		
		int maxPopulation = 0;
		for (Palette.Swatch swatch : p.getSwatches()) {
			if (swatch.getPopulation() > maxPopulation) {
				maxPopulation = swatch.getPopulation();
				biggestSwatch = swatch;
			}
		}
		
		return new int[]{biggestSwatch.getRgb(), biggestSwatch.getTitleTextColor()};
	}
}
