/*
 * Background thread that asks the activity to save an external image at the lowest thread
 * priority. Any Throwable from the save is caught and logged with the file path, so the error
 * never propagates out of run.
 */
package com.ixneren.photobooth.lib;

import android.graphics.Bitmap;

import com.ixneren.common.android.Logger;

class SaveAndDetectThread extends Thread {
	final DetectFaceFromFileTask owner;
	final Bitmap bitmap;
	final String filePath;
	
	SaveAndDetectThread(DetectFaceFromFileTask owner,
			String name,
			Bitmap bitmap,
			String filePath) {
		super(name);
		this.owner = owner;
		this.bitmap = bitmap;
		this.filePath = filePath;
	}
	
	@Override
	public void run() {
		// Set inside run so the priority applies to this thread, not the one that started it.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
		try {
			Logger.info(PhotoboothActivity.TAG, "save and detect external face image");
			owner.activity.saveExternalImage(bitmap, filePath);
		} catch (Throwable e) {
			Logger.info(PhotoboothActivity.TAG, "Failed to save or detect faces in: " + filePath);
		}
		
	}
}
