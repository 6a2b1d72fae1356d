/*
 * Click handler that calls animateToNextQuiz with -1 instead of an answer index.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

class NoAnswerClickListener implements View.OnClickListener {
	final QuizActivity activity;
	
	NoAnswerClickListener(QuizActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.animateToNextQuiz(-1);
	}
}
