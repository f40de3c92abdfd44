package util;

import android.content.Context;

/**
 * Keeps the control centre's silent mode switch, which the panel shows when it opens.
 */
public final class SoundUtils {
    private SoundUtils() {
    }

    public static void setSilentMode(Context context, boolean silent) {
        context.getSharedPreferences("pref_control_center_prefernce", 0).edit().putBoolean("pref_silent_mode", silent).commit();
    }

    public static boolean isSilentMode(Context context) {
        return context.getSharedPreferences("pref_control_center_prefernce", 0).getBoolean("pref_silent_mode", false);
    }
}
