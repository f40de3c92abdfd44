package com.welrovan.theme.store.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A theme of the store's catalogue as the detail and preview screens show it: its name, previews,
 * tags, likes, Prime flag and the zip that installs it.
 */
public class ThemeDataBeans implements Serializable {
    public String themeName;
    public String packageName;
    /** Set for themes of the online catalogue, null for installed packages. */
    public Integer themeId;
    public int likeCount;
    public boolean isFavorite;
    public String previewUrl;
    public ArrayList<String> previews = new ArrayList<>();
    public ArrayList<String> mTagCategory = new ArrayList<>();
    public String categoryName;
    public double zipSize;
    public boolean primeTag;
    public String zipUrl;
    public boolean hasZipUrl;
    /** The folder that the theme's zip is downloaded and unzipped into. */
    public String mImgFilePath;
    /** Set when the theme's icon settings are already applied, so the preview keeps them. */
    public boolean isCached;
}
