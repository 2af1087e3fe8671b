package app.feed.model;

/**
 * A promoted activity shown as a banner in the feed: its picture, title and the page it opens.
 */
public final class HotActivity {
    private final String img;
    private final String title;
    private final String url;

    public HotActivity(String img, String title, String url) {
        this.img = img;
        this.title = title;
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
