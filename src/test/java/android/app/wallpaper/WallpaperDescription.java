package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this class of a newer SDK in its methods;
 * SDK 35 lacks it, so WallpaperManager would fail to load in tests without this empty stand-in.
 */
public final class WallpaperDescription {
}
