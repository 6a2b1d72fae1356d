/*
 * Click handler that calls addLaunchAppLog with a null package name on each click.
 */
package com.ixneren.photobooth.lib;

import android.view.View;

class ResetAppClickListener implements View.OnClickListener {
	final PhotoboothActivity activity;
	
	ResetAppClickListener(PhotoboothActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.addLaunchAppLog(null);
	}
}
