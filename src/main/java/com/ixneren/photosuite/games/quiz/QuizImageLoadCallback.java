/*
 * Image-loader listener for one quiz question. On load it checks that both image files exist and
 * logs an exception if either is missing, then posts SampleBitmapRunnable to the UI thread. On
 * failure it posts RetryLoadRunnable, which retries the same index and forceLoad.
 */
package com.ixneren.photosuite.games.quiz;

import com.ixneren.common.android.LogRegistry;

import java.io.File;
import java.util.List;

class QuizImageLoadCallback implements QuizImageLoader.QuizImageListener {
	final QuizActivity activity;
	final int index;
	final boolean forceLoad;
	
	QuizImageLoadCallback(QuizActivity activity, int i, boolean forceLoad) {
		this.activity = activity;
		this.index = i;
		this.forceLoad = forceLoad;
	}
	
	@Override
	public void onLoaded(String filePath, String smallerSamplePath) {
		File file = new File(filePath);
		boolean exists = file.exists();
		File file1 = new File(smallerSamplePath);
		boolean exists1 = file1.exists();
		// Logging does not stop the flow; the paths are still handed on to be sampled.
		if(!exists || !exists1) {
			LogRegistry.getLogger().logException(new IllegalStateException("Missing quiz image file " + filePath + " " + exists1));
		}
		
		activity.runOnUiThread(new SampleBitmapRunnable(this, filePath, smallerSamplePath));
	}
	
	@Override
	public void onFailed(List<String> missingPhotoIds) {
		activity.runOnUiThread(new RetryLoadRunnable(this));
	}
}
