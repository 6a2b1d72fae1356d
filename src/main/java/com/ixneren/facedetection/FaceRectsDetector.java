/*
 * Abstracts a face detector that takes a bitmap and returns face rectangles as
 * ImageAreaOfInterest2 values, with behaviour chosen per DetectionMode; isReady reports whether a
 * mode can be used.
 */
package com.ixneren.facedetection;

import android.graphics.Bitmap;

import com.ixneren.common.android.media.model.ImageAreaOfInterest2;

import java.io.IOException;
import java.util.List;

public interface FaceRectsDetector {

    enum DetectionMode {
        SUPPORT_FOLLOWUP_IN_REGION_FACE_LANDMARKS_DETECTION,
        FACE_RECTS_ONLY, // only detect face rect
        FACE_RECTS_WITH_EXTRA_INFO
    }

    int getMaxImageSize();
    int getSmallImageSize();

    List<ImageAreaOfInterest2> detectFaces(Bitmap bitmap, int maxFaces, DetectionMode mode) throws IOException;

    boolean isReady(DetectionMode mode);

    void release();
}
