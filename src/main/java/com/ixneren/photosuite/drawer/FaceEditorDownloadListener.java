/*
 * Click handler that passes the click to the activity's launchApp method and ignores the clicked
 * view.
 */
package com.ixneren.photosuite.drawer;

import android.view.View;

class FaceEditorDownloadListener implements View.OnClickListener {
	
	final FaceEditorPromoActivity activity;
	
	FaceEditorDownloadListener(final FaceEditorPromoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.launchApp();
	}
}
