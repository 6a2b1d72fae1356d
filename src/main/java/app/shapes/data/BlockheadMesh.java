package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "blockhead" preset: a face pressed wide and flat.
 */
public class BlockheadMesh {
    /**
     * One warp over nearly the whole face: 1.3x wider and 0.85x as tall at the centre.
     */
    public static void addBlockhead() {
        MeshRegistry.registerVertices("blockhead", new Warps()
                .scale(270, 300, 230, 1.3f, 0.85f)
                .vertices());
    }
}
