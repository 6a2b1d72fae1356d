/*
 * Runs face detection jobs one at a time on a single background thread and hands their outcome to
 * callbacks on the main thread. schedule registers a DetectionJob under the image id and queues a
 * FaceDetectionTask. The task fills the job with faces or an error, marks it done and notifies,
 * while addCallback may attach a callback before or after that point. Jobs live only in memory and
 * map access is guarded by the manager's own monitor. init must succeed first, since tasks call
 * the static engine directly.
 */
package com.ixneren.face.manipulation.facedetection;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Exposes the engine's interface (scheduled and async).
 */
public class FaceDetectionManager {
	
	static final String TAG = "f";
	static FaceDetectionManager INSTANCE = new FaceDetectionManager();
	
	public static interface DetectionCallback {
		void onError(String errorMessage, int errorCode);

		//the callback on success is called with the list of RealtiveFaceInformation which includes the FaceInformation
		void onSuccess(List<RelativeFaceInformation> relativeFaceInformationList);
		
	}

	/**
	 * A single thread means jobs run strictly in submission order, so one slow detection delays
	 * every later one.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Set only by init and stays null if activation fails, which is what isEngineReady reports.
	 */
	static FaceDetectionEngine engine;
	
	/*
	 * Note that jobs contain only jobs that were created during this process life.
	 */
	Map<String, DetectionJob> jobs = new ConcurrentHashMap<String, DetectionJob>();
	
	private FaceDetectionManager() {
		//singleton
	}
	
	public static FaceDetectionEngine getEngine() {
		return engine;
	}
	
	public static FaceDetectionManager getInstance() {
		return INSTANCE;
	}
	
	public boolean isEngineReady() {
		return engine != null;
	}
	
	/**
	 * A task that is already running keeps its own job reference, so cancelling only stops results
	 * from being stored and saved once detection returns. A job removed before its task starts is
	 * skipped entirely.
	 */
	public void cancel(String imageId) {
		synchronized (INSTANCE) {
			DetectionJob job = jobs.get(imageId);
			if (job != null) {
				job.markCancelled();
				jobs.remove(imageId);
			}
		}
	}

	/**
	 * Keeps the job, so its results are still stored, but nothing is delivered until another
	 * callback is added.
	 */
	public void detachCallback(String imageId) {
		synchronized (INSTANCE) {
			DetectionJob job = jobs.get(imageId);
			if (job != null) {
				job.setCallback(null);
			}
		}
	}
	
	/**
	 * Errors are logged, not thrown, so callers should check isEngineReady afterwards.
	 */
	public static void init(final Context context) {
		try {
			engine = LuxandFaceDetector.create(context);
		} catch (FaceDetectionException e) {
			Logger.error(TAG, "Fatal: could not init Face Detection: " + e.getMessage() + " " + + e.getErrorCode());
			LogRegistry.getLogger().logException(e);
		}
	}

	public boolean hasJob(String imageId) {
		synchronized (INSTANCE) {
			return jobs.containsKey(imageId);
		}
	}

	public void schedule(String imageId, Bitmap bmp, int maxFaces) {
		synchronized (INSTANCE) {
			// Replaces any earlier job for the same id, and a callback attached to the old job is
			// no longer reachable through the map.
			jobs.put(imageId, new DetectionJob());
		}
		Logger.info(TAG, "Scheduling face detection for: " + imageId);
		FaceDetectionTask r = new FaceDetectionTask(this, imageId, bmp, maxFaces);
		executor.execute(r);
	}

	public void addCallback(String imageId, DetectionCallback callback) {
		synchronized (INSTANCE) {
			DetectionJob job = jobs.get(imageId);
			if (job == null) {
				// Reported synchronously on the caller's thread, with error code 0.
				callback.onError("No job found", 0);
			} else {
				job.setCallback(callback);
				// A job that has already finished notifies right away; otherwise the task's final
				// notifyCallback delivers the result.
				if (job.getState() == DetectionJob.STATE_DONE) {
					job.notifyCallback();
				}
			}
		}
	}
	
	/**
	 * Saves the results of a detection job on a separate thread.
	 */
	void saveResults(String imageId, List<RelativeFaceInformation> faces) {
		SaveFaceInfoThread thread = new SaveFaceInfoThread(this, imageId, faces);
		thread.start();
	}

	/**
	 * Per-image state shared by the task thread, the caller threads and the main thread; each
	 * method here is synchronized on the job itself.
	 */
	static class DetectionJob {

		public static final int STATE_CREATED = 0;
		public static final int STATE_RUNNING = 1;
		public static final int STATE_DONE = 2;
		public static final int STATE_CANCELLED = 3;

		private int state = STATE_CREATED;

		DetectionCallback callback;

		Integer errorCode;
		String errorMessage;

		List<RelativeFaceInformation> faces;

		boolean hasResults;

		private DetectionJob() {
		}

		public synchronized void setCallback(DetectionCallback callback) {
			this.callback = callback;
		}

		public synchronized void notifyCallback() {
			if (callback != null) {
				// Posting to the main looper makes the callback run on the UI thread, after this
				// method returns.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new CallbackNotifier(this));
			}

		}

		public synchronized void markDone() {
			state = STATE_DONE;
		}

		public synchronized void markCancelled() {
			state = STATE_CANCELLED;
		}

		public synchronized void markRunning() {
			state = STATE_RUNNING;
		}

		public synchronized void setFaces(List<RelativeFaceInformation> faces) {
			this.faces = faces;
			// A null list counts as no results, so the notifier reports the error fields instead.
			hasResults = faces != null;
		}

		public synchronized void setError(Integer errorCode, String errorMessage) {
			this.errorCode = errorCode;
			this.errorMessage = errorMessage;
			hasResults = false;
		}

		public synchronized int getState() {
			return state;
		}

	}

}
