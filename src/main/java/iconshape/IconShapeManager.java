package iconshape;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import iconconfig.IconShapeConfig;

/**
 * The icon shape that the user picked. Icons keep their own outline until a shape is picked.
 */
public final class IconShapeManager {
    public static final String PREF_ICON_SHAPE = "pref_icon_shape";

    /** True while the shape step renders its first previews. */
    public static volatile boolean sLoading;

    private IconShapeManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setLoading(Activity activity, boolean loading) {
        sLoading = loading;
    }

    public static void setIconShape(Context context, String shape) {
        prefs(context).edit().putString(PREF_ICON_SHAPE, shape).apply();
    }

    public static boolean isIconShapeEnabled(Context context) {
        return prefs(context).contains(PREF_ICON_SHAPE);
    }

    public static IconShapeConfig getIconShapeConfig(Context context) {
        return new IconShapeConfig(prefs(context).getString(PREF_ICON_SHAPE, IconShapeConfig.DEFAULT.shape));
    }

    /** Makes the stored shape current: icons cut to the previous one are dropped. */
    public static void apply(Context context) {
        IconShapeCache.primary = new IconShapeCache();
    }
}
