/*
 * Turns a raw recommended-word-book response into a SysWordBookResponse. convertInternal decodes
 * the bytes as UTF-8 JSON and reads code and message. On code 0 it decrypts the data string with
 * CipherUtils and ApiKeys.DATA_KEY, then fills the tab and book lists through parseTabType and
 * parseWordBook. Any other code is sent to WordBookReporter. Exceptions are printed rather than
 * thrown, and the result is returned with whatever was gathered so far.
 */
package app.wordbook.sync2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import security.crypto.CipherUtils;
import ocr.translate.Logger2;
import data.convert.ResponseConverter;
import g.l.p.d1.report.WordBookReporter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import security.crypto.ApiKeys;

public final class SysWordListParser extends ResponseConverter<SysWordBookResponse> {
    @Override
    @NotNull
    public SysWordBookResponse convertInternal(@Nullable byte[] data) {
        // Both lists go into the result up front and are filled in place below, so the result
        // already holds every item added before any failure.
        List typeList = (List)(new ArrayList());
        List bookList = (List)(new ArrayList());
        // Code -1 remains when data is null or when parsing fails before the code is read.
        SysWordBookResponse result = new SysWordBookResponse(-1, (List)bookList, (List)typeList);
        try {
            if (data != null) {
                String dataString = new String(data, Charsets.UTF_8);
                JSONObject responseJson = new JSONObject(dataString);
                // optInt gives 0 for a missing or non-numeric code, and 0 is treated as success
                // below.
                int code = responseJson.optInt("code");
                String msg = responseJson.optString("message");
                // The code is set before decryption, so a later failure still returns the server's
                // code together with partial lists.
                result.setCode(code);
                String dataJson = responseJson.optString("data");
                Logger2.logDebugWithTag("SysWordListParser", "onSuccess" + code);
                if (code == 0) {
                    // Only the data string is decrypted. Code and message are read from the plain
                    // JSON above.
                    String deData = CipherUtils.decrypt(ApiKeys.DATA_KEY, dataJson);
                    Logger2.logDebugWithTag("SysWordListParser", "onSuccess2:" + deData);
                    JSONObject dataObject = new JSONObject(deData);
                    JSONArray tabArray = dataObject.optJSONArray("recommendTabs");
                    JSONArray bookArray = dataObject.optJSONArray("recommendBooks");
                    // A missing or empty recommendTabs array leaves typeList empty, because
                    // optJSONArray gives null instead of throwing.
                    if (tabArray != null && tabArray.length() > 0) {
                        int i = 0;

                        for(int count = tabArray.length(); i < count; ++i) {
                            JSONObject item = tabArray.optJSONObject(i);
                            // An element that is not a JSON object makes optJSONObject return
                            // null. This check then throws, and the catch below ends all parsing,
                            // so books are skipped as well.
                            Intrinsics.checkNotNullExpressionValue(item, "typeList.optJSONObject(i)");
                            Logger2.logDebugWithTag("resultWordList", "json" + item.toString());
                            SysWordBookType tabType = this.parseTabType(item);
                            typeList.add(tabType);
                        }
                    }

                    // Books are read only after every tab has been parsed, so a bad tab element
                    // also leaves bookList empty.
                    if (bookArray != null && bookArray.length() > 0) {
                        int i = 0;

                        for(int count = bookArray.length(); i < count; ++i) {
                            JSONObject item = bookArray.optJSONObject(i);
                            Intrinsics.checkNotNullExpressionValue(item, "bookList.optJSONObject(i)");
                            Logger2.logDebugWithTag("resultWordList", "json" + item.toString());
                            SysWordBookBean book = this.parseWordBook(item);
                            bookList.add(book);
                        }
                    }
                } else {
                    // Failure codes reach here with both lists still empty. The report carries the
                    // source name, the code and the message.
                    WordBookReporter reporter = WordBookReporter.Companion.getInstance();
                    Intrinsics.checkNotNullExpressionValue(msg, "msg");
                    reporter.reportEvent144("SysWordList", code, msg);
                }
            }
        } catch (Exception e) {
            // Invalid JSON, decryption errors and bad elements all end here alike. Callers can
            // tell them apart only by the code and the list contents.
            e.printStackTrace();
        }

        return (SysWordBookResponse)result;
    }

    @NotNull
    public final SysWordBookBean parseWordBook(@NotNull JSONObject json) {
        // Every field starts at its default. All 13 are then overwritten from the JSON, and
        // missing keys give 0 or "".
        SysWordBookBean data = new SysWordBookBean();
        data.setId(json.optInt("id"));
        data.setCreateTime(json.optString("createTime"));
        data.setUpdateTime(json.optString("updateTime"));
        data.setBookName(json.optString("bookName"));
        data.setWordCount(json.optInt("wordCount"));
        String value = json.optString("type");
        // optString never returns null, so these checks pass even when the key is absent and the
        // value is "".
        Intrinsics.checkNotNullExpressionValue(value, "json.optString(\"type\")");
        data.setType(value);
        data.setTypeSort(json.optInt("typeSort"));
        value = json.optString("from");
        Intrinsics.checkNotNullExpressionValue(value, "json.optString(\"from\")");
        data.setFrom(value);
        value = json.optString("to");
        Intrinsics.checkNotNullExpressionValue(value, "json.optString(\"to\")");
        data.setTo(value);
        value = json.optString("grade");
        Intrinsics.checkNotNullExpressionValue(value, "json.optString(\"grade\")");
        data.setGrade(value);
        value = json.optString("coverUrl");
        Intrinsics.checkNotNullExpressionValue(value, "json.optString(\"coverUrl\")");
        data.setCoverUrl(value);
        data.setNameSort(json.optInt("nameSort"));
        data.setTabId(json.optInt("tabId"));
        return data;
    }

    @NotNull
    public final SysWordBookType parseTabType(@NotNull JSONObject json) {
        // Mask 7 gives id 0 and two empty strings, and the JSON values below then overwrite all
        // three.
        SysWordBookType data = new SysWordBookType(0, (String)null, (String)null, 7, (DefaultConstructorMarker)null);
        // Missing keys give 0 for id and "" for the strings, so an absent key reads the same as
        // one sent with those values.
        data.setId(json.optInt("id"));
        String value = json.optString("createTime");
        Intrinsics.checkNotNullExpressionValue(value, "json.optString(\"createTime\")");
        data.setCreateTime(value);
        value = json.optString("tab");
        Intrinsics.checkNotNullExpressionValue(value, "json.optString(\"tab\")");
        data.setTab(value);
        return data;
    }
}
