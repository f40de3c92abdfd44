package util;

import java.io.File;

import storage.ThemeStorage;

/** The favourite wallpapers' folder in the store's storage. */
public final class FavoriteManager {
    public static final String wallpaperDir = new File(ThemeStorage.THEME_PATH).getParent() + "/wallpaper/";

    /** Makes sure the folder exists before anything is saved into it. */
    public static void init() {
        new File(wallpaperDir).mkdirs();
    }
}
