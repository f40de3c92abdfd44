package screen;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels and its density, read once by init. */
public final class ScreenInfo {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }
}
