/*
 * Converts collect data for the server and the word book. It serializes CollectItem lists under
 * "collections", builds a paging request, parses a page response into a CollectPage, and maps a
 * CollectedItem to a WordItem. The serializer and the request builder stamp the current user id
 * from LoginSogouManager into what they build. JSON failures are printed and swallowed: the
 * builders return what they had built so far, and the parser returns null.
 */
package translate.collect;

import com.evrovan.translator.wordbook.bean.WordItem;

import app.collect.data.bean.CollectItem;
import app.collect.data.bean.CollectPage;
import app.collect.data.bean.CollectedItem;
import app.login2.LoginSogouManager;
import app.wordbook.WordBookDataManager;

import java.util.ArrayList;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectJsonUtils {

    // 将集合转字符串
    public static String toJsonString(ArrayList<CollectItem> collectedItems) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            // The keys pair with the getters the same way parseCollectPage reads them back: title
            // holds cover, image holds url, url holds date, source holds pages and type holds
            // fileSize. A null list throws inside the try, so the result is "{}".
            for (int i = 0; i < collectedItems.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                // Every entry carries the current user id from LoginSogouManager, read again for each
                // item.
                jsonObject1.put("postport", LoginSogouManager.getInstance().getUserId());
                jsonObject1.put("feedId",collectedItems.get(i).getArticleId());
                jsonObject1.put("title",collectedItems.get(i).getCover());
                jsonObject1.put("image",collectedItems.get(i).getUrl());
                jsonObject1.put("url",collectedItems.get(i).getDate());
                jsonObject1.put("source",collectedItems.get(i).getPages());
                jsonObject1.put("from", collectedItems.get(i).getSummary());
                jsonObject1.put("type",collectedItems.get(i).getFileSize());
                jsonObject1.put("status", collectedItems.get(i).status);
                jsonObject1.put("collectionTime", collectedItems.get(i).collectionTime);
                jsonArray.put(jsonObject1);
            }
            jsonObject.put("collections",jsonArray);
            object.put("jsonData",jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result holds only the "collections" array. An exception part way through returns the
        // entries added before it.
        return jsonObject.toString();
    }

    // 将收藏条目转为单词本条目
    public static WordItem toWordItem(int status, CollectedItem collectedItem) {
        WordItem wordItem = new WordItem();
        // The word book id is the current local word count at the moment of conversion.
        wordItem.setWordbookId(WordBookDataManager.INSTANCE.getLocalWordCount());
        wordItem.setText(collectedItem.originalText);
        wordItem.setDic(collectedItem.translatedText);
        wordItem.setTransFrom(collectedItem.transFromLanguage);
        wordItem.setTransTo(collectedItem.transToLanguage);
        // A createTime of 0 is treated as unset and replaced by the current time.
        if (collectedItem.createTime == 0) {
            wordItem.setCollectionTime(System.currentTimeMillis());
        } else {
            wordItem.setCollectionTime(collectedItem.createTime);
        }
        wordItem.setStatus(status);
        wordItem.setPostport(collectedItem.postport);
        return wordItem;
    }

    // 构建分页请求体
    public static String buildPageRequest(int page) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            // The request has three keys, the user id, the page and a page size fixed at 10. For
            // example, page 2 asks the server for items 11 to 20.
            jsonObject.put("postport", LoginSogouManager.getInstance().getUserId());
            jsonObject.put("page",page);
            jsonObject.put("pageSize",10);
            jsonArray.put(jsonObject);
            object.put("jsonData",jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    // 解析分页收藏数据
    public static CollectPage parseCollectPage(String response) {
        try {
            TreeSet<CollectItem> tt = new TreeSet<>();
            CollectPage collectPage = new CollectPage();
            // Input that is not valid JSON throws here, and the method returns null.
            JSONObject jsonObject = new JSONObject(response);
            // The code, message, size and total values go to setters that discard them. Only curr,
            // pages and list are kept.
            collectPage.setCode(jsonObject.optInt("code"));
            collectPage.setCurrentPage(jsonObject.optInt("curr"));
            collectPage.setMessage(jsonObject.optString("message"));
            collectPage.setSize(jsonObject.optInt("size"));
            collectPage.setTotal(jsonObject.optInt("total"));
            collectPage.setPages(jsonObject.optInt("pages"));
            // A response without a "list" array makes length() throw, so the whole parse returns
            // null instead of an empty page.
            JSONArray list = jsonObject.optJSONArray("list");
            for (int i=0;i<list.length();i++) {
                CollectItem collectItem = new CollectItem();
                // optJSONObject gives null for an entry that is not an object, and the next line
                // then throws, discarding the whole page.
                JSONObject jo = list.optJSONObject(i);
                collectItem.postport = jo.optString("postport");
                collectItem.status = jo.optInt("status");
                collectItem.collectionTime = jo.optLong("collectionTime");
                // The item's title is filled from "collectionId", not from "title", which goes to
                // cover.
                collectItem.setTitle(jo.optString("collectionId"));
                collectItem.setUrl(jo.optString("image"));
                collectItem.setArticleId(jo.optString("feedId"));
                collectItem.setSummary(jo.optString("articleFrom"));
                collectItem.setPages(jo.optInt("source"));
                collectItem.setCover(jo.optString("title"));
                collectItem.setFileSize(jo.optInt("type"));
                collectItem.setDate(jo.optString("url"));
                // The TreeSet silently drops an item that compares equal to one already added.
                tt.add(collectItem);
            }
            collectPage.setList(tt);
            return collectPage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
