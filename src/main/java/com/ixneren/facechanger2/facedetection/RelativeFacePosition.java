/*
 * Stores the face center as fractions of the frame width and height and keeps the rotation angle
 * as it is, because the angle does not depend on frame size. toAbsoluteFacePosition multiplies the
 * fractions back by the target frame size.
 */
package com.ixneren.facechanger2.facedetection;

import com.ixneren.common.android.Proguard;

/**
 * Relative version of {@link FacePosition}.
 */
public class RelativeFacePosition implements Proguard.Keep {
    private float centerX;
    private float centerY;
    private double rotationAngle;

    private RelativeFacePosition() {}

    public RelativeFacePosition(FacePosition facePosition, int frameWidth, int frameHeight) {
        // The float cast avoids int division: a center of 320 in a 640-wide frame becomes 0.5.
        // Width and height must be nonzero.
        this.centerX = (float)facePosition.getCenterX() / frameWidth;
        this.centerY = (float)facePosition.getCenterY() / frameHeight;
        this.rotationAngle = facePosition.getRotationAngle();
    }

    public static FacePosition toAbsoluteFacePosition(RelativeFacePosition relativeFacePosition, int frameWidth, int frameHeight) {
        // The casts truncate to whole pixels, so 0.5 in a 101-wide frame gives 50.
        return new FacePosition((int)(relativeFacePosition.centerX * frameWidth), (int)(relativeFacePosition.centerY * frameHeight), relativeFacePosition.rotationAngle);
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public double getRotationAngle() {
        return rotationAngle;
    }

    @Override
    public String toString() {
        return "RelativeFacePosition{" +
                "centerX=" + centerX +
                ", centerY=" + centerY +
                ", rotationAngle=" + rotationAngle +
                '}';
    }
}
