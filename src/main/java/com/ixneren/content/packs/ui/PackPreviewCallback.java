/*
 * Image download listener for a pack preview dialog. On failure it shows a short no-network toast
 * and logs an exception naming the pack and error type. It then posts a DismissPreviewRunnable
 * built with this callback. On success it only hides the dialog's preview progress bar.
 */
package com.ixneren.content.packs.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.resources2.StringIds;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.image.ImageDownloader;
import com.ixneren.content.catalog.ContentPack;
import com.ixneren.content.packs.ui.DownloadPacksCardsActivity.PackPreviewDialog;

class PackPreviewCallback implements ImageDownloader.Listener {
	final PackPreviewDialog dialog;
	final DownloadPacksCardsActivity activity;
	final ContentPack pack;

	PackPreviewCallback(PackPreviewDialog packPreviewDialog,
			DownloadPacksCardsActivity downloadPacksCardsActivity, ContentPack contentPack) {
		this.dialog = packPreviewDialog;
		this.activity = downloadPacksCardsActivity;
		this.pack = contentPack;
	}

	@Override
	public void onError(ImageDownloader.Listener.ErrorType errorType) {
		Activity context = dialog.getActivity();
		// The dialog's activity supplies both the toast context and the message text.
		Toast.makeText(context, context.getText(StringIds.content_packs_lib_error_no_network), Toast.LENGTH_SHORT).show();
		LogRegistry.getLogger().logException(new IllegalStateException("Can't download preview for pack ["+pack.getId()+"] Got error of Type: "+errorType));
		// The runnable is posted 50 ms later on a Handler for the current thread rather than run
		// directly.
		new Handler().postDelayed(new DismissPreviewRunnable(this), 50);
	}

	@Override
	public void onComplete() {
		dialog.previewProgressBar.setVisibility(View.GONE);
	}
};
