/*
 * Builds JSON request bodies for the hot-keyword, correction, cancel, feedback-record and
 * treasure-book endpoints and sends them all through one shared path. Each request method checks
 * its callback and fills a fresh JsonObject, using a build helper or createSguidObject. It then
 * takes the URL from ApiUrls and calls postRequest with the matching response parser. postRequest
 * adds device and account fields with addCommonParams, passes the JSON text to
 * TranslateApi.encryptBody and attaches a JSON Content-Type header map. It hands all of this to
 * HttpManager.sendRequestWithConverter, which adds URL query parameters and later invokes the
 * callback. The class keeps no state besides its single INSTANCE.
 */
package app.network;

import android.os.Build;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.texttranslate.data.bean.HotKeyBean;

import app.composite.CompositeBean;
import app.composite.CompositeBeanParser;
import correction.model.BooleanParser;
import correction.model.CorrectBean;
import correction.model.CorrectionParser;
import correction.model.HotKeyParser;
import correction.model.PolishedSentenceParser;
import app.display.SystemUtils;
import app.login2.LoginSogouManager;
import app.login2.UserInfo;

import data.convert.ResponseConverter;

import net.rentarex.NetworkRequest;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class CommonRequest {
    /**
     * Single shared instance, created in the static block; the constructor is private, so no other
     * instance can be made.
     */
    public static final CommonRequest INSTANCE;

    private CommonRequest() {
    }

    static {
        CommonRequest instance = new CommonRequest();
        INSTANCE = instance;
    }

    /**
     * Changes the caller's object in place by adding six fields: os, osVersion (the SDK level as a
     * number), uuid, passport, deviceModel and appVersion. uuid comes from SystemUtils.getImei,
     * passport is the login manager's union id, deviceModel is Build.MODEL and appVersion is the
     * application's version name. Gson's addProperty replaces an existing key, so a second call
     * overwrites these fields rather than duplicating them. A null string value, such as a missing
     * union id, is written as JSON null.
     */
    public final void addCommonParams(final JsonObject plainJsonObject) {
        plainJsonObject.addProperty("os", "android");
        plainJsonObject.addProperty("osVersion", Build.VERSION.SDK_INT);
        plainJsonObject.addProperty("uuid", SystemUtils.getImei(SogouApplication.Companion.getAppInstance()));
        LoginSogouManager loginManager = LoginSogouManager.getInstance();
        // Throws with this message if the login manager instance is null, before any field that
        // needs it is added.
        Intrinsics.checkExpressionValueIsNotNull(loginManager, "LoginSogouManager.getInstance()");
        plainJsonObject.addProperty("passport", loginManager.getUnionId());
        plainJsonObject.addProperty("deviceModel", Build.MODEL);
        plainJsonObject.addProperty("appVersion", SystemUtils.getVersionName(SogouApplication.Companion.getApplication()));
    }

    /**
     * requestId is passed to the builder's setMethod as it stands. The body is the output of
     * encryptBody on the JSON text after the common fields are added. When HttpManager finds the
     * privacy flag unset, nothing is sent and the callback is never invoked.
     */
    public final <T> void postRequest(final int requestId, final JsonObject plainJsonObject, final String url, final ResponseConverter<T> converter, final ResponseCallback<T> callback) {
        try {
            // Must run before toString so that the common fields become part of the encrypted
            // body.
            this.addCommonParams(plainJsonObject);
            String plainJson = plainJsonObject.toString();
            Intrinsics.checkExpressionValueIsNotNull(plainJson, "plainJsonObject.toString()");
            NetworkRequest.RequestBuilder builder = new NetworkRequest.RequestBuilder();
            builder.setMethod(requestId);
            byte[] encryptedBody = TranslateApi.encryptBody(plainJson);
            builder.setBody(encryptedBody);
            builder.setUrl(url);
            // A map of capacity 1 whose constructor already holds the JSON Content-Type header.
            builder.setHeaders(new JsonHeaderMap(1));
            HttpManager.getInstance().sendRequestWithConverter(builder, converter, callback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 热门词汇
     */
    public final void requestHotKeywords(final int method, @NotNull final ResponseCallback<List<HotKeyBean>> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        final JsonObject plainJsonObject = new JsonObject();
        final String url = ApiUrls.gaoKaoHotWordsUrl();
        Intrinsics.checkExpressionValueIsNotNull(url, "UrlManager.getHotKeyWord()");
        // The body carries only the common fields. The double cast through a wildcard makes
        // HotKeyParser fit the callback's element type without any compile-time check.
        this.postRequest(method, plainJsonObject, url, (ResponseConverter<List<HotKeyBean>>) (ResponseConverter<?>) new HotKeyParser(), callback);
    }

    public final JsonObject createSguidObject(final String sguid) {
        JsonObject plainJsonObject = new JsonObject();
        // A null sguid is sent as an empty string, so the key is always present.
        plainJsonObject.addProperty("sguid", sguid == null ? "" : sguid);
        return plainJsonObject;
    }


    /**
     * 纠错接口
     */
    public final void requestCorrect(final int method, @Nullable final String articleId, @Nullable final String title, @Nullable final String query, @NotNull final ResponseCallback<CorrectBean> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        JsonObject paramsJsonObject = this.buildCorrectBody(articleId, title, query);
        final String url = ApiUrls.correctionPolishUrl();
        Intrinsics.checkExpressionValueIsNotNull(url, "UrlManager.getCorrectUrl()");
        this.postRequest(method, paramsJsonObject, url, new CorrectionParser(), callback);
    }


    /**
     * articleId and title fall back to empty strings, but query is added as given, so a null query
     * is written as JSON null rather than an empty string.
     */
    public final JsonObject buildCorrectBody(final String articleId, final String title, final String query) {
        JsonObject paramsJsonObject = new JsonObject();
        paramsJsonObject.addProperty("articleId", articleId == null ? "" : articleId);
        paramsJsonObject.addProperty("title", title != null ? title : "");
        paramsJsonObject.addProperty("query", query);
        return paramsJsonObject;
    }

    /**
     * 取消纠错
     */
    public final void requestCancelCorrect(
            final int method,
            @Nullable final String articleId,
            @Nullable final String origWord,
            @Nullable final String correctWord,
            @Nullable final String originalSentence,
            @Nullable final String correctionedSentence,
            @Nullable final String query,
            @NotNull final ResponseCallback<List<String>> callback
    ) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        JsonObject paramsJsonObject = this.buildCancelBody(
                articleId,
                origWord,
                correctWord,
                originalSentence,
                correctionedSentence,
                query
        );
        final String url = ApiUrls.cancelReplaceAndPolishUrl();
        Intrinsics.checkExpressionValueIsNotNull(url, "UrlManager.getCorrectCancelUrl()");
        this.postRequest(method, paramsJsonObject, url, new PolishedSentenceParser(), callback);
    }


    /**
     * Every field falls back to an empty string, so all six keys are present in the body even when
     * the caller passes nulls.
     */
    public final JsonObject buildCancelBody(
            final String articleId,
            final String origWord,
            final String correctWord,
            final String originalSentence,
            final String correctionedSentence,
            final String query
    ) {
        JsonObject paramsJsonObject = new JsonObject();
        paramsJsonObject.addProperty("articleId", articleId == null ? "" : articleId);
        paramsJsonObject.addProperty("origWord", origWord == null ? "" : origWord);
        paramsJsonObject.addProperty("correctWord", correctWord == null ? "" : correctWord);
        paramsJsonObject.addProperty("originalSentence", originalSentence == null ? "" : originalSentence);
        paramsJsonObject.addProperty("correctionedSentence", correctionedSentence == null ? "" : correctionedSentence);
        paramsJsonObject.addProperty("query", query == null ? "" : query);
        return paramsJsonObject;
    }

    /**
     * 纠错 - 记录纠错反馈
     */
    public final void requestRecordPolish(final int method, @Nullable final String articleId, @Nullable final String originalSentence, @Nullable final String reportSentence, @Nullable final String errorType, @Nullable final List<String> polishedSents, @Nullable final String content, @Nullable final String contactInfo, @NotNull final ResponseCallback<Boolean> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        JsonObject paramsJsonObject = this.buildReportBody(articleId, originalSentence, reportSentence, errorType, polishedSents, content, contactInfo);
        final String url = ApiUrls.recordPolishedUrl();
        Intrinsics.checkExpressionValueIsNotNull(url, "UrlManager.getCorrectRecordPolishUrl()");
        this.postRequest(method, paramsJsonObject, url, new BooleanParser(), callback);
    }

    /**
     * Scalar fields default to empty strings. polishedSents is always written as an array, which
     * is empty when the list is null or empty. Example: ["A.", "B."] becomes
     * "polishedSents":["A.","B."], while null gives "polishedSents":[]. A null element inside the
     * list is added as JSON null.
     */
    public final JsonObject buildReportBody(final String articleId, final String originalSentence, final String reportSentence, final String errorType, final List<String> polishedSents, final String content, final String contactInfo) {
        JsonObject paramsJsonObject = new JsonObject();
        paramsJsonObject.addProperty("articleId", articleId == null ? "" : articleId);
        paramsJsonObject.addProperty("originalSentence", originalSentence == null ? "" : originalSentence);
        paramsJsonObject.addProperty("reportSentence", reportSentence == null ? "" : reportSentence);
        paramsJsonObject.addProperty("content", content == null ? "" : content);
        paramsJsonObject.addProperty("contactInfo", contactInfo == null ? "" : contactInfo);
        paramsJsonObject.addProperty("errorType", errorType == null ? "" : errorType);
        JsonArray sents = new JsonArray();
        if (polishedSents != null && polishedSents.size() > 0) {
            Iterator<String> iterator = polishedSents.iterator();

            while(iterator.hasNext()) {
                String sentence = iterator.next();
                sents.add(sentence);
            }
        }

        paramsJsonObject.add("polishedSents", sents);
        return paramsJsonObject;
    }

    public final void requestTreasureBook(final int method, @NotNull final ResponseCallback<CompositeBean> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        LoginSogouManager loginManager = LoginSogouManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(loginManager, "LoginSogouManager.getInstance()");
        UserInfo userInfo = loginManager.getCurrentUserInfo();
        // Without a logged-in user the sguid is null here, and createSguidObject turns it into an
        // empty string.
        final JsonObject plainJsonObject = this.createSguidObject(userInfo != null ? userInfo.getSgid() : null);
        final String url = ApiUrls.treasureBookUrl();
        Intrinsics.checkExpressionValueIsNotNull(url, "UrlManager.getCompositeTreasureBookUrl()");
        this.postRequest(method, plainJsonObject, url, new CompositeBeanParser(), callback);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The type parameter lets a checked Throwable escape without a throws clause. The cast is
        // erased at runtime, so the original object is thrown as it is, and this method never
        // returns normally.
        throw (T) thrown;
    }

}
