package app.shapes.data;

import app.face.reshape.MeshRegistry;

/**
 * The "alien" preset: big eyes, a wide skull and a narrow chin.
 */
public class AlienShapeData {
    /**
     * Eyes grow 1.6x. The chin at 270,420 narrows to 0.7. The skull above widens 1.2x.
     */
    public static void loadAlienPath() {
        MeshRegistry.registerVertices("alien", new Warps()
                .scale(215, 232, 80, 1.6f, 1.6f)
                .scale(325, 232, 80, 1.6f, 1.6f)
                .scale(270, 420, 120, 0.7f, 0.9f)
                .scale(270, 170, 160, 1.2f, 1.1f)
                .vertices());
    }
}
