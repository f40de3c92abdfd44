/*
 * Keeps the theme store's two JSON documents in static volatile fields and turns the catalogue
 * into ThemeInfo objects. load fetches both on a new thread and posts its callback to the main
 * thread. getThemes parses the stored text afresh on every call, and getSuggestThemes filters that
 * list against the theme folder on disk. Until a fetch succeeds the getters return null and
 * getThemes an empty list; fetch is shared with WpaperConfigService.
 */
package com.welrovan.theme.store.config;

import android.content.Context;

import com.welrovan.theme.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import model.ThemeInfo;
import storage.ThemeStorage;

/**
 * The theme catalogue and its label document, fetched from the store server. The server's address
 * is the store_server_url setting (store_pref_file), by default the store_server_url string.
 */
public final class ThemeConfigService {
    private static volatile String themeConfig;
    private static volatile String labelConfig;
    /** The address the documents were fetched from; the catalogue's relative URLs resolve against it. */
    public static volatile String baseUrl;

    /**
     * A saved store_server_url overrides the built-in string; the result is used as a prefix that
     * file names are appended to directly.
     */
    public static String getServerUrl(Context context) {
        return context.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE)
                .getString("store_server_url", context.getString(R.string.store_server_url));
    }

    /** Fetches the catalogue and the labels in the background. */
    public static void load(Context context) {
        load(context, null);
    }

    /** Fetches them in the background, then runs onLoaded on the main thread. */
    public static void load(Context context, Runnable onLoaded) {
        // The address is read on the caller's thread, before the worker starts.
        final String base = getServerUrl(context);
        new Thread(() -> {
            try {
                // Set before either fetch, so baseUrl names this server even when a fetch fails.
                baseUrl = base;
                // Labels are fetched only after the catalogue; if the catalogue fetch throws, the
                // labels are not tried and both fields keep their earlier values.
                themeConfig = fetch(base + "themes.json");
                labelConfig = fetch(base + "theme_labels.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // onLoaded is posted after a failure too, so callbacks must handle null or earlier
            // documents.
            if (onLoaded != null) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(onLoaded);
            }
        }).start();
    }

    static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8 KB chunks until end of stream, then decodes the whole body as UTF-8 at once,
            // so a character split across chunks stays whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** The catalogue: {"themes":[...]}, or null before it is loaded. */
    public static String getThemeConfig() {
        return themeConfig;
    }

    /** The labels: {"data":{"Style":[...],"Shape":[...],"Color":[...],"Life":[...]}}, or null. */
    public static String getThemeLabelConfig() {
        return labelConfig;
    }

    /** The catalogue's themes, in its order. */
    public static ArrayList<ThemeInfo> getThemes() {
        ArrayList<ThemeInfo> themes = new ArrayList<>();
        JSONArray array = null;
        try {
            // A missing catalogue or unparseable JSON leaves array null, and the loop then yields
            // an empty list.
            array = themeConfig == null ? null : new JSONObject(themeConfig).optJSONArray("themes");
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            ThemeInfo theme = new ThemeInfo();
            theme.name = theme.themeName = json.optString("theme_name");
            // The package name is the fixed prefix followed directly by the theme name.
            theme.packageName = "com.welrovan.theme." + theme.name;
            theme.isOnline = true;
            theme.themeId = json.optInt("theme_id");
            // Both like counts start at the server's theme_like.
            theme.likeCount = theme.onlineLikeCount = json.optInt("theme_like");
            JSONArray previews = json.optJSONArray("theme_preview");
            for (int j = 0; previews != null && j < previews.length(); j++) {
                theme.imageUrls.add(prefs.ThemeApplyHelper.resolveUrl(previews.optString(j)));
            }
            // The previews reuse the resolved URLs; previewUrl is the first, or null when there
            // are none.
            theme.previews.addAll(theme.imageUrls);
            theme.previewUrl = theme.imageUrls.isEmpty() ? null : theme.imageUrls.get(0);
            JSONArray tags = json.optJSONArray("tag_category");
            for (int j = 0; tags != null && j < tags.length(); j++) {
                theme.tags.add(tags.optString(j));
            }
            // mTagCategory holds the tags followed by every category_name entry: tags [Cute] and
            // categories [Anime] give [Cute, Anime]. categoryName takes only the first category,
            // and is null when the array is missing or empty.
            theme.mTagCategory.addAll(theme.tags);
            JSONArray categories = json.optJSONArray("category_name");
            for (int j = 0; categories != null && j < categories.length(); j++) {
                theme.mTagCategory.add(categories.optString(j));
            }
            theme.categoryName = categories == null ? null : categories.optString(0, null);
            // optDouble gives NaN for a missing zip_size; only a prime_tag of exactly 1 marks the
            // theme Prime.
            theme.zipSize = json.optDouble("zip_size");
            theme.primeTag = json.optInt("prime_tag") == 1;
            theme.zipUrl = prefs.ThemeApplyHelper.resolveUrl(json.optString("zip_url"));
            theme.hasZipUrl = true;
            theme.mImgFilePath = ThemeStorage.THEME_PATH;
            themes.add(theme);
        }
        return themes;
    }

    /** The catalogue's themes that are not downloaded yet. */
    public static ArrayList<ThemeInfo> getSuggestThemes() {
        ArrayList<ThemeInfo> themes = new ArrayList<>();
        for (ThemeInfo theme : getThemes()) {
            // A theme counts as downloaded when THEME_PATH followed directly by its name exists;
            // each call reparses the whole catalogue.
            if (!new File(ThemeStorage.THEME_PATH + theme.name).exists()) {
                themes.add(theme);
            }
        }
        return themes;
    }
}
