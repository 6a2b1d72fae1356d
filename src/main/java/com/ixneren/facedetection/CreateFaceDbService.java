/*
 * Starts building the face database as a background job only when each precondition holds: storage
 * read permission, a database ready to load, a face detector ready for rectangle detection, and an
 * external files directory. The first failed check logs and returns false, telling the dispatcher
 * no work is pending; otherwise FaceDbBuildThread takes the job parameters and does the build.
 */
package com.ixneren.facedetection;

import android.content.pm.PackageManager;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.ixneren.common.android.Logger;

import java.io.File;

/**
 * Service running in background to create FaceDb
 */
public class CreateFaceDbService extends JobService {
  static final String TAG = CreateFaceDbService.class.getSimpleName();

  @Override
  public boolean onStartJob(JobParameters jobParameters) {
    Logger.flush();
    if (android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      Logger.info(TAG, "External storage Read permissions not granted, aborting.");
      return false;
    }

    FaceDatabase database = FaceDatabase.getInstance();
    if (!database.isReadyToLoad()) {
      Logger.info(TAG, "Can't initialize FaceDb. Already existing? [" + database.isOpen() + "]");
      return false;
    }

    FaceRectsDetector faceRectsDetector = FaceRectsDetectorHolder.getDetector(this);
    // A null detector and one not ready for FACE_RECTS_ONLY are both treated as unavailable.
    if (faceRectsDetector == null || !faceRectsDetector.isReady(FaceRectsDetector.DetectionMode.FACE_RECTS_ONLY)){
      Logger.info(TAG, "FaceDetector not available, good bye.");
      return false;
    }

    File externalStorageDir = getExternalFilesDir(null);
    // getExternalFilesDir returns null when shared storage is not available, such as when it is
    // not mounted.
    if (externalStorageDir == null) {
      Logger.warn(TAG, "Can't access external memory right now, can't create FaceDB. good bye");
      return false;
    }

    FaceDbBuildThread updateThread = new FaceDbBuildThread(this, jobParameters, externalStorageDir, database, faceRectsDetector);
    updateThread.start();

    // True tells the dispatcher the job is still running after this method returns; the build
    // thread reports its end.
    return true;//work continues on the build thread
  }

  @Override
  public boolean onStopJob(JobParameters jobParameters) {
    // Returning false asks the dispatcher not to reschedule the job after it is stopped.
    return false;
  }

  static class FaceDbThread {
    String label;
    int count;
    long startTime;
  }
}
