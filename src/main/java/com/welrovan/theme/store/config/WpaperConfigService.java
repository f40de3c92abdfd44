package com.welrovan.theme.store.config;

import android.content.Context;

import java.io.IOException;

/**
 * The wallpaper store's documents, fetched from the store server that store_server_url names:
 * the wallpaper list {"wallpapers":[...]} and its labels
 * {"data":{"category":[...],"Style":[...],"Color":[...],"Festival":[...],"Other":[...]}}.
 */
public final class WpaperConfigService {
    private static volatile String wallpaperConfig;
    private static volatile String labelConfig;

    private WpaperConfigService() {
    }

    /** Fetches the list and the labels in the background. */
    public static void load(Context context) {
        load(context, null);
    }

    /** Fetches them in the background, then runs onLoaded on the main thread. */
    public static void load(Context context, Runnable onLoaded) {
        final String base = ThemeConfigService.getServerUrl(context);
        new Thread(() -> {
            try {
                ThemeConfigService.baseUrl = base;
                wallpaperConfig = ThemeConfigService.fetch(base + "wallpapers.json");
                labelConfig = ThemeConfigService.fetch(base + "wallpaper_labels.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (onLoaded != null) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(onLoaded);
            }
        }).start();
    }

    /** The wallpaper list, or null before it is loaded. */
    public static String getWallpaperConfig() {
        return wallpaperConfig;
    }

    /** The wallpaper labels, or null before they are loaded. */
    public static String getWallpaperLabelConfig() {
        return labelConfig;
    }
}
