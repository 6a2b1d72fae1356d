package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "anime" preset: big eyes, a small nose and mouth, a narrow chin.
 */
public class CurveSamples {
    /**
     * Eyes grow 1.5x, the nose tip and mouth shrink to 0.7, and the chin narrows to 0.8.
     */
    public static void registerSamples() {
        MeshRegistry.registerVertices("anime", new Warps()
                .scale(215, 232, 70, 1.5f, 1.5f)
                .scale(325, 232, 70, 1.5f, 1.5f)
                .scale(270, 305, 40, 0.7f, 0.7f)
                .scale(270, 362, 50, 0.7f, 0.7f)
                .scale(270, 420, 100, 0.8f, 0.9f)
                .vertices());
    }
}
