package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Writes the screen brightness. Without the permission to change system settings it opens the
 * screen where the user grants it.
 */
public final class BrightnessUtils {
    private BrightnessUtils() {
    }

    /** Sets the manual brightness from a 0–100 level (0–255 in the system setting). */
    public static void setBrightness(Context context, int percent) {
        if (!Settings.System.canWrite(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DeviceUtils.startActivitySafely(context, intent);
            return;
        }
        int level = Math.max(0, Math.min(255, percent * 255 / 100));
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);
    }
}
