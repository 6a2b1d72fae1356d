package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "grim" preset: mouth corners and inner brows pulled down.
 */
public class PathData2 {
    /**
     * Like sad but with smaller drops: corners 18 px, and the inner brows at 245 and 295 down 12.
     */
    public static void registerPath() {
        MeshRegistry.registerVertices("grim", new Warps()
                .shift(230, 362, 45, 0, 18)
                .shift(310, 362, 45, 0, 18)
                .shift(245, 195, 35, 0, 12)
                .shift(295, 195, 35, 0, 12)
                .vertices());
    }
}
