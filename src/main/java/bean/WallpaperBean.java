package bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A wallpaper of the store's list: its images, likes, Prime state and tags. */
public class WallpaperBean implements Serializable {
    public int wallpaperId;
    public String name;
    /** The full image. */
    public String url;
    public String WallpaperThumbUri;
    public int likeCount;
    public boolean isPrime;
    public boolean isFavorite;
    /** Shown with the "new" tag. */
    public boolean showTag;
    public boolean recommended;
    /** The name the full image is kept under in the wallpaper folder once downloaded. */
    public String localPath;
    public ArrayList<String> categoryTags = new ArrayList<>();
}
