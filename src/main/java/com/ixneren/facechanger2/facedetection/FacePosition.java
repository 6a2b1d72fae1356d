/*
 * Immutable face center in pixels plus a rotation angle, compared by value so that equal positions
 * match in equals and in hash-based collections. RelativeFacePosition divides the center by the
 * frame size and rebuilds instances through the public constructor.
 */
package com.ixneren.facechanger2.facedetection;

import com.ixneren.common.android.Proguard;

import java.util.Objects;

public class FacePosition implements Proguard.Keep{
    private int centerX;
    private int centerY;
    private double rotationAngle;

    private FacePosition(){}

    public FacePosition(int centerX, int centerY, double rotationAngle) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.rotationAngle = rotationAngle;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public double getRotationAngle() {
        return rotationAngle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FacePosition facePosition = (FacePosition) o;
        // The fields are boxed, so Double.equals decides for the angle: two NaN angles count as
        // equal, while 0.0 and -0.0 do not.
        return Objects.equals(centerX, facePosition.centerX) &&
                Objects.equals(centerY, facePosition.centerY) &&
                Objects.equals(rotationAngle, facePosition.rotationAngle);
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal objects get equal hash
        // codes.
        return Objects.hash(centerX, centerY, rotationAngle);
    }

    @Override
    public String toString() {
        return "FacePosition{" +
                "centerX=" + centerX +
                ", centerY=" + centerY +
                ", rotationAngle=" + rotationAngle +
                '}';
    }
}
