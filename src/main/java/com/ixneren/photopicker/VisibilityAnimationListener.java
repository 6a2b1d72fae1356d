/*
 * Ties the activity's flyover image to an animation: the image becomes visible when the animation
 * starts and invisible when it ends, still taking up layout space. Repeats change nothing.
 */
package com.ixneren.photopicker;

import android.view.View;
import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener {
	final PhotoPickerActivity activity;

	VisibilityAnimationListener(PhotoPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.flyoverImage.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.flyoverImage.setVisibility(View.VISIBLE);
	}
}
