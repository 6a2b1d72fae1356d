/*
 * Holds one process-wide face detector. getDetector creates the Google Play services based
 * detector on its first call if none exists. setDetector replaces the held detector, so one set
 * before the first getDetector call is used instead.
 */
package com.ixneren.facedetection;

import android.content.Context;

import com.ixneren.common.android.Logger;

public class FaceRectsDetectorHolder {
    private static FaceRectsDetector detector;

    private static final String logTag = "f";

    public static FaceRectsDetector getDetector(Context context){
        if (detector == null) {
            detector = new GmsFaceRectsDetector(context);
            Logger.info(logTag, "Created faceRectsDetector: " + detector.getClass().getSimpleName());
        }

        return detector;
    }

    public static void setDetector(FaceRectsDetector newDetector) {
        Logger.info(logTag, "Setting faceRectsDetector to: " + newDetector.getClass().getSimpleName());
        detector = newDetector;
    }
}
