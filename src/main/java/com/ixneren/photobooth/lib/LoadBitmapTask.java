/*
 * Loads the template bitmap in the background. On the main thread it shows the bitmap and copies
 * the main image's matrix to the top view so the two views line up.
 */
package com.ixneren.photobooth.lib;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ixneren.common.android.LogRegistry;

import java.io.IOException;

class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {
	final PhotoboothActivity activity;
	
	LoadBitmapTask(PhotoboothActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap initialBitmap = null;
		try {
			initialBitmap = activity.loadTemplateBitmap();
		} catch (IOException e) {
			LogRegistry.getLogger().logException(e);
		}
		return initialBitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap initialBitmap) {
		if (initialBitmap != null) {
			activity.mainImage.setImageBitmap(initialBitmap);
			activity.mainImageTopView.setImageMatrix(activity.mainImage.getImageMatrix());
		}
		// startFaceSwap is called even when loading failed, and then it receives null.
		activity.startFaceSwap(initialBitmap);
	}
}
