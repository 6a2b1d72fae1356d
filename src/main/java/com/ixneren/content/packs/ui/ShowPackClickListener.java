/*
 * Positive-button handler for the unlocked-pack dialog. It marks the dialog confirmed, logs a
 * confirm event and opens the pack browser through the dialog.
 */
package com.ixneren.content.packs.ui;

import android.content.DialogInterface;

import com.ixneren.common.android.AnalyticsFactory;

class ShowPackClickListener implements DialogInterface.OnClickListener {
	final UnlockedPackDialog dialog;

	ShowPackClickListener(UnlockedPackDialog packDialog) {
		dialog = packDialog;
	}

	@Override
	public void onClick(DialogInterface dialogIf, int which) {
		// Must be set before openPackActivity, which dismisses the dialog, so that onDismiss sees
		// true and skips the rejection event.
		dialog.confirmed = true;
		AnalyticsFactory.getAnalytics().trackEvent("unlockedPackDialog", new String[]{"dialogConfirmed"});
		dialog.openPackActivity();
	}
}
