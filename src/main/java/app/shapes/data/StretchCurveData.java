package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "stretch" preset: a face stretched long.
 */
public class StretchCurveData {
    /**
     * 0.9 width and 1.3 height around 270,300 give a long, narrow face.
     */
    public static void registerStretch() {
        MeshRegistry.registerVertices("stretch", new Warps()
                .scale(270, 300, 230, 0.9f, 1.3f)
                .vertices());
    }
}
