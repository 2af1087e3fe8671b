package app.wordbook.sync2;

import com.evrovan.translator.wordbookv2.bean.WordBookBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import app.crypto.DecryptConverter;
import data.convert.ResponseConverter;
import security.crypto.CipherUtils;

/**
 * Parses the reply of the old-to-new data migration: the envelope {code, message, data} whose data
 * decrypts to {"books":[...], "words":[...]}, the books and words as the server now stores them,
 * each word with the id of the old book it came from (oldBookId).
 * The code is kept as given (-1 when the body is unreadable); the lists are read only for code 0.
 */
public final class SyncOldDataConverter extends ResponseConverter<SyncOldDataBean> {
    @Override
    public SyncOldDataBean convertInternal(byte[] data) {
        SyncOldDataBean result = new SyncOldDataBean();
        try {
            JSONObject envelope = new JSONObject(new String(data, Charset.forName("UTF-8")));
            result.setCode(envelope.optInt("code"));
            if (result.getCode() == 0) {
                JSONObject plain = new JSONObject(
                        CipherUtils.decryptString(DecryptConverter.CIPHER_KEY, envelope.optString("data")));
                List<WordBookBean> books = new ArrayList<>();
                JSONArray bookArray = plain.optJSONArray("books");
                for (int i = 0; bookArray != null && i < bookArray.length(); i++) {
                    books.add(WordBookJsonMapper.INSTANCE.parseWordBook(bookArray.getJSONObject(i)));
                }
                List<WordBean> words = new ArrayList<>();
                JSONArray wordArray = plain.optJSONArray("words");
                for (int i = 0; wordArray != null && i < wordArray.length(); i++) {
                    WordBean word = WordBookJsonMapper.INSTANCE.parseWord(wordArray.getJSONObject(i));
                    // WordTable's type 8000 finds the row under its old book (cardIndex) and writes the server's id
                    word.setCardIndex(wordArray.getJSONObject(i).optInt("oldBookId"));
                    words.add(word);
                }
                result.setBooks(books);
                result.setWords(words);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setCode(-1);
        }
        return result;
    }
}
