/*
 * Turns a JSON object string into a FeedData holding the page count and one NewsItem for each
 * entry of the feedList array. It returns null when that array is missing or empty.
 * parseDataJsonObject overrides the generic converter base class. It reads every entry with the
 * lenient opt accessors, so an absent key gives an empty string or zero instead of an exception.
 * The three count fields go through parseCount to become longs before they are copied onto the
 * item.
 */
package app.feed.parser;

import com.evrovan.translator.feed.data.bean.NewsItem;

import java.util.ArrayList;
import java.util.List;

import app.crypto.DecryptConverter;
import app.feed.model.FeedData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed列表解析器
 */
public final class FeedListParser extends DecryptConverter<FeedData> {

    @Nullable
    @Override
    public FeedData parseDataJsonObject(@NotNull String jsonObjectString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonObjectString);
        // optInt returns 0 when totalPage is absent or not numeric, so the FeedData then reports 0
        // pages.
        int totalPage = jsonObject.optInt("totalPage");
        JSONArray feedJsonArray = jsonObject.optJSONArray("feedList");
        // A missing or empty feedList yields null rather than an empty FeedData, so callers must
        // handle null even for a well-formed response.
        if (feedJsonArray != null && feedJsonArray.length() > 0) {
            List<NewsItem> newsItems = new ArrayList<>();
            int len = feedJsonArray.length();
            for (int i = 0; i < len; i++) {
                // optString gives "" for an absent key, so an entry that lacks fields still
                // produces a NewsItem with empty strings.
                String feedId = feedJsonArray.optJSONObject(i).optString("feedId");
                String title = feedJsonArray.optJSONObject(i).optString("title");
                String link = feedJsonArray.optJSONObject(i).optString("link");
                String coverImg = feedJsonArray.optJSONObject(i).optString("coverImg");
                String coverImgBig = feedJsonArray.optJSONObject(i).optString("coverImgBig");
                String type = feedJsonArray.optJSONObject(i).optString("type");
                String articleType = feedJsonArray.optJSONObject(i).optString("articleType");
                String columnName = feedJsonArray.optJSONObject(i).optString("columnName");
                String collectNum = feedJsonArray.optJSONObject(i).optString("collectNum");
                String likeNum = feedJsonArray.optJSONObject(i).optString("likeNum");
                String readNum = feedJsonArray.optJSONObject(i).optString("readNum");
                // Both flags come through optInt and become 0 when absent or not numeric.
                int collectFlag = feedJsonArray.optJSONObject(i).optInt("collectFlag");
                int likeFlag = feedJsonArray.optJSONObject(i).optInt("likeFlag");
                feedJsonArray.optJSONObject(i).optString("publishTime");
                String word = feedJsonArray.optJSONObject(i).optString("word");

                NewsItem newsItem = new NewsItem();
                newsItem.setBig_cover_img(coverImgBig);
                newsItem.setCollectFlag(collectFlag);
                newsItem.setFeedId(feedId);
                newsItem.setTitle(title);
                newsItem.setLink(link);
                newsItem.setCover_img(coverImg);
                // collectNum, likeNum and readNum default to 0 when missing or not decimal
                // integers.
                newsItem.setCollectNum(parseCount(collectNum));
                newsItem.setLikeFlag(likeFlag);
                newsItem.setLikeNum(parseCount(likeNum));
                newsItem.setType(type);
                newsItem.setColumn_name(columnName);
                newsItem.setReadnum(parseCount(readNum));
                newsItem.setWord(word);
                newsItem.setArticleType(articleType);
                // Items keep the order of the JSON array.
                newsItems.add(newsItem);
            }
            return new FeedData(totalPage, newsItems);
        }
        return null;
    }

    /**
     * For example, "42" gives 42. "", "1.2k" and any value beyond the long range all throw
     * NumberFormatException, and each of them gives 0.
     */
    private static long parseCount(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
