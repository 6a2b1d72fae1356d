/*
 * Holds either a loaded bitmap or an error, never both. Error results are the shared static
 * instances built by the private constructor, whose getBitmap returns null, while a success has a
 * null getError.
 */
package com.ixneren.common.android.bitmap;

import android.graphics.Bitmap;

public class ImageLoadResult {

	public static ImageLoadResult outOfMemory = new ImageLoadResult(LoadError.OUT_OF_MEMORY);
	public static ImageLoadResult fileNotFound = new ImageLoadResult(LoadError.FILE_NOT_FOUND);
	public static ImageLoadResult cancelled = new ImageLoadResult(LoadError.CANCELLED);
	
	private Bitmap bitmap;
	private LoadError error;
	
	public ImageLoadResult(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public LoadError getError() {
		return error;
	}

	private ImageLoadResult(LoadError loadError) {
		this.error = loadError;
	}
	
	
}
