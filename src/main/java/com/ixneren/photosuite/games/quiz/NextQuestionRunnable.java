/*
 * Runnable that calls the activity's goToNextQuestion.
 */
package com.ixneren.photosuite.games.quiz;

class NextQuestionRunnable implements Runnable {
	final QuizActivity activity;
	
	NextQuestionRunnable(QuizActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.goToNextQuestion();
	}
}
