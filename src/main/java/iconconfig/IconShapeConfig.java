package iconconfig;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * One icon shape, named by its key: the outline that icons are cut to.
 */
public final class IconShapeConfig {
    public static final IconShapeConfig DEFAULT = new IconShapeConfig("squircle");
    /** No shape: icons keep their own outline. */
    public static final IconShapeConfig NONE = new IconShapeConfig("none");

    public final String shape;

    public IconShapeConfig(String shape) {
        this.shape = shape;
    }

    /** The outline in a square of the given size; an unknown key gives the default squircle. */
    public Path getPath(float s) {
        Path path = new Path();
        RectF r = new RectF(0, 0, s, s);
        float h = s / 2;
        switch (shape) {
            case "circle":
                path.addCircle(h, h, h, Path.Direction.CW);
                break;
            case "square":
                path.addRect(r, Path.Direction.CW);
                break;
            case "round_square":
                path.addRoundRect(r, s * 0.25f, s * 0.25f, Path.Direction.CW);
                break;
            case "square_small_corner":
                path.addRoundRect(r, s * 0.1f, s * 0.1f, Path.Direction.CW);
                break;
            case "teardrop":
                path.addRoundRect(r, new float[]{h, h, h, h, s * 0.1f, s * 0.1f, h, h}, Path.Direction.CW);
                break;
            case "heart":
                path.moveTo(h, s);
                path.cubicTo(-s * 0.2f, s * 0.55f, 0, -s * 0.05f, h, s * 0.25f);
                path.cubicTo(s, -s * 0.05f, s * 1.2f, s * 0.55f, h, s);
                path.close();
                break;
            case "shape5":
            case "star":
                // A pentagon, or a five-pointed star whose inner corners sit at 40% of the radius.
                boolean star = shape.equals("star");
                int corners = star ? 10 : 5;
                for (int i = 0; i < corners; i++) {
                    double angle = Math.PI * 2 * i / corners - Math.PI / 2;
                    float radius = star && i % 2 == 1 ? h * 0.4f : h;
                    float x = h + (float) (Math.cos(angle) * radius);
                    float y = h + (float) (Math.sin(angle) * radius);
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                break;
            default:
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
