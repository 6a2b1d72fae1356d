package com.ixneren.photosuite.editor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.startup.AppSettings;
import app.startup.PeriodicTaskReceiver;

import com.ixneren.common.android.Logger;

/**
 * Global broadcast receiver for the Photosuite Editor; handles install referrers.
 */
public class PhotosuiteEditorGlobalBroadcastReceiver extends PeriodicTaskReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Install referrer broadcasts are handled here and never reach the periodic task handling.
		// Any other action falls through to super.
		if (action.equals("com.android.vending.INSTALL_REFERRER")) {
			String referrer = intent.getStringExtra("referrer");
			// The value of the "ixnerenLink" parameter, wherever it stands among the referrer's
			// parameters (the games' share links put it last), is saved as the last download id and
			// persisted immediately.
			String swrUid = Uri.parse("?" + referrer).getQueryParameter("ixnerenLink");
			if (swrUid != null) {
				Logger.info("PhotosuiteEditorGlobalBroadcastReceiver", "Referrer with ixnerenLink found for quiz id [" + swrUid + "]");
				AppSettings.getInstance(context).setLastDownloadId(swrUid);
				AppSettings.getInstance(context).savePersistently(context);
			} else {
				Logger.warn("PhotosuiteEditorGlobalBroadcastReceiver", "Referrer with no ixnerenLink [" + referrer + "]");
			}
            return;
		}

		super.onReceive(context, intent);
	}
}
