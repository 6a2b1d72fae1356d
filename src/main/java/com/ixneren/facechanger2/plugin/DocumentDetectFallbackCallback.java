/*
 * Same flow as for auto-reshape, but for the face swap editor. Once detection for the image
 * finishes, it launches the editor's FaceLoadTask, passing the detected face information on
 * success and nothing on error, so loading goes on even when detection fails.
 */
package com.ixneren.facechanger2.plugin;

import com.ixneren.common.android.Logger;
import com.ixneren.face.manipulation.facedetection.FaceDetectionManager;
import com.ixneren.face.manipulation.facedetection.RelativeFaceInformation;

import java.util.List;

class DocumentDetectFallbackCallback implements FaceDetectionManager.DetectionCallback {
    final FaceSwapPlugin editor;
    final FaceDetectionManager detector;
    final String imagePath;

    DocumentDetectFallbackCallback(FaceSwapPlugin editor, FaceDetectionManager detector, String imagePath) {
        this.editor = editor;
        this.detector = detector;
        this.imagePath = imagePath;
    }

    @Override
    public void onSuccess(List<RelativeFaceInformation> faceInfo) {
        // Removed from the detector for this image path before the load task starts.
        detector.detachCallback(imagePath);
        Logger.info(FaceSwapPlugin.TAG, "Starting feature task with faceInformation from DocumentDetector");
        editor.new FaceLoadTask().execute(faceInfo);
    }

    @Override
    public void onError(String message, int code) {
        Logger.info(FaceSwapPlugin.TAG, "Starting feature task after failed DocumentDetector detection");
        editor.new FaceLoadTask().execute();
    }
}
