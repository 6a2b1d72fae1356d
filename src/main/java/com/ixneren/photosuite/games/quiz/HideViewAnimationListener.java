/*
 * Animation listener that hides the activity's quizView when an animation ends; the start and
 * repeat callbacks are empty.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {
	final QuizActivity activity;
	
	HideViewAnimationListener(QuizActivity quizActivity) {
		activity = quizActivity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// INVISIBLE keeps the view's layout space, so the views around it do not shift.
		activity.quizView.setVisibility(View.INVISIBLE);
	}
}
