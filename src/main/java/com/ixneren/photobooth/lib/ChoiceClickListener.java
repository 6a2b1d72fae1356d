/*
 * Dialog button handler that closes the dialog, then asks the activity to remove the face at the
 * position captured when the listener was built.
 */
package com.ixneren.photobooth.lib;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
	final PhotoboothActivity activity;
	final int position;
	
	ChoiceClickListener(PhotoboothActivity activity,
			int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.removeFace(position);
	}
}
