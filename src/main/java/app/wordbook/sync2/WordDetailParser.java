package app.wordbook.sync2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.DecryptConverter;

/**
 * Parses the word-info reply, whose data decrypts to {"wordArray":[...]}: the words as the server
 * stores them.
 */
public final class WordDetailParser extends DecryptConverter<WordDetailInfo> {
    @Override
    public WordDetailInfo parseDataJsonObject(String jsonObjectString) throws Exception {
        WordDetailInfo result = new WordDetailInfo();
        JSONArray wordArray = new JSONObject(jsonObjectString).optJSONArray("wordArray");
        for (int i = 0; wordArray != null && i < wordArray.length(); i++) {
            result.getList().add(WordBookJsonMapper.INSTANCE.parseWord(wordArray.getJSONObject(i)));
        }
        return result;
    }
}
