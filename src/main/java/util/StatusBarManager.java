/*
 * Makes the status bar transparent and lets an activity's content lay out beneath it.
 */
package util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** Lets a screen draw under a transparent status bar. */
public final class StatusBarManager {
    private StatusBarManager() {
    }

    public static void setTransparent(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        // ORs the two layout flags into the current ones, so flags set earlier, such as a light
        // status bar, stay.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
