/*
 * Turns the word-book server response into WordBookItem objects. The envelope must carry code 0
 * and the message "success" in any letter case. Its data field is decrypted with a key from
 * ApiKeys and parsed again as JSON: the wordbooks array becomes books, and each nested words array
 * becomes WordItems. On success it also stores that object's lastGetTime in a static field read
 * through getLastGetTime; failures return null instead of a list.
 */
package app.wordbook.json;

import com.evrovan.translator.wordbook.bean.WordBookItem;
import com.evrovan.translator.wordbook.bean.WordItem;

import ocr.translate.Logger2;
import security.crypto.CipherUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import security.crypto.ApiKeys;

public final class WordBookJsonParser {
    public static final WordBookJsonParser instance = new WordBookJsonParser();
    /**
     * This field is shared by all callers and changes only on a successful parse, so it keeps its
     * previous value after a failed one.
     */
    public static long lastGetTime;

    public final long getLastGetTime() {
        return lastGetTime;
    }

    @Nullable
    public final List<WordBookItem> parseWordBooks(@NotNull String jsonData) {
        List<WordBookItem> books = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(jsonData);
            int code = root.optInt("code");
            String message = root.optString("message");
            if (code == 0 && "success".equalsIgnoreCase(message)) {
                String data = root.optString("data");
                if (data != null && (data.length() > 0)) {
                    // The payload is encrypted
                    String decrypted = CipherUtils.decrypt(ApiKeys.WORDBOOK_DATA_KEY, data);
                    JSONObject dataObj = new JSONObject(decrypted);
                    JSONArray bookArray = dataObj.optJSONArray("wordbooks");
                    if (bookArray != null) {
                        int bookTotal = bookArray.length();
                        for (int i = 0; i < bookTotal; i++) {
                            // For an entry that is not an object, optJSONObject returns null and
                            // the next call throws; the catch below then turns the whole response
                            // into a null result.
                            JSONObject bookObj = bookArray.optJSONObject(i);
                            String bookname = bookObj.optString("bookname");
                            String postport = bookObj.optString("postport");
                            String requestId = bookObj.optString("requestId");
                            int defaultbook = bookObj.optInt("defaultbook");
                            int status = bookObj.optInt("status");
                            long collectionTime = bookObj.optLong("collectionTime");
                            long bookId = bookObj.optLong("id");
                            int wordcount = bookObj.optInt("wordcount");
                            JSONArray wordArray = bookObj.optJSONArray("words");
                            List words = new ArrayList();
                            if (wordArray != null) {
                                int wordTotal = wordArray.length();
                                for (int j = 0; j < wordTotal; j++) {
                                    JSONObject wordObj = wordArray.optJSONObject(j);
                                    long wordCollectionTime = wordObj.optLong("collectionTime");
                                    String dic = wordObj.optString("dic");
                                    long wordId = wordObj.optLong("id");
                                    String wordPostport = wordObj.optString("postport");
                                    int source = wordObj.optInt("source");
                                    int wordStatus = wordObj.optInt("status");
                                    String text = wordObj.optString("text");
                                    String transFrom = wordObj.optString("transFrom");
                                    String transTo = wordObj.optString("transTo");
                                    int type = wordObj.optInt("type");
                                    long wordbookId = wordObj.optLong("wordbookId");
                                    // Words without a book id belong to the enclosing book
                                    if (wordbookId == 0) {
                                        // Example: inside a book with id 42, a word whose
                                        // wordbookId is absent or 0 is stored with 42.
                                        wordbookId = bookId;
                                    }
                                    words.add(new WordItem(wordCollectionTime, dic, wordId, wordPostport, source, wordStatus, text, transFrom, transTo, type, wordbookId, "", ""));
                                }
                            }
                            books.add(new WordBookItem(bookId, bookname, collectionTime, status, defaultbook, requestId, postport, wordcount, words, false, "", false));
                        }
                        // This value is read from the decrypted object, not the envelope, and only
                        // when the wordbooks array was present.
                        lastGetTime = dataObj.optLong("lastGetTime");
                        Logger2.logDebug("parseAllWordBooks: lastGetTime=" + lastGetTime);
                        return books;
                    }
                } else {
                    Logger2.logError("parseAllWordBooks 数据为空");
                }
            } else {
                Logger2.logError("parseAllWordBooks 出现错误");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
