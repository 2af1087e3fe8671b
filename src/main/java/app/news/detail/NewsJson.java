/*
 * Converts news data to and from the JSON used by the collection and count requests. toCollectJson
 * turns a list of NewsItem into a collections array, and parseCountInfo reads a counts response
 * into a CountInfo holder. Neither method keeps state between calls.
 */
package app.news.detail;

import com.evrovan.translator.feed.data.bean.NewsItem;

import app.login2.LoginSogouManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsJson {


    /**
     * Mutable holder for the like and collect totals. NewsPresenter keeps one and changes likeNums
     * and collectNums in place after a successful toggle.
     */
    public static class CountInfo {
        public int likeNums;
        public int collectNums;
        public int likeFlag;
        public int status;
    }

    /**
     * Every entry gets the current login union id, source 2 and the current time in milliseconds.
     * type is 1 only when getType equals the single-image literal, otherwise 0. An exception
     * inside the loop is caught, and because collections is attached only after the loop, an empty
     * object's text is returned.
     */
    public static String toCollectJson(ArrayList<NewsItem> collections) {

        JSONObject jsonData = new JSONObject();
        JSONArray result = new JSONArray();
        JSONObject mData = new JSONObject();

        try {
            for (int i = 0; i < collections.size(); i++) {
                JSONObject articleInfo = new JSONObject();
                articleInfo.put("postport", LoginSogouManager.getInstance().getUnionId());
                articleInfo.put("feedId", collections.get(i).getFeedId());
                articleInfo.put("title", collections.get(i).getTitle());
                articleInfo.put("image", collections.get(i).getCover_img());
                articleInfo.put("url", collections.get(i).getLink());
                articleInfo.put("status", collections.get(i).getCollectFlag());
                articleInfo.put("articleFrom", collections.get(i).getColumn_name());
                articleInfo.put("source", 2);
                articleInfo.put("type", collections.get(i).getType().equals("单图") ? 1 : 0);
                articleInfo.put("collectionTime", System.currentTimeMillis());
                result.put(articleInfo);
            }
            jsonData.put("collections", result);
            mData.put("jsonData", jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonData.toString();
    }

    /**
     * Keys that are missing read as 0 through optInt. Text that is not a JSON object makes the
     * constructor throw and the method return null, so callers must check for null.
     */
    public static CountInfo parseCountInfo(String response) {
        CountInfo counts;
        try {
            counts = new CountInfo();
            JSONObject data = new JSONObject(response);
            counts.collectNums = data.optInt("collectNums");
            counts.likeNums = data.optInt("likeNums");
            counts.likeFlag = data.optInt("likeFlag");
            counts.status = data.optInt("status");
            return counts;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
