/*
 * Receives the result of a face detection run for an auto-reshape image and starts the plugin's
 * FaceLoadTask either way. On success the task gets the detected face information; on error it
 * gets no arguments.
 */
package com.ixneren.facechanger2.plugin;

import com.ixneren.common.android.Logger;
import com.ixneren.face.manipulation.facedetection.FaceDetectionManager;
import com.ixneren.face.manipulation.facedetection.RelativeFaceInformation;

import java.util.List;

class DocumentDetectCallback implements FaceDetectionManager.DetectionCallback {
  final AutoReshapePlugin plugin;
  final FaceDetectionManager detector;
  final String imagePath;

  DocumentDetectCallback(AutoReshapePlugin plugin, FaceDetectionManager detector, String imagePath) {
    this.plugin = plugin;
    this.detector = detector;
    this.imagePath = imagePath;
  }

  @Override
  public void onSuccess(List<RelativeFaceInformation> faceInfo) {
    // Detaches this callback from the detector for this image before the load task starts.
    detector.detachCallback(imagePath);
    Logger.info(AutoReshapePlugin.TAG, "Starting feature task with faceInformation from DocumentDetector");
    plugin.new FaceLoadTask().execute(faceInfo);
  }

  @Override
  public void onError(String message, int code) {
    Logger.info(AutoReshapePlugin.TAG, "Starting feature task after failed DocumentDetector detection");
    plugin.new FaceLoadTask().execute();
  }
}
