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
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Toast;
import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.hideapps.App;
import java.util.ArrayList;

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

    /** True once Prime is bought (billing says so, or a paid purchase was stored): no ads, no reward offers. */
    public static boolean isPrimeAdRemove(Context context) {
        return billing.PrimeBilling.isPurchased() || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_prime_ad_remove", false);
    }

    /** Starts the app's activity; a toast tells when it is gone. */
    public static void openPackageAndClassname(Context context, String packageName, String className) {
        try {
            context.startActivity(AppInfo.makeLaunchIntent(new ComponentName(packageName, className)));
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** The components of a stored app list (the JSON that the app chooser returns). */
    public static ArrayList<ComponentName> getComponentNameList(String appsJson) {
        ArrayList<ComponentName> components = new ArrayList<>();
        for (App app : App.fromJson(appsJson)) {
            ComponentName cn = ComponentName.unflattenFromString(app.getComponentName());
            if (cn != null) {
                components.add(cn);
            }
        }
        return components;
    }
}
