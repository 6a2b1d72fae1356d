/*
 * Click handler for the download action of a pack preview dialog. It asks the activity to download
 * the pack given at construction, then dismisses the dialog.
 */
package com.ixneren.content.packs.ui;

import android.view.View;

import com.ixneren.content.catalog.ContentPack;
import com.ixneren.content.packs.ui.DownloadPacksCardsActivity.PackPreviewDialog;

class DownloadPackClickListener implements View.OnClickListener{
	final ContentPack pack;
	final DownloadPacksCardsActivity activity;
	final PackPreviewDialog dialog;

	DownloadPackClickListener(PackPreviewDialog packPreviewDialog,
			DownloadPacksCardsActivity downloadPacksCardsActivity, ContentPack contentPack) {
		this.dialog = packPreviewDialog;
		this.activity = downloadPacksCardsActivity;
		this.pack = contentPack;
	}

	@Override
	public void onClick(View v) {
		// The download request goes out first, so the activity starts it before the dialog closes.
		activity.downloadPack(pack);
		dialog.dismiss();
	}
}
