/*
 * Bundles what was found for one face: the detector identifier, the position, the landmarks and
 * the proportions. RelativeFaceInformation reads these through the getters and builds new
 * instances with the four-argument constructor.
 */
package com.ixneren.facechanger2.facedetection;

import com.ixneren.common.android.Proguard;

/**
 * Information of one face found in an image.
 */
public class FaceInformation implements Proguard.Keep {

    private String faceDetectorId;
    private FacePosition facePosition;
    private FaceLandmarks landmarks;
    private FaceProportions proportions;

    /**
     * Leaves every field null, so each getter returns null until the object is filled some other
     * way.
     */
    public FaceInformation() {}

    /**
     * Keeps the given objects as they are, without copying them.
     */
    public FaceInformation(String faceDetectorId, FacePosition facePosition, FaceLandmarks landmarks, FaceProportions proportions) {
        this.faceDetectorId = faceDetectorId;
        this.facePosition = facePosition;
        this.landmarks = landmarks;
        this.proportions = proportions;
    }

    public FacePosition getFacePosition() {
        return facePosition;
    }

    public FaceProportions getProportions() {
        return proportions;
    }

    public FaceLandmarks getLandmarks() {
        return landmarks;
    }

    public String getFaceDetectorId() {
        return faceDetectorId;
    }

    @Override
    public String toString() {
        return "FaceInformation{" +
                "faceDetectorId='" + faceDetectorId + '\'' +
                ", facePosition=" + facePosition +
                ", landmarks=" + landmarks +
                ", proportions=" + proportions +
                '}';
    }
}
