/*
 * Registers crazysmile2 in MeshRegistry from one Warps chain.
 */
package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "crazysmile2" preset: a wide grin.
 */
public class SmileKeyframes {
    public static void loadSmileFrames() {
        // The mouth is widened first, so the 15 px corner lifts act on the widened vertex
        // positions.
        MeshRegistry.registerVertices("crazysmile2", new Warps()
                .scale(270, 365, 80, 1.6f, 1.2f)
                .shift(230, 362, 45, 0, -15)
                .shift(310, 362, 45, 0, -15)
                .vertices());
    }
}
