package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "chimp" preset: a big muzzle and small eyes.
 */
public class ChimpPathLoader {
    /**
     * The muzzle below the nose grows 1.5 by 1.4, and each eye shrinks to 0.8.
     */
    public static void registerChimpPath() {
        MeshRegistry.registerVertices("chimp", new Warps()
                .scale(270, 380, 110, 1.5f, 1.4f)
                .scale(215, 232, 50, 0.8f, 0.8f)
                .scale(325, 232, 50, 0.8f, 0.8f)
                .vertices());
    }
}
