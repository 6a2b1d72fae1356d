package com.ixneren.common.geometry;

/**
 * A rectangle that can be scaled, rotated and moved, kept as its four corners. setRect(l, t, r, b)
 * names the corners with y growing upwards: bottom-left is (l, t), top-left (l, b), bottom-right
 * (r, t) and top-right (r, b); these are corners 0, 1, 2 and 3. On the screen, where y grows
 * downwards, getTopRight() is thus the lower right corner. Scaling and rotation are about the
 * center, and rotation is in degrees as in android.graphics.Matrix.
 */
public class QuadShape {
    /**
     * These four Point2 objects are never replaced, and the getters return them as they are. Index
     * ^ 1 is the corner on the same left or right side, ^ 2 the one on the same top or bottom
     * side, and ^ 3 the opposite corner.
     */
    private Point2[] corners = {new Point2(), new Point2(), new Point2(), new Point2()};
    private float rotation;

    public void setRect(float left, float top, float right, float bottom) {
        corners[0].set(left, top);
        corners[1].set(left, bottom);
        corners[2].set(right, top);
        corners[3].set(right, bottom);
        // A rect set this way is axis-aligned, so the rotation sum starts again at 0.
        rotation = 0;
    }

    public void set(QuadShape other) {
        for (int i = 0; i < 4; i++) {
            corners[i].set(other.corners[i]);
        }
        rotation = other.rotation;
    }

    public Point2 getCorner(int index) {
        return corners[index];
    }

    public Point2 getBottomLeft() {
        return corners[0];
    }

    public Point2 getTopLeft() {
        return corners[1];
    }

    public Point2 getBottomRight() {
        return corners[2];
    }

    public Point2 getTopRight() {
        return corners[3];
    }

    public Point2 getCenter() {
        // The midpoint of the diagonal from corner 0 to corner 3 is the center for any rotation.
        return new Point2((corners[0].x + corners[3].x) / 2, (corners[0].y + corners[3].y) / 2);
    }

    public float getWidth() {
        // Measured as a distance rather than as right minus left, so it stays right after
        // rotation.
        return Point2.distance(corners[0].x, corners[0].y, corners[2].x, corners[2].y);
    }

    public float getHeight() {
        return Point2.distance(corners[0].x, corners[0].y, corners[1].x, corners[1].y);
    }

    /**
     * Sum of all rotations since the last setRect.
     */
    public float getRotation() {
        return rotation;
    }

    /**
     * The axis-aligned box around the corners.
     */
    public void getBounds(Bounds bounds) {
        // Starting from corner 0 avoids having to seed the bounds with infinities.
        bounds.set(corners[0].x, corners[0].y, corners[0].x, corners[0].y);
        for (int i = 1; i < 4; i++) {
            bounds.left = Math.min(bounds.left, corners[i].x);
            bounds.top = Math.min(bounds.top, corners[i].y);
            bounds.right = Math.max(bounds.right, corners[i].x);
            bounds.bottom = Math.max(bounds.bottom, corners[i].y);
        }
    }

    public void translate(float dx, float dy) {
        for (Point2 p : corners) {
            p.set(p.x + dx, p.y + dy);
        }
    }

    public void scale(float scale) {
        // The center is taken once before any corner moves. For example, scale 2 on 0..2 (center
        // 1) moves 0 to -1 and 2 to 3.
        Point2 c = getCenter();
        for (Point2 p : corners) {
            p.set(c.x + (p.x - c.x) * scale, c.y + (p.y - c.y) * scale);
        }
    }

    /**
     * Grows each side outwards by dx along the shape's own width and dy along its height.
     */
    public void scale(float dx, float dy) {
        Point2 c = getCenter();
        // (ax, ay) is the unit vector along the width and (-ay, ax) the one along the height.
        float ax = cos(rotation), ay = sin(rotation);
        for (Point2 p : corners) {
            // sa and sb are +1 or -1 by which side of the center a corner lies on, so every corner
            // moves outwards. For example, width 10 with dx 1 gives 12. Negative values shrink the
            // shape. On a side of length 0 the sign is 0 and that corner does not move.
            float sa = Math.signum((p.x - c.x) * ax + (p.y - c.y) * ay);
            float sb = Math.signum((p.y - c.y) * ax - (p.x - c.x) * ay);
            p.set(p.x + sa * dx * ax - sb * dy * ay, p.y + sa * dx * ay + sb * dy * ax);
        }
    }

    /**
     * Turns about the center. Positive degrees turn from the x axis towards the y axis.
     */
    public void rotate(float degrees) {
        Point2 c = getCenter();
        float cos = cos(degrees), sin = sin(degrees);
        for (Point2 p : corners) {
            float x = p.x - c.x;
            float y = p.y - c.y;
            p.set(c.x + x * cos - y * sin, c.y + x * sin + y * cos);
        }
        // The sum is never wrapped into 0..360. scale(dx, dy) and moveCorner rely on it matching
        // the corners.
        rotation += degrees;
    }

    /**
     * Moves one corner by (dx, dy) and its two neighbours along with it, so the shape stays a
     * rectangle and the opposite corner stays in place.
     */
    public void moveCorner(int index, float dx, float dy) {
        float ax = cos(rotation), ay = sin(rotation);
        // Along the width, then along the height.
        float da = dx * ax + dy * ay;
        // Along the height.
        float db = dy * ax - dx * ay;
        Point2 p = corners[index];
        p.set(p.x + dx, p.y + dy);
        // The corner on the same left or right side moves along the width only.
        p = corners[index ^ 1];
        p.set(p.x + da * ax, p.y + da * ay);
        // The corner on the same top or bottom side moves along the height only.
        p = corners[index ^ 2];
        p.set(p.x - db * ay, p.y + db * ax);
    }

    /**
     * True inside the shape or on its edges.
     */
    public boolean contains(float x, float y) {
        // Corners in order around the shape.
        Point2[] ring = {corners[0], corners[2], corners[3], corners[1]};
        boolean hasPositive = false;
        boolean hasNegative = false;
        for (int i = 0; i < 4; i++) {
            Point2 a = ring[i];
            Point2 b = ring[(i + 1) % 4];
            // The sign of the cross product tells which side of edge a to b the point lies on.
            // Inside a convex shape all signs agree, whichever way the ring turns. A value of 0,
            // on an edge's line, counts for neither side.
            float cross = (b.x - a.x) * (y - a.y) - (b.y - a.y) * (x - a.x);
            hasPositive |= cross > 0;
            hasNegative |= cross < 0;
        }
        return !(hasPositive && hasNegative);
    }

    /**
     * Converts degrees, as Matrix takes them, to the radians Math wants.
     */
    private static float cos(float degrees) {
        return (float) Math.cos(Math.toRadians(degrees));
    }

    private static float sin(float degrees) {
        return (float) Math.sin(Math.toRadians(degrees));
    }
}
