/*
 * Click handler that passes the clicked view itself to the activity's onAnswerClicked.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

class ViewActionClickListener implements View.OnClickListener {
	final QuizActivity activity;
	
	ViewActionClickListener(QuizActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onAnswerClicked(v);
	}
}
