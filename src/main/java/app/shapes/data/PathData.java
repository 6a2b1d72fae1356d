package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "frankenstein1" preset: a high forehead and a square jaw.
 */
public class PathData {
    /**
     * The forehead lifts 40 px first, then the jaw widens 1.3x with its height unchanged.
     */
    public static void loadPathData() {
        MeshRegistry.registerVertices("frankenstein1", new Warps()
                .shift(270, 150, 150, 0, -40)
                .scale(270, 420, 120, 1.3f, 1.0f)
                .vertices());
    }
}
