/*
 * Decodes a file on the thread that runs it and hands the result to nextQuizImage without a
 * transition.
 */
package com.ixneren.photosuite.games.quiz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class LoadBitmapRunnable implements Runnable {
	final ImageLoadCallback owner;
	final String path;
	
	LoadBitmapRunnable(ImageLoadCallback owner, String path) {
		this.owner = owner;
		this.path = path;
	}
	
	@Override
	public void run() {
		// decodeFile yields null for an undecodable file, which puts nextQuizImage back into its
		// loading arc.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		owner.activity.nextQuizImage.setBitmap(bitmap);
	}
}
