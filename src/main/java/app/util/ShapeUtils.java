package app.util;

import iconconfig.IconShapeConfig;

/** Icon shapes by their keys, as the theme preview lists and stores them. */
public final class ShapeUtils {
    private ShapeUtils() {
    }

    public static String getShapeKey(IconShapeConfig config) {
        return config == null ? "" : config.shape;
    }

    public static IconShapeConfig parseShape(String key) {
        return key == null || key.isEmpty() || key.equals(IconShapeConfig.NONE.shape) ? IconShapeConfig.NONE : new IconShapeConfig(key);
    }
}
