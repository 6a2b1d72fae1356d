package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "et" preset: a big head over a small mouth and chin.
 */
public class PointGrid {
    /**
     * The head around 270,180 grows 1.35x, and the mouth and chin around 270,400 shrink to 0.7.
     */
    public static void loadPointGrid() {
        MeshRegistry.registerVertices("et", new Warps()
                .scale(270, 180, 170, 1.35f, 1.35f)
                .scale(270, 400, 100, 0.7f, 0.7f)
                .vertices());
    }
}
