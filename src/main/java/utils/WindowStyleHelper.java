package utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** The store's light screens: a white status bar with dark icons. */
public final class WindowStyleHelper {
    private WindowStyleHelper() {
    }

    public static void apply(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
