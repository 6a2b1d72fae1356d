/*
 * Calls setupImageRetry with the failed callback's question index and forceLoad flag.
 */
package com.ixneren.photosuite.games.quiz;

class RetryLoadRunnable implements Runnable {
	final QuizImageLoadCallback owner;
	
	RetryLoadRunnable(QuizImageLoadCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.setupImageRetry(owner.index, owner.forceLoad);
	}
}
