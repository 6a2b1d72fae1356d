/*
 * Export callback that shares the exported image. The file path is turned into a Uri by
 * StorageDirs and wrapped in a share intent together with the referrer text. A non-null target
 * package limits the intent to that app; null leaves it open to any matching app.
 */
package com.ixneren.photobooth.lib;

import android.content.Intent;
import android.net.Uri;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.StorageDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

class ShareResultListener implements PhotoboothActivity.UriCallback {
	final PhotoboothActivity activity;
	final String targetPackage;
	
	ShareResultListener(PhotoboothActivity activity,
			String targetPackage) {
		this.activity = activity;
		this.targetPackage = targetPackage;
	}
	
	@Override
	public void onExported(Uri imageUri) {
		// Other apps get the file through the app's FileProvider.
		ArrayList<Uri> imageUris = new ArrayList<Uri>(Arrays.asList(StorageDirs.getFileUri(activity, new File(imageUri.getPath()))));
		Intent shareIntent = AppUtils.createShareIntent(activity, imageUris, activity.getString(StringResources.market_link_photobooth_referrer));
		if (targetPackage != null) {
			shareIntent.setPackage(targetPackage);
		}
		activity.startActivity(shareIntent);
	}
}
