/*
 * Reads the polished alternatives for a sentence from a decrypted JSON array, using only the
 * polishedSents array of its first object. Unlike the other parsers here, it lets JSONException
 * propagate to the caller.
 */
package correction.model;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.DecryptConverter;
import kotlin.jvm.internal.Intrinsics;

public final class PolishedSentenceParser extends DecryptConverter<List<String>> {
    public final List<String> parsePolishedSentences(JSONObject jsonObject) throws JSONException {
        // getJSONArray throws if polishedSents is missing or is not an array.
        JSONArray jsonArray = jsonObject.getJSONArray("polishedSents");
        ArrayList<String> arrayList = new ArrayList<>(jsonArray.length());
        int length = jsonArray.length();
        for (int index = 0; index < length; index++) {
            String sentence = jsonArray.optString(index);
            // Empty entries are skipped, so ["a", "", "b"] yields [a, b].
            if (!Intrinsics.areEqual(sentence, "")) {
                arrayList.add(sentence);
            }
        }
        return arrayList;
    }

    @Override
    @Nullable
    public List<String> parseDataJsonObject(@NotNull String jsonObjectString) throws JSONException {
        Intrinsics.checkParameterIsNotNull(jsonObjectString, "jsonObjectString");
        JSONArray jsonArray = new JSONArray(jsonObjectString);
        // An empty array gives null. Any objects after the first are ignored.
        if (jsonArray.length() <= 0) {
            return null;
        }
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        Intrinsics.checkExpressionValueIsNotNull(jsonObject, "sentence");
        return parsePolishedSentences(jsonObject);
    }
}
