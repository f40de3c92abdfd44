/*
 * Makes the status and navigation bars transparent and lets the window's content lay out beneath
 * both.
 */
package util;

import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * Lets a screen draw under transparent status and navigation bars.
 */
public final class SystemBarsUtil {
    private SystemBarsUtil() {
    }

    public static void setTransparentBars(Window window) {
        // Replaces the current visibility flags rather than adding to them, so flags set earlier,
        // such as a light status bar, are cleared.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
