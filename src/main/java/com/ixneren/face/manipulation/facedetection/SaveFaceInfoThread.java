/*
 * Writes one job's faces to FaceInfoCache on a thread at background priority, so disk work stays
 * off the detection thread. An IOException, such as the one thrown by a cache that was never
 * initialized, is only logged, and the faces stay unsaved.
 */
package com.ixneren.face.manipulation.facedetection;

import android.os.Process;

import com.ixneren.common.android.Logger;

import java.io.IOException;
import java.util.List;

class SaveFaceInfoThread extends Thread {

	final FaceDetectionManager manager;
	final String imageId;
	final List faces;

	/**
	 * Saves results from a face detection job on a separate thread.
	 */
	SaveFaceInfoThread(FaceDetectionManager mgr, String imageId, List faces) {
		this.manager = mgr;
		this.imageId = imageId;
		this.faces = faces;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		try {
			Logger.info(FaceDetectionManager.TAG, "Saving relativeFaceInformationList in Db.");
			FaceInfoCache.getInstance().save(imageId, faces);
		} catch (IOException e) {
			Logger.info(FaceDetectionManager.TAG, "Failed saving relativeFaceInformationList in db: ", e);
		}

	}

}
