package iconconfig;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.HashMap;

/**
 * One icon shape, named by its key: the outline that icons are cut to.
 */
public final class IconShapeConfig {
    public static final IconShapeConfig DEFAULT = new IconShapeConfig("squircle");
    /** No shape: icons keep their own outline. */
    public static final IconShapeConfig NONE = new IconShapeConfig("none");

    /**
     * Rounded rectangles: the corner radii (top left, top right, bottom right, bottom left) in
     * parts of the size, and the height in parts of the width.
     */
    private static final HashMap<String, float[]> RECTS = new HashMap<>();
    /**
     * Polygons round the centre: the corners, the radius of every second corner in parts of the
     * outer one (below 1 a star), the turn in parts of a corner (0 puts one on top), and how far
     * each corner is rounded (0 sharp, 1 round from edge middle to edge middle).
     */
    private static final HashMap<String, float[]> POLYGONS = new HashMap<>();

    static {
        RECTS.put("circle", new float[]{.5f, .5f, .5f, .5f, 1});
        RECTS.put("square", new float[]{0, 0, 0, 0, 1});
        RECTS.put("round_square", new float[]{.25f, .25f, .25f, .25f, 1});
        RECTS.put("square_small_corner", new float[]{.1f, .1f, .1f, .1f, 1});
        RECTS.put("round_rectangle", new float[]{.2f, .2f, .2f, .2f, .75f});
        RECTS.put("teardrop", new float[]{.5f, .5f, .1f, .5f, 1});
        RECTS.put("lemon", new float[]{.05f, .5f, .05f, .5f, 1});
        RECTS.put("shape3", new float[]{.5f, .05f, .5f, .05f, 1});
        RECTS.put("shape11", new float[]{.5f, .5f, 0, 0, 1});
        RECTS.put("shape12", new float[]{.5f, .1f, .5f, .5f, 1});
        POLYGONS.put("shape5", new float[]{5, 1, 0, 0});
        POLYGONS.put("star", new float[]{10, .4f, 0, 0});
        POLYGONS.put("hexagon", new float[]{6, 1, 0, 0});
        POLYGONS.put("hive", new float[]{6, 1, .5f, .4f});
        POLYGONS.put("octagon", new float[]{8, 1, .5f, 0});
        POLYGONS.put("amber", new float[]{8, 1, .5f, .8f});
        POLYGONS.put("round_pentagon", new float[]{5, 1, 0, .5f});
        POLYGONS.put("stamp", new float[]{32, .9f, 0, 1});
        POLYGONS.put("shape1", new float[]{3, 1, 0, .5f});
        POLYGONS.put("shape2", new float[]{4, 1, 0, .3f});
        POLYGONS.put("shape4", new float[]{8, .7f, 1, 1});
        POLYGONS.put("shape6", new float[]{12, .8f, 0, 1});
        POLYGONS.put("shape7", new float[]{16, .85f, 0, 1});
        POLYGONS.put("shape8", new float[]{10, .5f, 0, .5f});
        POLYGONS.put("shape9", new float[]{7, 1, 0, .4f});
        POLYGONS.put("shape10", new float[]{12, .6f, 0, 0});
        POLYGONS.put("shape13", new float[]{6, 1, 0, .7f});
        POLYGONS.put("shape14", new float[]{3, 1, .5f, .5f});
        POLYGONS.put("shape15", new float[]{20, .8f, 0, .3f});
    }

    public final String shape;

    public IconShapeConfig(String shape) {
        this.shape = shape;
    }

    /** The outline in a square of the given size; an unknown key gives the default squircle. */
    public Path getPath(float s) {
        Path path = new Path();
        float h = s / 2;
        float[] rect = RECTS.get(shape);
        float[] polygon = POLYGONS.get(shape);
        if (rect != null) {
            float[] radii = new float[8];
            for (int i = 0; i < 8; i++) {
                radii[i] = rect[i / 2] * s;
            }
            float top = s * (1 - rect[4]) / 2;
            path.addRoundRect(new RectF(0, top, s, s - top), radii, Path.Direction.CW);
        } else if (polygon != null) {
            int corners = (int) polygon[0];
            float[] x = new float[corners];
            float[] y = new float[corners];
            for (int i = 0; i < corners; i++) {
                double angle = Math.PI * 2 * (i + polygon[2]) / corners - Math.PI / 2;
                float radius = i % 2 == 1 ? h * polygon[1] : h;
                x[i] = h + (float) (Math.cos(angle) * radius);
                y[i] = h + (float) (Math.sin(angle) * radius);
            }
            // Each corner is cut from a point before it to one after it, curving through it.
            float cut = polygon[3] / 2;
            for (int i = 0; i < corners; i++) {
                int before = (i + corners - 1) % corners;
                int after = (i + 1) % corners;
                float startX = x[i] + (x[before] - x[i]) * cut;
                float startY = y[i] + (y[before] - y[i]) * cut;
                if (i == 0) {
                    path.moveTo(startX, startY);
                } else {
                    path.lineTo(startX, startY);
                }
                path.quadTo(x[i], y[i], x[i] + (x[after] - x[i]) * cut, y[i] + (y[after] - y[i]) * cut);
            }
            path.close();
        } else if (shape.equals("heart")) {
            path.moveTo(h, s);
            path.cubicTo(-s * 0.2f, s * 0.55f, 0, -s * 0.05f, h, s * 0.25f);
            path.cubicTo(s, -s * 0.05f, s * 1.2f, s * 0.55f, h, s);
            path.close();
        } else {
            path.moveTo(h, 0);
            path.cubicTo(s * 0.95f, 0, s, s * 0.05f, s, h);
            path.cubicTo(s, s * 0.95f, s * 0.95f, s, h, s);
            path.cubicTo(s * 0.05f, s, 0, s * 0.95f, 0, h);
            path.cubicTo(0, s * 0.05f, s * 0.05f, 0, h, 0);
            path.close();
        }
        return path;
    }
}
