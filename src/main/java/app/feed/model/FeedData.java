package app.feed.model;

import com.evrovan.translator.feed.data.bean.NewsItem;

import java.util.List;

/**
 * One page of the feed list: the page count the server reports and the items of this page.
 */
public final class FeedData {
    private final int totalPage;
    private final List<NewsItem> items;

    public FeedData(int totalPage, List<NewsItem> items) {
        this.totalPage = totalPage;
        this.items = items;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<NewsItem> getItems() {
        return items;
    }
}
