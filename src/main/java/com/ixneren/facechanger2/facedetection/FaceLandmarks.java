/*
 * Fixed-size array of integer landmark points. RelativeFaceLandmarks reads it by index and size,
 * and refills it with setLandmark.
 */
package com.ixneren.facechanger2.facedetection;

import com.ixneren.common.android.Proguard;
import com.ixneren.common.geometry.IntPoint;

import java.util.Arrays;

/**
 * A set of landmarks of a face.
 */
public class FaceLandmarks implements Proguard.Keep {
    private IntPoint[] landmarks;

    /**
     * Every slot starts null until setLandmark fills it, and a position outside 0 to
     * numberOfLandmarks - 1 throws ArrayIndexOutOfBoundsException.
     */
    public FaceLandmarks(int numberOfLandmarks) {
        landmarks = new IntPoint[numberOfLandmarks];
    }

    /**
     * Returns the backing array itself, so writes into it change this object.
     */
    public IntPoint[] getLandmarks() {
        return landmarks;
    }

    public IntPoint getLandmark(int position) {
        return landmarks[position];
    }

    public void setLandmark(int position, IntPoint landmark) {
        this.landmarks[position] = landmark;
    }

    public int size() {
        return landmarks.length;
    }

    @Override
    public String toString() {
        return "FaceLandmarks{" +
                "landmarks=" + Arrays.toString(landmarks) +
                '}';
    }
}
