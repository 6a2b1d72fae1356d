/*
 * Click handler that calls shareToApp with null instead of an app, unlike AppInstallClickListener.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

class ClearAppClickListener implements View.OnClickListener {
	final QuizActivity activity;

	ClearAppClickListener(QuizActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareToApp(null);
	}
}
