/*
 * Thread that decodes an image file off the UI thread into activity.nextBitmap, which is null if
 * decoding fails.
 */
package com.ixneren.photosuite.games.quiz;

import android.graphics.BitmapFactory;

class DecodeBitmapThread extends Thread {
	final QuizActivity activity;
	final String path;
	
	DecodeBitmapThread(QuizActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}
	
	@Override
	public void run() {
		activity.nextBitmap = BitmapFactory.decodeFile(path);
	}
}
