package tracker;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortadex.wallpaper.WallpaperItem;

import org.json.JSONException;
import org.json.JSONObject;

/** The liked live wallpapers, each kept as a small record (id, name, picture, service) for the Mine tab. */
public final class WallpaperTracker {
    private static final String FILE = "live_wallpaper_favorites";

    private WallpaperTracker() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The record of a liked wallpaper, or null. */
    public static String queryFavoriteData(Context context, String id) {
        return prefs(context).getString(id, null);
    }

    public static void addFavorite(Context context, WallpaperItem item) {
        try {
            String record = new JSONObject().put("id", item.id).put("name", item.name)
                    .put("thumbnail", item.thumbnailUrl).put("service", item.service).toString();
            prefs(context).edit().putString(item.id, record).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void removeFavorite(Context context, WallpaperItem item) {
        prefs(context).edit().remove(item.id).apply();
    }
}
