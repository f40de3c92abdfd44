package iconshape;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The shaped-icon caches: one for the home wallpaper's colours, one for the lock wallpaper's.
 */
public class IconShapeCache {
    public static IconShapeCache primary;
    public static IconShapeCache secondary;

    private final HashMap<String, Bitmap> mIcons = new HashMap<>();

    public synchronized Bitmap get(String key) {
        return mIcons.get(key);
    }

    public synchronized void put(String key, Bitmap icon) {
        mIcons.put(key, icon);
    }
}
