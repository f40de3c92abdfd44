package storage;

import android.os.Environment;

import java.io.File;

/**
 * Where downloaded themes live: each zip is saved in THEME_PATH and unzipped into
 * THEME_PATH/&lt;theme name&gt;/.
 */
public final class ThemeStorage {
    public static final String THEME_PATH = Environment.getExternalStorageDirectory().getPath() + "/.ThemeStore/theme/";
    public static final String themeDir = THEME_PATH;
    public static final String themePath = THEME_PATH;
    public static final String rootPath = THEME_PATH;
    public static final String ROOT_DIR = THEME_PATH;

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }
}
