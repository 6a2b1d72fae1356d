/*
 * Float-typed wrappers and variants of Math functions for geometry code, including angle
 * normalization and two rounding rules.
 */
package com.ixneren.common.geometry;

public class MathUtils {

    /**
     * Wraps an angle into [0, 2π). Because % keeps the sign of rad, -π/2 stays -π/2, and adding 2π
     * turns it into 3π/2.
     */
    public static float normalizeAngle(float rad) {
        float twopi=(float)(2f * Math.PI);
        
        float r = rad % twopi;
        
        if (r<0) {
            r+=twopi;
        }
        return r;
    }

    public static float sqrt(float f) {
        return (float)Math.sqrt(f);
    }

    public static float sin(float f) {
        return (float)Math.sin(f);
    }

    public static float min(float f1, float f2) {
        return Math.min(f1, f2);
    }

    public static int min(int f1, int f2) {
        return Math.min(f1, f2);
    }

    /**
     * Compares the int as a float. These mixed overloads let callers such as Segment.clipTo pass
     * int bounds without casting.
     */
    public static float min(int f1, float f2) {
        float f = (float)f1;
        if (f<f2) {
            return f;
        }

        return f2;
    }

    /**
     * Uses a plain comparison: whenever f1<f2 is false, including when either value is NaN, f2 is
     * returned.
     */
    public static float min2(float f1, float f2) {
        if (f1<f2) {
            return f1;
        }

        return f2;
    }

    public static float max(float f1, float f2) {
        return Math.max(f1, f2);
    }

    public static int max(int f1, int f2) {
        return Math.max(f1, f2);
    }

    public static float max(int f1, float f2) {
        float f = (float)f1;
        if (f>f2) {
            return f;
        }

        return f2;
    }

    public static float max2(float f1, float f2) {
        if (f1 > f2) {
            return f1;
        }

        return f2;
    }

    /**
     * Normalizes first, so the result lies in [0, 360): -π/2 gives 270.
     */
    public static float toDegrees(float rad) {
        return normalizeAngle(rad) * 180f / (float) Math.PI;
    }

    /**
     * Rounds half away from zero by adding ±0.5 and then truncating: 2.5 gives 3, -2.5 gives -3
     * and -0.4 gives 0.
     */
    public static int round(float f) {
        return (int) (f + (f > 0 ? 0.5f : -0.5f));
    }

    public static float abs(float f) {
        if (f>=0) {
            return f;
        }

        return -f;
    }

    /**
     * Pushes any fractional value away from zero: 1.2 gives 2 and -1.2 gives -2. Whole values are
     * returned unchanged.
     */
    public static int roundAway(float f) {
        int i = (int)f;
        if (i != f) {
            return i + (f>0 ? 1 : -1);
        }

        return i;
    }
}
