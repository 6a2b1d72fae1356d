/*
 * Scales the face distances by frame size: the eye distance by width, and the mouth and chin
 * distances by height. toAbsoluteFaceProportions multiplies by the same dimensions in doubles,
 * with no rounding.
 */
package com.ixneren.facechanger2.facedetection;

import com.ixneren.common.android.Proguard;

/**
 * Relative version of {@link FaceProportions}.
 */
public class RelativeFaceProportions implements Proguard.Keep {

    private double distanceBetweenEyes;
    private double distanceBetweenEyesMidPointAndMouth;
    private double distanceBetweenEyesMidPointAndChin;

    private RelativeFaceProportions() {}

    public RelativeFaceProportions(FaceProportions faceProportions, int frameWidth, int frameHeight) {
        // Example: an eye distance of 64 in a 640-wide frame becomes 0.1, which gives 128 in a
        // 1280-wide frame. Frame sizes must be nonzero.
        this.distanceBetweenEyes = faceProportions.getDistanceBetweenEyes() / frameWidth;
        this.distanceBetweenEyesMidPointAndMouth = faceProportions.getDistanceBetweenEyesMidPointAndMouth() / frameHeight;
        // If the source's chin distance is zero, this read writes the mouth-based estimate into
        // the source FaceProportions.
        this.distanceBetweenEyesMidPointAndChin = faceProportions.getDistanceBetweenEyesMidPointAndChin() / frameHeight;
    }

    public static FaceProportions toAbsoluteFaceProportions(RelativeFaceProportions relativeFaceProportions, int frameWidth, int frameHeight) {
        return new FaceProportions(
                relativeFaceProportions.distanceBetweenEyes * frameWidth,
                relativeFaceProportions.distanceBetweenEyesMidPointAndMouth * frameHeight,
                relativeFaceProportions.distanceBetweenEyesMidPointAndChin * frameHeight);
    }

    @Override
    public String toString() {
        return "RelativeFaceProportions{" +
                "distanceBetweenEyes=" + distanceBetweenEyes +
                ", distanceBetweenEyesMidPointAndMouth=" + distanceBetweenEyesMidPointAndMouth +
                ", distanceBetweenEyesMidPointAndChin=" + distanceBetweenEyesMidPointAndChin +
                '}';
    }
}
