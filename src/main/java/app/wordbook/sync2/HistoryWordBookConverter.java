/*
 * Builds a HistoryWordBookResponse from the decrypted data, mapping the book and each word through
 * WordBookJsonMapper.
 */
package app.wordbook.sync2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.crypto.DecryptConverter;

/**
 * Parses the history word-book reply, whose data decrypts to {"book":{...}, "words":[...]}; either
 * part may be missing and then stays null.
 */
public final class HistoryWordBookConverter extends DecryptConverter<HistoryWordBookResponse> {
    @Override
    public HistoryWordBookResponse parseDataJsonObject(String jsonObjectString) throws Exception {
        JSONObject json = new JSONObject(jsonObjectString);
        HistoryWordBookResponse result = new HistoryWordBookResponse();
        // optJSONObject gives null for a missing key or a non-object value, so the book then stays
        // null.
        JSONObject book = json.optJSONObject("book");
        if (book != null) {
            result.setBook(WordBookJsonMapper.INSTANCE.parseWordBook(book));
        }
        JSONArray wordArray = json.optJSONArray("words");
        if (wordArray != null) {
            // A present but empty "words" array gives an empty list, not null; an element that is
            // not an object makes getJSONObject throw, and the whole parse fails.
            List<WordBean> words = new ArrayList<>();
            for (int i = 0; i < wordArray.length(); i++) {
                words.add(WordBookJsonMapper.INSTANCE.parseWord(wordArray.getJSONObject(i)));
            }
            result.setWords(words);
        }
        return result;
    }
}
