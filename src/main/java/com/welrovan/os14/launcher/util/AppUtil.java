package com.welrovan.os14.launcher.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.hideapps.App;

import java.util.ArrayList;

/**
 * App-level state checks.
 */
public final class AppUtil {
    private AppUtil() {
    }

    /** True once Prime is bought, which removes the ads and the reward offers. */
    public static boolean isPrimeAdRemove(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_prime_ad_remove", false);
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
