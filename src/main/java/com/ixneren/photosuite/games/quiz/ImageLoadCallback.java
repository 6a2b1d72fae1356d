/*
 * Image-loader listener that moves its results to the UI thread: a loaded file is decoded into
 * nextQuizImage, and a failure shows the error image and hides the stored view.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

import java.util.List;

class ImageLoadCallback implements QuizImageLoader.QuizImageListener {
	final QuizActivity activity;
	final View view;
	
	ImageLoadCallback(QuizActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onLoaded(String filePath, String smallerSamplePath) {
		activity.runOnUiThread(new LoadBitmapRunnable(this, filePath));
	}
	
	@Override
	public void onFailed(List<String> missingPhotoIds) {
		activity.runOnUiThread(new ShowPhotoRunnable(this));
	}
}
