package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "elephant" preset: a big, long nose.
 */
public class ElephantShapeData {
    /**
     * Only the nose grows, 1.4 wide and 1.9 tall, fading out 80 px away.
     */
    public static void register() {
        MeshRegistry.registerVertices("elephant", new Warps()
                .scale(270, 305, 80, 1.4f, 1.9f)
                .vertices());
    }
}
