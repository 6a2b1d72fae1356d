/*
 * Runs on the main thread when posted by DetectionJob.notifyCallback. It hands the job's faces, or
 * its stored error, to the attached callback and then clears the callback so each one fires only
 * once.
 */
package com.ixneren.face.manipulation.facedetection;

import com.ixneren.face.manipulation.facedetection.FaceDetectionManager.DetectionJob;

class CallbackNotifier implements Runnable {

	final DetectionJob job;

	CallbackNotifier(DetectionJob job) {
		this.job = job;
	}

	@Override
	public void run() {
		if (job.callback != null) {
			if (job.hasResults) {
				job.callback.onSuccess(job.faces);
			} else {
				job.callback.onError(job.errorMessage, job.errorCode);
			}
			job.setCallback(null);
		}
	}

}
