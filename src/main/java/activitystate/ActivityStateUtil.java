package activitystate;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The VIP state that watching two reward videos grants, and the gates that it opens.
 */
public final class ActivityStateUtil {
    private static final String KEY_VIP = "pref_reward_vip";

    private ActivityStateUtil() {
    }

    public static boolean isVip(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_VIP, false);
    }

    public static void setVip(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_VIP, true).apply();
    }
}
