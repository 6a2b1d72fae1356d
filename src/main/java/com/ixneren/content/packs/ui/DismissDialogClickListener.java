/*
 * Click handler that dismisses the PackPreviewDialog it was built with when any view it is
 * attached to is clicked, leaving the activity untouched.
 */
package com.ixneren.content.packs.ui;

import android.view.View;

import com.ixneren.content.packs.ui.DownloadPacksCardsActivity.PackPreviewDialog;

class DismissDialogClickListener implements View.OnClickListener {
	final PackPreviewDialog dialog;
	final DownloadPacksCardsActivity activity;

	DismissDialogClickListener(PackPreviewDialog packPreviewDialog,
			DownloadPacksCardsActivity downloadPacksCardsActivity) {
		this.dialog = packPreviewDialog;
		this.activity = downloadPacksCardsActivity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
