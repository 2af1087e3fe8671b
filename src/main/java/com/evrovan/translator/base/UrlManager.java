/*
 * Gives the translator's callers their endpoint addresses and fetches short links. Each getter
 * either returns an inherited ApiUrls address or passes a path to the inherited buildUtl.
 * getTinyUrl and getImageTinyUrl build a query on the short-link service address and hand it to
 * requestTinyUrl, which runs a blocking GET on a lazily built client with short timeouts and
 * accepts only an http or https link. isUrl and isErrorUrl are plain text tests on the trimmed,
 * lower-cased address.
 */
package com.evrovan.translator.base;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import app.network.ApiUrls;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 接口地址：TranslateApi 等调用处使用的 getXxxUrl 形式。
 * 与 ApiUrls 相同的地址直接取自 ApiUrls（本类继承它，ApiUrls 的地址也可经本类取得），
 * 其余路径经 ApiUrls.buildUtl 组成。
 */
public class UrlManager extends ApiUrls {

    /**
     * Used for both the connect and the read timeout of the short-link client, so a service that
     * hangs fails within seconds instead of holding the caller's thread.
     */
    private static final int TINY_URL_TIMEOUT_SECONDS = 5;

    /**
     * Created on first use inside the synchronized getter and reused for each short-link request
     * after that.
     */
    private static OkHttpClient tinyUrlClient;

    /**
     * Getters that pass a path build their address through buildUtl; the others return the ApiUrls
     * address unchanged.
     */
    public static String getTranslateSpeakUrl() {
        return buildUtl("translate/textTranslation");
    }

    public static String getDictionaryUrl() {
        return textTranslationV3Url();
    }

    public static String getBaikeUrl() {
        return baikeTranslationUrl();
    }

    public static String getTranslateUrl() {
        return machineTranslateUrl();
    }

    public static String getSuggestUrl() {
        return suggV2Url();
    }

    public static String getQuickCheckUrl() {
        return qcV2Url();
    }

    public static String getKeyWordUrl() {
        return keywordsUrl();
    }

    public static String getImageTranslateUrl() {
        return aiServiceUrl();
    }

    public static String getCameraWordClick() {
        return ocrUrl();
    }

    public static String getOcrResultUrl() {
        return buildUtl("translate/getOcrResult");
    }

    public static String getVoiceTokenUrl() {
        return ttsTokenUrl();
    }

    public static String getFeedListUrl() {
        return feedInfoListUrl();
    }

    public static String getFeedDetailUrl() {
        return buildUtl("translate/getArticleData");
    }

    public static String getFeedLikeUrl() {
        return likeOrNotUrl();
    }

    /** NewsDetailActivity asks it for the article's favourite state ({"status":1} when favourited). */
    public static String getFeedCommentUrl() {
        return collectFlagUrl();
    }

    public static String getCollectionListUrl() {
        return collectionArticleListUrl();
    }

    public static String getReportUrl() {
        return reportCollectionArticleUrl();
    }

    public static String getRegisterDeviceUrl() {
        return appIndexInfoV2Url();
    }

    public static String getPostportUrl() {
        return buildUtl("translate/getAppConsoleInfoV2");
    }

    /**
     * The passport user-info request answers status and data.url, the account-removal page
     * (LogoutActivity), which is the logoutPassport service.
     */
    public static String getUserInfoUrl() {
        return logoutUrl();
    }

    public static String getFeedbackUrl() {
        return quickFeedbackUrl();
    }

    public static String getAppConfigUrl() {
        return versionUpdateUrl();
    }

    public static String getPushStatusUrl() {
        return setPushNoticeUrl();
    }

    public static String getImageCheckUrl() {
        return startPageConfigUrl();
    }

    public static String getSplashImageUrl() {
        return downloadSplashScreenUrl();
    }

    public static String getSplashStatusUrl() {
        return checkSplashScreenStateUrl();
    }

    public static String getDeviceIdReportUrl() {
        return buildUtl("translate/reportDeviceId");
    }

    public static String getFormDataUrl() {
        return buildUtl("translate/reportLog");
    }

    public static String getOfflinePackageUrl() {
        return buildUtl("translate/getOfflinePackage");
    }

    public static String getKeyVerifyUrl() {
        return buildUtl("translate/verifyKey");
    }

    public static String getFileListUrl() {
        return myDocsMobUrl();
    }

    public static String getFileStatusUrl() {
        return docStateUrl();
    }

    public static String getDeleteFileUrl() {
        return deleteMyDocsMobUrl();
    }

    public static String getFileDetailUrl() {
        return docResultsUrl();
    }

    public static String getFileInfoUrl() {
        return comparisonDocUrl();
    }

    public static String getRenbeTecUrl() {
        return previewUrl();
    }

    public static String getTinyUrlServiceUrl() {
        return buildUtl("translate/getTinyUrl");
    }

    /**
     * 取短链接（同步网络请求，须在后台线程调用）。失败时返回 null，调用处改用原地址。
     */
    public static String getTinyUrl(Context context, String url, boolean isVideo) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return requestTinyUrl(getTinyUrlServiceUrl() + "?url=" + encode(url) + "&video=" + (isVideo ? 1 : 0));
    }

    /**
     * 图片地址的短链接，规则同 getTinyUrl。
     */
    public static String getImageTinyUrl(Context context, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        // Image requests send type=image and no video parameter.
        return requestTinyUrl(getTinyUrlServiceUrl() + "?url=" + encode(imageUrl) + "&type=image");
    }

    /**
     * Reads {"code":0,"data":{"url":"..."}}; any other answer gives null.
     */
    private static String requestTinyUrl(String requestUrl) {
        try {
            Request request = new Request.Builder().url(requestUrl).get().build();
            // try-with-resources closes the response, and with it the connection, on every path.
            try (Response response = getTinyUrlClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                // A body that is not a JSON object throws here and ends in the outer catch, which
                // returns null.
                JSONObject json = new JSONObject(response.body().string());
                if (json.optInt("code", -1) != 0) {
                    return null;
                }
                JSONObject data = json.optJSONObject("data");
                // optString with a null default gives null when data has no url, and isUrl then
                // rejects it.
                String tinyUrl = data == null ? null : data.optString("url", null);
                // Only an http or https link is returned; isUrl tests a trimmed copy, so the link
                // comes back exactly as the server sent it.
                return isUrl(tinyUrl) ? tinyUrl : null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Synchronized on the class so two first calls at the same moment build one client.
     */
    private static synchronized OkHttpClient getTinyUrlClient() {
        if (tinyUrlClient == null) {
            tinyUrlClient = new OkHttpClient.Builder()
                    .connectTimeout(TINY_URL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TINY_URL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return tinyUrlClient;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            // If encoding fails, the raw value goes into the query unescaped.
            return value;
        }
    }

    /**
     * 是否为 http/https 网址。
     */
    public static boolean isUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * WebView 加载失败时显示的页面地址（空白页、内置错误页、data 页），不作为要记住的地址。
     */
    public static boolean isErrorUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        // about:blank must match exactly, so about:blank#top is not an error page; chromewebdata
        // may appear anywhere in the address.
        return lower.equals("about:blank")
                || lower.startsWith("data:")
                || lower.startsWith("chrome-error://")
                || lower.contains("chromewebdata");
    }
}
