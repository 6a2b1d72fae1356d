/*
 * Landmark points stored as fractions of the photo width and height, with conversion from pixel
 * FaceLandmarks and back.
 */
package com.ixneren.face.manipulation.facedetection;

import com.ixneren.common.Proguard;
import com.ixneren.common.android.image.Point;
import com.ixneren.common.geometry.Point2;

import java.util.Arrays;

public class RelativeFaceLandmarks implements Proguard.Keep {
    private Point2[] landmarks;

    /**
     * Every slot of faceLandmarks must be filled, because a null point throws when its x is read.
     * For example, (320, 240) in a 640x480 photo becomes (0.5, 0.5).
     */
    public RelativeFaceLandmarks(FaceLandmarks faceLandmarks, int photoWidth, int photoHeight){
        int numLandmarks = faceLandmarks.size();
        this.landmarks = new Point2[numLandmarks];
        for (int i = 0; i < numLandmarks; i++){
            Point landmarks = faceLandmarks.getLandmark(i);
            this.landmarks[i] = new Point2((float) landmarks.x / photoWidth, (float) landmarks.y / photoHeight);
        }
    }


    /**
     * Each coordinate is multiplied by the target size and truncated. For example, (0.5, 0.5) on
     * 301x201 gives (150, 100).
     */
    public static FaceLandmarks toAbsoluteFaceLandmarks(RelativeFaceLandmarks relativeFaceLandmarks, int photoWidth, int photoHeight){
        int size = relativeFaceLandmarks.landmarks.length;
        FaceLandmarks faceLandmarks = new FaceLandmarks(size);

        for (int i = 0; i < size; i++){
            Point2 relativePoint2 = relativeFaceLandmarks.landmarks[i];
            faceLandmarks.setLandmark(i, new Point((int)(relativePoint2.x*photoWidth), (int)(relativePoint2.y*photoHeight)));
        }

        return faceLandmarks;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("RelativeFaceLandmarks{");
        sb.append("landmarks=").append(Arrays.toString(this.landmarks));
        sb.append('}');
        return sb.toString();
    }
}
