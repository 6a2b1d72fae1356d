package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "round" preset: a round, puffed face.
 */
public class RoundPathData {
    /**
     * Uniform 1.25x growth, with radius 240 covering almost the whole 540 px frame.
     */
    public static void addRoundPath() {
        MeshRegistry.registerVertices("round", new Warps()
                .scale(270, 300, 240, 1.25f, 1.25f)
                .vertices());
    }
}
