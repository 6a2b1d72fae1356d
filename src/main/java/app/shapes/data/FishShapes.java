package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "fish" preset: a fish-eye bulge of the whole face.
 */
public class FishShapes {
    /**
     * A single 1.4x bulge centred just above the nose tip, with a 200 px radius.
     */
    public static void registerFishShape() {
        MeshRegistry.registerVertices("fish", new Warps()
                .scale(270, 290, 200, 1.4f, 1.4f)
                .vertices());
    }
}
