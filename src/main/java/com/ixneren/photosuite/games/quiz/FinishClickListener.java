/*
 * Click handler that closes the activity by calling finish.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final QuizActivity activity;
	
	FinishClickListener(QuizActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
