package com.evrovan.translator.texttranslate.data.parser;

import com.evrovan.translator.texttranslate.data.bean.SuggestionItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.crypto.DecryptConverter;

/**
 * Parses the answer of translate/getSuggV2 (the request goes out as {"cipherText": ...}, the answer
 * comes back in the encrypted envelope). The decrypted data is {"sugg":[{"word":"...","info":"..."}, ...]}:
 * each entry becomes a SuggestionItem whose id is its place in the list. Entries without a word are
 * skipped.
 */
public class SuggestParser extends DecryptConverter<List<SuggestionItem>> {
    @Override
    public List<SuggestionItem> parseDataJsonObject(String jsonObjectString) throws Exception {
        JSONObject json = new JSONObject(jsonObjectString);
        List<SuggestionItem> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("sugg");
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            if (entry == null || entry.optString("word").isEmpty()) {
                continue;
            }
            SuggestionItem item = new SuggestionItem();
            item.id = list.size();
            item.word = entry.optString("word");
            item.info = entry.optString("info");
            list.add(item);
        }
        return list;
    }
}
