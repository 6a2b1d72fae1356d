/*
 * Stores landmarks as fractions of the frame width and height, so they can be placed in a frame of
 * another size. The constructor divides each point by the frame size, and toAbsoluteFaceLandmarks
 * multiplies back and truncates to whole pixels.
 */
package com.ixneren.facechanger2.facedetection;

import com.ixneren.common.android.Proguard;
import com.ixneren.common.geometry.IntPoint;
import com.ixneren.common.math.FloatPoint;

import java.util.Arrays;

/**
 * Relative version of {@link FaceLandmarks}.
 */
public class RelativeFaceLandmarks implements Proguard.Keep {

    private FloatPoint[] landmarks;

    public RelativeFaceLandmarks(FaceLandmarks faceLandmarks, int frameWidth, int frameHeight) {
        int numberOfLandmarks = faceLandmarks.size();
        landmarks = new FloatPoint[numberOfLandmarks];
        for (int i = 0; i < numberOfLandmarks; i++) {
            IntPoint p = faceLandmarks.getLandmark(i);
            // The float cast keeps the fraction, where int division would give 0 for any point
            // inside the frame. Example: (320, 240) in a 640 by 480 frame becomes (0.5, 0.5).
            // Frame sizes must be nonzero and every landmark must be non-null.
            landmarks[i] = new FloatPoint((float)p.x / frameWidth, (float)p.y / frameHeight);
        }
    }

    public static FaceLandmarks toAbsoluteFaceLandmarks(RelativeFaceLandmarks relativeFaceLandmarks, int frameWidth, int frameHeight) {
        int numberOfLandmarks = relativeFaceLandmarks.landmarks.length;
        FaceLandmarks faceLandmarks = new FaceLandmarks(numberOfLandmarks);
        for (int i = 0; i < numberOfLandmarks; i++) {
            FloatPoint relativePoint = relativeFaceLandmarks.landmarks[i];
            // The int cast truncates toward zero: 0.5 in a 101-wide frame gives 50, so a round
            // trip can shift a point by one pixel.
            IntPoint landmark = new IntPoint((int)(relativePoint.x * frameWidth), (int)(relativePoint.y * frameHeight));
            faceLandmarks.setLandmark(i, landmark);
        }

        return faceLandmarks;
    }

    @Override
    public String toString() {
        return "RelativeFaceLandmarks{" +
                "landmarks=" + Arrays.toString(landmarks) +
                '}';
    }
}
