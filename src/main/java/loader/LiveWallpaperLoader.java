/*
 * Downloads the live wallpaper list on a background thread and stores it in the app's files
 * directory. On the main thread it parses the list and hands the fresh lists to the callback's
 * onRefreshed, the only callback method called from this class. loadJson reads the stored copy
 * back, and parse turns either copy into the same two lists. A successful fetch also records the
 * server URL in ThemeConfigService.baseUrl, which parse consults when building thumbnail
 * addresses.
 */
package loader;

import android.content.Context;
import android.os.AsyncTask;

import com.tortadex.wallpaper.WallpaperItem;
import com.welrovan.theme.store.config.ThemeConfigService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import meta.LiveWallpaperMeta;
import prefs.ThemeApplyHelper;

/**
 * The live wallpaper list {"wallpapers":[{id, name, thumbnail, like, new, service}],
 * "meta":[{name, ids}]}: fetched from the store server into the app's files, read from there.
 */
public class LiveWallpaperLoader extends AsyncTask<Void, Void, String> {
    public interface LoadCallback {
        void onLoaded(ArrayList<WallpaperItem> wallpapers, ArrayList<LiveWallpaperMeta> metas);

        void onRefreshed(ArrayList<WallpaperItem> wallpapers, ArrayList<LiveWallpaperMeta> metas);
    }

    /**
     * This is the name of the stored copy and also the path appended to the server URL.
     */
    private static final String FILE = "live_wallpapers.json";
    private final Context context;
    private final LoadCallback callback;

    public LiveWallpaperLoader(Context context) {
        this(context, null);
    }

    public LiveWallpaperLoader(Context context, LoadCallback callback) {
        // The application context is kept rather than the caller's, because the task holds it
        // while it runs in the background.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /** The list fetched last, or null when none has been fetched. */
    public static String loadJson(Context context) throws IOException {
        File file = new File(context.getFilesDir(), FILE);
        // A missing file gives null, while a read failure is thrown to the caller as IOException.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    public static void parse(JSONObject json, ArrayList<WallpaperItem> wallpapers, ArrayList<LiveWallpaperMeta> metas)
            throws JSONException {
        // While baseUrl is null the thumbnail string is used as given; otherwise it goes through
        // ThemeApplyHelper.resolveUrl.
        String base = ThemeConfigService.baseUrl;
        JSONArray array = json.getJSONArray("wallpapers");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            WallpaperItem wallpaper = new WallpaperItem();
            // Missing fields fall back to the optString and optInt defaults instead of throwing;
            // only a missing "wallpapers" array or a non-object entry throws JSONException.
            wallpaper.id = item.optString("id");
            wallpaper.name = item.optString("name");
            wallpaper.thumbnailUrl = base == null ? item.optString("thumbnail") : ThemeApplyHelper.resolveUrl(item.optString("thumbnail"));
            wallpaper.likeCount = item.optInt("like");
            // Only the number 1 marks an item new, so 0, 2 or an absent field all give false.
            wallpaper.isNew = item.optInt("new") == 1;
            wallpaper.service = item.optString("service");
            wallpapers.add(wallpaper);
        }
        JSONArray sections = json.optJSONArray("meta");
        // The meta array and each section's ids are optional, and the loop conditions skip them
        // when absent, leaving metas or meta.ids empty.
        for (int i = 0; sections != null && i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            LiveWallpaperMeta meta = new LiveWallpaperMeta();
            meta.name = section.optString("name");
            JSONArray ids = section.optJSONArray("ids");
            for (int j = 0; ids != null && j < ids.length(); j++) {
                meta.ids.add(ids.getString(j));
            }
            metas.add(meta);
        }
    }

    /** Fetches the list from the store server and keeps it. */
    @Override
    protected String doInBackground(Void... voids) {
        String base = ThemeConfigService.getServerUrl(context);
        // The file name is appended directly to the server URL, so that URL needs to end with a
        // path separator, and try-with-resources closes the stream.
        try (InputStream in = new URL(base + FILE).openStream()) {
            // The base URL is published only once the connection has opened, so later parsing
            // resolves thumbnails against the server that answered.
            ThemeConfigService.baseUrl = base;
            byte[] body = in.readAllBytes();
            // Each successful fetch overwrites the stored copy; a write failure lands in the
            // catch, so null is returned and nothing is delivered.
            Files.write(new File(context.getFilesDir(), FILE).toPath(), body);
            return new String(body, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String json) {
        // A failed fetch, or a loader built without a callback, stops here without parsing.
        if (json == null || callback == null) {
            return;
        }
        ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
        ArrayList<LiveWallpaperMeta> metas = new ArrayList<>();
        try {
            // Malformed JSON is printed and dropped, so the callback is not called for it.
            parse(new JSONObject(json), wallpapers, metas);
            callback.onRefreshed(wallpapers, metas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
