package prime;

import android.content.Context;
import android.preference.PreferenceManager;

import activitystate.ActivityStateUtil;

/**
 * The Prime guide shows once, the first time the sidebar opens, to users who are not VIP yet.
 */
public final class PrimeGuideHelper {
    private static final String KEY_SHOWN = "pref_prime_guide_shown";

    private PrimeGuideHelper() {
    }

    public static boolean shouldShowPrimeGuide(Context context) {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SHOWN, false)
                && !ActivityStateUtil.isVip(context);
    }

    public static void markPrimeGuideShown(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_SHOWN, true).apply();
    }
}
