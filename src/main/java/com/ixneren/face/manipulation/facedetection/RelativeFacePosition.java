/*
 * Face centre stored as fractions of the photo width and height, with the rotation angle copied
 * unchanged; it converts from pixel FacePosition and back.
 */
package com.ixneren.face.manipulation.facedetection;

import com.ixneren.common.Proguard;

/**
 * relative to photo dimensions: photoCenter = (0.5, 0.5)
 */
public class RelativeFacePosition implements Proguard.Keep {
    private float centerX;//centerX/photoWidth
    private float centerY;//centerY/photoHeight
    private double rotationAngle;

    /**
     * Leaves zero values and is reachable only from inside the class or by reflection.
     */
    private RelativeFacePosition(){}

    public RelativeFacePosition(FacePosition facePosition, int photoWidth, int photoHeight){
        // The cast to float comes before the division. Otherwise integer division would give 0 for
        // any centre inside the photo; with the cast, 160/640 gives 0.25.
        this.centerX = (float) facePosition.getCenterX()/photoWidth;
        this.centerY = (float) facePosition.getCenterY()/photoHeight;
        this.rotationAngle = facePosition.getRotationAngle();
    }

    public static FacePosition toAbsoluteFacePosition(RelativeFacePosition relativeFacePosition, int photoWidth, int photoHeight){
        // Truncates toward zero. For example, 0.25 on a width of 641 gives 160 from 160.25.
        return new FacePosition((int)(relativeFacePosition.centerX * photoWidth), (int)(relativeFacePosition.centerY * photoHeight), relativeFacePosition.rotationAngle);
    }

    public float getCenterX() {
        return this.centerX;
    }

    public float getCenterY() {
        return this.centerY;
    }

    public double getRotationAngle() {
        return this.rotationAngle;
    }


    public String toString() {
        StringBuilder sb = new StringBuilder("RelativeFacePosition{");
        sb.append("centerX=").append(this.centerX);
        sb.append(", centerY=").append(this.centerY);
        sb.append(", rotationAngle=").append(this.rotationAngle);
        sb.append('}');
        return sb.toString();
    }

}
