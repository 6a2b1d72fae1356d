/*
 * Click handler that passes its stored answer index to the activity's animateToNextQuiz.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

class AnswerIndexClickListener implements View.OnClickListener {
	final QuizActivity activity;
	final int index;
	
	AnswerIndexClickListener(QuizActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) {
		activity.animateToNextQuiz(index);
	}
}
