package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "nosy1" preset: a bulging nose.
 */
public class GridSampleData {
    /**
     * The nose tip at 270,305 grows 1.7x, fading to nothing 65 px away.
     */
    public static void registerSample() {
        MeshRegistry.registerVertices("nosy1", new Warps()
                .scale(270, 305, 65, 1.7f, 1.7f)
                .vertices());
    }
}
