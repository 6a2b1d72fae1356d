/*
 * Click handler that asks the collage promo activity to open the store page for the promoted app.
 */
package com.ixneren.photosuite.drawer;

import android.view.View;

class PhotoCollageDownloadListener implements View.OnClickListener {

	final PhotoCollageMakerPromoActivity activity;

	PhotoCollageDownloadListener(final PhotoCollageMakerPromoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openDownload();
	}

}
