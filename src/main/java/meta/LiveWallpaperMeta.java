package meta;

import java.util.ArrayList;

/** A section of the live wallpaper list: its name and the ids of its wallpapers. */
public class LiveWallpaperMeta {
    public String name;
    public ArrayList<String> ids = new ArrayList<>();
}
