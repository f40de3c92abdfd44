package files;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.FavoriteManager;

/**
 * The local wallpapers: each saved wallpaper is name.jpg in the wallpaper folder with a name.png
 * copy that the Mine tab lists (a thumb/ copy, where there is one, goes with it).
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes a file of the wallpaper folder. */
    public static boolean deleteFile(String name) {
        return new File(FavoriteManager.wallpaperDir, name).delete();
    }

    /** Deletes a thumbnail of the wallpaper folder. */
    public static boolean deleteThumbnail(String name) {
        return new File(FavoriteManager.wallpaperDir + "thumb/", name).delete();
    }

    /** The .png copies of the saved wallpapers, newest first. */
    public static List<String> listWallpapers() {
        File[] files = new File(FavoriteManager.wallpaperDir).listFiles((dir, name) -> name.endsWith(".png"));
        List<String> paths = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }
}
