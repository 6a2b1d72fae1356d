/*
 * Face distances divided by the photo size: the eye distance by width, the mouth and chin
 * distances by height. The class converts back to pixel FaceProportions with the same axis
 * pairing.
 */
package com.ixneren.face.manipulation.facedetection;

import com.ixneren.common.Proguard;

public class RelativeFaceProportions implements Proguard.Keep {
    private double distanceBetweenEyes;
    private double distanceBetweenEyesMidPointAndMouth;
    private double distanceBetweenEyesMidPointAndChin;
    
    private RelativeFaceProportions(){}

    public RelativeFaceProportions(FaceProportions faceProportions, int photoWidth, int photoHeight){
        this.distanceBetweenEyes = faceProportions.getDistanceBetweenEyes()/photoWidth;
        this.distanceBetweenEyesMidPointAndMouth = faceProportions.getDistanceBetweenEyesMidPointAndMouth()/photoHeight;
        // Goes through the chin getter, so a zero chin distance in the source is first filled from
        // the mouth distance and stored there. That derived value, not 0, is what gets divided.
        this.distanceBetweenEyesMidPointAndChin = faceProportions.getDistanceBetweenEyesMidPointAndChin()/photoHeight;
    }

    public static FaceProportions toAbsoluteFaceProportions(RelativeFaceProportions relativeFaceProportions, int photoWidth, int photoHeight){
        // Values stay double, so nothing is truncated. For example, 0.1 and 0.1 on a 1000x500
        // photo give an eye distance of 100 and a mouth distance of 50, so the aspect ratio
        // changes the eye-to-mouth ratio.
        return new FaceProportions(relativeFaceProportions.distanceBetweenEyes*photoWidth, relativeFaceProportions.distanceBetweenEyesMidPointAndMouth*photoHeight, relativeFaceProportions.distanceBetweenEyesMidPointAndChin*photoHeight);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("RelativeFaceProportions{");
        sb.append("distanceBetweenEyes=").append(this.distanceBetweenEyes);
        sb.append(", distanceBetweenEyesMidPointAndMouth=").append(this.distanceBetweenEyesMidPointAndMouth);
        sb.append(", distanceBetweenEyesMidPointAndChin=").append(this.distanceBetweenEyesMidPointAndChin);
        sb.append('}');
        return sb.toString();
    }
}
