/*
 * Shows the load-failed image on nextQuizImage without a reload prompt and removes the callback's
 * view from the layout.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

class ShowPhotoRunnable implements Runnable {
	final ImageLoadCallback owner;
	
	ShowPhotoRunnable(ImageLoadCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.nextQuizImage.setBitmapLoadFailed(false);
		owner.view.setVisibility(View.GONE);
	}
}
