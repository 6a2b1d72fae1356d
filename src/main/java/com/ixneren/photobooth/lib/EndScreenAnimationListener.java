/*
 * Animation listener that, when the animation ends, hides the photobooth layout and only then
 * marks END_SCREEN as current, so currentScreen changes after the transition finishes.
 */
package com.ixneren.photobooth.lib;

import android.view.View;
import android.view.animation.Animation;

class EndScreenAnimationListener implements Animation.AnimationListener  {
	final PhotoboothActivity activity;
	
	EndScreenAnimationListener(PhotoboothActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.photoboothLayout.setVisibility(View.INVISIBLE);
		activity.currentScreen = PhotoboothActivity.Screen.END_SCREEN;		
	}
}
