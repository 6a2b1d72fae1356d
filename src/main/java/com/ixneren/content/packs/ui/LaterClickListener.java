/*
 * Negative-button handler for the unlocked-pack dialog. A click only dismisses the held dialog,
 * which leaves its confirmed flag false.
 */
package com.ixneren.content.packs.ui;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
	final UnlockedPackDialog dialog;

	LaterClickListener(UnlockedPackDialog packDialog) {
		dialog = packDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
