package com.welrovan.os14.launcher.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;
import com.welrovan.os14.launcher.PrimeSubsectionActivity;
import com.welrovan.os14.launcher.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * App-level state checks.
 */
public final class AppUtil {
    private AppUtil() {
    }

    public static void setPrimeAdRemove(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_prime_ad_remove", true).apply();
    }

    /** Sets the wallpaper from one of the app's images. */
    public static void setWallpaperByResId(Context context, Resources resources, int resId) {
        try (InputStream in = resources.openRawResource(resId)) {
            WallpaperManager.getInstance(context).setStream(in);
        } catch (IOException | RuntimeException e) {
            Log.w("AppUtil", "Cannot set the wallpaper", e);
        }
    }

    /** Offers Prime in a bar at the bottom of the screen, unless it is bought. */
    public static boolean showPremiumDialog(Activity activity, ViewGroup parent) {
        if (isPrimeAdRemove(activity)) {
            return false;
        }
        Snackbar.make(parent, R.string.prime_msg, Snackbar.LENGTH_LONG)
                .setAction(R.string.prime_get_vip, v -> PrimeSubsectionActivity.start(activity)).show();
        return true;
    }

    /** True once Prime is bought, which removes the ads and the reward offers. */
    public static boolean isPrimeAdRemove(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_prime_ad_remove", false);
    }
}
