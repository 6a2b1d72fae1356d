package app.shapes.data;

/**
 * Builds a preset mesh: a 21 x 21 grid over the 540 px default face (normal_l6: eyes at 215,232 and 325,232, nose
 * tip 270,305, mouth 270,362, chin 270,445) whose vertices are moved by smooth local warps. Each warp fades from
 * full strength at its centre to nothing at its radius, and the border vertices stay on the grid.
 */
class Warps {
    /**
     * Vertices per side. That makes 20 cells, so the step is 540 / 20 = 27 px.
     */
    private static final int SIDE = 21;
    private static final float SIZE = 540;

    /**
     * Holds x, y pairs row by row: vertex (x, y) sits at index (y * 21 + x) * 2.
     */
    private final float[] vertices = new float[SIDE * SIDE * 2];

    Warps() {
        float step = SIZE / (SIDE - 1);
        for (int y = 0; y < SIDE; y++) {
            for (int x = 0; x < SIDE; x++) {
                vertices[(y * SIDE + x) * 2] = x * step;
                vertices[(y * SIDE + x) * 2 + 1] = y * step;
            }
        }
    }

    /**
     * Weight is (1 - d²/r²)²: 1 at the centre, 0.5625 at half radius, and 0 from r outward.
     */
    private static float falloff(float dx, float dy, float r) {
        float u = (dx * dx + dy * dy) / (r * r);
        return u >= 1 ? 0 : (1 - u) * (1 - u);
    }

    /**
     * Scales the area around (cx, cy) by sx, sy: above 1 enlarges it, below 1 shrinks it.
     */
    Warps scale(float cx, float cy, float r, float sx, float sy) {
        // Each warp reads vertices already moved by earlier ones, so the call order matters.
        for (int i = 0; i < vertices.length; i += 2) {
            float dx = vertices[i] - cx;
            float dy = vertices[i + 1] - cy;
            float f = falloff(dx, dy, r);
            vertices[i] = cx + dx * (1 + (sx - 1) * f);
            vertices[i + 1] = cy + dy * (1 + (sy - 1) * f);
        }
        return this;
    }

    /**
     * Moves the area around (cx, cy) by dx, dy.
     */
    Warps shift(float cx, float cy, float r, float dx, float dy) {
        for (int i = 0; i < vertices.length; i += 2) {
            float f = falloff(vertices[i] - cx, vertices[i + 1] - cy, r);
            vertices[i] += dx * f;
            vertices[i + 1] += dy * f;
        }
        return this;
    }

    /**
     * Resets the frame edge even where a warp reached it, and returns the live array, not a copy.
     */
    float[] vertices() {
        float step = SIZE / (SIDE - 1);
        for (int y = 0; y < SIDE; y++) {
            for (int x = 0; x < SIDE; x++) {
                if (x == 0 || y == 0 || x == SIDE - 1 || y == SIDE - 1) {
                    vertices[(y * SIDE + x) * 2] = x * step;
                    vertices[(y * SIDE + x) * 2 + 1] = y * step;
                }
            }
        }
        return vertices;
    }
}
