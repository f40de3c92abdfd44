package iconshape;

/**
 * The shaped-icon caches: one for the home wallpaper's colours, one for the lock wallpaper's.
 */
public class IconShapeCache {
    public static IconShapeCache primary;
    public static IconShapeCache secondary;
}
