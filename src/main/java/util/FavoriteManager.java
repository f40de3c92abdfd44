package util;

import java.io.File;

import storage.ThemeStorage;

/** The favourite wallpapers' folder in the store's storage. */
public final class FavoriteManager {
    public static final String wallpaperDir = ThemeStorage.THEME_PATH + "wallpaper/";

    /** Makes sure the folder exists before anything is saved into it. */
    public static void init() {
        new File(wallpaperDir).mkdirs();
    }
}
