package model;

import com.welrovan.theme.store.beans.ThemeDataBeans;

import java.util.ArrayList;
import java.util.List;

/**
 * A theme of the store: one downloaded from the catalogue (isOnline, keyed by its name) or one
 * installed as a package (keyed by its package name).
 */
public class ThemeInfo extends ThemeDataBeans {
    public String name;
    public boolean isOnline;
    public ArrayList<String> imageUrls = new ArrayList<>();
    public int onlineLikeCount;
    public boolean applied;
    public boolean isNew;
    public List<String> tags = new ArrayList<>();

    public void recycle() {
        imageUrls.clear();
        tags.clear();
    }
}
