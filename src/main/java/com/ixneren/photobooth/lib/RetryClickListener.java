/*
 * Click handler that records a retry analytics event and then sends the activity back to its main
 * screen.
 */
package com.ixneren.photobooth.lib;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;

class RetryClickListener implements View.OnClickListener {
	final PhotoboothActivity activity;
	
	RetryClickListener(PhotoboothActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		AnalyticsFactory.getAnalytics().trackUserEvent("photoboothRetryClick");
		activity.resetToMainScreen();
	}
}
