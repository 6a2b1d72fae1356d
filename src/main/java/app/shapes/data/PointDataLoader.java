package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "fat2" preset: a wide, heavy lower face.
 */
public class PointDataLoader {
    /**
     * The centre sits lower than fat's, at 380, and the height also stretches 1.1x.
     */
    public static void loadFat2Points() {
        MeshRegistry.registerVertices("fat2", new Warps()
                .scale(270, 380, 210, 1.45f, 1.1f)
                .vertices());
    }
}
