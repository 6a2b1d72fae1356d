package com.ixneren.facechanger2;

import android.content.DialogInterface;

/**
 * The no-face dialog's exit button: cancels the dialog, so that its cancel listener closes the
 * tool as back does.
 */
class ExitButtonListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel rather than dismiss, since only cancel fires the dialog's OnCancelListener.
		dialog.cancel();
	}
}
