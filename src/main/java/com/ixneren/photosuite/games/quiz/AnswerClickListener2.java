/*
 * Click handler that blanks the quiz image and asks the activity to show the question at its
 * stored index, passing the showAnswer flag through.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

class AnswerClickListener2 implements View.OnClickListener {
	final QuizActivity activity;
	final int index;
	final boolean showAnswer;
	
	AnswerClickListener2(QuizActivity activity, int index, boolean showAnswer) {
		this.activity = activity;
		this.index = index;
		this.showAnswer = showAnswer;
	}
	
	@Override
	public void onClick(View v) {
		// Taps on the image are turned off before it is cleared, and a null bitmap makes
		// QuizImageView draw its loading arc.
		activity.quizImage.setClickable(false);
		activity.quizImage.setBitmap(null);
		activity.showQuestion(index, showAnswer);
	}
}
