package util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;

/** Pixel sizes of the screen's bars and dp conversion, and setting a wallpaper from a resource. */
public final class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** True when the display is taller than the area that apps get, the rest being the navigation bar. */
    public static boolean hasNavigationBar(WindowManager windowManager) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics app = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(real);
        windowManager.getDefaultDisplay().getMetrics(app);
        return real.heightPixels > app.heightPixels || real.widthPixels > app.widthPixels;
    }

    public static int getNavigationBarHeight(Resources resources) {
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void applyWallpaper(Context context, Resources resources, int drawableId) throws IOException {
        WallpaperManager.getInstance(context).setStream(resources.openRawResource(drawableId));
    }
}
