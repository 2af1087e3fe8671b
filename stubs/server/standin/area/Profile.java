/*
 * Serves the profile routes under /translateServer/ and keeps feedback and scores in two in-memory
 * lists, each reply's id being the list's size after the add. The removal report's loginState
 * comes from Passport.holdsSession, so it is "0" only while Passport holds a session for that
 * postport. Offline packages are rebuilt on each request by packageZip with zero entry times, so
 * the size and MD5 listed match the bytes that packageFile later serves under the same name.
 * Scores outside 0 to 10 are refused.
 */
package standin.area;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.Area;
import standin.Keys;
import standin.Reply;
import standin.Req;
import standin.Server;

/**
 * The profile page's endpoints on app.translator.example/translateServer: the account-removal page
 * address (translate/logoutPassport), the report after a removal (translate/getAppConsoleInfoV2),
 * feedback with pictures (translate/feedback, kept in memory and echoed so that the request log
 * shows it), the app score (translate/setAppScore) and the offline language packages
 * (translate/getOfflinePackage) with their files.
 */
public final class Profile implements Area {

    private static final String BASE = "/translateServer/";
    /** The offline packages the app knows (OfflinePackageLoader's request names each pair). */
    private static final String[][] PACKAGES = {{"en", "英语"}, {"ja", "日语"}, {"ko", "韩语"}, {"fr", "法语"},
            {"es", "西班牙语"}, {"ru", "俄语"}, {"de", "德语"}, {"pt", "葡萄牙语"}, {"it", "意大利语"}, {"vi", "越南语"}};
    /** What the feedback form sent, one entry a submission. */
    static final List<JSONObject> FEEDBACK = new CopyOnWriteArrayList<>();
    static final List<JSONObject> SCORES = new CopyOnWriteArrayList<>();

    @Override
    public void register(Server.Routes routes) {
        routes.add(BASE + "translate/logoutPassport", req -> Reply.envelope(new JSONObject(true)
                .fluentPut("status", "0").fluentPut("statusText", "ok").fluentPut("data", new JSONObject()
                        .fluentPut("url", "https://account.example/v2/account/cancel?postport=" + req.json().getString("postport")))));
        routes.add(BASE + "translate/getAppConsoleInfoV2", req -> Reply.envelope(new JSONObject(true)
                .fluentPut("loginState", Passport.holdsSession(req.param("postport")) ? "0" : "1").fluentPut("postport", req.param("postport"))
                .fluentPut("topNews", new JSONArray()).fluentPut("banners", new JSONArray())));
        routes.add(BASE + "translate/feedback", Profile::feedback);
        routes.add(BASE + "translate/quickFeedback", Profile::score);
        routes.add(BASE + "translate/setAppScore", Profile::score);
        routes.add(BASE + "translate/getOfflinePackage", Profile::packages);
        routes.prefix(BASE + "offlinePackage/", Profile::packageFile);
    }

    /** The multipart form: jsonData (AES with the feedback key, URL-encoded) and the pictures 0.png, 1.png... */
    private static Reply feedback(Req req) throws Exception {
        Req.Part json = req.part("jsonData");
        if (json == null) {
            return Reply.status(400, "no jsonData");
        }
        JSONObject content = JSON.parseObject(Keys.decrypt("YOUR_KEY_16BYTES", URLDecoder.decode(json.text(), "UTF-8")));
        JSONArray pictures = new JSONArray();
        for (Req.Part part : req.parts()) {
            if (part.fileName != null) {
                pictures.add(part.fileName + " " + part.data.length + " bytes");
            }
        }
        content.put("pictures", pictures);
        FEEDBACK.add(content);
        return Reply.json(new JSONObject(true).fluentPut("code", 0).fluentPut("message", "success")
                .fluentPut("data", new JSONObject(true).fluentPut("id", FEEDBACK.size()).fluentPut("received", content)));
    }

    private static Reply score(Req req) throws Exception {
        JSONObject score = req.json();
        if (score.getIntValue("points") < 0 || score.getIntValue("points") > 10) {
            return Reply.error(1, "分数无效");
        }
        SCORES.add(score);
        return Reply.envelope(new JSONObject(true).fluentPut("id", SCORES.size()).fluentPut("points", score.get("points")));
    }

    /** The package list for the pairs the request names ("{zh_en:0,...}"), each with its file's size and md5. */
    private static Reply packages(Req req) throws Exception {
        String params = req.json().getString("params");
        JSONArray list = new JSONArray();
        for (String[] pack : PACKAGES) {
            String name = "zh_" + pack[0];
            if (params != null && !params.contains(name)) {
                continue;
            }
            byte[] zip = packageZip(name);
            list.add(new JSONObject(true).fluentPut("pkgName", name).fluentPut("pkgCnName", "中" + pack[1].charAt(0) + "离线包")
                    .fluentPut("pkgVersion", "1").fluentPut("pkgSize", (zip.length / (1024 * 1024) + 1) + "M")
                    .fluentPut("pkgUrl", "https://app.translator.example" + BASE + "offlinePackage/" + name + ".zip")
                    .fluentPut("md5", md5(zip)));
        }
        list.add(new JSONObject().fluentPut("minCnOcrModelVersion", 1));
        return Reply.envelope(list);
    }

    private static Reply packageFile(Req req) throws Exception {
        String name = req.path.substring((BASE + "offlinePackage/").length()).replace(".zip", "");
        if (!name.matches("zh_[a-z]{2}")) {
            return Reply.status(404, "no such package");
        }
        return Reply.bytes("application/zip", packageZip(name));
    }

    /** A package's file: a zip with its version files (mt and ocr), made from its name. */
    static byte[] packageZip(String name) throws Exception {
        String lang = name.substring(3);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String entry : new String[]{"mt_version.json", "ocr_" + lang + "/mt_version.json"}) {
                ZipEntry zipEntry = new ZipEntry(entry);
                zipEntry.setTime(0);
                zip.putNextEntry(zipEntry);
                zip.write(("{\"version\":1,\"package\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
