/*
 * Click handler that calls showFacebookInvite on the activity.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final QuizActivity activity;

	NextClickListener(QuizActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showFacebookInvite();
	}
}
