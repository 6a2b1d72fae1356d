/*
 * Runs once after the movie player's first layout. It unregisters itself first, then has the
 * activity build its script and replay it from the start.
 */
package com.ixneren.photosuite.drawer;

import android.view.ViewTreeObserver;

class FaceEditorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final FaceEditorPromoActivity activity;
	
	FaceEditorLayoutListener(final FaceEditorPromoActivity activity) {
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
