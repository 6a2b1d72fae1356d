/*
 * Holds a square grid of (size + 1) by (size + 1) points as one flat float array of interleaved
 * x,y pairs in row-major order, so point (x, y) sits at index (side * y + x) * 2. A mesh is either
 * allocated empty from a size or wrapped around an existing array by fromVertices. fillGrid lays
 * out an evenly spaced grid, and blend moves each point of this mesh a fraction of the way along
 * the segment joining it to the matching point of a freshly filled grid. createBlendSeries calls
 * blend with growing fractions to build a sequence of intermediate meshes.
 */
package app.face.reshape;

import com.ixneren.common.android.Logger;
import com.ixneren.common.geometry.Point2;
import com.ixneren.common.geometry.Segment;

import java.util.Arrays;
import java.util.Objects;

/**
 * A 2-dimensional mesh of points
 */
public class Mesh {
    /**
     * Number of cells per row; both constructors keep side equal to size + 1 points.
     */
    private int size;
    private int side;
    private float[] vertices;

    public Mesh(int size) {
        this.size = size;
        side = size + 1;
        vertices = new float[side * side * 2];
    }

    public static Mesh fromVertices(float[] vertices) {
        Mesh mesh = new Mesh();

        // Number of x,y pairs, which must be a perfect square; e.g. 18 floats give 9 pairs, sd =
        // 3, so side 3 and size 2, while 16 floats give 8 pairs and throw.
        float s = vertices.length / 2;
        double sd = Math.sqrt(s);
        if (s != (int) s || sd != (int) sd) {
            throw new IllegalArgumentException();
        }

        mesh.side = (int) sd;
        mesh.size = mesh.side - 1;
        // The given array is kept, not copied, so writes through the mesh and through the caller's
        // array affect each other.
        mesh.vertices = vertices;

        return mesh;
    }

    public int getSize() {
        return size;
    }

    public int getSide() {
        return side;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Mesh.class != o.getClass()) return false;
        Mesh mesh = (Mesh) o;
        return Objects.equals(size, mesh.size) &&
                Objects.equals(side, mesh.side) &&
                Arrays.equals(vertices, mesh.vertices);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(size, side);
        result = 31 * result + Arrays.hashCode(vertices);
        return result;
    }

    private Mesh() {
    }

    /**
     * fills the mesh with a regular grid scaled to (max,max)
     */
    public void fillGrid(int max) {

        // Float division: size 4 and max 100 give factor 25, so coordinates run 0, 25, 50, 75, 100
        // on each axis.
        float factor = max;
        factor /= size;

        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                setVertex(x, y, x * factor, y * factor);
            }
        }
    }

    public float[] getVertices() {
        return vertices;
    }

    public Mesh blend(Mesh targetShape, int shapeSize, float percent) {
        Point2 pointAlongInterpolation = new Point2();
        // Overwrites targetShape's vertices with a regular grid before reading them, so any shape
        // it held is lost; its side must be at least this mesh's side for the lookups below.
        targetShape.fillGrid(shapeSize);

        Mesh resultMesh = new Mesh(size);
        Point2 p = new Point2();
        Point2 targetPoint = new Point2();

        for (int xi = 0; xi < getSide(); xi++) {
            for (int yi = 0; yi < getSide(); yi++) {
                this.getVertex(xi, yi, p);

                targetShape.getVertex(xi, yi, targetPoint);

                Segment segment = new Segment(targetPoint, p);
                float length = segment.getLength();
                // Coincident points give a zero-length segment, so the original point is copied
                // instead of interpolated.
                if (length > 0) {
                    segment.pointAlong(length * percent, pointAlongInterpolation, false);
                    resultMesh.setVertex(xi, yi, pointAlongInterpolation.x, pointAlongInterpolation.y);

                } else {
                    resultMesh.setVertex(xi, yi, p.x, p.y);
                }
            }
        }
        return resultMesh;
    }

    public Mesh[] createBlendSeries(int shapeSize, int count) {
        Mesh endShape = new Mesh(size);
        endShape.fillGrid(shapeSize);

        Mesh[] result = new Mesh[count];
        for (int i = 0; i < count; i++) {
            // Fractions run 1/count, 1/(count-1), ..., 1; e.g. count 4 gives 0.25, 0.333, 0.5,
            // 1.0. Each blend starts from this mesh, not from the previous result, and count 0
            // returns an empty array.
            float blendFactor = 1/ (float) (count - i);
            Mesh blendedShape = blend(endShape, shapeSize, blendFactor);
            result[i] = blendedShape;
        }

        return result;
    }

    void setVertex(int x, int y, float px, float py) {
        // Checks through Logger.checkTrue that neither coordinate is NaN or infinite, such as the
        // values fillGrid produces when size is 0.
        Logger.checkTrue(!Float.isNaN(px) && !Float.isNaN(py) &&
                !Float.isInfinite(px) && !Float.isInfinite(py), "vertex value set to NaN");

        int i = (side * y + x)*2;
        vertices[i] = px;
        vertices[i+1] = py;
    }

    public void getVertex(int x, int y, Point2 p) {
        int i = (side * y + x)*2;
        p.set(vertices[i], vertices[i+1]);
    }
}
