/*
 * Click handler for the download button: it records an analytics event for the click, then asks
 * the promo activity to open the app's page.
 */
package com.ixneren.photosuite.drawer;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;

class FaceChanger2DownloadListener implements View.OnClickListener {
	
	final FaceChanger2PromoActivity activity;
	
	FaceChanger2DownloadListener(final FaceChanger2PromoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AnalyticsFactory.getAnalytics().trackUserEvent("FaceChanger2PromoScreen_Download_Click");				
		activity.openAppPage();
	}
}
