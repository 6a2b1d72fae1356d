package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "alien2" preset: huge eyes and a small mouth.
 */
public class AlienShapeData2 {
    /**
     * Eyes grow 1.9x within 75 px, and the mouth shrinks to 0.6 within 60 px.
     */
    public static void loadAlienShape() {
        MeshRegistry.registerVertices("alien2", new Warps()
                .scale(215, 232, 75, 1.9f, 1.9f)
                .scale(325, 232, 75, 1.9f, 1.9f)
                .scale(270, 362, 60, 0.6f, 0.6f)
                .vertices());
    }
}
