package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "crazysmile" preset: mouth corners pulled up and out.
 */
public class SmileShapes {
    /**
     * The corners move 25 px up and 25 px outward: the left gets -25 x, the right +25.
     */
    public static void registerCrazySmile() {
        MeshRegistry.registerVertices("crazysmile", new Warps()
                .shift(230, 362, 50, -25, -25)
                .shift(310, 362, 50, 25, -25)
                .vertices());
    }
}
