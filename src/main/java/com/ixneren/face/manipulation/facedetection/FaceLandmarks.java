/*
 * Fixed-size array of pixel landmark points, indexed by landmark number and filled slot by slot.
 */
package com.ixneren.face.manipulation.facedetection;

import com.ixneren.common.Proguard;
import com.ixneren.common.android.image.Point;

import java.util.Arrays;

public class FaceLandmarks implements Proguard.Keep {
    private Point[] landmarks;

    /**
     * Slots start null until setLandmark fills them, and size reports the capacity rather than the
     * filled count.
     */
    public FaceLandmarks(int numberOfLandmarks){
        this.landmarks = new Point[numberOfLandmarks];
    }


    /**
     * An index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException.
     */
    public Point getLandmark(int i) {
        return this.landmarks[i];
    }

    /**
     * Returns the internal array itself, so writes through it change this object.
     */
    public Point[] getLandmarks() {
        return this.landmarks;
    }

    public void setLandmark(int i, Point point){
        this.landmarks[i] = point;
    }

    public int size(){
        return this.landmarks.length;
    }

    public String toString(){
        StringBuilder sb = new StringBuilder("FaceLandmarks{");
        sb.append("landmarks=").append(Arrays.toString(this.landmarks));
        sb.append('}');
        return sb.toString();
    }

}
