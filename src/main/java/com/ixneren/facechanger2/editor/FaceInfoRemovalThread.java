/*
 * Clears one document's face info on a background-priority thread. It cancels any detection job
 * scheduled for the id, then removes the id's entry from FaceInfoCache.
 */
package com.ixneren.facechanger2.editor;

import android.os.Process;

import com.ixneren.common.android.Logger;
import com.ixneren.face.manipulation.facedetection.FaceDetectionManager;
import com.ixneren.face.manipulation.facedetection.FaceInfoCache;

class FaceInfoRemovalThread extends Thread {

	final FaceInfoInvalidator receiver;
	final String documentId;
	
	FaceInfoRemovalThread(FaceInfoInvalidator receiver, String documentId) {
		this.receiver = receiver;
		this.documentId = documentId;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		Logger.info(FaceInfoInvalidator.TAG, "Removing faceInformation from db & memory: "
				+documentId);
		FaceDetectionManager.getInstance().cancel(documentId);
		FaceInfoCache.getInstance().remove(documentId);
	}
}
