/*
 * Calls onAnswerSelected with the index of the StepAnimationListener that posted it.
 */
package com.ixneren.photosuite.games.quiz;

class DelayedStepRunnable implements Runnable {
	final StepAnimationListener owner;
	
	DelayedStepRunnable(StepAnimationListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.onAnswerSelected(owner.index);;
	}
}
