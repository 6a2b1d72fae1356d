/*
 * Maps animation progress to numberOfTriangles equal ramps that each rise from 0 to 1 and fall
 * back.
 */
package com.ixneren.common.android;

import android.view.animation.Interpolator;

public class TriangleInterpolator implements Interpolator {

    private float period = 1;
    private float halfPeriod= 0.5f;

    public TriangleInterpolator(int numberOfTriangles) {
        period = 1f / numberOfTriangles;
        halfPeriod= period / 2f;
    }

    @Override
    public float getInterpolation(float v) {
        // With 2 triangles, period is 0.5 and halfPeriod is 0.25: v = 0.1 gives 0.4, v = 0.375
        // gives 0.5, and v = 1 wraps to 0.
        float mod = (v - (int)(v / period) * period);
        if (mod <= halfPeriod) {
            return (mod / halfPeriod);
        } else {
            return (period - mod) / halfPeriod;
        }
    }
}
