/*
 * Holds three face distances: between the eyes, from the eyes' midpoint to the mouth, and from
 * that midpoint to the chin. A chin distance of zero means unknown, and reading it then fills in
 * an estimate from the mouth distance. RelativeFaceProportions scales these distances by frame
 * width or height and rebuilds instances with the three-argument constructor.
 */
package com.ixneren.facechanger2.facedetection;

import com.ixneren.common.android.Proguard;

/**
 * Relevant proportions and distances within a face.
 */
public class FaceProportions implements Proguard.Keep{
    // Ratio of the eyes-midpoint-to-chin distance to the eyes-midpoint-to-mouth distance,
    // used when the chin distance is not known
    private static final float DISTANCE_FACTOR_MOUTH_TO_CHIN = 1.7765957f;

    private double distanceBetweenEyes;
    private double distanceBetweenEyesMidPointAndMouth;
    private double distanceBetweenEyesMidPointAndChin;

    private FaceProportions() {}

    public FaceProportions(double distanceBetweenEyes, double distanceBetweenEyesMidPointAndMouth, double distanceBetweenEyesMidPointAndChin) {
        this.distanceBetweenEyes = distanceBetweenEyes;
        this.distanceBetweenEyesMidPointAndMouth = distanceBetweenEyesMidPointAndMouth;
        this.distanceBetweenEyesMidPointAndChin = distanceBetweenEyesMidPointAndChin;
    }

    public double getDistanceBetweenEyes() {
        return distanceBetweenEyes;
    }

    public void setDistanceBetweenEyes(double distanceBetweenEyes) {
        this.distanceBetweenEyes = distanceBetweenEyes;
    }

    public double getDistanceBetweenEyesMidPointAndMouth() {
        return distanceBetweenEyesMidPointAndMouth;
    }

    public void setDistanceBetweenEyesMidPointAndMouth(double distanceBetweenEyesMidPointAndMouth) {
        this.distanceBetweenEyesMidPointAndMouth = distanceBetweenEyesMidPointAndMouth;
    }

    public double getDistanceBetweenEyesMidPointAndChin() {
        // The estimate is written into the field, so the first read changes the object, toString
        // shows the estimate afterwards, and later reads skip the calculation. Example: a mouth
        // distance of 94 gives about 94 * 1.7765957 = 167. If the mouth distance is also zero, the
        // result stays zero.
        if (distanceBetweenEyesMidPointAndChin == 0) {
            distanceBetweenEyesMidPointAndChin = distanceBetweenEyesMidPointAndMouth * DISTANCE_FACTOR_MOUTH_TO_CHIN;
        }

        return distanceBetweenEyesMidPointAndChin;
    }

    public void setDistanceBetweenEyesMidPointAndChin(double distanceBetweenEyesMidPointAndChin) {
        this.distanceBetweenEyesMidPointAndChin = distanceBetweenEyesMidPointAndChin;
    }

    @Override
    public String toString() {
        return "FaceProportions{" +
                "distanceBetweenEyes=" + distanceBetweenEyes +
                ", distanceBetweenEyesMidPointAndMouth=" + distanceBetweenEyesMidPointAndMouth +
                ", distanceBetweenEyesMidPointAndChin=" + distanceBetweenEyesMidPointAndChin +
                '}';
    }

}
