package standin.area;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import standin.Area;
import standin.Reply;
import standin.Req;
import standin.Server;

/**
 * Start-up and home: the home feed (translate/getAppIndexInfoV2,
 * getAppIndexInfoV3), hot words, the treasure-book settings, the guide config and its images, the
 * splash image and its state, the update check and its APK, the device-id report, the log upload,
 * the push setting, and the policy and help pages as plain HTML. Pictures are drawn here (solid
 * colours), their MD5s taken from the bytes served.
 */
public final class Start implements Area {
    /** The app's own versionCode (the manifest's); a request with a lower one is offered this one. */
    static final int NEWEST = 5210;
    static final String CDN = "https://cdn.example/start/";
    /** Splash images handed out: imgId -> MD5, so the state check knows which are current. */
    static final Map<String, String> SPLASHES = new ConcurrentHashMap<>();
    /** Push settings by device (uid): the last state sent. */
    static final Map<String, String> PUSH = new ConcurrentHashMap<>();
    /** The home articles' titles by feedId, as answered, for their article pages (area Feed). */
    static final Map<String, String> TITLES = new ConcurrentHashMap<>();

    private static final String[][] ARTICLES = {
            {"The habit of reading every day", "阅读", "Reading"},
            {"How to say thank you in five languages", "口语", "Speaking"},
            {"Ten words about the weather", "词汇", "Words"},
            {"A short walk through an old city", "旅行", "Travel"},
            {"Why we remember songs", "科学", "Science"},
    };
    private static final String[][] HOT_WORDS = {
            {"good morning", "en", "zh-CHS"}, {"早上好", "zh-CHS", "en"}, {"thank you", "en", "zh-CHS"},
            {"你好", "zh-CHS", "en"}, {"see you tomorrow", "en", "zh-CHS"},
    };

    @Override
    public void register(Server.Routes routes) {
        routes.add("/translateServer/translate/getAppIndexInfoV2", Start::home);
        routes.add("/translateServer/getAppIndexInfoV3", Start::home);
        routes.add("/translateServer/translate/getGaoKaoHotWords", Start::hotWords);
        routes.add("/translateServer/marketing/getTreasureBook", Start::treasure);
        routes.add("/reventondc/startpageconfig", Start::guide);
        routes.add("/translateServer/translate/downloadSplashScreen", Start::splash);
        routes.add("/translateServer/translate/checkSplashScreenState", Start::splashState);
        routes.add("/translateServer/translate/getVersionUpdate", Start::upgrade);
        routes.add("/reventondc/translate/reportDeviceId", req -> Reply.json(ok("reported " + req.query.get("ts"))));
        routes.add("/reventondc/translate/reportLog", req -> Reply.json(ok(req.form().getOrDefault("data", "").length() + " bytes")));
        routes.add("/reventondc/translate/setPushNotice", Start::push);
        routes.prefix("/start/", Start::picture);
        routes.prefix("/app/", Start::page);
        routes.add("/policy/kids-privacypolicy", Start::page);
        routes.add("/english", Start::page);
        routes.add("/pv.gif", req -> Reply.bytes("image/gif", java.util.Base64.getDecoder()
                .decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7")));
    }

    /**
     * getAppIndexInfoV2/V3: today's and past articles (ids from the date and the device), one top
     * article, a banner.
     */
    static Reply home(Req req) throws Exception {
        String uuid = req.json().getString("uuid");
        LocalDate day = LocalDate.now();
        int offset = Math.abs((uuid == null ? "" : uuid).hashCode() + day.getDayOfYear()) % ARTICLES.length;
        JSONArray today = new JSONArray();
        JSONArray past = new JSONArray();
        for (int i = 0; i < ARTICLES.length; i++) {
            String[] article = ARTICLES[(offset + i) % ARTICLES.length];
            LocalDate when = i < 3 ? day : day.minusDays(i - 2);
            (i < 3 ? today : past).add(article(when + "-" + i, article, i));
        }
        JSONObject data = new JSONObject(true);
        data.put("loginState", uuid == null || uuid.isEmpty() || Passport.holdsSession(uuid) ? "0" : "1");
        data.put("topNews", new JSONArray().fluentAdd(article(day + "-top", new String[]{"Word of the day: " + day.getDayOfWeek().toString().toLowerCase(), "每日一词", "Daily"}, 9)));
        data.put("todayNews", new JSONObject(true).fluentPut("title", "今日推荐").fluentPut("items", today));
        data.put("pastNews", new JSONObject(true).fluentPut("title", "往期回顾").fluentPut("items", past));
        data.put("banners", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("img", CDN + "banner/" + day + ".png?w=720&h=240")
                .fluentPut("title", "Reading week").fluentPut("url", "https://www.translator.example/app/activity/" + day)));
        return Reply.envelope(data);
    }

    private static JSONObject article(String id, String[] article, int n) {
        String feedId = id.replace("-", "");
        TITLES.put(feedId, article[0]);
        return new JSONObject(true).fluentPut("feedId", feedId).fluentPut("title", article[0])
                .fluentPut("link", "https://www.translator.example/feed/" + feedId)
                .fluentPut("coverImg", CDN + "cover/" + feedId + ".png?w=240&h=160")
                .fluentPut("coverImgBig", CDN + "cover/" + feedId + ".png?w=720&h=400")
                .fluentPut("columnName", article[1]).fluentPut("readNum", 100 + 37 * n + feedId.length())
                .fluentPut("likeNum", 3 * n).fluentPut("collectNum", n).fluentPut("likeFlag", 0).fluentPut("collectFlag", 0)
                .fluentPut("type", "单图").fluentPut("articleType", article[2]).fluentPut("word", article[0].split(" ")[0].toLowerCase());
    }

    /** translate/getGaoKaoHotWords: a few queries in both directions, rotated by the day. */
    static Reply hotWords(Req req) throws Exception {
        int start = LocalDate.now().getDayOfYear() % HOT_WORDS.length;
        JSONArray words = new JSONArray();
        for (int i = 0; i < HOT_WORDS.length; i++) {
            String[] word = HOT_WORDS[(start + i) % HOT_WORDS.length];
            words.add(new JSONObject(true).fluentPut("id", i + 1).fluentPut("label", word[0]).fluentPut("query", word[0])
                    .fluentPut("directionFrom", word[1]).fluentPut("directionTo", word[2]));
        }
        return Reply.envelope(words);
    }

    /**
     * marketing/getTreasureBook: a signed-in user (sguid given) has document tickets and the old
     * document history.
     */
    static Reply treasure(Req req) throws Exception {
        boolean signedIn = !req.json().getString("sguid").isEmpty();
        return Reply.envelope(new JSONObject(true).fluentPut("cameraChangeLanguageThreshold", "0.8")
                .fluentPut("showOldDocHistory", signedIn).fluentPut("showWritingEnter", true)
                .fluentPut("totalTickets", signedIn ? 5 : 0).fluentPut("usedTickets", 0));
    }

    /**
     * reventondc/startpageconfig: three guide pictures at the screen's size; the MD5s the app
     * already has are left out of urls.
     */
    static Reply guide(Req req) throws Exception {
        String size = "?w=" + req.query.getOrDefault("width", "720") + "&h=" + req.query.getOrDefault("height", "1280");
        java.util.List<String> known = java.util.Arrays.asList(req.query.getOrDefault("md5s", "").split(","));
        JSONArray urls = new JSONArray();
        JSONArray md5s = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            String url = CDN + "guide/" + req.query.getOrDefault("versionCode", "0") + "-" + i + ".png" + size;
            String md5 = md5(draw(url));
            md5s.add(md5);
            if (!known.contains(md5)) {
                urls.add(url);
            }
        }
        return Reply.json(new JSONObject(true).fluentPut("urls", urls).fluentPut("md5s", md5s).fluentPut("bgColor", "#FFFFFF")
                .fluentPut("slideCurColor", "#39C34D").fluentPut("slideNotCurColor", "#CCCCCC"));
    }

    /**
     * translate/downloadSplashScreen: today's start-page picture at the size asked for
     * ("720*1280").
     */
    static Reply splash(Req req) throws Exception {
        String[] size = req.json().getString("imgSize").split("\\*");
        String imgId = "splash" + LocalDate.now().toString().replace("-", "");
        String url = CDN + "splash/" + imgId + ".png?w=" + size[0] + "&h=" + size[1];
        String md5 = md5(draw(url));
        SPLASHES.put(imgId, md5);
        return Reply.json(new JSONObject(true).fluentPut("code", 0).fluentPut("imgId", imgId).fluentPut("md5", md5).fluentPut("imgUrl", url));
    }

    /**
     * translate/checkSplashScreenState: a picture stays valid while it is the one handed out under
     * its id.
     */
    static Reply splashState(Req req) throws Exception {
        JSONObject json = req.json();
        boolean valid = json.getString("md5") != null && json.getString("md5").equals(SPLASHES.get(json.getString("imgId")));
        return Reply.json(new JSONObject(true).fluentPut("code", 0).fluentPut("valid", valid));
    }

    /**
     * translate/getVersionUpdate: a request from an older versionCode is offered the newest, with
     * its APK; otherwise "newest".
     */
    static Reply upgrade(Req req) throws Exception {
        int asked = req.json().getIntValue("appVersion");
        JSONObject data = new JSONObject(true).fluentPut("lowVersionCode", "1");
        if (asked < NEWEST) {
            data.fluentPut("versionCode", String.valueOf(NEWEST)).fluentPut("title", "5.2.1")
                    .fluentPut("info", "版本 5.2.1（你的版本号 " + asked + "）\n新的首页阅读")
                    .fluentPut("size", String.format("%.1fK", apk(NEWEST).length / 1024.0))
                    .fluentPut("downloadUrl", CDN + "apk/translator-" + NEWEST + ".apk").fluentPut("isOpen", "on");
        } else {
            data.fluentPut("versionCode", String.valueOf(asked)).fluentPut("title", "").fluentPut("info", "")
                    .fluentPut("size", "0").fluentPut("downloadUrl", "").fluentPut("isOpen", "off");
        }
        return Reply.envelope(data);
    }

    /**
     * reventondc/translate/setPushNotice: form (contentType 1) or encrypted JSON (contentType 7);
     * the state is kept by device.
     */
    static Reply push(Req req) throws Exception {
        String uid = req.param("uid");
        String state = req.param("state");
        if (state.isEmpty()) {
            return Reply.error(1, "state missing");
        }
        PUSH.put(uid, state + " " + req.param("pushTime"));
        return Reply.json(ok("push " + ("1".equals(state) ? "on" : "off") + " for " + uid));
    }

    /** Pictures (guide, splash, covers, banners) and the APK, made from their path and size. */
    static Reply picture(Req req) throws Exception {
        String name = req.path.substring("/start/".length());
        if (name.startsWith("apk/")) {
            return Reply.bytes("application/vnd.android.package-archive",
                    apk(Integer.parseInt(name.replaceAll("\\D", ""))));
        }
        return Reply.bytes("image/png", draw(CDN + name + "?w=" + req.query.getOrDefault("w", "240")
                + "&h=" + req.query.getOrDefault("h", "160")));
    }

    /** The policy, help and learning pages: a plain page titled after its path. */
    static Reply page(Req req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        String tab = req.query.getOrDefault("tab", "");
        return Reply.html(name + (tab.isEmpty() ? "" : " (" + tab + ")"),
                "<p>" + req.host + req.path + "</p><p>This page stands in for the app's web page of that name.</p>");
    }

    /** A picture of the size in the URL's w/h, its colour from the URL's path (so each page, cover, splash differs). */
    static byte[] draw(String url) throws Exception {
        String kind = url.substring(0, url.indexOf('?'));
        java.util.Map<String, String> query = new java.util.HashMap<>();
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            query.put(pair.split("=")[0], pair.split("=")[1]);
        }
        int w = Math.min(2000, Integer.parseInt(query.get("w")));
        int h = Math.min(3000, Integer.parseInt(query.get("h")));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(Math.abs(kind.hashCode() % 360) / 360f, 0.45f, 0.95f));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0x39C34D));
        g.fillRect(w / 8, h / 3, w * 3 / 4, h / 12);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A small package file for the versionCode: a zip with a manifest that names it. */
    static byte[] apk(int versionCode) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("AndroidManifest.xml");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(("<manifest package=\"com.evrovan.translator\" versionCode=\"" + versionCode
                    + "\" versionName=\"5.2.1\"/>").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static JSONObject ok(String message) {
        return new JSONObject(true).fluentPut("code", 0).fluentPut("message", message);
    }
}
