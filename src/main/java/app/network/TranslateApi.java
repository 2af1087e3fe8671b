/*
 * Builds and sends the app's network requests, one static method per server call. Each method
 * fills a NetworkRequest.RequestBuilder with a URL from UrlManager, headers, a body and a request
 * code passed to setMethod. It then hands the builder to the HttpManager singleton with a
 * converter that turns the response into the type the ResponseCallback expects. Most JSON calls
 * put their fields in a JSONObject, encrypt its text with CipherUtils under ApiKeys.CIPHER_KEY and
 * send only a {"cipherText": ...} wrapper, either through encryptBody or written out inline; the
 * rest send form strings, query strings or raw bytes. The request code is also the key
 * cancelRequest uses, so calls that share a fixed code, such as the dictionary variants on 37, are
 * cancelled together.
 */
package app.network;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.doctranslate_v2.preview.data.RenbeTecPageData;
import com.evrovan.translator.doctranslate_v2.preview.data.DocumentPreviewPageParser;
import com.evrovan.translator.texttranslate.data.bean.AllBaikeBean;
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;
import com.evrovan.translator.texttranslate.data.bean.QCBean;
import com.evrovan.translator.texttranslate.data.bean.SuggestionItem;
import com.evrovan.translator.texttranslate.data.bean.TranslateBean;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;
import com.evrovan.translator.texttranslate.data.parser.AllDictsParser;
import com.evrovan.translator.texttranslate.data.parser.BaikeParser;
import com.evrovan.translator.texttranslate.data.parser.QCParser;
import com.evrovan.translator.texttranslate.data.parser.SuggestParser;
import com.evrovan.translator.texttranslate.data.parser.TranslateParser;
import com.evrovan.translator.texttranslate.data.parser.TranslateWithSpeakParser;
import com.evrovan.translator.texttranslate.data.parser.VoiceTokenParser;

import com.evrovan.translator.base.UrlManager;
import security.crypto.CipherUtils;
import data.convert.ResponseConverter;
import data.convert.StringConverter;
import app.login2.LoginSogouManager;
import app.login2.ResultParser;
import app.login2.ApiResponse;
import translator.dict.keyword.KeyWordBean;
import translator.dict.keyword.KeyWordParser;
import app.splash.SplashInfo;
import app.splash.SplashInfoConverter;
import app.splash.SplashStatus;
import app.splash.SplashStatusConverter;
import app.feed.model.FeedData;
import app.feed.model.HomeData;
import app.feed.parser.DecryptedStringConverter;
import app.feed.parser.FeedListParser;
import app.feed.parser.HomeDataParser;
import app.feed.parser.LegacyHomeDataParser;
import app.wordcard.ApiResponseConverter;
import app.collect.PushHelper;
import app.display.SystemUtils;
import app.guide2.GuideConfig;
import app.guide2.GuideConfigConverter;
import app.doclist.action.DocumentListConverter;
import app.doclist.action.DocumentListResponse;
import app.doclist.action.DocumentDeleteConverter;
import app.doclist.action.DocumentDeleteResult;
import app.doclist.action.selection.FileInfo;
import app.doclist.action.selection.FileInfoConverter;
import document.status.DocStatusConverter;
import document.status.DocTaskInfo;
import g.l.p.v.dialogue.model.DialogueEntry;
import app.machinetrans.MachineTransConverter;
import app.voice.token.VoiceToken;
import app.upgrade.UpgradeApkBean;
import app.upgrade.UpgradeBeanParser;
import camera.translate.model.ImageData;
import camera.translate.model.OcrResponse;
import camera.translate.model.TranslateResult;
import camera.translate.parser.OcrResponseConverter;
import camera.translate.parser.TranslateResultConverter;
import g.l.p.x.download.ConvertResult;
import g.l.p.x.download.ResultConverter;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import app.report6.NetworkErrorReporter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import security.crypto.ApiKeys;

/**
 * Declares no fields, and every method is static. User ids come from the login manager singleton
 * and device and version data from SystemUtils, so nothing here must be set up before a call.
 */
public class TranslateApi extends RequestSigner {

    /**
     * feed列表
     */
    public static void fetchFeedList(int page, int pageSize, int requestCode,
                                     final ResponseCallback<FeedData> callback) {
        // The page fields are encrypted into a single cipherText entry. fastjson then serializes
        // the map, pretty-printed because of the true flag, and the result is sent as the JSON
        // body.
        JSONObject params = new JSONObject();
        Map<String, String> map = new HashMap<>();
        try {
            params.put("page", page);
            params.put("pageSize", pageSize);
            map.put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        // The caller's requestCode is the value cancelRequest(int) must be given to abort this
        // feed load.
        requestBuilder.setMethod(requestCode);
        requestBuilder.setBody(JSON.toJSONString(map, true).getBytes());
        requestBuilder.setUrl(UrlManager.getFeedListUrl());
        requestBuilder.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type", "application/json;charset=UTF-8");
            }
        });

        HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new FeedListParser(), callback);
    }

    /**
     * 图片检测
     */
    public static void checkImageMd5s(List<String> md5s, int requestCode,
                                      final ResponseCallback<GuideConfig> callback) {
        // Everything travels in the query string and no body is set; the image check answer is
        // parsed by GuideConfigConverter.
        String url = UrlManager.getImageCheckUrl();
        StringBuilder md5list = new StringBuilder("");
        if (md5s != null) {
            // Joins the hashes with commas and no trailing comma: ["a1","b2","c3"] gives
            // "a1,b2,c3". A null or empty list leaves md5s with an empty value.
            for (int i = 0; i < md5s.size(); i++) {
                if (i == md5s.size() - 1) {
                    md5list.append(md5s.get(i));
                } else {
                    md5list.append(md5s.get(i)).append(",");
                }
            }
        }

        // getScreenSize is called twice, with index 0 used as width and index 1 as height. No
        // value is URL-encoded, so the hash list goes into the URL exactly as joined above.
        url = url + "?" + "system=android&"
                + "versionCode=" + "" + SystemUtils.getAppVersionCode(SogouApplication.Companion.getAppInstance())
                + "&width=" +  SystemUtils.getScreenSize(SogouApplication.Companion.getAppInstance())[0]
                + "&height=" + SystemUtils.getScreenSize(SogouApplication.Companion.getAppInstance())[1]
                + "&md5s=" + md5list;

        NetworkRequest.RequestBuilder builder = new NetworkRequest.RequestBuilder();
        builder.setUrl(url);
        builder.setMethod(requestCode);

        HttpManager.getInstance().sendRequestWithConverter(builder, new GuideConfigConverter(), callback);
    }

    /**
     * 关键词
     */
    public static void fetchKeyWords(String content, String from, @Nullable String to,
                                     final ResponseCallback<List<KeyWordBean>> callback) {
        // The content and both languages are encrypted into cipherText, while a plain debug "0"
        // sits beside it outside the cipher.
        JSONObject jsonObjectData = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObjectData.put("debug", "0");
            jsonObjectData.put("uuid", LoginSogouManager.getInstance().getUserId());
            jsonObjectData.put("fromLanguage", from);
            // to may be null, and org.json's put with a null value removes the key, so toLanguage
            // is then left out of the encrypted text.
            jsonObjectData.put("toLanguage", to);
            jsonObjectData.put("content", content);
            params.put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, jsonObjectData.toString()));
            params.put("debug", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        // Fixed code 52, so cancelRequest(52) aborts this lookup and any made through
        // requestContentLanguage.
        requestBuilder.setMethod(52);
        requestBuilder.setBody(JSON.toJSONString(params, true).getBytes());
        requestBuilder.setUrl(UrlManager.getKeyWordUrl());
        requestBuilder.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type", "application/json;charset=UTF-8");
            }
        });

        HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new KeyWordParser(Boolean.TRUE), callback);
    }

    /**
     * 句子关键词（拍照取词列表）：同 fetchKeyWords。
     */
    public static void requestContentLanguage(String content, String from, @Nullable String to,
                                              final ResponseCallback<List<KeyWordBean>> callback) {
        // Same body, same code 52 and same KeyWordParser, so results and cancelling behave exactly
        // as in fetchKeyWords.
        fetchKeyWords(content, from, to, callback);
    }

    /**
     * 快查
     */
    public static void fetchQuickCheck(final String uid,final String text, final ResponseCallback<List<QCBean>> callback) {
        // Only text is URL-encoded: "a b&c" becomes "a+b%26c", so an ampersand in the text cannot
        // split the form body. uid goes in raw. If UTF-8 were reported unsupported, the unencoded
        // text would be kept.
        String textUrl = text;
        try {
            textUrl = java.net.URLEncoder.encode(text,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String resquestUrl = UrlManager.getQuickCheckUrl();
        // The body is a plain, unencrypted form string. No Content-Type header is set on this
        // builder.
        String body = "uid=" + uid  +"&text=" + textUrl + "&debug=0&system=android";

        NetworkRequest.RequestBuilder builder = new NetworkRequest.RequestBuilder();
        builder.setUrl(resquestUrl);
        builder.setBody(body.getBytes());
        // Fixed code 43 for every quick lookup.
        builder.setMethod(43);

        HttpManager.getInstance().sendRequestWithConverter(builder, new QCParser(), callback);
    }


    /**
     * 更新push开关状态
     */
    public static void updatePushStatus(boolean on, int hour, int minute,
                                        final ResponseCallback<app.wordcard.ApiResponse> callback) {
        // The body is a plain form-urlencoded string, not encrypted. Its uid field holds the
        // device id from SystemUtils, not the login user id.
        NetworkRequest.RequestBuilder build = new NetworkRequest.RequestBuilder();
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept","application/json");
        // Renders the time as H:MM: hour 8 and minute 5 give "8:05". The hour is not padded, while
        // the minute always has two digits.
        String locale = String.format("%d:%02d", hour, minute);
        String infoBean = String.format("deviceToken=%s&state=%d&system=android&" +
                        "&version=%s&uid=%s&contentType=%d",
                        PushHelper.getInstance().getToken(),on?1:0,
                        SystemUtils.getAppVersionCode(SogouApplication.application),
                        SystemUtils.getDeviceId(SogouApplication.application),
                        1);
        // pushTime is appended only when on is true, so a request to turn push off carries state=0
        // and no time at all.
        if (on) {
            infoBean += "&pushTime=" + locale;
        }

        build.setUrl(UrlManager.getPushStatusUrl());
        build.setHeaders(headers);
        build.setBody(infoBean.getBytes());

        HttpManager.getInstance().sendRequestWithConverter(build,new ApiResponseConverter(),callback);
    }

    /**
     * Sends the push fields as encrypted JSON through encryptBody rather than as a form string,
     * with contentType 7 and a fixed push time. Token, version and uid are read from PushHelper
     * and SystemUtils inside the method.
     */
    public static void updatePushStatusJson(boolean on,String token,String version,String uid,
                                        final ResponseCallback<app.wordcard.ApiResponse> callback) {
        NetworkRequest.RequestBuilder build = new NetworkRequest.RequestBuilder();
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept","application/json");
        // With the fixed 20 and 28 this always yields "20:28".
        String locale = String.format("%d:%02d", 20, 28);

        JSONObject params = new JSONObject();
        try {
            params.put("deviceToken",PushHelper.getInstance().getToken());
            params.put("state",on?1:0);
            params.put("system","android");
            params.put("version",SystemUtils.getAppVersionCode(SogouApplication.application));
            params.put("contentType",7);
            params.put("uid",SystemUtils.getDeviceId(SogouApplication.application));
            // As in updatePushStatus, pushTime is added only when push is being turned on.
            if (on) {
                params.put("pushTime",locale);
            }
            build.setUrl(UrlManager.getPushStatusUrl());
            build.setHeaders(headers);
            build.setBody(encryptBody(params.toString()));

            // Sending happens inside the try block. A JSON or encryption failure is logged,
            // nothing is sent, and the callback is never called.
            HttpManager.getInstance().sendRequestWithConverter(build,new ApiResponseConverter(),callback);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自动显示远程图片
     */
    public static void fetchImageInfo(int requestCode, final String imgsize,
                                      final ResponseCallback<SplashInfo> callback) {
        // Uses a two-level body. The inner fields debug, imgSize and os are encrypted, then placed
        // with a plain debug "0" in an outer JSONObject. That outer object is written by org.json,
        // not fastjson, so the body is compact rather than pretty-printed.
        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("debug", "0");
            jsonObjectData.put("imgSize", imgsize);
            jsonObjectData.put("os", "android");
        } catch (Exception e) {
        }
        JSONObject postJsonObject = new JSONObject();
        try {
            postJsonObject.put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, jsonObjectData.toString()));
            postJsonObject.put("debug", "0");
        } catch (Exception e) {
        }
        requestBuilder.setBody(postJsonObject.toString().getBytes());
        requestBuilder.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type", "application/json;charset=UTF-8");
            }
        });
        requestBuilder.setUrl(UrlManager.getSplashImageUrl());
        // requestCode comes from the caller. fetchImageResult uses the same two-level layout for
        // the matching status call.
        requestBuilder.setMethod(requestCode);

        HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new SplashInfoConverter(), callback);
    }

    /**
     * 翻译联想
     */
    public static void fetchSuggestions(final String text, int requestCode, boolean enable,
                                        final ResponseCallback<List<SuggestionItem>> callback) {
        // Cancels whatever is pending under code 123456 before sending. This request itself goes
        // out under the caller's requestCode, so a later call reaches it only if that code is
        // 123456.
        HttpManager.getInstance().cancelRequest(123456);
        NetworkRequest.RequestBuilder request = new NetworkRequest.RequestBuilder();
        String url = UrlManager.getSuggestUrl();
        JSONObject obj = new JSONObject();
        try {
            obj.put("text",text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = obj.toString();
        String query = jsonStr;
        try {
            query = CipherUtils.encrypt(ApiKeys.CIPHER_KEY, query);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        Map<String,String> params = new HashMap<>();
        // The map holds only cipherText, with no debug entry, unlike the dictionary calls.
        params.put("cipherText",query);
        String p = JSON.toJSONString(params, true);

        // enable is handed to the builder unchanged; fetchTranslateResult and detectLanguage pass
        // their flags the same way.
        request.setEnabled(enable);
        request.setBody(p.getBytes());
        request.setUrl(url);
        request.setMethod(requestCode);
        request.setHeaders(new HashMap<String, String>(1){
            {
                put("Content-Type","application/json;charset=UTF-8");
            }
        });

        HttpManager.getInstance().sendRequestWithConverter(request,new SuggestParser(),callback);
    }

    /**
     * Built with Gson's JsonObject rather than org.json. It yields compact text with debug "0", os
     * "android" and appVersion set to the version code, which is the plain input fetchAppConfig
     * encrypts.
     */
    public static String buildAppInfoJson() {
        JsonObject object = new JsonObject();
        object.addProperty("debug","0");
        object.addProperty("os","android");
        object.addProperty("appVersion",SystemUtils.getAppVersionCode(SogouApplication.application));
        return object.toString();
    }

    /**
     * 检测是否有新的升级包
     */
    public static void fetchAppConfig(int requestCode, ResponseCallback<UpgradeApkBean> callback) throws GeneralSecurityException {
        // Unlike most methods here, encryption errors are thrown to the caller rather than caught,
        // and in that case nothing is sent.
        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();

        String paramsJson = buildAppInfoJson();
        requestBuilder.setMethod(requestCode);
        requestBuilder.setBody(encryptBody(paramsJson));
        requestBuilder.setUrl(UrlManager.getAppConfigUrl());
        requestBuilder.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type","application/json;charset=UTF-8");
            }
        });

        HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new UpgradeBeanParser(), callback);
    }

    /**
     * 发送点赞反馈
     *
     */
    public static void postFeedLike(final String feedId, final int like, ResponseCallback<String> callback, int requestCode) {
        // Every value travels in the query string without URL-encoding: postport is the login user
        // id, uid the device id, and like the caller's int. Any exception is logged and swallowed,
        // so the callback may hear nothing.
        try {
            NetworkRequest.RequestBuilder builder = new NetworkRequest.RequestBuilder();
            builder.setMethod(requestCode);
            builder.setUrl(UrlManager.getFeedLikeUrl()
                    + "?postport=" + LoginSogouManager.getInstance().getUserId()
                       + "&feedId=" + feedId
                    + "&uid=" + SystemUtils.getDeviceId(SogouApplication.Companion.getAppInstance())
                       + "&like=" + like);

            HttpManager.getInstance().sendRequestWithConverter(builder, new StringConverter(), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void submitReport(final String content, ResponseCallback<String> callback, int requestCode) {
        // content is encrypted exactly as given, so the caller must pass the already serialized
        // report text. Any failure is only logged, and the callback is not called.
        try {
            NetworkRequest.RequestBuilder builder = new NetworkRequest.RequestBuilder();
            String url = UrlManager.getReportUrl();

            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=UTF-8");
            builder.setMethod(requestCode);
            builder.setUrl(url);
            builder.setHeaders(headers);
            builder.setBody(encryptBody(content));

            HttpManager.getInstance().sendRequestWithConverter(builder, new StringResponseParser(), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报设备ID
     */
    public static void reportDeviceIds(String imei_md5, String android_id_md5, String oaid, String idfa,
                                       String os, String timestamp, String channel, ResponseCallback<Integer> callback) {
        // The seven values are inserted with %s and are not URL-encoded. A null argument becomes
        // the text "null" in the query. The request uses fixed code 61.
        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        requestBuilder.setUrl(UrlManager.getDeviceIdReportUrl() + String.format("?imei_md5=%s&android_id_md5=%s&oaid=%s&idfa=%s&os=%s&ts=%s&channel=%s",
                imei_md5, android_id_md5, oaid, idfa, os, timestamp, channel));
        requestBuilder.setMethod(61);

        // The only send here made through sendRequestInt, with no converter argument; the callback
        // expects an Integer.
        HttpManager.getInstance().sendRequestInt(requestBuilder, callback);
    }

    /**
     * 机器翻译
     *
     */
    public static void translateText(String text, String dictText, String from, String to,
                                     int requestCode, final ResponseCallback<TranslateBean> callback) {
        // Delegates to requestTranslate with isHuaci false; passing TranslateParser fixes the
        // result type as TranslateBean.
        requestTranslate(text, from, to, requestCode, false, new TranslateParser(), callback);
    }

    /**
     * 机器翻译
     */
    public static void translateWithParser(String text, String dictText, String from, String to,
                                                   final ResponseCallback<DialogueEntry> callback,
                                                   int requestCode) {
        // Same request as translateText, but MachineTransConverter parses the answer into a
        // DialogueEntry.
        requestTranslate(text, from, to, requestCode, false, new MachineTransConverter(), callback);
    }

    /**
     * 翻译并返回发音信息
     */
    public static void translateWithSpeak(String text, String dictText, String needQc, String from,
                                          @Nullable String to, String frSuffix,
                                          final ResponseCallback<TranslateSpeakBean> callback,
                                          int requestCode, long index, boolean enable) {
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        // needQc is a numeric string parsed by Integer.parseInt. A non-number throws
        // NumberFormatException, which neither catch below handles, so it reaches the caller
        // before any request is built.
        try {
            jsonObject.put("from", from);
            jsonObject.put("text", text);
            jsonObject.put("needQc", Integer.parseInt(needQc));
            // fr is the fixed prefix followed directly by frSuffix, with no separator added
            // between them.
            jsonObject.put("fr", "sogou-new-fanyi-app" + frSuffix);
            jsonObject.put("index", index);
            jsonObject.put("pid", "sogou-dict-fanyiapp");
            jsonObject.put("uuid", LoginSogouManager.getInstance().getUserId());
            // requestId is the current time in milliseconds as a long; queryDictionary sends the
            // same value as a string.
            jsonObject.put("requestId", System.currentTimeMillis());
            jsonObject.put("isReturnPhonetic", "on");
            jsonObject.put("app", "sogouTranslator");
            // A null to removes the key from the JSONObject, so the field is left out of the
            // encrypted text.
            jsonObject.put("to", to);
            params.put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        NetworkRequest.RequestBuilder request = new NetworkRequest.RequestBuilder();
        request.setMethod(requestCode);
        request.setEnabled(enable);
        request.setBody(JSON.toJSONString(params, true).getBytes());
        request.setUrl(UrlManager.getTranslateSpeakUrl());
        request.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type", "application/json;charset=UTF-8");
            }
        });

        // TranslateWithSpeakParser is built with Boolean.TRUE, matching how fetchKeyWords builds
        // KeyWordParser.
        HttpManager.getInstance().sendRequestWithConverter(request, new TranslateWithSpeakParser(Boolean.TRUE), callback);
    }

    /**
     * 用户信息
     */
    public static void fetchUserInfo(final ResponseCallback<ApiResponse> callback) {
        // The body is {"postport": userId} encrypted by encryptBody. A JSON or encryption failure
        // sends nothing and never calls the callback.
        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        String url = UrlManager.getUserInfoUrl();
        JSONObject params = new JSONObject();
        try {
            params.put("postport", LoginSogouManager.getInstance().getUserId());
            requestBuilder.setUrl(url);
            requestBuilder.setBody(encryptBody(params.toString()));
            requestBuilder.setHeaders(new HashMap<String, String>(1) {
                {
                    put("Content-Type", "application/json;charset=UTF-8");
                }
            });

            HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new ResultParser(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销账号页面地址：与 fetchUserInfo 同一请求（返回 status 与 data.url）。
     */
    public static void fetchLogoutUrl(final ResponseCallback<ApiResponse> callback) {
        fetchUserInfo(callback);
    }

    /**
     * 提交意见反馈
     */
    public static void submitContactInfo(final String msg, final int mode,
                                         final ResponseCallback<String> callback,
                                         int requestCode) {
        // points carries mode. appVersion here is the version name, not the version code that most
        // other calls send.
        String url = UrlManager.getFeedbackUrl();

        JSONObject obj = new JSONObject();
        try {
            obj.put("contact",msg);
            obj.put("appVersion", SystemUtils.getAppVersionName(SogouApplication.Companion.getAppInstance()));
            obj.put("uid", LoginSogouManager.getInstance().getUserId());
            obj.put("points",mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        try {
            requestBuilder.setUrl(url);
            requestBuilder.setMethod(requestCode);
            requestBuilder.setBody(encryptBody(obj.toString()));
            requestBuilder.setHeaders(new HashMap<String, String>(1) {
                {
                    put("Content-Type", "application/json;charset=UTF-8");
                }
            });

            HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new StringResponseParser(), callback);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    /*******************Dictionary*****************************/
    /**
     * 文字词典
     */
    public static void queryDictionary(String text, String from, String to,
                                       int requestCode, String needQc,
                                       String fr_suffix,
                                       boolean isReturnFurigana, boolean forceFrom,
                                       final ResponseCallback<AllDictsBean> callback) {
        // TextUtils.isEmpty covers both null and "". Either fails at once with code -1 through
        // onError and no request, so callback must not be null.
        if (TextUtils.isEmpty(text)) {
            NetworkError error = new NetworkError();
            error.setErrorCode(-1);
            error.setErrorMessage("传入文本为空");
            callback.onError(error, null);
            return;
        }

        String url = UrlManager.getDictionaryUrl();

        NetworkRequest.RequestBuilder request = new NetworkRequest.RequestBuilder();

        Map<String,String> params = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject();

            // client is "1" here, where requestTranslate sends "2". needQc is an int here but a
            // boolean there.
            jsonObject.put("client", "1");
            jsonObject.put("fr", "sogou-new-fanyi-app" + fr_suffix);
            jsonObject.put("from", from);
            jsonObject.put("needQc", Integer.parseInt(needQc));

            jsonObject.put("pid", "sogou-dict-fanyiapp");

            jsonObject.put("text", text);
            jsonObject.put("to", to);
            jsonObject.put("uid", LoginSogouManager.getInstance().getUserId());
            jsonObject.put("version", SystemUtils.getAppVersionCode(SogouApplication.Companion.getAppInstance()));

            jsonObject.put("isReturnPhonetic", "on");
            jsonObject.put("os", "android");
            jsonObject.put("encrpt", "on");
            jsonObject.put("word_group", true);
            jsonObject.put("second_query",true);
            jsonObject.put("dict", true);
            jsonObject.put("isBaike", "off");
            // Booleans go out as 1 or 0: furigana true with forceFrom false gives furigana 1 and
            // forceFrom 0.
            jsonObject.put("furigana", isReturnFurigana? 1 : 0);
            jsonObject.put("forceFrom",forceFrom? 1 : 0);
            jsonObject.put("requestId", String.valueOf(System.currentTimeMillis()));
            // Added last, so its entries overwrite keys of the same name. os already holds
            // "android", while appVersion and the device fields are new.
            addDeviceInfo(jsonObject);

            String query = jsonObject.toString();
            query = CipherUtils.encrypt(ApiKeys.CIPHER_KEY, query);
            params.put("cipherText",query);
            params.put("debug","0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String p = JSON.toJSONString(params, true);

        request.setUrl(url);
        request.setBody(p.getBytes());
        request.setMethod(requestCode);
        // The timeout is 4000 ms, the same used by requestTranslate, fetchTranslateResult and
        // detectLanguage.
        request.setTimeoutMillis(4000);
        request.setHeaders(new HashMap<String, String>(1){
            {
                put("Content-Type","application/json;charset=UTF-8");
            }
        });

        HttpManager.getInstance().sendRequestWithConverter(request,new AllDictsParser(), callback);
    }

    /**
     * Uses fixed code 37 with furigana and forceFrom both off. All three wrappers here use 37, so
     * cancelRequest(37) stops any of them.
     */
    public static void queryDictionaryBasic(String text, String from, String to,
                                            String needQc,
                                            String fr_suffix,final ResponseCallback<AllDictsBean> callback) {
        queryDictionary(text, from, to, 37, needQc,fr_suffix,false,false, callback);
    }

    /**
     * Like queryDictionaryBasic, but lets the caller turn furigana on; forceFrom stays 0.
     */
    public static void queryDictionaryFurigana(String text, String from, String to,
                                            String needQc,
                                            String fr_suffix,boolean isReturnFurigana, final ResponseCallback<AllDictsBean> callback) {
        queryDictionary(text, from, to, 37,
                needQc,fr_suffix,isReturnFurigana,false, callback);
    }

    /**
     * Passes both flags through, still under code 37.
     */
    public static void queryDictionaryForced(String text, String from, String to,
                                               String needQc,
                                               String fr_suffix,boolean isReturnFurigana,boolean forceFrom, final ResponseCallback<AllDictsBean> callback) {
        queryDictionary(text, from, to, 37,
                needQc,fr_suffix,isReturnFurigana,forceFrom, callback);
    }

    /**
     * 请求图片翻译结果
     */
    public static void requestOcrResult(String imageId, String afterImageId,
                                        String type, String from, String to,
                                        String appVersion, String imei, String passport,
                                        final ResponseCallback<OcrResponse> callback) {
        NetworkRequest.RequestBuilder builder = new NetworkRequest.RequestBuilder();
        // The eight values go into the query unencoded, in the order of the format string: imageId
        // becomes ocrImageId and afterImageId becomes afterOcrImageId.
        builder.setUrl(UrlManager.getOcrResultUrl() + String.format("?appVersion=%s&osSystem=android&imei=%s&ocrImageId=%s&afterOcrImageId=%s&passport=%s&type=%s&from=%s&to=%s",
                appVersion, imei, imageId, afterImageId, passport, type, from, to));
        // Fixed code 25; no body or headers are set.
        builder.setMethod(25);
        HttpManager.getInstance().sendRequestWithConverter(builder, new OcrResponseConverter(), callback);
    }

    public static void cancelRequest(int requestCode) {
        // The code must match the one a request was built with through setMethod, for example 57
        // or 58 for document pages.
        HttpManager.getInstance().cancelRequest(requestCode);
    }

    /**
     * The old screens (com.evrovan.translator.base) name their requests by a tag; such a request
     * goes out under the tag's hash as its code, so this cancels what was sent under that tag.
     */
    public static void cancelRequest(String tag) {
        // String.hashCode is deterministic, so one tag always maps to the same code:
        // "a".hashCode() is 97. Two different tags can still share a code.
        cancelRequest(tag.hashCode());
    }

    /**
     * Does exactly what cancelRequest(int) does with the same code.
     */
    public static void cancelRequests(int requestCode) {
        cancelRequest(requestCode);
    }

    /**
     * Asks for the offline language packages: params names each language pair the app knows with
     * the version it holds. The answer is the package list as JSON text.
     */
    public static void fetchKeyConfig(String params, String system, String appVersion, int requestCode,
                                      final ResponseCallback<String> callback) {
        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        requestBuilder.setMethod(requestCode);
        JSONObject body = new JSONObject();
        try {
            body.put("params", params);
            body.put("system", system);
            body.put("appVersion", appVersion);
            // params is stored as a string value, so the pair list arrives JSON-escaped inside the
            // encrypted text.
            requestBuilder.setBody(encryptBody(body.toString()));
            requestBuilder.setUrl(UrlManager.getOfflinePackageUrl());
            requestBuilder.setHeaders(new HashMap<String, String>(1) {
                {
                    put("Content-Type", "application/json;charset=UTF-8");
                }
            });
            HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new StringResponseParser(), callback);
        } catch (JSONException | GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    public static void verifyKey(String key, String reserved, String appVersion, int requestCode,
                                 final ResponseCallback<String> callback) {
        // The key is sent with the current time in milliseconds. Because the plain text changes on
        // every call, two calls with the same key produce different bodies.
        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        requestBuilder.setMethod(requestCode);
        String url = UrlManager.getKeyVerifyUrl();
        JSONObject params = new JSONObject();
        try {
            params.put("appVersion", appVersion);
            params.put("system", "android");
            params.put("key", key);
            params.put("time", System.currentTimeMillis());
            requestBuilder.setBody(encryptBody(params.toString()));
            requestBuilder.setUrl(url);
            requestBuilder.setHeaders(new HashMap<String, String>(1) {
                {
                    put("Content-Type", "application/json;charset=UTF-8");
                }
            });

            // As in fetchKeyConfig, a failure before this line sends nothing and leaves the
            // callback uncalled.
            HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new StringResponseParser(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交图片信息
     */
    public static void fetchImageResult(int requestCode, String md5, String imgid,
                                        final ResponseCallback<SplashStatus> callback) {
        // Uses the same two-level layout as fetchImageInfo, with md5 and imgId as the inner
        // fields. Failures in either stage are ignored silently.
        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("md5", md5);
            jsonObjectData.put("debug", "0");
            jsonObjectData.put("imgId", imgid);
            jsonObjectData.put("os", "android");
        } catch (Exception e) {
        }
        JSONObject postJsonObject = new JSONObject();
        try {
            postJsonObject.put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, jsonObjectData.toString()));
            postJsonObject.put("debug", "0");
        } catch (Exception e) {
        }
        requestBuilder.setBody(postJsonObject.toString().getBytes());
        requestBuilder.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type", "application/json;charset=UTF-8");
            }
        });
        requestBuilder.setUrl(UrlManager.getSplashStatusUrl());
        requestBuilder.setMethod(requestCode);

        HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new SplashStatusConverter(), callback);
    }

    public static void fetchFileDetail(final String fileId,
                                      final ResponseCallback<ConvertResult> callback) {
        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        // Only fid is filled; dbl and test are sent with empty values, and fileId is not
        // URL-encoded. No request code or headers are set.
        requestBuilder.setUrl(UrlManager.getFileDetailUrl() + String.format("?fid=%s&dbl=&test=", fileId));

        HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new ResultConverter(), callback);
    }

    /*个人中心文档列表接口 start   */
    public static void deleteFiles(final String fileIds, boolean deleteAll,
                                   final ResponseCallback<DocumentDeleteResult> callback) {
        // When the login manager's login check fails, the method returns without sending and
        // without calling the callback, so the caller gets no answer at all.
        if(!LoginSogouManager.getInstance().isWeixinLogin()){
            return;
        }

        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("passport", LoginSogouManager.getInstance().getUserId());
            // fileIds is omitted when empty, and deleteAll adds "1" only when true. Empty fileIds
            // with deleteAll false therefore sends only passport.
            if(!TextUtils.isEmpty(fileIds)){
                jsonObjectData.put("fileIds", fileIds);
            }
            if(deleteAll){
                jsonObjectData.put("deleteAll", "1");
            }
        } catch (Exception e) {
        }
        JSONObject postJsonObject = new JSONObject();
        try {
            postJsonObject.put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, jsonObjectData.toString()));
            postJsonObject.put("debug", "0");
        } catch (Exception e) {
        }
        requestBuilder.setBody(postJsonObject.toString().getBytes());
        requestBuilder.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type", "application/json;charset=UTF-8");
            }
        });
        requestBuilder.setUrl(UrlManager.getDeleteFileUrl());
        // Fixed code 55 for every delete.
        requestBuilder.setMethod(55);

        HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new DocumentDeleteConverter(), callback);
    }

    public static void fetchFileStatus(final String fileIds,
                                           final ResponseCallback<List<DocTaskInfo>> callback) {
        // fileIds is sent as one string exactly as given, and passport is the login user id.
        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        JSONObject jsonObjectData = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObjectData.put("debug", "0");
            jsonObjectData.put("passport", LoginSogouManager.getInstance().getUserId());
            jsonObjectData.put("fileIds",fileIds);
            params.put("cipherText",CipherUtils.encrypt(ApiKeys.CIPHER_KEY, jsonObjectData.toString()));
            params.put("debug","0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String p = JSON.toJSONString(params, true);

        // Code 53 with a 5000 ms timeout.
        requestBuilder.setMethod(53);
        requestBuilder.setBody(p.getBytes());
        requestBuilder.setUrl(UrlManager.getFileStatusUrl());
        requestBuilder.setTimeoutMillis(5000);
        requestBuilder.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type", "application/json;charset=UTF-8");
            }
        });


        // Sent with sendRequest rather than sendRequestWithConverter, as are the document page
        // calls and postFormData.
        HttpManager.getInstance().sendRequest(requestBuilder, new DocStatusConverter(), callback);
    }

    public static void fetchUserFileList(int page,
                                        final ResponseCallback<DocumentListResponse> callback) {
        // Same login check as deleteFiles: no request and no callback when it fails.
        if(!LoginSogouManager.getInstance().isWeixinLogin()){
            return;
        }

        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("passport", LoginSogouManager.getInstance().getUserId());
            // page and pageSize go as strings, so page 2 gives "2" and pageSize is always "10".
            jsonObjectData.put("page", page+"");
            jsonObjectData.put("pageSize", 10+"");
        } catch (Exception e) {
        }
        JSONObject postJsonObject = new JSONObject();
        try {
            postJsonObject.put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, jsonObjectData.toString()));
            postJsonObject.put("debug", "0");
        } catch (Exception e) {
        }
        requestBuilder.setBody(postJsonObject.toString().getBytes());
        requestBuilder.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type", "application/json;charset=UTF-8");
            }
        });
        requestBuilder.setUrl(UrlManager.getFileListUrl());
        // Fixed code 54.
        requestBuilder.setMethod(54);

        HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new DocumentListConverter(), callback);
    }

    public static void fetchRenbeTecPageVariant(
                                        String fileId, String page, boolean isTranslated, boolean isTransImg,
                                        boolean isOriImg, final ResponseCallback<RenbeTecPageData> callback) {
        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        JSONObject jsonObjectData = new JSONObject();
        Map<String, String> params = new HashMap<>();
        // The starting code 57 is kept only for a translated JSON page; the branches below replace
        // it in every other case.
        int requestCode = 57;

        try {
            jsonObjectData.put("debug", "0");
            jsonObjectData.put("passport", LoginSogouManager.getInstance().getUserId());
            jsonObjectData.put("fileId", fileId);
            jsonObjectData.put("page", page);
            // isTransImg with isOriImg gives 59 and type "oriImg", and without it gives 60 and
            // "transImg". Otherwise isTranslated gives 57 "json" and its absence gives 58 "img".
            // For example, isTransImg true with isOriImg false gives code 60 and type "transImg",
            // and isTranslated is ignored.
            if(isTransImg){
                requestCode = isOriImg ? 59 : 60;
                jsonObjectData.put("type", isOriImg ? "oriImg" : "transImg");
            }else{
                if (!isTranslated) {
                    requestCode = 58;
                }
                jsonObjectData.put("type",isTranslated? "json" : "img");
            }
            params.put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, jsonObjectData.toString()));
            params.put("debug", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String p = JSON.toJSONString(params, true);

        // Each page kind has its own code, so cancelling one kind, such as 59, leaves requests for
        // the other kinds running.
        requestBuilder.setMethod(requestCode);
        requestBuilder.setBody(p.getBytes());
        requestBuilder.setUrl(UrlManager.getRenbeTecUrl());
        requestBuilder.setTimeoutMillis(5000);
        requestBuilder.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type", "application/json;charset=UTF-8");
            }
        });


        HttpManager.getInstance().sendRequest(requestBuilder, new DocumentPreviewPageParser(), callback);
    }

    /*个人中心文档列表接口 end   */

    public static void fetchRenbeTecPage(final String fileId, String page, boolean isTranslated,final ResponseCallback<RenbeTecPageData> callback) {
        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        JSONObject jsonObjectData = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObjectData.put("debug", "0");
            jsonObjectData.put("passport", LoginSogouManager.getInstance().getUserId());
            jsonObjectData.put("fileId", fileId);
            jsonObjectData.put("page", page);
            jsonObjectData.put("type",isTranslated? "json" : "img");
            params.put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, jsonObjectData.toString()));
            params.put("debug", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String p = JSON.toJSONString(params, true);

        // Uses the same codes as the non-image branch of fetchRenbeTecPageVariant, 57 for "json"
        // and 58 for "img". A cancel by code therefore reaches pages requested through either
        // method.
        requestBuilder.setMethod(isTranslated? 57 : 58);
        requestBuilder.setBody(p.getBytes());
        requestBuilder.setUrl(UrlManager.getRenbeTecUrl());
        requestBuilder.setTimeoutMillis(5000);
        requestBuilder.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type", "application/json;charset=UTF-8");
            }
        });


        // Parsed by the same DocumentPreviewPageParser as fetchRenbeTecPageVariant, so both
        // deliver RenbeTecPageData.
        HttpManager.getInstance().sendRequest(requestBuilder, new DocumentPreviewPageParser(), callback);
    }

    public static void fetchFileInfo(final String fileId,final ResponseCallback<FileInfo> callback) {
        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        JSONObject jsonObjectData = new JSONObject();
        try {
            // fileId is the only inner field; passport is not sent here.
            jsonObjectData.put("fileId", fileId);
        } catch (Exception e) {
        }
        JSONObject postJsonObject = new JSONObject();
        try {
            postJsonObject.put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, jsonObjectData.toString()));
            postJsonObject.put("debug", "0");
        } catch (Exception e) {
        }
        requestBuilder.setBody(postJsonObject.toString().getBytes());
        requestBuilder.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type", "application/json;charset=UTF-8");
            }
        });
        requestBuilder.setUrl(UrlManager.getFileInfoUrl());
        // Fixed code 56.
        requestBuilder.setMethod(56);

        HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new FileInfoConverter(), callback);
    }

    public static void fetchCollectionList(String content,ResponseCallback<String> callback,int requestCode)  {
        try{
            // content is first passed through RequestSigner.encryptAndEncode with the
            // "listCollectionArticle" label. The result is then URL-encoded as the value of the
            // form field jsonData, giving a body of the form "jsonData=<value>".
            content = RequestSigner.encryptAndEncode(content, "listCollectionArticle");
            NetworkRequest.RequestBuilder builder = new NetworkRequest.RequestBuilder();
            content = "jsonData=" + URLEncoder.encode(content,"utf-8");
            builder.setUrl(UrlManager.getCollectionListUrl());
            builder.setBody(content.getBytes());
            builder.setMethod(requestCode);

            HttpManager.getInstance().sendRequestWithConverter(builder,new StringConverter(),callback);
        }catch (Exception e) {
            // A failed encryption sends nothing; the caller hears of it as an error.
            NetworkError error = new NetworkError();
            error.setErrorCode(-1);
            error.setErrorMessage(e.getMessage());
            callback.onError(error, null);
        }
    }

    /**
     * 请求图片翻译结果
     */
    public static void requestSignedTranslate(final ImageData imageData, final byte[] data,
                                              long salt, String sign, String isMobile,
                                              int thirdpartyFlag,
                                              final ResponseCallback<TranslateResult> callback) {
        // uid falls back to the device id only when the login user id is null or empty.
        String useid = TextUtils.isEmpty(LoginSogouManager.getInstance().getUserId()) ? SystemUtils.getDeviceId(SogouApplication.Companion.getAppInstance())
                : LoginSogouManager.getInstance().getUserId();
        // The fields map as written: pid from imageData.tag, from from imageData.text and to from
        // imageData.url. result_type=text is appended only when imageData.ready is true. No value
        // is URL-encoded, and channel_type is fixed at 10002.
        String url = UrlManager.getImageTranslateUrl()
                + "?service=" + isMobile
                + "&pid=" + imageData.tag
                + "&salt=" + salt
                + "&from=" + imageData.text
                + "&to=" + imageData.url
                + "&sign=" + sign
                + "&uid=" + useid
                + "&appNum=" + SystemUtils.getAppVersionCode(SogouApplication.Companion.getAppInstance())
                + "&channel_type=10002"
                + (imageData.ready ? "&result_type=text" : "");
        // The full URL is counted before sending, as reportPostport also does.
        NetworkErrorReporter.Companion.getInstance().reportRequestCount(url);

        NetworkRequest.RequestBuilder build = new NetworkRequest.RequestBuilder();
        build.setUrl(url);
        build.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type", "application/octet-stream");
            }
        });
        // The image bytes go out raw as octet-stream. The request code comes from thirdpartyFlag,
        // and the 12000 ms timeout is the longest here.
        build.setBody(data);
        build.setMethod(thirdpartyFlag);
        build.setTimeoutMillis(12000);

        HttpManager.getInstance().sendRequestWithConverter(build, new TranslateResultConverter(), callback);
    }

    /**
     * 获取VoiceToken
     *
     */
    public static void fetchVoiceToken(String uid, final ResponseCallback<VoiceToken> callback) {
        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        try {
            JSONObject objData = new JSONObject();
            objData.put("system", "android");
            objData.put("uid", uid);
            String params = objData.toString();
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=UTF-8");
            // Fixed code 45. The body carries only system and uid, encrypted by encryptBody.
            requestBuilder.setMethod(45);
            requestBuilder.setUrl(UrlManager.getVoiceTokenUrl());
            requestBuilder.setHeaders(headers);
            requestBuilder.setBody(encryptBody(params));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new VoiceTokenParser(uid), callback);
    }

    /**
     * Changes the passed object in place and returns nothing, overwriting keys already present.
     * osVersion is the SDK int, for example 33, and appVersion is a fixed string. It is used by
     * queryDictionary and queryBaike.
     */
    public static void addDeviceInfo(JSONObject jsonObject) {
        try {
            jsonObject.put("osVersion", Build.VERSION.SDK_INT);
            jsonObject.put("appVersion", "5.2.1");
            jsonObject.put("deviceModel",  Build.MODEL);
            jsonObject.put("manufacture", Build.MANUFACTURER);
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("os", "android");
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the caller's code with an empty fr suffix, so fr ends up as the bare prefix; furigana
     * and forceFrom are both sent as 0.
     */
    public static void queryDictionaryWithType(String content, String sourceLang,
                                               String destLang,int requestCode,String needQc,
                                               final ResponseCallback<AllDictsBean> callback) {
        queryDictionary(content, sourceLang, destLang, requestCode,
                needQc, "",
                false,false,callback);
    }

    /**
     * 翻译请求
     */
    public static <T> void requestTranslate(String text, String from, String to,
                                        int type, boolean isHuaci,
                                        @NonNull ResponseConverter<T> converter, ResponseCallback<T> callback) {
        // Same empty-text guard as queryDictionary: code -1 through onError, and no request.
        if (TextUtils.isEmpty(text)) {
            NetworkError error = new NetworkError();
            error.setErrorCode(-1);
            error.setErrorMessage("传入文本为空");
            callback.onError(error, null);
            return;
        }

        String url = "";
        // Posts to the dictionary URL, like queryDictionary, but without addDeviceInfo, furigana,
        // forceFrom or a debug entry in the outer map.
        url = UrlManager.getDictionaryUrl();

        NetworkRequest.RequestBuilder build = new NetworkRequest.RequestBuilder();

        Map<String,String> params = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("client", "2");
            jsonObject.put("fr", "sogou-new-fanyi-app");
            jsonObject.put("from", from);
            // isHuaci goes in as a JSON boolean under needQc.
            jsonObject.put("needQc", isHuaci);

            jsonObject.put("pid", "sogou-dict-fanyiapp");
            jsonObject.put("text", text);
            jsonObject.put("to", to);

            jsonObject.put("uid", LoginSogouManager.getInstance().getUserId());
            jsonObject.put("version", SystemUtils.getAppVersionCode(SogouApplication.Companion.getAppInstance()));

            jsonObject.put("isReturnPhonetic", "on");
            jsonObject.put("os", "android");
            jsonObject.put("encrpt", "on");
            jsonObject.put("word_group", true);
            jsonObject.put("second_query",true);
            jsonObject.put("dict", true);
            jsonObject.put("isBaike", "off");
            jsonObject.put("requestId", String.valueOf(System.currentTimeMillis()));

            String query = jsonObject.toString();
            query = CipherUtils.encrypt(ApiKeys.CIPHER_KEY, query);
            params.put("cipherText",query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String p = JSON.toJSONString(params, true);

        build.setUrl(url);
        build.setBody(p.getBytes());
        // type is the request code, so each caller decides which code cancels this call;
        // translateText and translateWithParser pass their requestCode.
        build.setMethod(type);
        build.setTimeoutMillis(4000);
        build.setHeaders(new HashMap<String, String>(1){
            {
                put("Content-Type","application/json;charset=UTF-8");
            }
        });

        // The converter fixes T, so one body serves both TranslateBean and DialogueEntry callers.
        HttpManager.getInstance().sendRequestWithConverter(build,converter, callback);
    }

    /**
     * 百科
     */
    public static void queryBaike(final String text, String from, String to,
                                  boolean isHuaci,
                                  final ResponseCallback<AllBaikeBean> callback) {
        // Same empty-text guard as queryDictionary and requestTranslate.
        if (TextUtils.isEmpty(text)) {
            NetworkError error = new NetworkError();
            error.setErrorCode(-1);
            error.setErrorMessage("传入文本为空");
            callback.onError(error, null);
            return;
        }

        String url = UrlManager.getBaikeUrl();

        NetworkRequest.RequestBuilder request = new NetworkRequest.RequestBuilder();
        Map<String,String> params = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("client", "1");
            jsonObject.put("fr", "sogou-new-fanyi-app");
            jsonObject.put("from", from);
            // isHuaci is sent as a JSON boolean under needQc, as in requestTranslate.
            jsonObject.put("needQc", isHuaci);

            jsonObject.put("pid", "sogou-dict-fanyiapp");

            jsonObject.put("text", text);
            jsonObject.put("to", to);
            jsonObject.put("uid", LoginSogouManager.getInstance().getUserId());
            jsonObject.put("version", SystemUtils.getAppVersionCode(SogouApplication.Companion.getAppInstance()));

            jsonObject.put("os", "android");
            jsonObject.put("encrpt", "on");
            jsonObject.put("requestId", String.valueOf(System.currentTimeMillis()));

            addDeviceInfo(jsonObject);

            String query = jsonObject.toString();
            query = CipherUtils.encrypt(ApiKeys.CIPHER_KEY, query);
            params.put("cipherText",query);
            params.put("debug","0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String p = JSON.toJSONString(params, true);

        request.setUrl(url);
        request.setBody(p.getBytes());
        // Fixed code 40 with a 10000 ms timeout. BaikeParser is given the queried text.
        request.setMethod(40);
        request.setTimeoutMillis(10000);
        request.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type","application/json;charset=UTF-8");
            }
        });

        HttpManager.getInstance().sendRequestWithConverter(request,new BaikeParser(text), callback);
    }

    public static void postFeedComment(String feedId, String postport, int requestCode, ResponseCallback<String> callback) {
        try {
            NetworkRequest.RequestBuilder builder = new NetworkRequest.RequestBuilder();
            builder.setMethod(requestCode);

            // feedId and postport go into the query unencoded. Exceptions are swallowed without
            // even a log, so the callback may never be called.
            builder.setUrl(UrlManager.getFeedCommentUrl()
                    + "?feedId=" + feedId
                    + "&postport=" + postport);

            HttpManager.getInstance().sendRequestWithConverter(builder, new StringConverter(), callback);
        } catch (Exception e) {
        }
    }

    /**
     * 翻译
     */
    public static void fetchTranslateResult(final String text, boolean isHuaci, ResponseCallback<String> callback){

        String p = "";
        JSONObject obj = new JSONObject();
        try {
            obj.put("text", text);
            // Only text and fr are encrypted.
            obj.put("fr", "sogou-new-fanyi-app");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = obj.toString();
        try {
            jsonStr = CipherUtils.encrypt(ApiKeys.CIPHER_KEY, jsonStr);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("cipherText", jsonStr);
        p = JSON.toJSONString(params, true);

        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        requestBuilder.setBody(p.getBytes());
        requestBuilder.setUrl(UrlManager.getTranslateUrl());
        requestBuilder.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type", "application/json;charset=UTF-8");
            }
        });
        // Fixed code 39 with a 4000 ms timeout, and isHuaci is handed to setEnabled.
        requestBuilder.setMethod(39);
        requestBuilder.setTimeoutMillis(4000);
        requestBuilder.setEnabled(isHuaci);

        HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new StringConverter(), callback);
    }

    /**
     * Asks which language the text is in (the answer's data field, encrypted, holds the text and
     * the detected language). enabled is passed to the builder as in fetchTranslateResult.
     */
    public static void detectLanguage(final String text, boolean enabled, ResponseCallback<String> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("text", text);
            obj.put("fr", "sogou-new-fanyi-app");
            NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
            requestBuilder.setBody(encryptBody(obj.toString()));
            // The URL comes from ApiUrls rather than UrlManager, and no request code is set. A
            // JSON or encryption failure sends nothing.
            requestBuilder.setUrl(ApiUrls.languagesCheckUrl());
            requestBuilder.setHeaders(new HashMap<String, String>(1) {
                {
                    put("Content-Type", "application/json;charset=UTF-8");
                }
            });
            requestBuilder.setTimeoutMillis(4000);
            requestBuilder.setEnabled(enabled);
            HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new StringConverter(), callback);
        } catch (JSONException | GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    public static byte[] encryptBody(String params) throws GeneralSecurityException {
        // Encrypts params and returns the bytes of fastjson's pretty-printed object with the
        // single key cipherText. For example, "{\"a\":1}" encrypting to C yields the JSON for
        // cipherText = C. Encryption errors propagate to the caller, and getBytes uses the default
        // charset, UTF-8 on Android.
        String query = params;
        query = CipherUtils.encrypt(ApiKeys.CIPHER_KEY, query);
        Map<String,String> arr = new HashMap<>();
        arr.put("cipherText",query);
        String p = JSON.toJSONString(arr, true);
        return p.getBytes();
    }

    public static void reportPostport(String uid, String postport,
                                        ResponseCallback<HomeData> callback) {
        String url = UrlManager.getPostportUrl();
        NetworkErrorReporter.Companion.getInstance().reportRequestCount(url);
        // A plain, unencrypted form body. deviceModel takes Build.BRAND and osVersion the SDK int,
        // appVersion is fixed text, and uid and postport are not encoded.
        String body = "uid=" + uid + "&postport=" + postport + "&debug=0&osVersion=" + Build.VERSION.SDK_INT
                + "&appVersion=5.2.1&deviceModel=" + Build.BRAND + "&os=android";

        NetworkRequest.RequestBuilder builder = new NetworkRequest.RequestBuilder();
        builder.setUrl(url);
        builder.setBody(body.getBytes());
        // Fixed code 18; the answer goes through HomeDataParser.
        builder.setMethod(18);
        HttpManager.getInstance().sendRequestWithConverter(builder, new HomeDataParser(), callback);
    }

    public static void registerDevice(int requestCode, ResponseCallback<HomeData> callback) {
        JSONObject params = new JSONObject();
        Map<String,String>  map = new HashMap<>();
        try {
            // Sends only uuid and os. The answer is read by LegacyHomeDataParser, while
            // reportPostport uses HomeDataParser, though both produce HomeData.
            params.put("uuid",LoginSogouManager.getInstance().getUserId());
            params.put("os","android");
            String query = params.toString();
            query = CipherUtils.encrypt(ApiKeys.CIPHER_KEY, query);
            map.put("cipherText",query);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        String jsonStr = JSON.toJSONString(map, true);

        NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
        requestBuilder.setMethod(requestCode);
        requestBuilder.setBody(jsonStr.getBytes());
        requestBuilder.setUrl(UrlManager.getRegisterDeviceUrl());
        requestBuilder.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type","application/json;charset=UTF-8");
            }
        });

        HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new LegacyHomeDataParser(), callback);
    }

    public static void fetchFeedDetail(final String feedId, final String phone,
                                       final ResponseCallback<String> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("feedId", feedId);
            // The phone argument is sent under the debug key.
            obj.put("debug", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = obj.toString();
        String query = jsonStr;
        try {
            query = CipherUtils.encrypt(ApiKeys.CIPHER_KEY, query);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("cipherText", query);
        String p = JSON.toJSONString(params, true);

        NetworkRequest.RequestBuilder builder = new NetworkRequest.RequestBuilder();
        String url = UrlManager.getFeedDetailUrl();
        builder.setBody(p.getBytes());
        builder.setUrl(url);
        // Fixed code 26. DecryptedStringConverter turns the answer into the callback's String.
        builder.setMethod(26);
        builder.setHeaders(new HashMap<String, String>(1) {
            {
                put("Content-Type", "application/json;charset=UTF-8");
            }
        });

        HttpManager.getInstance().sendRequestWithConverter(builder, new DecryptedStringConverter(), callback);
    }

    public static void postFormData(final ResponseCallback<String> callback,
                                     final String jsonData) {
        String url = UrlManager.getFormDataUrl();
        // The JSON text is URL-encoded as the data field: {"a":"b c"} becomes
        // %7B%22a%22%3A%22b+c%22%7D. If encoding fails, urlEncode returns "" and the body is just
        // "data=".
        String jsonStr = urlEncode(jsonData);
        String body = "data=" + jsonStr;

        NetworkRequest.RequestBuilder build = new NetworkRequest.RequestBuilder();
        build.setUrl(url);
        build.setBody(body.getBytes());
        // Headers come from RequestSigner.formHeaders(), and no request code is set.
        build.setHeaders(RequestSigner.formHeaders());

        HttpManager.getInstance().sendRequest(build, new StringConverter(), callback);
    }

    public static String urlEncode(String msg) {
        String jsonStr = "";
        try {
            // Any exception leaves the empty string as the result instead of propagating. For
            // example, "a b&c" returns "a+b%26c".
            jsonStr = URLEncoder.encode(msg, "utf-8");
        } catch (Exception e) {
        }
        return jsonStr;
    }
}
