package app.wordbook.sync2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.DecryptConverter;

/**
 * Parses a book's word list, whose data decrypts to {"words":[...]}. The caller says whether the
 * words asked for are the hidden ones; each word read is marked so.
 */
public final class WordBookWordsParser extends DecryptConverter<WordListResult> {
    private final boolean isHidden;

    public WordBookWordsParser(boolean isHidden) {
        this.isHidden = isHidden;
    }

    @Override
    public WordListResult parseDataJsonObject(String jsonObjectString) throws Exception {
        WordListResult result = new WordListResult();
        result.setData(jsonObjectString);
        JSONArray wordArray = new JSONObject(jsonObjectString).optJSONArray("words");
        for (int i = 0; wordArray != null && i < wordArray.length(); i++) {
            WordBean word = WordBookJsonMapper.INSTANCE.parseWord(wordArray.getJSONObject(i));
            word.setHidden(isHidden);
            result.getWords().add(word);
        }
        return result;
    }
}
