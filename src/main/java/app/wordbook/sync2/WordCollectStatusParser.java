package app.wordbook.sync2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.crypto.DecryptConverter;
import ocr.translate.Logger2;

/**
 * Parses the reply of a word upload (collect, review, history), whose data decrypts to
 * {"wordArray":[...]}: the words as the server now stores them. Words from the reply count as
 * synced when the caller asks so (a collect does; review and history uploads keep the local state).
 * Only small uploads log the whole reply.
 */
public final class WordCollectStatusParser extends DecryptConverter<ArrayList<WordBean>> {
    private final boolean markSynced;
    private final boolean isSmallData;

    public WordCollectStatusParser() {
        this(true, true);
    }

    public WordCollectStatusParser(boolean markSynced, boolean isSmallData) {
        this.markSynced = markSynced;
        this.isSmallData = isSmallData;
    }

    @Override
    public ArrayList<WordBean> parseDataJsonObject(String jsonObjectString) throws Exception {
        if (isSmallData) {
            Logger2.logDebug("WordCollectStatusParser", jsonObjectString);
        }
        ArrayList<WordBean> words = new ArrayList<>();
        JSONArray wordArray = new JSONObject(jsonObjectString).optJSONArray("wordArray");
        for (int i = 0; wordArray != null && i < wordArray.length(); i++) {
            WordBean word = WordBookJsonMapper.INSTANCE.parseWord(wordArray.getJSONObject(i));
            if (markSynced) {
                word.setSynced(true);
            }
            words.add(word);
        }
        return words;
    }
}
