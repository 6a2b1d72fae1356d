/*
 * Face centre in pixel coordinates plus a rotation angle, with value equality and hashing over all
 * three fields.
 */
package com.ixneren.face.manipulation.facedetection;

import com.ixneren.common.Proguard;

import java.util.Objects;

public class FacePosition implements Proguard.Keep {
    private int centerX;
    private int centerY;
    private double rotationAngle;

    /**
     * Leaves all values zero. Being private, it is reachable only from inside the class or by
     * reflection.
     */
    private FacePosition(){}

    public FacePosition(int centerX, int centerY, double rotationAngle){
        this.centerX = centerX;
        this.centerY = centerY;
        this.rotationAngle = rotationAngle;
    }

    public int getCenterX() {
        return this.centerX;
    }

    public int getCenterY() {
        return this.centerY;
    }

    public double getRotationAngle() {
        return this.rotationAngle;
    }


    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && FacePosition.class == o.getClass()) {
            FacePosition that = (FacePosition)o;
            // Objects.equals boxes each field, and the angle compares through Double.equals, so
            // NaN equals NaN while 0.0 and -0.0 differ.
            return !Objects.equals(this.centerX, that.centerX) ? false : (!Objects.equals(this.centerY, that.centerY) ? false : Objects.equals(this.rotationAngle, that.rotationAngle));
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal positions give equal hashes.
        return Objects.hash(new Object[]{Integer.valueOf(this.centerX), Integer.valueOf(this.centerY), Double.valueOf(this.rotationAngle)});
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("FacePosition{");
        sb.append("centerX=").append(this.centerX);
        sb.append(", centerY=").append(this.centerY);
        sb.append(", rotationAngle=").append(this.rotationAngle);
        sb.append('}');
        return sb.toString();
    }
}
