/*
 * Runnable that calls the activity's onAnswerSelected with a fixed answer index.
 */
package com.ixneren.photosuite.games.quiz;

class IndexRunnable implements Runnable {
	final QuizActivity activity;
	final int index;
	
	IndexRunnable(QuizActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public void run() {
		activity.onAnswerSelected(index);;
	}
}
