/*
 * Turns the decrypted home JSON into a HomeData. parseDataJsonObject reads the top list and then
 * each section through parseSection, which hands its array to parseItems. parseItems is the one
 * place that maps JSON items to NewsItem and stamps the row type. Absent arrays give empty lists
 * and absent sections give null, and only an exception ends in null.
 */
package app.feed.parser;

import com.evrovan.translator.feed.data.bean.NewsItem;

import java.util.ArrayList;
import java.util.List;

import app.crypto.DecryptConverter;
import app.feed.model.HomeData;
import app.feed.model.HotActivity;
import app.feed.model.NewsSections;
import app.feed.model.NewsWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the home data (translate/getAppIndexInfoV2): {loginState, topNews:[item],
 * todayNews:{title, items:[item]}, pastNews:{title, items:[item]}, banners:[{img, title, url}]},
 * each item with the fields of the feed list (feedId, title, link, coverImg, coverImgBig,
 * columnName, readNum, likeNum, collectNum, likeFlag, collectFlag, type, articleType, word). The
 * feed is today's items (row type 7) followed by the past ones (row type 8); top items have row
 * type 0. Also reads the cached string again, so a string that is no JSON gives null instead of
 * throwing.
 */
public class LegacyHomeDataParser extends DecryptConverter<HomeData> {
    public static final int TYPE_TOP = 0;
    public static final int TYPE_TODAY = 7;
    public static final int TYPE_PAST = 8;

    @Override
    public HomeData parseDataJsonObject(String jsonObjectString) {
        try {
            JSONObject json = new JSONObject(jsonObjectString);
            List<NewsItem> topNews = parseItems(json.optJSONArray("topNews"), TYPE_TOP);
            NewsWrapper today = parseSection(json.optJSONObject("todayNews"), TYPE_TODAY);
            NewsWrapper past = parseSection(json.optJSONObject("pastNews"), TYPE_PAST);
            // The merged feed holds the same NewsItem objects as the sections, so a change to an
            // item shows through both.
            List<NewsItem> newsList = new ArrayList<>();
            if (today != null) {
                newsList.addAll(today.getItems());
            }
            if (past != null) {
                newsList.addAll(past.getItems());
            }
            List<HotActivity> banners = new ArrayList<>();
            JSONArray bannerArray = json.optJSONArray("banners");
            // A missing banners key leaves an empty list, and entries that are not objects are
            // skipped, so there can be fewer banners than array entries.
            if (bannerArray != null) {
                for (int i = 0; i < bannerArray.length(); i++) {
                    JSONObject banner = bannerArray.optJSONObject(i);
                    if (banner != null) {
                        banners.add(new HotActivity(banner.optString("img"), banner.optString("title"),
                                banner.optString("url")));
                    }
                }
            }
            // The unparsed string is kept as rawData so a cached copy can be run through this
            // method again. loginState is "" when the key is absent.
            return new HomeData(jsonObjectString, json.optString("loginState"), newsList, topNews,
                    new NewsSections(today, past), banners);
        } catch (Exception e) {
            // Any exception, not only bad JSON, ends here, so callers must handle a null HomeData.
            e.printStackTrace();
            return null;
        }
    }

    private static NewsWrapper parseSection(JSONObject section, int newsType) {
        // A missing section stays null in NewsSections and adds no items to the merged feed.
        if (section == null) {
            return null;
        }
        return new NewsWrapper(section.optString("title"), parseItems(section.optJSONArray("items"), newsType));
    }

    private static List<NewsItem> parseItems(JSONArray array, int newsType) {
        List<NewsItem> items = new ArrayList<>();
        // Returns an empty list rather than null, so callers can addAll the result or store it
        // directly.
        if (array == null) {
            return items;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // Skips entries that are not objects, so a null or a string in the array drops only
            // that item.
            if (json == null) {
                continue;
            }
            NewsItem item = new NewsItem();
            item.setFeedId(json.optString("feedId"));
            item.setTitle(json.optString("title"));
            item.setLink(json.optString("link"));
            item.setCover_img(json.optString("coverImg"));
            item.setBig_cover_img(json.optString("coverImgBig"));
            item.setColumn_name(json.optString("columnName"));
            // Missing numbers read as 0 and missing texts as "", so each item is fully set even
            // from a sparse record.
            item.setReadnum(json.optLong("readNum"));
            item.setLikeNum(json.optLong("likeNum"));
            item.setCollectNum(json.optLong("collectNum"));
            item.setLikeFlag(json.optInt("likeFlag"));
            item.setCollectFlag(json.optInt("collectFlag"));
            item.setType(json.optString("type"));
            item.setArticleType(json.optString("articleType"));
            item.setWord(json.optString("word"));
            // The row type comes from the caller, not the JSON: the same fields parse as top,
            // today or past items depending on where they sat.
            item.setNewsType(newsType);
            items.add(item);
        }
        return items;
    }
}
