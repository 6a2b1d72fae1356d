/*
 * Float helpers for linear interpolation, mapping between ranges and clamping to a range.
 */
package com.ixneren.common.geometry;

public class Interpolation {
    /**
     * Finds value's fraction between oldMin and oldMax, then places that fraction between newMin
     * and newMax: remap(0, 10, 5, 100, 200) gives t=0.5 and returns 150. There is no clamping, so
     * inputs outside the old range extrapolate.
     */
    public static float remap(float oldMin, float oldMax, float value, float newMin, float newMax) {
        if (newMin == newMax){
            return newMin;
        }

        return lerp(newMin, newMax, inverseLerp(oldMin, oldMax, value));
    }

    /**
     * If min equals max, the float division yields infinity or NaN.
     */
    public static float inverseLerp(float min, float max, float value){
        return (value - min) / (max - min);
    }

    public static int clampInt(int x, int min, int max) {
        if (x < min) {
            return min;
        }
        if (x > max) {
            return max;
        }
        return x;
    }

    public static float lerp(float a, float b, float value) {
        return a + value * (b - a);
    }

    public static float clampFloat(float x, float min, float max) {
        if (x < min) {
            return min;
        }
        if (x > max) {
            return max;
        }
        return x;
    }
}
