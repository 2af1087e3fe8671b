package standin.area;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.Area;
import standin.Reply;
import standin.Req;
import standin.Server;

/**
 * Feed, articles, favourites and website translation: the paged feed list
 * (getFeedInfoList), an article's key words (translate/getArticleData), likes
 * (translate/likeOrNot), an article's favourite state (translate/getCollectFlag), favouriting and
 * un-favouriting (translate/getCollectionArticleList), the favourites list
 * (translate/reportCollectionArticle), website translation (/webtrans/translate), the article pages
 * (the feed rows' links, /feed/<feedId>) and English pages for website translation (/site/<name>).
 * Likes and favourites live in memory while the server runs.
 */
public final class Feed implements Area {
    /** Articles in the feed list: pages of the size asked, the last one short. */
    static final int LIST_TOTAL = 23;
    /** RequestSigner's AES key for "listCollectionArticle" (Base64), which the favourite form is encrypted with. */
    static final String COLLECT_KEY = "MzkiRHGfB3EiRjLmPdFaWv==";
    /** Devices (uid) that like an article, by feedId. */
    static final Map<String, Set<String>> LIKES = new ConcurrentHashMap<>();
    /** Favourite articles by user (the passport's sgunionid), then by feedId, in the order favourited. */
    static final Map<String, Map<String, JSONObject>> FAVOURITES = new ConcurrentHashMap<>();

    private static final String[][] TOPICS = {
            {"Reading the news in English every morning", "阅读", "Reading"},
            {"Small talk at a coffee shop", "口语", "Speaking"},
            {"Words for the four seasons", "词汇", "Words"},
            {"Museums worth a long visit", "旅行", "Travel"},
            {"How sleep helps memory", "科学", "Science"},
            {"Writing a short thank-you letter", "写作", "Writing"},
            {"Film lines everyone knows", "影视", "Film"},
    };

    @Override
    public void register(Server.Routes routes) {
        routes.add("/translateServer/getFeedInfoList", Feed::list);
        routes.add("/translateServer/translate/getArticleData", Feed::detail);
        routes.add("/translateServer/translate/likeOrNot", Feed::like);
        routes.add("/translateServer/translate/getCollectFlag", Feed::collectFlag);
        routes.add("/translateServer/translate/getCollectionArticleList", Feed::collect);
        routes.add("/translateServer/translate/reportCollectionArticle", Feed::favourites);
        routes.add("/webtrans/translate", Feed::webTranslate);
        routes.prefix("/feed/", Feed::article);
        routes.prefix("/site/", Feed::site);
    }

    /**
     * getFeedInfoList: the page asked of LIST_TOTAL articles, with their likes and favourites
     * counted.
     */
    static Reply list(Req req) throws Exception {
        JSONObject json = req.json();
        int page = Math.max(1, json.getIntValue("page"));
        int size = Math.max(1, json.getIntValue("pageSize"));
        JSONArray items = new JSONArray();
        for (int n = (page - 1) * size + 1; n <= Math.min(LIST_TOTAL, page * size); n++) {
            items.add(item("l" + n));
        }
        return Reply.envelope(new JSONObject(true).fluentPut("totalPage", (LIST_TOTAL + size - 1) / size).fluentPut("feedList", items));
    }

    private static JSONObject item(String feedId) {
        String[] topic = topic(feedId);
        return new JSONObject(true).fluentPut("feedId", feedId).fluentPut("title", title(feedId))
                .fluentPut("link", "https://www.translator.example/feed/" + feedId)
                .fluentPut("coverImg", Start.CDN + "cover/" + feedId + ".png?w=240&h=160")
                .fluentPut("coverImgBig", Start.CDN + "cover/" + feedId + ".png?w=720&h=400")
                .fluentPut("columnName", topic[1]).fluentPut("readNum", 50 + 7 * feedId.length() + likes(feedId).size())
                .fluentPut("likeNum", likes(feedId).size()).fluentPut("likeFlag", 0)
                .fluentPut("collectNum", collectors(feedId)).fluentPut("collectFlag", 0)
                .fluentPut("publishTime", System.currentTimeMillis()).fluentPut("type", "单图")
                .fluentPut("articleType", topic[2]).fluentPut("word", keywords(feedId).split(";")[0]);
    }

    /**
     * translate/getArticleData: the article's key words, joined by ";" (what the article page lists
     * under it).
     */
    static Reply detail(Req req) throws Exception {
        String feedId = req.json().getString("feedId");
        return feedId == null || feedId.isEmpty() ? Reply.error(1, "feedId missing") : Reply.envelope(keywords(feedId));
    }

    /** translate/likeOrNot: like=1 adds the device's like, like=0 takes it back. */
    static Reply like(Req req) {
        String feedId = req.query.getOrDefault("feedId", "");
        String uid = req.query.getOrDefault("uid", "");
        if (feedId.isEmpty() || uid.isEmpty()) {
            return Reply.error(1, "feedId and uid needed");
        }
        if ("1".equals(req.query.get("like"))) {
            likes(feedId).add(uid);
        } else {
            likes(feedId).remove(uid);
        }
        return Reply.json(new JSONObject(true).fluentPut("code", 0).fluentPut("message", "success")
                .fluentPut("likeNum", likes(feedId).size()));
    }

    /**
     * translate/getCollectFlag (the article's favourite state for the user): status 1 when
     * favourited.
     */
    static Reply collectFlag(Req req) throws Exception {
        Map<String, JSONObject> mine = FAVOURITES.get(user(req.query.getOrDefault("postport", "")));
        boolean collected = mine != null && mine.containsKey(req.query.getOrDefault("feedId", ""));
        return Reply.json(new JSONObject(true).fluentPut("code", 0).fluentPut("status", collected ? 1 : 0));
    }

    /**
     * translate/getCollectionArticleList: form jsonData (encrypted {collections:[...]}): status 1
     * favourites, 0 removes.
     */
    static Reply collect(Req req) throws Exception {
        String jsonData = URLDecoder.decode(req.form().getOrDefault("jsonData", ""), "UTF-8");
        if (jsonData.isEmpty()) {
            return Reply.error(1, "jsonData missing");
        }
        JSONArray collections = JSON.parseObject(decrypt(jsonData)).getJSONArray("collections");
        int changed = 0;
        for (int i = 0; collections != null && i < collections.size(); i++) {
            JSONObject article = collections.getJSONObject(i);
            String user = user(article.getString("postport"));
            if (user.isEmpty()) {
                return Reply.error(2, "not logged in");
            }
            Map<String, JSONObject> mine = FAVOURITES.computeIfAbsent(user, k -> new ConcurrentHashMap<>());
            if (article.getIntValue("status") == 1) {
                mine.put(article.getString("feedId"), article);
            } else {
                mine.remove(article.getString("feedId"));
            }
            changed++;
        }
        return Reply.json(new JSONObject(true).fluentPut("code", 0).fluentPut("message", changed + " changed"));
    }

    /**
     * translate/reportCollectionArticle: one page ({postport, page, pageSize}) of the user's
     * favourites, newest first.
     */
    static Reply favourites(Req req) throws Exception {
        JSONObject json = req.json();
        String user = user(json.getString("postport"));
        if (user.isEmpty()) {
            return Reply.error(2, "not logged in");
        }
        List<JSONObject> all = new ArrayList<>(FAVOURITES.getOrDefault(user, new ConcurrentHashMap<>()).values());
        all.sort((a, b) -> Long.compare(b.getLongValue("collectionTime"), a.getLongValue("collectionTime")));
        int page = Math.max(1, json.getIntValue("page"));
        int size = Math.max(1, json.getIntValue("pageSize"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JSONObject article = all.get(i);
            list.add(new JSONObject(true).fluentPut("collectionId", user + "-" + article.getString("feedId"))
                    .fluentPut("postport", json.getString("postport")).fluentPut("status", 1)
                    .fluentPut("collectionTime", article.getLongValue("collectionTime"))
                    .fluentPut("feedId", article.getString("feedId")).fluentPut("title", article.getString("title"))
                    .fluentPut("image", article.getString("image")).fluentPut("url", article.getString("url"))
                    .fluentPut("articleFrom", article.containsKey("articleFrom") ? article.getString("articleFrom") : article.getString("from"))
                    .fluentPut("source", article.getIntValue("source")).fluentPut("type", article.getIntValue("type")));
        }
        return Reply.envelope(new JSONObject(true).fluentPut("code", 0).fluentPut("message", "success").fluentPut("curr", page)
                .fluentPut("size", list.size()).fluentPut("total", all.size())
                .fluentPut("pages", Math.max(1, (all.size() + size - 1) / size)).fluentPut("list", list));
    }

    /**
     * /webtrans/translate: each fragment sent comes back with its translation, the text marked with
     * the target language.
     */
    static Reply webTranslate(Req req) {
        JSONObject json = JSON.parseObject(req.bodyText());
        JSONArray frags = json == null ? null : json.getJSONArray("trans_frag");
        if (frags == null) {
            return Reply.json(new JSONObject(true).fluentPut("status", 1).fluentPut("error", "trans_frag missing"));
        }
        String to = json.getString("to_lang");
        JSONArray translated = new JSONArray();
        for (int i = 0; i < frags.size(); i++) {
            JSONObject frag = frags.getJSONObject(i);
            translated.add(new JSONObject(true).fluentPut("id", frag.getString("id")).fluentPut("sendback", frag.getString("sendback"))
                    .fluentPut("text", frag.getString("text")).fluentPut("trans_text", "[" + to + "] " + frag.getString("text")));
        }
        return Reply.json(new JSONObject(true).fluentPut("status", 0).fluentPut("uuid", json.getString("uuid"))
                .fluentPut("from_lang", json.getString("from_lang")).fluentPut("to_lang", to)
                .fluentPut("sendback", json.getString("sendback")).fluentPut("trans_frag", translated));
    }

    /** An article page: its text, and the script that hands the page's counts to the app and shows its bars. */
    static Reply article(Req req) {
        String feedId = req.path.substring("/feed/".length());
        String uid = req.query.getOrDefault("uid", "");
        String counts = new JSONObject(true).fluentPut("likeNums", likes(feedId).size()).fluentPut("collectNums", collectors(feedId))
                .fluentPut("likeFlag", likes(feedId).contains(uid) ? 1 : 0).fluentPut("status", 0).toJSONString();
        StringBuilder body = new StringBuilder();
        for (String word : keywords(feedId).split(";")) {
            body.append("<p>This article is about ").append(word).append(". Read it slowly and mark the words you want to keep.</p>");
        }
        body.append("<script>window.onload=function(){if(window.JSInvoker){JSInvoker.getFeedCollectData('")
                .append(counts).append("');JSInvoker.showTopBar();}};</script>");
        return Reply.html(title(feedId), body.toString());
    }

    /** A plain English web page for website translation: two paragraphs made from its name. */
    static Reply site(Req req) {
        String name = req.path.substring("/site/".length()).replaceAll("[^A-Za-z0-9 -]", " ").trim();
        return Reply.html(name.isEmpty() ? "News" : name,
                "<p>The " + name + " page opens with a short story about a quiet town by the sea.</p>"
                        + "<p>Every morning the people of the town walk along the beach and talk about the weather.</p>");
    }

    /** Feed-list articles (l1, l2, ...) take the topics in turn; others (the home feed's) one by their id. */
    private static String[] topic(String feedId) {
        int n = feedId.matches("l\\d+") ? Integer.parseInt(feedId.substring(1)) - 1 : Math.abs(feedId.hashCode());
        return TOPICS[n % TOPICS.length];
    }

    /** A home article's own title; else the topic's title, numbered after the list's first round. */
    private static String title(String feedId) {
        if (Start.TITLES.containsKey(feedId)) {
            return Start.TITLES.get(feedId);
        }
        int n = feedId.matches("l\\d+") ? Integer.parseInt(feedId.substring(1)) : 0;
        return topic(feedId)[0] + (n > TOPICS.length ? " (" + ((n - 1) / TOPICS.length + 1) + ")" : "");
    }

    /** The title's longer words, lower case, joined by ";". */
    private static String keywords(String feedId) {
        StringBuilder words = new StringBuilder();
        for (String word : title(feedId).toLowerCase().split("[^a-z]+")) {
            if (word.length() > 4 && words.indexOf(word + ";") < 0) {
                words.append(word).append(';');
            }
        }
        return words.toString();
    }

    private static Set<String> likes(String feedId) {
        return LIKES.computeIfAbsent(feedId, k -> ConcurrentHashMap.newKeySet());
    }

    private static int collectors(String feedId) {
        int count = 0;
        for (Map<String, JSONObject> mine : FAVOURITES.values()) {
            count += mine.containsKey(feedId) ? 1 : 0;
        }
        return count;
    }

    /**
     * The user a postport names. The app sends the passport's userid (NewsJson, the collect-flag
     * check) or its sgunionid (the favourites list and removal); a userid maps to its sgunionid as
     * area Passport makes it (a name's account is "<name>@account.example", its sgunionid
     * Passport.unionId of the name).
     */
    static String user(String postport) throws Exception {
        if (postport == null || postport.isEmpty() || !postport.contains("@")) {
            return postport == null ? "" : postport;
        }
        return Passport.unionId(postport.endsWith("@account.example") ? postport.substring(0, postport.indexOf('@')) : postport);
    }

    /** The favourite form's payload: AES/CBC (zero IV) with the "listCollectionArticle" key, Base64. */
    private static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getMimeDecoder().decode(COLLECT_KEY), "AES"),
                new IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
