/*
 * A mutable 2D point with float coordinates. Segment uses it for endpoints and for intersection
 * results written in place, and Segment's toString reuses formatPair.
 */
package com.ixneren.common.geometry;

public class Point2 {
    public float x;
    public float y;

    /**
     * Euclidean distance, computed with float square root.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return MathUtils.sqrt(dx*dx + dy*dy);
    }

    public Point2() {
    }

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point2(Point2 p) {
        this.x = p.x;
        this.y = p.y;
    }

    public void set(Point2 p) {
        this.x = p.x;
        this.y = p.y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (! (o instanceof Point2)) {
            return false;
        }

        Point2 p = (Point2) o;
        // Compares coordinates exactly, with no tolerance.
        return this.x==p.x && this.y == p.y;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(x * 3f + y);
    }

    @Override
    public String toString() {
        return "["+formatPair(x, y)+"]";
    }

    /**
     * Prints whole-valued coordinates without a decimal part: (2f, 0.5f) becomes "2,0.5". Values
     * beyond the int range saturate in the cast, so they compare unequal and print in float form.
     */
    static String formatPair(float x, float y) {
        StringBuilder sb = new StringBuilder();

        int ix = (int) x;
        if (x==ix) {
            sb.append(ix);
        }
        else {
            sb.append(x);
        }

        sb.append(",");

        int iy = (int) y;
        if (y==iy) {
            sb.append(iy);
        }
        else {
            sb.append(y);
        }
        return sb.toString();
    }
}
