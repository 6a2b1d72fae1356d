/*
 * Click handler that closes a pack preview dialog: onClick dismisses the PackPreviewDialog passed
 * to the constructor, whichever view was clicked.
 */
package com.ixneren.content.packs.ui;

import android.view.View;

import com.ixneren.content.packs.ui.DownloadPacksCardsActivity.PackPreviewDialog;

class CloseDialogClickListener implements View.OnClickListener {
	final DownloadPacksCardsActivity activity;
	final PackPreviewDialog dialog;

	CloseDialogClickListener(PackPreviewDialog packPreviewDialog,
			DownloadPacksCardsActivity downloadPacksCardsActivity) {
		this.dialog = packPreviewDialog;
		this.activity = downloadPacksCardsActivity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
