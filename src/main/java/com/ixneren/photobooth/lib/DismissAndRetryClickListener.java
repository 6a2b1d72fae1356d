/*
 * Dialog button handler that closes the dialog and then calls the activity's
 * onCustomTemplatesLoaded.
 */
package com.ixneren.photobooth.lib;

import android.content.DialogInterface;

class DismissAndRetryClickListener implements DialogInterface.OnClickListener {
	final PhotoboothActivity activity;
	
	DismissAndRetryClickListener(PhotoboothActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.onCustomTemplatesLoaded();
	}
}
