package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import com.welrovan.theme.store.beans.ThemeDataBeans;

/**
 * The store's local theme state: like counts and favourites (kept in store_pref_file, keyed by
 * theme name or package name) and the applied theme (kept in the launcher's settings file).
 */
public final class ThemeApplyHelper {
    static final String FILE = "store_pref_file";
    static final String FAVORITE_THEMES = "favorite_themes";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** A URL of the catalogue: absolute ones as they are, relative ones against the store server. */
    public static String resolveUrl(String url) {
        try {
            return new java.net.URL(new java.net.URL(com.welrovan.theme.store.config.ThemeConfigService.baseUrl), url).toString();
        } catch (java.net.MalformedURLException e) {
            return url;
        }
    }

    /** The stored like count of a theme, or the given count when none is stored. */
    public static int getLikeCount(Context context, int count, String key) {
        return prefs(context).getInt("like_count_" + key, count);
    }

    public static void setLikeCount(Context context, int count, String key) {
        prefs(context).edit().putInt("like_count_" + key, count).apply();
    }

    public static boolean isFavorite(Context context, String key) {
        return prefs(context).getBoolean("favorite_" + key, false);
    }

    public static void setFavoriteState(Context context, String key, boolean favorite) {
        prefs(context).edit().putBoolean("favorite_" + key, favorite).apply();
    }

    /** Adds the theme to the favourite list that the Mine tab shows. */
    public static void addFavorite(Context context, ThemeDataBeans theme) {
        Set<String> names = new HashSet<>(prefs(context).getStringSet(FAVORITE_THEMES, new HashSet<>()));
        names.add(theme.themeName);
        prefs(context).edit().putStringSet(FAVORITE_THEMES, names).apply();
    }

    public static void removeFavorite(Context context, ThemeDataBeans theme) {
        Set<String> names = new HashSet<>(prefs(context).getStringSet(FAVORITE_THEMES, new HashSet<>()));
        names.remove(theme.themeName);
        prefs(context).edit().putStringSet(FAVORITE_THEMES, names).apply();
    }

    public static void setThemePackage(Context context, String packageName) {
        context.getSharedPreferences(PreferenceStore.getPrefsName(context), Context.MODE_PRIVATE).edit().putString("theme_package_name", packageName).apply();
    }

    public static void setThemeName(Context context, String name) {
        context.getSharedPreferences(PreferenceStore.getPrefsName(context), Context.MODE_PRIVATE).edit().putString("theme_name", name).apply();
    }
}
