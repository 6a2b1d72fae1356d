/*
 * One-shot layout listener: after the player's first layout it unregisters itself. It builds and
 * replays the script only if photo loading is over (photoLoader null); otherwise onImagesLoaded
 * does that when loading ends, so the build happens once both layout and loading are done.
 */
package com.ixneren.photosuite.drawer;

import android.view.ViewTreeObserver;

class PhotoCollageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final PhotoCollageMakerPromoActivity activity;
	
	PhotoCollageLayoutListener(final PhotoCollageMakerPromoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		
		//noinspection deprecation
		activity.moviePlayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		
		if (null==activity.photoLoader) {
			activity.buildScript();
			activity.moviePlayer.replay();
		}
	}

}
