/*
 * Runs one background face scan for the editor's current document, skipping all work when a
 * detection job is already queued or the document's face info is cached. It uses the edited image
 * if that file exists, otherwise the original. The image is loaded shrunk so its larger side is
 * near 640 pixels. The bitmap and the current detection settings are then handed to
 * FaceDetectionManager, which owns the job from then on.
 */
package com.ixneren.facechanger2.editor;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Process;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.Logger;
import com.ixneren.common.geometry.MathUtils;
import com.ixneren.face.manipulation.facedetection.FaceDetectionManager;
import com.ixneren.face.manipulation.facedetection.FaceInfoCache;
import com.ixneren.facechanger2.FaceDetectionSettings;
import com.ixneren.photosuite.editor.model.Document;

class FaceDetectionThread extends Thread {
	final FaceInfoInvalidator receiver;
	
	FaceDetectionThread(FaceInfoInvalidator receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		final String documentId = receiver.editor.getDocumentId();
		if (FaceDetectionManager.getInstance().hasJob(documentId) 
				|| FaceInfoCache.getInstance().contains(documentId)) {
			return;
		}
		
		final Document document = receiver.editor.getDocument();
		String imageToScanPath = document.getEditedImagePath();
		if(!FileUtils.exists(imageToScanPath)) {
			Logger.info(FaceInfoInvalidator.TAG, "Using original image path");
			imageToScanPath = document.getOriginalImagePath();
		} else {
			Logger.info(FaceInfoInvalidator.TAG, "Using edited image path");
		}
		
		Point size = BitmapHelper.getImageDimensions(imageToScanPath);
		float wantedSize = 640; // the image is shrunk so its larger side is about this size
		// The larger of the two ratios sets the scale: for example, 3200x2400 gives 5.0 and 3.75,
		// so the scale is 5.0 and the factor is 5.
		float shrinkScale = MathUtils.max2(size.x / wantedSize, size.y / wantedSize);
		
		// Images smaller than 640 on both sides give a scale below 1, and the max keeps the factor
		// at least 1 even if the scale rounds down to 0.
		int shrinkFactor = Math.max(1, MathUtils.round(shrinkScale));
		int minimumImageSize = 2;
		Bitmap bitmap = BitmapHelper.loadImage(imageToScanPath, shrinkFactor, minimumImageSize);
		// A null bitmap ends the thread with no job scheduled; detection is only tried again when
		// show starts a new thread.
		if (bitmap==null) {
			Logger.error(FaceInfoInvalidator.TAG, "Failed loading bitmap: "+imageToScanPath);
			return;
		}
		
		FaceDetectionManager.getInstance().schedule(documentId, bitmap, FaceDetectionSettings.get());
		
	}
}
