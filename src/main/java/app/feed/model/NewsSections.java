package app.feed.model;

/**
 * The two sections of the home feed: today's recommended articles and the past ones for review.
 * Either may be null when the server sent none.
 */
public final class NewsSections {
    private final NewsWrapper todayNews;
    private final NewsWrapper pastNews;

    public NewsSections(NewsWrapper todayNews, NewsWrapper pastNews) {
        this.todayNews = todayNews;
        this.pastNews = pastNews;
    }

    public NewsWrapper getTodayNews() {
        return todayNews;
    }

    public NewsWrapper getPastNews() {
        return pastNews;
    }

    /** Same section as {@link #getTodayNews()}. */
    public NewsWrapper getRecommend() {
        return todayNews;
    }

    /** Same section as {@link #getPastNews()}. */
    public NewsWrapper getReview() {
        return pastNews;
    }
}
