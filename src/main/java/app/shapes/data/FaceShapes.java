package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "sad" preset: mouth corners and outer brows pulled down.
 */
public class FaceShapes {
    /**
     * Positive dy moves down, since y grows downward: mouth corners drop 22 px, outer brows 14.
     */
    public static void drawSadFace() {
        MeshRegistry.registerVertices("sad", new Warps()
                .shift(230, 362, 45, 0, 22)
                .shift(310, 362, 45, 0, 22)
                .shift(170, 195, 40, 0, 14)
                .shift(370, 195, 40, 0, 14)
                .vertices());
    }
}
