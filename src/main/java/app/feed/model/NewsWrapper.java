package app.feed.model;

import com.evrovan.translator.feed.data.bean.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the home feed (today's articles or past ones) with its items in server order.
 */
public final class NewsWrapper {
    private final String title;
    private final List<NewsItem> items;

    public NewsWrapper(String title, List<NewsItem> items) {
        this.title = title;
        this.items = items != null ? items : new ArrayList<NewsItem>();
    }

    public String getTitle() {
        return title;
    }

    public List<NewsItem> getItems() {
        return items;
    }
}
