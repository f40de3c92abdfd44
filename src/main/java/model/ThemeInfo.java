package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A theme of the store: one downloaded from the catalogue (isOnline, keyed by its name) or one
 * installed as a package (keyed by its package name).
 */
public class ThemeInfo implements Serializable {
    public String name;
    public String packageName;
    public boolean isOnline;
    public String previewUrl;
    public ArrayList<String> imageUrls = new ArrayList<>();
    /** Set for themes of the online catalogue, null for installed packages. */
    public Integer themeId;
    public int likeCount;
    public int onlineLikeCount;
    public boolean isFavorite;
    public boolean applied;
    public boolean isNew;
    public List<String> tags = new ArrayList<>();

    public void recycle() {
        imageUrls.clear();
        tags.clear();
    }
}
