/*
 * Adds the chipmunk mesh to MeshRegistry, built from two Warps cheek scalings.
 */
package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "chipmunk" preset: full cheeks.
 */
public class ChipmunkSamples {
    public static void loadChipmunkSamples() {
        // Cheek centres at 190 and 350 mirror about x 270, keeping the face symmetric.
        MeshRegistry.registerVertices("chipmunk", new Warps()
                .scale(190, 350, 80, 1.5f, 1.5f)
                .scale(350, 350, 80, 1.5f, 1.5f)
                .vertices());
    }
}
