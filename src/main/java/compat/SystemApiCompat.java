/*
 * Holds static forwarders to framework calls on display cutouts, shortcuts, window contexts and
 * window insets, each passing its arguments through unchanged.
 */
package compat;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.graphics.Insets;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.List;

public final class SystemApiCompat {
    public static Insets getWaterfallInsets(DisplayCutout displayCutout) {
        return displayCutout.getWaterfallInsets();
    }

    public static List getShortcuts(ShortcutManager shortcutManager, int i) {
        // The int goes straight through as getShortcuts' match flags.
        return shortcutManager.getShortcuts(i);
    }

    public static void createWindowContext(Context context) {
        // Asks for a window context of the application-overlay window type with no options bundle.
        context.createWindowContext(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null);
    }

    public static void setInsetsIgnoringVisibility(WindowInsets.Builder builder, int i, Insets insets) {
        builder.setInsetsIgnoringVisibility(i, insets);
    }
}
