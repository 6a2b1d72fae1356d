/*
 * Loads an image downsampled to roughly a wanted width and reports failure as one of the shared
 * ImageLoadResult instances. Image dimensions are read once per path and cached in a static map
 * keyed by path.
 */
package com.ixneren.common.android.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.LogRegistry;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImageBitmapLoader {

	private static final Map<String, Point> pointCache = new HashMap<String, Point>();
	
	public static ImageLoadResult load(Context context, String path, int size) {
		
		int sampleSize = calculateSampleSize(path, size, 1f);
		
		Bitmap bitmap = BitmapHelper.loadImage(path, sampleSize, 
				4);
		// A null bitmap is read as out of memory if the file exists, and as file not found
		// otherwise.
		if (bitmap == null) {
			File f = new File(path);
			ImageLoadResult result;
			if (f.exists() && f.isFile()) {
				result = ImageLoadResult.outOfMemory;
			} else {
				result = ImageLoadResult.fileNotFound;
			}
			LogRegistry.getLogger().logMessage("ImageLoader load failed [" + result.getError() + "] for " + path);
			return result;
		}
		return new ImageLoadResult(bitmap);
	}
	
	public static int calculateSampleSize(String path, int wantedSize, float scale) {
		Point imageSize = getImageSize(path);
		// The scale is applied and the result held at 1 or more, so the division below never
		// divides by zero.
		wantedSize = (int) (wantedSize * scale);
		wantedSize = Math.max(1, wantedSize);
		// Only the width is used. Example: 4000 px wide with a wanted size of 1000 gives 4, while
		// 1200 px gives round(1.2) = 1.
		int sampleSize = Math.round(imageSize.x/(float)wantedSize);
		sampleSize = Math.max(1, sampleSize);
		
		return sampleSize;
	}
	
	public static Point getImageSize(String path) {
		Point p = pointCache.get(path);
		if (p == null) {
			p = BitmapHelper.getImageDimensions(path);
			pointCache.put(path, p);
		}
		return p;
	}
}
