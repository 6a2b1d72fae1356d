/*
 * Click handler bound to one app's ApplicationInfo, which it passes to the activity's shareToApp
 * when clicked.
 */
package com.ixneren.photosuite.games.quiz;

import android.content.pm.ApplicationInfo;
import android.view.View;

class AppInstallClickListener implements View.OnClickListener {
	final QuizActivity activity;
	final ApplicationInfo appInfo;

	AppInstallClickListener(QuizActivity activity, ApplicationInfo appInfo) {
		this.activity = activity;
		this.appInfo = appInfo;
	}

	@Override
	public void onClick(View v) {
		activity.shareToApp(appInfo);
	}
}
