/*
 * Dialog button handler that only closes the dialog, whichever button was pressed, and leaves
 * activity state unchanged.
 */
package com.ixneren.photobooth.lib;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final PhotoboothActivity activity;
	
	DismissClickListener(PhotoboothActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
