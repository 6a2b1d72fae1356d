/*
 * Registers skinny1 from one wide Warps scaling about 270,320 that narrows width to 0.75.
 */
package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "skinny1" preset: a narrow face.
 */
public class ShapeSamples {
    public static void registerSkinnyShape() {
        MeshRegistry.registerVertices("skinny1", new Warps()
                .scale(270, 320, 220, 0.75f, 1.05f)
                .vertices());
    }
}
