/*
 * Makes the window draw edge to edge under a transparent status bar with dark status icons.
 */
package systembar;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Draws the screen under a transparent status bar with dark icons.
 */
public final class SystemBarsUtil {
    private SystemBarsUtil() {
    }

    public static void setupSystemBars(Window window) {
        // The translucent status flag has to be cleared, or setStatusBarColor below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The window must own the system bar backgrounds for the status bar colour it sets to
        // show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
