/*
 * Schedules CreateFaceDbService as a one-shot job that should run right away through
 * FirebaseJobDispatcher, but only when the FaceDatabase singleton is not already open. If
 * scheduling fails, the error is logged and not rethrown.
 */
package com.ixneren.facedetection;

import android.content.Context;

import com.firebase.jobdispatcher.Trigger;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

final class FaceDbInitTask implements Runnable {
	final Context context;

	FaceDbInitTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		FaceDatabase faceDbManager = FaceDatabase.getInstance();
		if (!faceDbManager.isOpen()) {
			Logger.info(FaceDatabase.logTag, "Launching face database creation");
			FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
			Job.Builder builder = dispatcher.newJobBuilder();
			builder.setService(CreateFaceDbService.class);
			builder.setTag("CreateFaceDbService2");
			builder.setRecurring(false);
			builder.setLifetime(1);
			builder.setTrigger(Trigger.NOW);
			// A pending job with the same tag is kept rather than replaced, so repeated runs do
			// not restart a queued build.
			builder.setReplaceCurrent(false);
			Job job = builder.build();
			try {
				// mustSchedule throws ScheduleFailedException instead of returning a result code.
				dispatcher.mustSchedule(job);
				Logger.info(FaceDatabase.logTag, "Scheduled FaceDB creation job.");
			} catch (FirebaseJobDispatcher.ScheduleFailedException sfe) {
				LogRegistry.getLogger().logException(sfe);
			}
		} else {
			Logger.warn(FaceDatabase.logTag, "Face database already exists, no need to initialize service.");
		}
	}
}
