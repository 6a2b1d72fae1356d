/*
 * Keeps a process-wide table of named meshes. The static block runs each shape data class's
 * loading method once, when MeshRegistry is first initialized, so the first call to get, register
 * or registerVertices runs all of them before that call proceeds. Meshes are stored either
 * directly through register or built from a flat vertex array through registerVertices.
 */
package app.face.reshape;

import app.shapes.data.AlienShapeData;
import app.shapes.data.AlienShapeData2;
import app.shapes.data.BlockheadMesh;
import app.shapes.data.ChimpPathLoader;
import app.shapes.data.ChipmunkSamples;
import app.shapes.data.CurveSamples;
import app.shapes.data.ElephantShapeData;
import app.shapes.data.FaceShapes;
import app.shapes.data.FishShapes;
import app.shapes.data.GridSampleData;
import app.shapes.data.KeyframeData;
import app.shapes.data.PathData;
import app.shapes.data.PathData2;
import app.shapes.data.PathDataLoader;
import app.shapes.data.PointDataLoader;
import app.shapes.data.PointGrid;
import app.shapes.data.RoundPathData;
import app.shapes.data.SamplePathData;
import app.shapes.data.ShapeSamples;
import app.shapes.data.SmileKeyframes;
import app.shapes.data.SmileShapes;
import app.shapes.data.StretchCurveData;

import com.ixneren.common.android.Logger;

import java.util.HashMap;
import java.util.Map;

public class MeshRegistry {
    /**
     * Shared by all callers without synchronization; names are keys, and register reports
     * duplicates through Logger.checkTrue.
     */
    private static final Map<String, Mesh> meshes = new HashMap<>(10);

    /**
     * Returns null for a name that was never registered.
     */
    public static Mesh get(String path) {
        return meshes.get(path);
    }

    /**
     * Throws IllegalArgumentException from Mesh.fromVertices when the array does not hold a square
     * number of points.
     */
    public static void registerVertices(String name, float[] vertices) {
        register(name, Mesh.fromVertices(vertices));
    }

    public static void register(String name, Mesh mesh) {
        Logger.checkTrue(!meshes.containsKey(name), "mesh: "+name+" already exists.");
        meshes.put(name, mesh);
    }

    static {
        AlienShapeData2.loadAlienShape();
        BlockheadMesh.addBlockhead();
        PointGrid.loadPointGrid();
        ElephantShapeData.register();
        CurveSamples.registerSamples();
        FishShapes.registerFishShape();
        StretchCurveData.registerStretch();
        AlienShapeData.loadAlienPath();
        KeyframeData.registerAnimation();
        ChimpPathLoader.registerChimpPath();
        ChipmunkSamples.loadChipmunkSamples();
        SmileShapes.registerCrazySmile();
        SmileKeyframes.loadSmileFrames();
        PathDataLoader.loadPoints();
        PointDataLoader.loadFat2Points();
        PathData.loadPathData();
        SamplePathData.registerSamplePath();
        PathData2.registerPath();
        GridSampleData.registerSample();
        RoundPathData.addRoundPath();
        FaceShapes.drawSadFace();
        ShapeSamples.registerSkinnyShape();
    }
}
