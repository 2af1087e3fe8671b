/*
 * Turns a JSON array of translation requests into WebsiteRequest objects after regrouping each
 * request's trans_frag fragments by detected language. splitByLanguage runs ProfileLoader's
 * detection on every fragment text. It emits up to three copies of each request, one per code
 * among en, ja and ko, and each copy holds only that language's fragments. parse then maps every
 * emitted object through parseRequest and parseTextData. parseFragData turns a fragment array into
 * WebsiteTextFragData objects.
 */
package app.website.model;

import com.evrovan.translator.app.SogouApplication;

import app.profile.ProfileLoader;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class WebsiteDataParser {

    public static final WebsiteDataParser INSTANCE = new WebsiteDataParser();

    /**
     * Not filled by parse, which builds and returns a new list on each call.
     */
    public static final List<WebsiteRequest> requests = new ArrayList<>();

    /**
     * Returns null for a null object, or for one whose data lacks a trans_frag array, and parse
     * uses that null to skip the entry. url and method default to empty strings.
     */
    public final WebsiteRequest parseRequest(JSONObject requestJson) {
        if (requestJson != null) {
            String url = requestJson.optString("url");
            String method = requestJson.optString("method");
            WebsiteTextData WebsiteTransTextData = parseTextData(requestJson.optJSONObject("data"));
            if (WebsiteTransTextData != null) {
                return new WebsiteRequest(url, method, WebsiteTransTextData);
            }
        }
        return null;
    }

    /**
     * The result keeps the trans_frag JSONArray itself rather than parsed fragment objects. Null
     * input, or a missing or non-array trans_frag, gives null.
     */
    public final WebsiteTextData parseTextData(JSONObject dataJson) {
        if (dataJson != null) {
            String uuid = dataJson.optString("uuid");
            String fromLang = dataJson.optString("from_lang");
            String toLang = dataJson.optString("to_lang");
            String sendback = dataJson.optString("sendback");
            JSONArray fragArray = dataJson.optJSONArray("trans_frag");
            parseFragData(dataJson, fragArray);
            if (fragArray != null) {
                return new WebsiteTextData(uuid, fromLang, toLang, sendback, fragArray);
            }
        }
        return null;
    }

    /**
     * Skips array entries that are not JSON objects, so the list may be shorter than the array,
     * and a null array gives an empty list. Example: [{text: hi, id: 1}, 5] yields one fragment
     * with text hi, id 1 and an empty sendback.
     */
    public final List<WebsiteTextFragData> parseFragData(JSONObject dataJson, JSONArray fragArray) {
        List<WebsiteTextFragData> fragList = new ArrayList<>();
        if (fragArray != null) {
            int length = fragArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject fragJson = fragArray.optJSONObject(i);
                if (fragJson != null) {
                    String sendback = fragJson.optString("sendback");
                    String text = fragJson.optString("text");
                    String id = fragJson.optString("id");
                    fragList.add(new WebsiteTextFragData(sendback, text, id));
                }
            }
        }
        return fragList;
    }

    /**
     * Malformed JSON fails inside splitByLanguage and propagates unchecked. Otherwise the list
     * holds one WebsiteRequest per language group, in splitByLanguage's order.
     */
    @NotNull
    public final List<WebsiteRequest> parse(@NotNull String jsonString) {
        // A new list per call holds only this call's results.
        List<WebsiteRequest> requests = new ArrayList<>();
        // parseRequest sees the regrouped requests, not the raw input, so every from_lang here is
        // en, ja or ko.
        JSONArray requestsJsonArray = splitByLanguage(jsonString);
        if (requestsJsonArray != null) {
            int length = requestsJsonArray.length();
            // The loop runs i from 0 through length inclusive. At i == length, optJSONObject is
            // past the end and returns null, parseRequest returns null, and nothing is added. An
            // empty array therefore makes one pass and returns an empty list.
            if (length >= 0) {
                int i = 0;
                do {
                    WebsiteRequest WebsiteAllTextData;
                    int next = i + 1;
                    JSONObject requestJson = requestsJsonArray.optJSONObject(i);
                    WebsiteAllTextData = parseRequest(requestJson);
                    if (WebsiteAllTextData != null) {
                        requests.add(WebsiteAllTextData);
                    }
                    if (i == length) {
                        break;
                    }
                    i = next;
                } while (true);
            }
        }
        return requests;
    }

    // 按识别出的语种(en/ja/ko)拆分翻译片段，每种语种生成一个请求
    public final JSONArray splitByLanguage(String jsonString) {
        // Builds a new array of request objects and only reads the input. Malformed top-level JSON
        // or a failing put goes to the catch below.
        try {
            JSONArray result = new JSONArray();
            JSONArray requestsJsonArray = new JSONArray(jsonString);
            // length is the last index, so the inclusive loop visits each element once and an
            // empty array skips it. Example: three requests give length 2, and the loop visits 0,
            // 1 and 2.
            int length = requestsJsonArray.length() - 1;
            if (length >= 0) {
                int i = 0;
                while (true) {
                    JSONObject requestJson = requestsJsonArray.optJSONObject(i);
                    // Elements that are not objects, or that have no data object, contribute no
                    // requests.
                    if (requestJson != null) {
                        JSONArray jaFrags = new JSONArray();
                        JSONArray koFrags = new JSONArray();
                        JSONArray enFrags = new JSONArray();
                        String url = requestJson.optString("url");
                        String method = requestJson.optString("method");
                        JSONObject dataJson = requestJson.optJSONObject("data");
                        if (dataJson != null) {
                            String uuid = dataJson.optString("uuid");
                            // The incoming from_lang is not copied; each output request gets the
                            // detected code instead.
                            dataJson.optString("from_lang");
                            String toLang = dataJson.optString("to_lang");
                            String sendback = dataJson.optString("sendback");
                            JSONArray fragArray = dataJson.optJSONArray("trans_frag");
                            // Without a trans_frag array no fragments are collected, so no request
                            // is emitted for this element.
                            if (fragArray != null) {
                                int fragLength = fragArray.length() - 1;
                                if (fragLength >= 0) {
                                    int j = 0;
                                    while (true) {
                                        JSONObject fragJson = fragArray.optJSONObject(j);
                                        if (fragJson != null) {
                                            String fragSendback = fragJson.optString("sendback");
                                            String text = fragJson.optString("text");
                                            String id = fragJson.optString("id");
                                            // Detects the fragment's language from its text. A
                                            // null result, or any code other than en, ja or ko,
                                            // drops the fragment.
                                            String lang = ProfileLoader.getInstance(SogouApplication.Companion.getApplication()).parseOrDefault(text);
                                            if (lang != null) {
                                                // Cases are the hash codes of the three codes; for
                                                // example, en gives 101*31+110 = 3241. Each case
                                                // still checks equals because different strings can
                                                // share a hash, and a mismatch puts the fragment in
                                                // no bucket.
                                                switch (lang.hashCode()) {
                                                    case 3241:
                                                        if (!lang.equals("en")) {
                                                            break;
                                                        }
                                                        // Each kept fragment is rebuilt with only sendback,
                                                        // text and id, so any other keys on the fragment are
                                                        // lost.
                                                        JSONObject enFrag = new JSONObject();
                                                        enFrag.put("sendback", fragSendback);
                                                        enFrag.put("text", text);
                                                        enFrag.put("id", id);
                                                        enFrags.put(enFrag);
                                                        break;
                                                    case 3383:
                                                        if (!lang.equals("ja")) {
                                                            break;
                                                        }
                                                        JSONObject jaFrag = new JSONObject();
                                                        jaFrag.put("sendback", fragSendback);
                                                        jaFrag.put("text", text);
                                                        jaFrag.put("id", id);
                                                        jaFrags.put(jaFrag);
                                                        break;
                                                    case 3428:
                                                        if (!lang.equals("ko")) {
                                                            break;
                                                        }
                                                        JSONObject koFrag = new JSONObject();
                                                        koFrag.put("sendback", fragSendback);
                                                        koFrag.put("text", text);
                                                        koFrag.put("id", id);
                                                        koFrags.put(koFrag);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                        // Exits after the last index, fragLength, so each fragment
                                        // is visited once.
                                        if (j == fragLength) {
                                            break;
                                        }
                                        j++;
                                    }
                                }
                            }
                            // Language groups are emitted in the fixed order en, ja, ko, each only
                            // when it has fragments. All of them share url, method, uuid, to_lang
                            // and sendback. Example: fragments detected as en, ko, en give an en
                            // request with two fragments, then a ko request with one, and fragment
                            // order within each group follows the input.
                            if (enFrags.length() > 0) {
                                JSONObject enRequest = new JSONObject();
                                enRequest.put("url", url);
                                enRequest.put("method", method);
                                JSONObject enData = new JSONObject();
                                enData.put("uuid", uuid);
                                enData.put("from_lang", "en");
                                enData.put("to_lang", toLang);
                                enData.put("sendback", sendback);
                                // Copies the collected fragments in order into a new array for
                                // trans_frag.
                                JSONArray enFragCopy = new JSONArray();
                                // enLength is the last index, so the copy loop runs
                                // enFrags.length() times.
                                int enLength = enFrags.length() - 1;
                                if (enLength >= 0) {
                                    int k = 0;
                                    do {
                                        int next = k + 1;
                                        enFragCopy.put(enFrags.optJSONObject(k));
                                        if (k == enLength) {
                                            break;
                                        }
                                        k = next;
                                    } while (true);
                                }
                                enData.put("trans_frag", enFragCopy);
                                enRequest.put("data", enData);
                                result.put(enRequest);
                            }
                            // Same construction as the en request, for fragments detected as ja.
                            if (jaFrags.length() > 0) {
                                JSONObject jaRequest = new JSONObject();
                                jaRequest.put("url", url);
                                jaRequest.put("method", method);
                                JSONObject jaData = new JSONObject();
                                jaData.put("uuid", uuid);
                                jaData.put("from_lang", "ja");
                                jaData.put("to_lang", toLang);
                                jaData.put("sendback", sendback);
                                JSONArray jaFragCopy = new JSONArray();
                                int jaLength = jaFrags.length() - 1;
                                if (jaLength >= 0) {
                                    int k = 0;
                                    do {
                                        int next = k + 1;
                                        jaFragCopy.put(jaFrags.optJSONObject(k));
                                        if (k == jaLength) {
                                            break;
                                        }
                                        k = next;
                                    } while (true);
                                }
                                jaData.put("trans_frag", jaFragCopy);
                                jaRequest.put("data", jaData);
                                result.put(jaRequest);
                            }
                            // Same construction again for ko, always appended after any en and ja
                            // requests of this element.
                            if (koFrags.length() > 0) {
                                JSONObject koRequest = new JSONObject();
                                koRequest.put("url", url);
                                koRequest.put("method", method);
                                JSONObject koData = new JSONObject();
                                koData.put("uuid", uuid);
                                koData.put("from_lang", "ko");
                                koData.put("to_lang", toLang);
                                koData.put("sendback", sendback);
                                JSONArray koFragCopy = new JSONArray();
                                int koLength = koFrags.length() - 1;
                                if (koLength >= 0) {
                                    int k = 0;
                                    do {
                                        int next = k + 1;
                                        koFragCopy.put(koFrags.optJSONObject(k));
                                        if (k == koLength) {
                                            break;
                                        }
                                        k = next;
                                    } while (true);
                                }
                                koData.put("trans_frag", koFragCopy);
                                koRequest.put("data", koData);
                                result.put(koRequest);
                            }
                        }
                    }
                    if (i == length) {
                        break;
                    }
                    i++;
                }
            }
            return result;
        } catch (Throwable th) {
            // A JSONException from the parse or from any put is rethrown undeclared, so callers of
            // splitByLanguage and parse see it as an unchecked exception.
            throw rethrow(th);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally. The unchecked cast lets a checked exception leave without a
        // throws clause, and the return type only lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
