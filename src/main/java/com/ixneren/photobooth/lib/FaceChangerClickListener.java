/*
 * Click handler that passes the current photobooth image onward. Inside FACE_CHANGER2 it exports
 * the image to the external cache and finishes with its Uri. Otherwise it launches that app if it
 * is installed, or opens its promo screen.
 */
package com.ixneren.photobooth.lib;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixneren.common.android.AppSource;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.IxnerenAppInfo;
import com.ixneren.photosuite.drawer.FaceChanger2PromoActivity;

import java.io.File;

class FaceChangerClickListener implements View.OnClickListener {
	final PhotoboothActivity activity;
	
	FaceChangerClickListener(PhotoboothActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Nothing happens until the main image has a drawable to export.
		if (activity.mainImage == null || activity.mainImage.getDrawable() == null) {
			return;
		}
		Context c = activity;
		if (IxnerenAppInfo.getCurrentApp(c).equals(IxnerenAppInfo.FACE_CHANGER2)) {
			// With a fixed file name, each export overwrites the previous one in the cache.
			File outFile = new File(activity.getExternalCacheDir(), "photobooth_share.png");
			activity.exportImage(outFile.getAbsolutePath(), new FaceUriResultListener(this));
		} else {
			if (IxnerenAppInfo.isInstalled(c, IxnerenAppInfo.FACE_CHANGER2)) {
				activity.addLaunchAppLog(IxnerenAppInfo.FACE_CHANGER2.getPackageName());
				AppUtils.launchApp(c, IxnerenAppInfo.FACE_CHANGER2.getPackageName(), 0);
			} else {
				Intent intent = new Intent(c, FaceChanger2PromoActivity.class);
				// The source extra tells the promo screen which part of the app opened it.
				intent.putExtra("source", AppSource.EDIT_IMAGE.getFullName());
				activity.startActivity(intent);
			}
		}
	}
}
