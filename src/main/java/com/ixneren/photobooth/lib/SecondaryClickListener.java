/*
 * Click handler that toggles the face flip on the activity each time it is clicked.
 */
package com.ixneren.photobooth.lib;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
	final PhotoboothActivity activity;
	
	SecondaryClickListener(PhotoboothActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.toggleFaceFlip();
	}
}
