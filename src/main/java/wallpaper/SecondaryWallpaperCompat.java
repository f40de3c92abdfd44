package wallpaper;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

/**
 * The colours of the lock-screen wallpaper, or null when the system gives none.
 */
public final class SecondaryWallpaperCompat {
    private SecondaryWallpaperCompat() {
    }

    public static WallpaperColors query(WallpaperManager manager) {
        return manager == null ? null : manager.getWallpaperColors(WallpaperManager.FLAG_LOCK);
    }
}
