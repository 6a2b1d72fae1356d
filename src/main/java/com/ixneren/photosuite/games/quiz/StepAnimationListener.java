/*
 * When its animation ends, posts a DelayedStepRunnable to the activity's handler. The runnable
 * runs 200 ms later and passes the stored answer index to onAnswerSelected.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.animation.Animation;

class StepAnimationListener implements Animation.AnimationListener {
	final QuizActivity activity;
	final int index;
	
	StepAnimationListener(QuizActivity quizActivity, int answerIndex) {
		activity = quizActivity;
		index = answerIndex;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.handler.postDelayed(new DelayedStepRunnable(this), 200);
	}
}
