package com.tortadex.wallpaper;

import java.io.Serializable;

/** A live wallpaper of the store's list: the service that draws it, its picture and likes. */
public class WallpaperItem implements Serializable {
    public String id;
    public String name;
    public String thumbnailUrl;
    public int likeCount;
    public boolean isNew;
    /** The class of the wallpaper service in this app. */
    public String service;
    /** The record kept when the user liked it. */
    public String favoriteData;

    public String getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setFavoriteData(String data) {
        favoriteData = data;
    }
}
