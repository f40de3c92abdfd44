/*
 * Gives each launcher setting a typed getter and setter over one SharedPreferences store, with
 * each getter's default written inline, so a key never written reads as that default. Most setters
 * go through put, which picks the editor method by the value's runtime type and saves with apply.
 * Readers in this process see the new value at once, while the disk write finishes later. App
 * lists and the unlock pattern are kept as plain strings that callers build and parse. Reading a
 * key with a type other than the one it was written with throws ClassCastException, so each key
 * must keep one type.
 */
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
    /**
     * Parsed once when the class loads, so callers share one immutable Uri.
     */
    public static final Uri URI_KK_WORKSPACESCREENS_UNNOTIFY =
            Uri.parse("content://com.welrovan.os14.launcher.settings/workspaceScreens?notify=false");

    private SettingData() {
    }

    /**
     * The store is looked up on each call instead of being cached here. The platform keeps one
     * instance per file, so all methods share one in-memory map.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Reads true on a fresh install until a setter stores false.
     */
    public static boolean getIsShowHomeGestureGuide(Context context) {
        return prefs(context).getBoolean("is_show_home_gesture_guide", true);
    }

    public static void setIsShowHomeGestureGuide(Context context, boolean show) {
        put(context, "is_show_home_gesture_guide", show);
    }

    /**
     * An unset key reads as the empty default, never as null.
     */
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

    /**
     * The value must be a Boolean, Integer, Set of Strings or String. Any other type, such as a
     * Float, reaches the last branch and fails the String cast. A null String also reaches it, and
     * putString with null removes the key, so the getter returns its default again.
     */
    private static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Set) {
            // The set is copied so that later changes to the caller's set do not reach the stored
            // value.
            editor.putStringSet(key, new HashSet<>((Set<String>) value));
        } else {
            editor.putString(key, (String) value);
        }
        // apply returns at once and gives no success flag, so a failed disk write goes unreported.
        editor.apply();
    }

    /**
     * The primitive from getBoolean is autoboxed, so the result is never null.
     */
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

    /**
     * Unset, these give a desktop grid of 6 rows by 4 columns and a dock of 4 icons.
     */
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

    public static String getDrawerOrientation(Context context) {
        return prefs(context).getString("pref_drawer_slide_orientation", "Vertical");
    }

    /**
     * The sort order is stored as an int code and is 0 when never set.
     */
    public static int getAppsSort(Context context) {
        return prefs(context).getInt("pref_apps_sort", 0);
    }

    public static void setAppsSort(int sort, Context context) {
        put(context, "pref_apps_sort", sort);
    }

    /**
     * Colors are packed ARGB ints; 0xFFFFFFFF is opaque white.
     */
    public static int getDrawerBgColor(Context context) {
        return prefs(context).getInt("pref_drawer_bg_color", 0xFFFFFFFF);
    }

    public static boolean getDesktopStatusDarkIcon(Context context) {
        return prefs(context).getBoolean("pref_desktop_status_dark_icon", false);
    }

    public static boolean getDesktopShowNotification(Context context) {
        return prefs(context).getBoolean("pref_desktop_show_notification", false);
    }

    public static void setDesktopStatusDarkIcon(Context context, boolean dark) {
        put(context, "pref_desktop_status_dark_icon", dark);
    }

    /**
     * Holds the JSON list that App.fromJson parses; the empty default parses to an empty list.
     */
    public static String getHideAppsJson(Context context) {
        return prefs(context).getString("pref_hide_apps", "");
    }

    /** The hidden apps; showing tells whether the hidden-apps grid is open now. */
    public static void setHideAppsJson(Context context, String json, boolean showing) {
        // Both keys go into one editor, so the list and the showing flag are applied together and
        // never one without the other.
        prefs(context).edit().putString("pref_hide_apps", json).putBoolean("pref_hide_apps_isshowing", showing).apply();
    }

    public static String getPrivateFolderAppsJson(Context context) {
        return prefs(context).getString("pref_private_folder_apps", "");
    }

    public static void setPrivateFolderAppsJson(Context context, String json) {
        put(context, "pref_private_folder_apps", json);
    }

    public static String getCommonSetHiddenAppsForGuestMode(Context context) {
        return prefs(context).getString("pref_common_set_hidden_apps_for_guest_mode", "");
    }

    public static boolean getCommonLockHiddenApp(Context context) {
        return prefs(context).getBoolean("pref_common_lock_hidden_app", false);
    }

    /**
     * Holds LookPatternView's digit string. UnlockPatternActivity.openHiddenApps asks for a
     * pattern only when this is non-empty and the hidden-app lock is on.
     */
    public static String getCommonChangeUnlockPattern(Context context) {
        return prefs(context).getString("pref_common_change_unlock_pattern", "");
    }

    /**
     * UnlockPatternActivity compares each drawn pattern to this exact string with equals.
     */
    public static void setCommonChangeUnlockPattern(Context context, String pattern) {
        put(context, "pref_common_change_unlock_pattern", pattern);
    }

    public static String getOS14RemoveAppsComponentName(Context context) {
        return prefs(context).getString("pref_os14_remove_apps_component_name", "");
    }

    public static void setOS14RemoveAppsComponentName(Context context, String componentNames) {
        put(context, "pref_os14_remove_apps_component_name", componentNames);
    }

    public static String getFolderMakeCoverKey(Context context) {
        return prefs(context).getString("pref_folder_make_cover_key", "");
    }

    /**
     * Returns a copy, so callers may add and remove ids freely and then save them back with
     * setFolderSortSet.
     */
    public static Set<String> getFolderSortSet(Context context) {
        return new HashSet<>(prefs(context).getStringSet("pref_folder_sort_set", new HashSet<>()));
    }

    public static void setFolderSortSet(Context context, Set<String> folderIds) {
        put(context, "pref_folder_sort_set", folderIds);
    }

    /**
     * 0x66FFFFFF is white at alpha 0x66, which is 102 of 255 or about 40% opacity.
     */
    public static int getFolderBackgroundColor(Context context) {
        return prefs(context).getInt("pref_folder_background_color", 0x66FFFFFF);
    }

    public static void setFolderBackgroundColor(Integer color, Context context) {
        put(context, "pref_folder_background_color", color);
    }

    public static void setFolderPreviewBackgroundColor(Integer color, Context context) {
        put(context, "pref_folder_preview_background_color", color);
    }

    public static void setFolderIconLabelColor(int color, Context context) {
        put(context, "pref_folder_icon_label_color", color);
    }

    /**
     * This uses the same translucent white default as the folder background.
     */
    public static int getFolderPreviewBackgroundColor(Context context) {
        return prefs(context).getInt("pref_folder_preview_background_color", 0x66FFFFFF);
    }

    public static int getFolderIconLabelColor(Context context) {
        return prefs(context).getInt("pref_folder_icon_label_color", 0xFFFFFFFF);
    }

    public static String getDockAppUpAndDown(Context context) {
        return prefs(context).getString("pref_dock_app_up_and_down", "");
    }

    public static boolean getDesktopLockDesktop(Context context) {
        return prefs(context).getBoolean("pref_desktop_lock_desktop", false);
    }

    public static void setDesktopLockDesktop(Context context, boolean locked) {
        put(context, "pref_desktop_lock_desktop", locked);
    }

    /**
     * Read with getFloat; an unset key gives 1, meaning unscaled icons.
     */
    public static float getDesktopIconScale(Context context) {
        return prefs(context).getFloat("pref_desktop_icon_scale", 1f);
    }

    public static String getThemeFileName(Context context) {
        return prefs(context).getString("pref_theme_file_name", "");
    }

    /**
     * The caller passes the key itself, so one method stores the action for any gesture. Each such
     * key must stay a String for the code that reads it.
     */
    public static void setGuestureAction(Context context, String key, String action) {
        put(context, key, action);
    }

    public static void setDesktopSearchPage(Context context, String page) {
        put(context, "pref_search_page_style", page);
    }

    /**
     * Defaults to on, as does isEnableNotificationCenter below.
     */
    public static boolean getLauncherControlCenterEnable(Context context) {
        return prefs(context).getBoolean("pref_launcher_control_center_enable", true);
    }

    public static boolean isEnableNotificationCenter(Context context) {
        return prefs(context).getBoolean("pref_notification_center_enable", true);
    }
}
