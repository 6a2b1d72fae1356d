package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "fat" preset: wide cheeks and jaw.
 */
public class PathDataLoader {
    /**
     * Widens the lower face 1.3x around 270,360 and leaves the height unchanged.
     */
    public static void loadPoints() {
        MeshRegistry.registerVertices("fat", new Warps()
                .scale(270, 360, 200, 1.3f, 1.0f)
                .vertices());
    }
}
