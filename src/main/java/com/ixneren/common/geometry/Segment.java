/*
 * Models a line segment between two float endpoints, with its length, angle, a point at a given
 * distance, a sign-based intersection test, the crossing point of two lines, and clipping to a
 * rectangle. clipTo ties these together. Axis-parallel segments are clamped directly. Any other
 * segment is tested against the four rectangle edges with intersectionType and intersected through
 * intersectionWith, then rebuilt from the crossings and any endpoint inside the box. Results are
 * either written into a Point2 supplied by the caller or returned as new Segment objects.
 */
package com.ixneren.common.geometry;

public class Segment {

    public enum IntersectionResult {
        NOT_INTERSCTING,
        INTERSCTING,
        COLLINEAR
    }

    public float x1;
    public float y1;
    public float x2;
    public float y2;

    public static float distance(float x1, float y1, float x2, float y2) {
        return Point2.distance(x1, y1, x2, y2);
    }

    /**
     * The y difference is reversed, so (0,0) to (0,-1) gives +π/2 and (0,0) to (1,0) gives 0. The
     * result is in radians, in (-π, π].
     */
    public static float computeAngle(float x1, float y1, float x2, float y2) {
        return (float) Math.atan2(y1 - y2, x2 - x1);
    }

    /**
     * The default is the unit segment from the origin along x.
     */
    public Segment() {
        set(0,0,1,0);
    }

    public Segment(Point2 p1, Point2 p2) {
        set(p1.x, p1.y, p2.x, p2.y);
    }

    public Segment(float x1, float y1, float x2, float y2) {
        set(x1, y1, x2, y2);
    }

    public void pointAlong(float distance, Point2 result) {
        pointAlong(distance, result, true);
    }

    /**
     * Converts distance into a fraction t of the length. With normalize, t is clamped to [0,1] so
     * the point stays on the segment; without it, the point can lie past either end. For length 10
     * and distance 15, t is 1.5 and clamps to 1, which gives (x2, y2).
     */
    public void pointAlong(float distance, Point2 result, boolean normalize) {
        float length = getLength();

        float dx = x2-x1;
        float dy = y2-y1;
        float t = distance / length;

        if (normalize) {
            t = MathUtils.max(0f, MathUtils.min(1f, t));
        }
        result.set(x1 + dx * t,
                y1 + dy * t);
    }

    public float getAngle() {
        return computeAngle(x1, y1, x2, y2);
    }

    public float getMidX() {
        return (x1 + x2) * 0.5f;
    }

    public float getMidY() {
        return (y1 + y2) * 0.5f;
    }

    public void set(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public float getLength() {
        return distance(x1, y1, x2, y2);
    }

    @Override
    public boolean equals(Object o) {
        if (! (o instanceof Segment)) {
            return false;
        }

        Segment s = (Segment) o;
        return this.x1 ==s.x1 && this.y1 == s.y1 && this.x2 ==s.x2 && this.y2 == s.y2;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(x1 * 3f + y1 * 17f + x2 * 113f * y2);
    }

    @Override
    public String toString() {
        return "["+ Point2.formatPair(x1,y1)+"]-[" + Point2.formatPair(x2, y2) + "]";
    }

    /**
     *  Determines if {@link Segment} s1 intersects s2.
     *  If the lines are collinear, returns {@link IntersectionResult#COLLINEAR}.
     */
    public static IntersectionResult intersectionType(Segment s1, Segment s2) {
        // Each segment's line is written as a*x+b*y+c=0, and the other segment's endpoints are
        // plugged in. Strictly equal signs mean both endpoints lie on one side, while a zero (an
        // endpoint on the line) counts as touching.
        float a1 = s1.y2 - s1.y1;
        float b1 = s1.x1 - s1.x2;
        float c1 = s1.x2 * s1.y1 - s1.x1 * s1.y2;

        float r3 = a1 * s2.x1 + b1 * s2.y1 + c1;
        float r4 = a1 * s2.x2 + b1 * s2.y2 + c1;

        // Check signs of r3 and r4.  If both point 3 and point 4 lie on
        // same side of line 1, the line segments do not intersect.
        if ((r3 > 0.f && r4 > 0.f) || (r3 < 0.f && r4 < 0.f)) {
            return IntersectionResult.NOT_INTERSCTING;
        }

        float a2 = s2.y2 - s2.y1;
        float b2 = s2.x1 - s2.x2;
        float c2 = s2.x2 * s2.y1 - s2.x1 * s2.y2;

        float r1 = a2 * s1.x1 + b2 * s1.y1 + c2;
        float r2 = a2 * s1.x2 + b2 * s1.y2 + c2;


        // Check signs of r1 and r2.  If both point 1 and point 2 lie on
        // same side of second line segment, the line segments do not
        // intersect.
        if ((r1 > 0.f && r2 > 0.f) || (r1 < 0.f && r2 < 0.f)) {
            return IntersectionResult.NOT_INTERSCTING;
        }

        // we might have collinearity
        float denom = a1 * b2 - a2 * b1;

        // The tolerance is absolute and is not scaled by the segments' lengths.
        if (denom >= -1E-10f && denom <= 1E-10f) {
            return IntersectionResult.COLLINEAR;
        }

        return IntersectionResult.INTERSCTING;
    }

    /**
     * Solves for the crossing of the two infinite lines with the determinant formula. Whether the
     * segments themselves meet is left to intersectionType. Parallel lines give a zero denominator
     * and therefore infinite or NaN coordinates.
     */
    public static void intersectionPoint(Segment s1, Segment s2, Point2 result) {
        float x1 = s1.x1;
        float x2 = s1.x2;
        float y1 = s1.y1;
        float y2 = s1.y2;
        float x3 = s2.x1;
        float x4 = s2.x2;
        float y3 = s2.y1;
        float y4 = s2.y2;

        float px = ( (x1*y2-y1*x2)*(x3-x4)-(x1-x2)*(x3*y4-y3*x4) ) /
                ( (x1-x2)*(y3-y4)-(y1-y2)*(x3-x4) );
        float py = ( (x1*y2-y1*x2)*(y3-y4)-(y1-y2)*(x3*y4-y3*x4) ) /
                ( (x1-x2)*(y3-y4)-(y1-y2)*(x3-x4) );

        result.x = px;
        result.y = py;
    }

    public Point2 intersectionWith(Segment s) {
        Point2 p = new Point2();

        intersectionPoint(this, s, p);

        return p;
    }

    /**
     * Returns this when both endpoints lie in the half-open box [left,right)×[top,bottom).
     * Otherwise it returns a new clipped Segment, or null when no part was found inside.
     */
    public Segment clipTo(float left, int top, int right, float bottom) {
        if (x1 >= left  &&  x1 < right
                && x2 >= left  &&  x2 < right
                && y1 >= top && y1 < bottom
                && y2 >= top && y2 < bottom) {

            return this;
        }

        // Vertical case: keeps x and clamps the y span to [top,bottom]. For x=5, y from -3 to 20
        // and a box from 0 to 10, the result is (5,0)-(5,10). The smaller y always becomes the
        // first endpoint.
        if (MathUtils.abs(x1-x2)<1e-6f) {
            if (x1>left-1e-6f
                    && x1<right+1e-6f
                    && Math.max(y1, y2)>=top && Math.min(y1, y2)<=bottom) {
                return new Segment(x1, MathUtils.max(top, Math.min(y1, y2)),
                        x1, MathUtils.min2(bottom, Math.max(y1, y2)));
            }
        }
        else if (MathUtils.abs(y1-y2)<1e-6f) {
            // Horizontal case, mirrored: keeps y and clamps the x span to [left,right], with the
            // smaller x first.
            if (y1>top-1e-6f
                    && y1<bottom+1e-6f
                    && Math.max(x1, x2)>=left && Math.min(x1, x2)<=right) {
                return new Segment(MathUtils.max2(left, Math.min(x1, x2)), y1,
                        MathUtils.min(right, Math.max(x1, x2)), y1);
            }
        }
        else {
            // The rectangle's edges in the order left, right, top, bottom. The first two edges the
            // segment crosses define the clipped piece.
            Segment[] clipBorders = {
                    new Segment(left, top, left, bottom),
                    new Segment(right, top, right, bottom),
                    new Segment(left, top, right, top),
                    new Segment(left, bottom, right, bottom)
            };

            Point2 t1 = null;
            Point2 t2 = null;

            for (int i=0;i<4;i++) {
                IntersectionResult result = intersectionType(this, clipBorders[i]);
                if (result==IntersectionResult.INTERSCTING) {
                    // A second crossing ends the scan, so at most two points are kept.
                    if (t1!=null) {
                        t2 = intersectionWith(clipBorders[i]);
                        break;
                    }

                    t1 = intersectionWith(clipBorders[i]);
                }
            }

            // TODO: should make sure that order of points is
            // appropriate?

            if (t2!=null && !t1.equals(t2)) {
                return new Segment(t1, t2);
            }

            // With one crossing, whichever endpoint is inside is joined to it. If neither endpoint
            // is inside, the method falls through to null.
            if (t1!=null) {

                if (x1 >= left  &&  x1 < right
                        && y1 >= top && y1 < bottom) {
                    return new Segment(new Point2(x1, y1), t1);
                }
                else if (x2 >= left  &&  x2 < right
                        && y2 >= top && y2 < bottom) {
                    return new Segment(t1, new Point2(x2,y2));
                }

            }
        }

        return null;
    }
}
