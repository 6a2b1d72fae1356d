/*
 * Animation listener that makes the after-photobooth layout invisible once the animation ends;
 * INVISIBLE keeps the view's layout space, unlike GONE.
 */
package com.ixneren.photobooth.lib;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener  {
	final PhotoboothActivity activity;
	
	HideAnimationListener(PhotoboothActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.afterPhotoboothLayout.setVisibility(View.INVISIBLE);
	}
}
