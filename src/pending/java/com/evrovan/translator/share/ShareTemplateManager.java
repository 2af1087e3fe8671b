/*
 * Keeps share text templates in a static map keyed by platform display name plus share type code,
 * and turns a ShareKeywordsInfo into ShareParams by filling a template's {{key}} placeholders. The
 * map is filled lazily on the first convertToShareParams call: first from a bundled asset, then
 * from the config copy saved in preferences when its version is at least the asset's.
 * configUpdateTemplate saves new config and parses it into the map only if the map is already
 * loaded; otherwise the next lazy load picks it up. The map is shared static state with no
 * locking.
 */
package com.evrovan.translator.share;

import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evrovan.sharelib.ShareSDK;
import com.evrovan.sharelib.core.Platform;
import com.evrovan.sharelib.core.ShareParams;
import com.evrovan.sharelib.core.ShareType;
import com.evrovan.sharelib.core.WeixinPlatformPassport;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.SogouPreference;
import com.evrovan.translator.widgets.webview.WebViewUtils;
import com.taltevel.common.util.DisplayUtils;
import app.util2.StreamUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareTemplateManager {
    /**
     * The key is the platform name followed by the type code; for example, "QQ" and 1 give "QQ1".
     * Later parses overwrite equal keys.
     */
    private static Map<String, ShareTemplateInfo> templateMap = new HashMap<>();

    private ShareTemplateManager() {

    }

    private static String buildTemplateKey(int shareType, String platformName) {
        return platformName + shareType;
    }

    /**
     * Expects {"share":{"sig":..., "result":{"shareversioncode":...,
     * "<platform>":{"data":[...]}}}}. If "share" is missing, the next call throws
     * NullPointerException, which the catch swallows along with any other error.
     */
    public static void configUpdateTemplate(JSONObject object) {
        if (object != null) {
            try {
                object = object.optJSONObject("share");
                String sig = object.optString("sig");
                // The sig is stored only when non-empty; an absent one leaves the stored value as
                // it was.
                if (!TextUtils.isEmpty(sig))
                    SogouPreference.getInstance().putString("CONFIGS_SHARE", sig);
                object = object.optJSONObject("result");
                if (object != null) {
                    String verCode = object.optString("shareversioncode");
                    // optString gives "" for a missing key, so a result without shareversioncode
                    // clears the saved copy but leaves templates already in memory untouched.
                    if (!"".equals(verCode)) {
                        saveShareInfo(object.toString());
                        // An empty map means nothing is loaded yet. Parsing into it now would make
                        // convertToShareParams skip its lazy load and so never read the asset; the
                        // saved copy is left for that load instead.
                        if (!templateMap.isEmpty()) {
                            parseTemplates(object);
                        }
                    } else {
                        saveShareInfo("");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the map: asset templates first, then the saved config on top when its
     * shareversioncode is at least the asset's. For example, asset 5 with saved 4 keeps only asset
     * templates, while saved 5 or 6 overwrites matching keys and asset-only keys remain. A missing
     * asset leaves the floor at 0, so any saved copy applies.
     */
    private static void loadLocalTemplates() {
        templateMap.clear();
        String localJson = readShareInfoAsset();
        JSONObject localJsonObject;
        int lastVersionId = 0;
        if (!TextUtils.isEmpty(localJson)) {
            try {
                localJsonObject = new JSONObject(localJson);
                // optInt gives 0 when the field is missing or not a number.
                lastVersionId = localJsonObject.optInt("shareversioncode");
                parseTemplates(localJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject newJsonObject;
        // Holds the "result" object text written by configUpdateTemplate, or "" after it was
        // cleared.
        String str = SogouPreference.getInstance().getString("share_info", "");
        if (!TextUtils.isEmpty(str)) {
            try {
                newJsonObject = new JSONObject(str);
                if (newJsonObject.optInt("shareversioncode") >= lastVersionId) {
                    parseTemplates(newJsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void saveShareInfo(String s) {
        SogouPreference.getInstance().putString("share_info", s);
    }

    /**
     * Returns "" for an unknown key, which makes parsePlatformTemplates skip it.
     */
    private static String toPlatformName(String from) {
        String name = "";
        if ("weixin".equals(from)) {
            name = "微信";
        } else if ("weixin_friends".equals(from)) {
            name = "朋友圈";
        } else if ("qq".equals(from)) {
            name = "QQ";
        } else if ("qzone".equals(from)) {
            name = "QQ空间";
        } else if ("sina_weibo".equals(from)) {
            name = "新浪微博";
        }
        return name;
    }

    /**
     * Returns -1 for an unknown string, and the caller skips that entry.
     */
    private static int toShareTypeCode(String from) {
        int shareType = -1;
        if ("searchresult".equals(from)) {
            shareType = SharePlatformController.SHARE_TYPE_SEARCHRESULT;
        } else if ("weixinheadlines".equals(from)) {
            shareType = SharePlatformController.SHARE_TYPE_WEIXINHEADLINE;
        } else if ("lbs".equals(from)) {
            shareType = SharePlatformController.SHARE_TYPE_LBS;
        } else if ("shitu".equals(from)) {
            shareType = SharePlatformController.SHARE_TYPE_SHITU;
        } else if ("zhongyi".equals(from)) {
            shareType = SharePlatformController.SHARE_TYPE_ZHONGYI;
        } else if ("pic".equals(from)) {
            shareType = SharePlatformController.SHARE_TYPE_PIC;
        } else if ("emoji".equals(from)) {
            shareType = SharePlatformController.SHARE_TYPE_EMOJI;
        }
        return shareType;
    }

    /**
     * All five platform keys share one try, so an exception in one stops those after it. Templates
     * already put stay in the map.
     */
    private static void parseTemplates(JSONObject object) {
        try {
            parsePlatformTemplates(object, "weixin");
            parsePlatformTemplates(object, "weixin_friends");
            parsePlatformTemplates(object, "qq");
            parsePlatformTemplates(object, "qzone");
            parsePlatformTemplates(object, "sina_weibo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parsePlatformTemplates(JSONObject object, String name) {
        String platformName = toPlatformName(name);
        if (TextUtils.isEmpty(platformName)) return;
        // The parameter is reused: first for the platform object, then for each array entry.
        object = object.optJSONObject(name);
        if (object != null) {
            String title;
            String content;
            String imageUrl;
            String from;
            ShareTemplateInfo shareTemplateInfo;
            // A platform object without a "data" array makes arr null and the loop throw, which
            // parseTemplates catches.
            JSONArray arr = object.optJSONArray("data");
            for (int i = 0; i < arr.length(); i++) {
                object = arr.optJSONObject(i);
                from = object.optString("from");
                int shareType = toShareTypeCode(from);
                // Entries with an unknown "from" are skipped, and a later entry with the same
                // "from" replaces an earlier one. Missing text fields become "" and a missing
                // screenshot flag becomes false.
                if (shareType == -1) continue;
                title = object.optString("title");
                content = object.optString("content");
                imageUrl = object.optString("imageurl");
                boolean screenShot = object.optBoolean("screenshot");
                shareTemplateInfo = new ShareTemplateInfo(from, title, content, imageUrl, screenShot);
                templateMap.put(buildTemplateKey(shareType, platformName), shareTemplateInfo);
            }
        }
    }

    /**
     * Returns "" when the asset cannot be opened or read.
     */
    private static String readShareInfoAsset() {
        String string = "";
        try {
            InputStream stream = SogouApplication.getInstance().getResources().getAssets().open("share_info_conf");
            string = StreamUtils.readString(stream, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Returns null when no template matches the pair. Templates are loaded on first use.
     */
    public static ShareParams convertToShareParams(ShareKeywordsInfo keywordsInfo, int shareType, String name, @Nullable WebView webView) {
        ShareParams shareParams = null;
        if (templateMap.isEmpty()) {
            loadLocalTemplates();
        }
        // name must be the platform display name, the same string later passed to
        // ShareSDK.getPlatform.
        ShareTemplateInfo shareTemplateInfo = templateMap.get(buildTemplateKey(shareType, name));
        if (shareTemplateInfo != null) {
            shareParams = new ShareParams();
            Map<String, String> map = buildKeywordMap(keywordsInfo);
            String title = fillTemplate(map, shareTemplateInfo.getTitle());
            String text = fillTemplate(map, shareTemplateInfo.getContent());
            String imageUrl = fillTemplate(map, shareTemplateInfo.getImageUrl());
            // Only types 1 to 5 and 8 get the fixed default image; SHARE_TYPE_PIC and
            // SHARE_TYPE_EMOJI keep the empty value.
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = withDefaultImage(shareType, imageUrl);
            }

            shareParams.setTitle(title);
            shareParams.setText(text);
            shareParams.setImageUrl(imageUrl);
            // Always set, so SharePlatformController shortens the link unless it is an Image share
            // to 微信, 朋友圈 or QQ.
            shareParams.setNeedTinyUrl(true);
            // A WebView screenshot scaled to 122 by 154 dp is attached only when a WebView is
            // given, keywordsInfo has no image URL, and the template asks for a screenshot.
            if (webView != null && (keywordsInfo == null || TextUtils.isEmpty(keywordsInfo.getImageUrl())) && shareTemplateInfo.isUseScreenShot()) {
                shareParams.setImageLocalBitmap(WebViewUtils.takeScaledScreenshot(webView, DisplayUtils.dpToPx(122f), DisplayUtils.dpToPx(154f)));
            }
            // With a null keywordsInfo the URL stays unset, and since buildKeywordMap returned
            // null, the texts keep their {{...}} placeholders.
            if (keywordsInfo != null) {
                shareParams.setUrl(keywordsInfo.getUrl());
                shareParams.setVideo(keywordsInfo.isVideo());
            }

            applyShareType(shareType, shareParams, ShareSDK.getPlatform(name));
        }
        return shareParams;
    }

    /**
     * Emoji shares become Emoji only for a WeixinPlatformPassport platform and Image elsewhere;
     * PIC becomes Image. Other types keep whatever type ShareParams starts with.
     */
    private static void applyShareType(int shareType, ShareParams shareParams, Platform platform) {
        if (shareType == SharePlatformController.SHARE_TYPE_EMOJI) {
            if (platform instanceof WeixinPlatformPassport) {
                shareParams.setShareType(ShareType.Emoji);
            } else {
                shareParams.setShareType(ShareType.Image);
            }
        } else if (shareType == SharePlatformController.SHARE_TYPE_PIC) {
            shareParams.setShareType(ShareType.Image);
        }
    }

    /**
     * The emptiness check repeats the caller's; any type outside the listed ones returns val
     * unchanged.
     */
    private static String withDefaultImage(int shareType, String val) {
        if (TextUtils.isEmpty(val)) {
            if (shareType == SharePlatformController.SHARE_TYPE_WEIXINHEADLINE) {
                val = "http://res.example/ttnews/icon_001.png";
            } else if (shareType == SharePlatformController.SHARE_TYPE_SEARCHRESULT ||
                    shareType == SharePlatformController.SHARE_TYPE_LBS ||
                    shareType == SharePlatformController.SHARE_TYPE_SHITU ||
                    shareType == SharePlatformController.SHARE_TYPE_NOVEL_CARTOON_FEED ||
                    shareType == SharePlatformController.SHARE_TYPE_ZHONGYI) {
                val = "http://res.example/ttnews/icon_001.png";
            }
        }
        return val;
    }

    /**
     * Only non-empty fields are added, and the image URL uses the key "picurl". A null input gives
     * null, which makes fillTemplate return templates untouched.
     */
    private static Map<String, String> buildKeywordMap(ShareKeywordsInfo keywordsInfo) {
        Map<String, String> params = null;
        if (keywordsInfo != null) {
            params = new HashMap<>();
            if (!TextUtils.isEmpty(keywordsInfo.getTitle())) {
                params.put("title", keywordsInfo.getTitle());
            }
            if (!TextUtils.isEmpty(keywordsInfo.getPagename())) {
                params.put("pagename", keywordsInfo.getPagename());
            }

            if (!TextUtils.isEmpty(keywordsInfo.getUrl())) {
                params.put("url", keywordsInfo.getUrl());
            }
            if (!TextUtils.isEmpty(keywordsInfo.getAuthor())) {
                params.put("author", keywordsInfo.getAuthor());
            }

            if (!TextUtils.isEmpty(keywordsInfo.getImageUrl())) {
                params.put("picurl", keywordsInfo.getImageUrl());
            }

            if (!TextUtils.isEmpty(keywordsInfo.getNumber())) {
                params.put("number", keywordsInfo.getNumber());
            }
        }
        return params;
    }

    /**
     * Splits on "{{" and takes the text before the next "}}" in each later piece as a key,
     * replacing every "{{key}}" with its value or with "". For example, "See {{title}} at {{url}}"
     * with only title "A" gives "See A at ". In "a {{b" the key is "b", and since "{{b}}" is
     * absent nothing changes.
     */
    private static String fillTemplate(Map<String, String> params, String template) {
        if (params != null) {
            String[] arr = template.split("\\{\\{");
            String key;
            for (int i = 1; i < arr.length; i++) {
                key = arr[i].split("\\}\\}")[0];
                if (params.get(key) != null) {
                    template = template.replace("{{" + key + "}}", params.get(key));
                } else {
                    template = template.replace("{{" + key + "}}", "");
                }
            }
        }
        return template;
    }
}
