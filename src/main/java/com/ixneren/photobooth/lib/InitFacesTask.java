/*
 * Fills the activity's face list in the background. When storage write permission is granted, it
 * adds stored faces from the face database. It then places faces scanned from the photobooth faces
 * folder at the front. On the main thread it refreshes the face list and starts its entry
 * animation 200 ms later.
 */
package com.ixneren.photobooth.lib;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.facedetection.FaceDatabase;

import java.util.List;

class InitFacesTask extends AsyncTask<Void, Void, Void> {
	final PhotoboothActivity activity;
	
	InitFacesTask(PhotoboothActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		FaceDatabase fb = FaceDatabase.getInstance();
		
		if (ContextCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
			// The lock and isReady flag are shared with DetectFaceFromFileTask, so stored faces
			// are not added by both tasks; isReady stays false when none are found.
			synchronized(activity.faceList) {
				if (!activity.isReady) {
					List<FaceDatabase.FaceImage> allFaces = fb.findAllFaces(activity);
					if (!allFaces.isEmpty()) {
						activity.isReady = true;
						activity.faceList.addAll(allFaces);
					}
				}
			}
		} else {
			Logger.warn(PhotoboothActivity.TAG, "Can't init faces and templates yet because permissions weren't yet granted");
			LogRegistry.getLogger().logMessage("Can't init faces and templates yet because permissions weren't yet granted");
		}
		
		// Folder faces are inserted at index 0 outside the lock, whether or not permission was
		// granted; a null directory skips the scan.
		String dir = activity.getPhotoboothFacesDir();
		if (dir != null) {
			activity.faceList.addAll(0, fb.scanFolderFaces(activity, dir));
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void v) {
		if (AppUtils.isActivityDestroyed(activity)) {
			return;
		}

		activity.faceRecycler.getAdapter().notifyDataSetChanged();
		Handler handler = new Handler();
		// The Handler is created on the main thread here, so the runnable also runs there after
		// 200 ms.
		handler.postDelayed(new DelayedInitRunnable(this), 200);
	}
}
