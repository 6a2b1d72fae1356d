/*
 * Scans every image row in MediaStore, newest first, and runs face indexing on each one into the
 * shared FaceDatabase within a three-minute budget, then saves the database. A marker file next to
 * the database shows that a build is in progress, and a SharedPreferences counter limits how many
 * times the build is retried after a run that did not finish. The thread is handed the service,
 * job, detector and database by its creator, and in every path it ends by calling
 * service.jobFinished.
 */
package com.ixneren.facedetection;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.PowerManager;
import android.provider.MediaStore;

import com.firebase.jobdispatcher.JobParameters;
import com.ixneren.common.FileUtils;
import com.ixneren.common.PerfTimer;
import com.ixneren.common.TimeFormatter;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds the face database in the background from every image in MediaStore, bounded by a scan
 * time limit and a retry counter, then always deletes the temp marker, releases the wake lock,
 * cursor and detector, and tells the service that the job has finished.
 */
class FaceDbBuildThread extends Thread {
	final CreateFaceDbService service;
	final JobParameters job;
	final File dbFile;
	final FaceDatabase faceDbManager;
	final FaceRectsDetector releaser;

	FaceDbBuildThread(CreateFaceDbService service, JobParameters job, File dbFile, FaceDatabase faceDbManager, FaceRectsDetector fd) {
		this.service = service;
		this.job = job;
		this.dbFile = dbFile;
		this.faceDbManager = faceDbManager;
		releaser = fd;
	}

	@Override
	public void run() {
		Cursor cursor = null;
		PowerManager.WakeLock wakeLock = null;
		
		// The marker path is built from the database file's absolute path and "cdbf". The marker
		// exists between createNewFile below and the finally block, so finding it here means an
		// earlier run did not reach cleanup.
		String tmpDbPath = FileUtils.joinPath(dbFile.getAbsolutePath(), new String[]{"cdbf"});
		File tmpDbFile = new File(tmpDbPath);
		
		if(tmpDbFile.exists()){
			// A leftover temp file means an earlier run did not finish, so limit the number of attempts.
			SharedPreferences prefs = service.getSharedPreferences("cndf", Context.MODE_PRIVATE);
			// The default is 1. The first leftover marker stores 2 and the second stores 3. The
			// third reads 3, which is more than 2, so the build gives up.
			int tries = prefs.getInt("nt", 1);
			if (tries > 2) {
				String msg = "Too many failures creating db, not trying again.";
				Logger.error(CreateFaceDbService.TAG, msg);
				Logger.reportAssertion("Too many failures creating db, not trying again.");
				// This return happens before the try block, so the finally cleanup does not run on
				// this path.
				service.jobFinished(job, false);
				return;
			}
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("nt", tries+1);
			editor.apply();
		}

		Logger.trace(CreateFaceDbService.TAG, "Starting FaceDB creation");
		int processed = 0;
		int faceCount = 0;

		PerfTimer pt = PerfTimer.start("detection");

		try {
			PowerManager powerManager = (PowerManager)service.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "faceDbWakeLock");
			// The scan time limit plus a few seconds
			long wakelockTimeout = 183000L;
			// 183000 ms is the 180000 ms scan limit used in the loop plus 3000 ms. The timed
			// acquire releases the lock by itself even if the finally release never runs.
			wakeLock.acquire(wakelockTimeout);
			
			// The marker is created only after the wake lock is taken. A process killed during the
			// scan leaves the marker for the retry counter above.
			tmpDbFile.createNewFile();

			String[] projection = new String[] {
					MediaStore.Images.ImageColumns._ID,
					MediaStore.Images.ImageColumns.DATA,
					MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
					MediaStore.Images.ImageColumns.ORIENTATION};
			cursor = service.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken desc");
			if (null == cursor) {
				Logger.info(CreateFaceDbService.TAG, "Can't build faces db, got a null cursor");
				// Returning inside the try still runs finally, so the marker is deleted and the
				// job is reported finished.
				return;
			}

			if (!cursor.moveToFirst()) {
				return;
			}

			/* Retrieve the column indices for later use */
			int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
			if (idColumnIndex == -1) {
				throw new IllegalArgumentException("MediaStore has no _ID column");
			}
			int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
			int orientationColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
			// The index is discarded. The call only checks that the column exists, and a missing
			// column throws IllegalArgumentException, which is caught below.
			cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);

			final long startTimeMillis = System.currentTimeMillis();
			long timeCheck = 0;
			int step = 30;

			// All rows are copied into memory and the cursor is closed before the slow per-image
			// detection starts.
			ArrayList<CreateFaceDbService.FaceDbThread> threads = new ArrayList<CreateFaceDbService.FaceDbThread>();
			while (!cursor.isAfterLast()) {
				CreateFaceDbService.FaceDbThread ft = new CreateFaceDbService.FaceDbThread();
				// startTime, label and count carry the image id, file path and orientation into
				// indexImage.
				ft.startTime = cursor.getLong(idColumnIndex);
				ft.label = cursor.getString(dataColumnIndex);
				ft.count = cursor.getInt(orientationColumnIndex);
				threads.add(ft);

				cursor.moveToNext();
			}
			cursor.close();
			cursor = null;

			for(CreateFaceDbService.FaceDbThread ft : threads) {
				long elapsedTimeMillis = System.currentTimeMillis() - startTimeMillis;
				// The limit is checked only before each image, so an image already being indexed
				// finishes and the total can go past 180 s.
				if (elapsedTimeMillis > 180000L) {
					Logger.error(CreateFaceDbService.TAG, "Stopping face db scan after too long time. Scanned " + processed + " images");
					break;
				}

				if(FaceIndexer.indexImage(service, ft.startTime, ft.label, ft.count, faceDbManager, releaser)) {
					faceCount++;
				}

				// With step 30, the log fires at processed 0, 30, 60 and so on, printing 1, 31,
				// 61. The first checkpoint only sets timeCheck, and later ones report the time
				// since the previous checkpoint.
				if (processed % step == 0) {
					long currentTimeMillis = System.currentTimeMillis();
					String loadTime = "";
					if (timeCheck == 0) {
						timeCheck = currentTimeMillis;
					} else {
						loadTime = " batch took: " + TimeFormatter.formatShort(Locale.US, currentTimeMillis - timeCheck);
						timeCheck = currentTimeMillis;
					}
					Logger.info(CreateFaceDbService.TAG, "Processed " + (processed + 1) + ", found " + faceCount + " photos with faces in them." + loadTime);
				}

				processed++;
			}

			// Reached after the loop ends or breaks on the time limit. An exception skips the
			// save.
			faceDbManager.save();
		} catch (IllegalArgumentException iae) {
			Logger.error(CreateFaceDbService.TAG, "Can't get expected column index", iae);
		} catch (IOException ioe) {
			Logger.error(CreateFaceDbService.TAG, "failed saving face db:", ioe);
		} finally {
			tmpDbFile.delete();

			if (wakeLock != null && wakeLock.isHeld()) {
				try {
					// The timed acquire can expire between isHeld and release, and release then
					// throws.
					wakeLock.release();
				} catch (RuntimeException rte) {
					Logger.error(CreateFaceDbService.TAG, "lock already released");
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			
			if(releaser != null) {
				releaser.release();
			}

			pt.stop();
			Logger.trace(CreateFaceDbService.TAG, "Done. processed " + processed + ", found " + faceCount + " photos with faces in them. took: " + pt.toString());
			// false tells the dispatcher not to reschedule, whatever the outcome.
			service.jobFinished(job, false);
		}
	}
}
