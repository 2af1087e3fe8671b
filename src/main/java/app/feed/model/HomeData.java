package app.feed.model;

import com.evrovan.translator.feed.data.bean.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's data (translate/getAppIndexInfoV2): the feed (today's then past articles), the
 * pinned top articles, the sections they came from, the banners and the login state ("1" means the
 * server no longer accepts the session). rawData is the decrypted JSON it was parsed from, kept so
 * the feed can be cached and parsed again offline.
 */
public final class HomeData {
    private final String rawData;
    private final String loginState;
    private final List<NewsItem> newsList;
    private final List<NewsItem> topNews;
    private final NewsSections sections;
    private final List<HotActivity> banners;

    public HomeData(String rawData, String loginState, List<NewsItem> newsList, List<NewsItem> topNews,
                    NewsSections sections, List<HotActivity> banners) {
        this.rawData = rawData;
        this.loginState = loginState;
        this.newsList = newsList != null ? newsList : new ArrayList<NewsItem>();
        this.topNews = topNews != null ? topNews : new ArrayList<NewsItem>();
        this.sections = sections;
        this.banners = banners != null ? banners : new ArrayList<HotActivity>();
    }

    public String getRawData() {
        return rawData;
    }

    public String getLoginState() {
        return loginState;
    }

    public List<NewsItem> getNewsList() {
        return newsList;
    }

    public List<NewsItem> getTopNews() {
        return topNews;
    }

    public NewsSections getSections() {
        return sections;
    }

    public List<HotActivity> getBanners() {
        return banners;
    }
}
