package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;

import com.welrovan.theme.store.config.WpaperConfigService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import bean.WallpaperBean;
import prefs.ThemeApplyHelper;
import storage.ThemeStorage;

/**
 * The store's wallpapers: their folder in the store's storage, the list last parsed from the
 * store server's wallpaper document, and the wallpapers that the user liked (store_pref_file).
 */
public final class FavoriteManager {
    public static final String wallpaperDir = new File(ThemeStorage.THEME_PATH).getParent() + "/wallpaper/";
    private static final String FAVORITE_WALLPAPERS = "favorite_wallpapers";
    /** The wallpapers of the list last parsed. */
    public static final ArrayList<WallpaperBean> sWallpaperBeans = new ArrayList<>();

    static {
        init();
    }

    /** Makes sure the folder exists before anything is saved into it. */
    public static void init() {
        new File(wallpaperDir).mkdirs();
    }

    /** The file behind a picked picture: a file Uri's path, or the media store's file of a content Uri. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap decodeBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** Saves the picture as a PNG in the wallpaper folder; an existing file is kept unless overwrite. */
    public static void saveBitmap(Bitmap bitmap, String name, boolean overwrite) {
        File file = new File(wallpaperDir, name);
        if (bitmap == null || (file.exists() && !overwrite)) {
            return;
        }
        init();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The picture's data: over HTTP with its connection, else from the content resolver. */
    public static Pair<InputStream, HttpURLConnection> openStream(Context context, Uri uri) {
        try {
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                return new Pair<>(connection.getInputStream(), connection);
            }
            return new Pair<>(context.getContentResolver().openInputStream(uri), null);
        } catch (IOException e) {
            e.printStackTrace();
            return new Pair<>(null, null);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE);
    }

    /** The wallpaper list of the store server, or null before it is loaded. */
    public static String loadWallpaperJson() {
        return WpaperConfigService.getWallpaperConfig();
    }

    /** The wallpapers of {"wallpapers":[{id, name, thumb, url, like, prime, new, recommended, tags}]}. */
    public static ArrayList<WallpaperBean> parseWallpapers(String json) {
        ArrayList<WallpaperBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("wallpapers");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                WallpaperBean bean = new WallpaperBean();
                bean.wallpaperId = item.optInt("id");
                bean.name = item.optString("name");
                bean.WallpaperThumbUri = ThemeApplyHelper.resolveUrl(item.optString("thumb"));
                bean.url = ThemeApplyHelper.resolveUrl(item.optString("url"));
                bean.likeCount = item.optInt("like");
                bean.isPrime = item.optInt("prime") == 1;
                bean.showTag = item.optInt("new") == 1;
                bean.recommended = item.optInt("recommended") == 1;
                bean.localPath = bean.name;
                JSONArray tags = item.optJSONArray("tags");
                for (int t = 0; tags != null && t < tags.length(); t++) {
                    bean.categoryTags.add(tags.getString(t));
                }
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        synchronized (sWallpaperBeans) {
            sWallpaperBeans.clear();
            sWallpaperBeans.addAll(list);
        }
        return list;
    }

    public static boolean isFavorite(Context context, int wallpaperId) {
        return prefs(context).getBoolean("wallpaper_favorite_" + wallpaperId, false);
    }

    public static void setFavorite(Context context, int wallpaperId, boolean favorite) {
        prefs(context).edit().putBoolean("wallpaper_favorite_" + wallpaperId, favorite).apply();
    }

    /** Adds the wallpaper to the liked ones. */
    public static void addFavorite(Context context, WallpaperBean bean) {
        Set<String> ids = new HashSet<>(prefs(context).getStringSet(FAVORITE_WALLPAPERS, new HashSet<>()));
        ids.add(String.valueOf(bean.wallpaperId));
        prefs(context).edit().putStringSet(FAVORITE_WALLPAPERS, ids).apply();
    }

    public static void removeFavorite(Context context, WallpaperBean bean) {
        Set<String> ids = new HashSet<>(prefs(context).getStringSet(FAVORITE_WALLPAPERS, new HashSet<>()));
        ids.remove(String.valueOf(bean.wallpaperId));
        prefs(context).edit().putStringSet(FAVORITE_WALLPAPERS, ids).apply();
    }
}
