package com.welrovan.os14.launcher.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.pm.PackageManager;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Colours of the applied theme.
 */
public final class ThemeUtil {
    private ThemeUtil() {
    }

    /** The applied theme package's "colorPrimary" colour, or -1 when it has none. */
    public static int getColorPrimary(Context context) {
        String themePackage = SettingData.getThemePackageName(context);
        if (themePackage == null || themePackage.isEmpty() || themePackage.equals(context.getPackageName())) {
            return -1;
        }
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(themePackage);
            int id = res.getIdentifier("colorPrimary", "color", themePackage);
            return id == 0 ? -1 : res.getColor(id, null);
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The launcher's own colour for tinted icons. */
    public static int getIconColorPrimary(Context context) {
        return context.getColor(R.color.drawer_icon_primary);
    }
}
