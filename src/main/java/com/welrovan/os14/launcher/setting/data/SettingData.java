package com.welrovan.os14.launcher.setting.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The launcher's settings, each a key of the default preferences file (the file that
 * prefs.PreferenceStore writes too).
 */
public final class SettingData {
    public static final Uri URI_KK_WORKSPACESCREENS_UNNOTIFY =
            Uri.parse("content://com.welrovan.os14.launcher.settings/workspaceScreens?notify=false");

    private SettingData() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getIsShowHomeGestureGuide(Context context) {
        return prefs(context).getBoolean("is_show_home_gesture_guide", true);
    }

    public static void setIsShowHomeGestureGuide(Context context, boolean show) {
        put(context, "is_show_home_gesture_guide", show);
    }

    public static String getThemePackageName(Context context) {
        return prefs(context).getString("pref_theme_package_name", "");
    }

    public static void setThemePackageName(Context context, String packageName) {
        put(context, "pref_theme_package_name", packageName);
    }

    public static void setThemeFileName(Context context, String fileName) {
        put(context, "pref_theme_file_name", fileName);
    }

    public static void setPrefHadChangeTheme(Context context, boolean changed) {
        put(context, "pref_had_change_theme", changed);
    }

    private static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, new HashSet<>((Set<String>) value));
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public static Boolean getNightModeEnable(Context context) {
        return prefs(context).getBoolean("pref_night_mode_enable", false);
    }

    public static String getLauncherModel(Context context) {
        return prefs(context).getString("pref_launcher_model", "launcher_model_normal");
    }

    public static boolean getIsFirstRunWelcome(Context context) {
        return prefs(context).getBoolean("pref_is_first_run_welcome", true);
    }

    public static void setIsFirstRunWelcome(Context context, boolean firstRun) {
        put(context, "pref_is_first_run_welcome", firstRun);
    }

    public static boolean getIsShowSiderbarGuide(Context context) {
        return prefs(context).getBoolean("is_show_sidebar_guide", true);
    }

    public static boolean getColorModeAuto(Context context) {
        return prefs(context).getBoolean("pref_color_mode_auto", true);
    }

    public static void setWeatherIcon(Context context, Boolean light) {
        put(context, "pref_weather_icon", light);
    }

    public static void setPageIndicatorColor(int color, Context context) {
        put(context, "pref_page_indicator_color", color);
    }

    public static void setDesktopIconLabelColor(int color, Context context) {
        put(context, "pref_desktop_icon_label_color", color);
    }

    public static String getDrawerBgColorStyle(Context context) {
        return prefs(context).getString("pref_drawer_bg_color_style", "Light");
    }

    public static void setDrawerBgColorStyle(Context context, String style) {
        put(context, "pref_drawer_bg_color_style", style);
    }

    public static void setWallpaperIsLight(Context context, String isLight) {
        put(context, "pref_wallpaper_is_light", isLight);
    }

    public static int getDesktopGridRow(Context context) {
        return prefs(context).getInt("pref_desktop_grid_row", 6);
    }

    public static int getDesktopGridColumn(Context context) {
        return prefs(context).getInt("pref_desktop_grid_column", 4);
    }

    public static int getDockIconNum(Context context) {
        return prefs(context).getInt("pref_dock_icon_num", 4);
    }

    public static void setDockIconNum(Context context, int num, long hotseatScreenId) {
        put(context, "pref_dock_icon_num", num);
    }
}
