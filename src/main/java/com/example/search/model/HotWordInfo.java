package com.example.search.model;

/**
 * A hot word from the search server: the text shown and the address opened, given without its
 * scheme ("//host/path").
 */
public class HotWordInfo {
    private final String title;
    private final String url;

    public HotWordInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
