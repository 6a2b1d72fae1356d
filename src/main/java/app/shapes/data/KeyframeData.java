/*
 * Registers the chipmunk2 mesh, built by Warps, in MeshRegistry.
 */
package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "chipmunk2" preset: very full cheeks.
 */
public class KeyframeData {
    public static void registerAnimation() {
        // Larger radius and factor than chipmunk's 80 and 1.5, at the same cheek centres.
        MeshRegistry.registerVertices("chipmunk2", new Warps()
                .scale(190, 350, 90, 1.7f, 1.7f)
                .scale(350, 350, 90, 1.7f, 1.7f)
                .vertices());
    }
}
