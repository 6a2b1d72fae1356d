/*
 * Click handler that forwards each click to onPhotoboothFabClicked on the activity.
 */
package com.ixneren.photobooth.lib;

import android.view.View;

class TertiaryClickListener implements View.OnClickListener {
	final PhotoboothActivity activity;
	
	TertiaryClickListener(PhotoboothActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.onPhotoboothFabClicked();
	}
}
