/*
 * Chains the two share animations. Once the progress view's collapse ends, it hides that view and
 * slides the share grid up from the dialog's visible height into place over 180 ms, using the
 * shared decelerate interpolator.
 */
package com.ixneren.facechanger2.editor;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ShareGridAnimationListener implements Animation.AnimationListener {
	
	final ShareIntentTask task;
	final View progressView;
	final ViewGroup shareGrid;
	
	ShareGridAnimationListener(ShareIntentTask task, View progressView, ViewGroup shareGrid) {
		this.task = task;
		this.progressView = progressView;
		this.shareGrid = shareGrid;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		progressView.setVisibility(View.GONE);
		
		// The dialog may have been reset while the collapse ran; in that case the grid gets no
		// slide-in.
		if (task.controller.progressDialog != null) {
			Animation anim = new TranslateAnimation(0, 0, task.controller.progressDialog.getVisibleHeight(), 0);
			anim.setDuration(180);
			anim.setInterpolator(MakingOfController.interpolator);
			shareGrid.startAnimation(anim);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
