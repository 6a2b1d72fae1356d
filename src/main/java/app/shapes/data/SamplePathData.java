package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "frankenstein2" preset: a higher forehead and a heavy jaw.
 */
public class SamplePathData {
    /**
     * The forehead lifts 60 px, 20 more than frankenstein1, and the jaw widens 1.2 and lengthens
     * 1.15.
     */
    public static void registerSamplePath() {
        MeshRegistry.registerVertices("frankenstein2", new Warps()
                .shift(270, 150, 150, 0, -60)
                .scale(270, 420, 120, 1.2f, 1.15f)
                .vertices());
    }
}
