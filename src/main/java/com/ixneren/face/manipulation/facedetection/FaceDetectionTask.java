/*
 * Background body of one scheduled job. It fetches its DetectionJob, runs the engine on the bitmap
 * and converts each face to coordinates relative to the bitmap size. It stores and saves the faces
 * unless the job was cancelled. Even on failure, it always marks the job done and notifies the
 * callback.
 */
package com.ixneren.face.manipulation.facedetection;

import android.graphics.Bitmap;

import com.ixneren.common.android.Logger;
import com.ixneren.face.manipulation.facedetection.FaceDetectionManager.DetectionJob;

import java.util.ArrayList;
import java.util.List;

class FaceDetectionTask implements Runnable {

	final FaceDetectionManager manager;
	final String imageId;
	final Bitmap bitmap;
	final int maxFaces;

	FaceDetectionTask(FaceDetectionManager mgr, String imageId, Bitmap bitmap, int maxFaces) {
		this.manager = mgr;
		this.imageId = imageId;
		this.bitmap = bitmap;
		this.maxFaces = maxFaces;
	}

	@Override
	public void run() {
		Logger.dump("Starting face detection.");
		DetectionJob job;
		synchronized (FaceDetectionManager.INSTANCE) {
			job = manager.jobs.get(imageId);
			// The job was cancelled before this task started, so the task returns without
			// notifying anyone.
			if (job == null) {
				return;
			}
		}
		job.markRunning();

		try {
			MultipleFaceInformation results = FaceDetectionManager.engine.detectFaces(bitmap, maxFaces);

			results.sortByFaceSize();

			int numFound = results.getNumberOfFaces();
			Logger.info(FaceDetectionManager.TAG, "Detected: " + numFound + " in: " + imageId);
			List<RelativeFaceInformation> list = new ArrayList<RelativeFaceInformation>(numFound);

			for (FaceInformation face : results.getFaceInformationList()) {
				RelativeFaceInformation relativeFaceInformation = new RelativeFaceInformation(face, bitmap.getWidth(),
						bitmap.getHeight());
				list.add(relativeFaceInformation);
			}

			// A cancellation during detection discards the results: nothing is stored on the job
			// and nothing is written to the cache.
			if (job.getState() != DetectionJob.STATE_CANCELLED) {
				job.setFaces(list);
				manager.saveResults(imageId, list);
			}

		} catch (FaceDetectionException e) {
			Logger.info(FaceDetectionManager.TAG, "failed: " + imageId, e);
			job.setError(e.getErrorCode(), e.getMessage());

		} catch (Throwable t) { //NOSONAR
			Logger.info(FaceDetectionManager.TAG, "failed: " + imageId, t);
			job.setError(0, t.getMessage());
		} finally {
			job.markDone();
			job.notifyCallback();
		}

	}

}
