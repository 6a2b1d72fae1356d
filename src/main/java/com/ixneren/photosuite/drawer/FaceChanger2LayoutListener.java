/*
 * Runs once after the movie player's first layout. It unregisters itself before anything else,
 * then has the activity build its script and replay it from the start.
 */
package com.ixneren.photosuite.drawer;

import android.view.ViewTreeObserver;

class FaceChanger2LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final FaceChanger2PromoActivity activity;
	
	FaceChanger2LayoutListener(final FaceChanger2PromoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		
		//noinspection deprecation
		activity.moviePlayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.buildScript();
		activity.moviePlayer.replay();
		
	}

}
