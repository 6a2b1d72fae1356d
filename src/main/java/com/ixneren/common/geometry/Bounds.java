/*
 * Stores an axis-aligned rectangle as four public edges that callers may write directly. Width and
 * height are absolute differences, so they stay non-negative even when left exceeds right or top
 * exceeds bottom.
 */
package com.ixneren.common.geometry;

public class Bounds {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Bounds() {
        set(0, 0, 0, 0);
    }

    public float getWidth() {
        return Math.abs(right-left);
    }

    public float getHeight() {
        return Math.abs(bottom-top);
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return ""+ left +","+ top +"-"+ right +","+ bottom;
    }
}
