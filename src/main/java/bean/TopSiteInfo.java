package bean;

/**
 * A top site from the search server: the name shown and the address opened.
 */
public class TopSiteInfo {
    private final String title;
    private final String url;

    public TopSiteInfo(String title, String url) {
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
