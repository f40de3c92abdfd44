/*
 * Keeps each live wallpaper's favourite flag and like count in store_pref_file, under keys built
 * by prefixing the id. The live_favorite_ and live_like_count_ prefixes keep these entries apart
 * from each other and from other values in the same file. Writes use apply, so they are queued and
 * not written before the call returns.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The live wallpapers that the user liked and their like counts, by wallpaper id (store_pref_file). */
public final class FavoriteStorage {
    private FavoriteStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE);
    }

    public static boolean isFavorite(Context context, String id) {
        // An id that was never set reads as not favourite.
        return prefs(context).getBoolean("live_favorite_" + id, false);
    }

    public static void setFavorite(Context context, String id, boolean favorite) {
        prefs(context).edit().putBoolean("live_favorite_" + id, favorite).apply();
    }

    public static void saveLikeCount(Context context, int count, String id) {
        prefs(context).edit().putInt("live_like_count_" + id, count).apply();
    }
}
