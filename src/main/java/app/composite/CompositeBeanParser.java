/*
 * Turns the decrypted data JSON into a CompositeBean, mapping server keys to the bean's fields and
 * filling defaults for anything missing.
 */
package app.composite;

import app.crypto.DecryptConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompositeBeanParser extends DecryptConverter<CompositeBean> {

    @Override
    @Nullable
    public CompositeBean parseDataJsonObject(@NotNull String jsonObjectString) throws JSONException {
        // Only malformed JSON throws here, and the exception goes to the caller; absent keys below
        // fall back to false or 0.
        JSONObject jsonObject = new JSONObject(jsonObjectString);
        boolean showWritingEnter = jsonObject.optBoolean("showWritingEnter", false);
        int totalTickets = jsonObject.optInt("totalTickets", 0);
        int usedTickets = jsonObject.optInt("usedTickets", 0);
        boolean showOldDocHistory = jsonObject.optBoolean("showOldDocHistory");
        String cameraChangeLangThreshold = jsonObject.optString("cameraChangeLanguageThreshold");
        // Stays as the threshold when the value is absent or not a number: parseFloat throws, the
        // exception is printed and swallowed, and 0.8 is kept.
        float threshold = 0.8f;
        try {
            threshold = Float.parseFloat(cameraChangeLangThreshold);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new CompositeBean(showWritingEnter, totalTickets, usedTickets,
                showOldDocHistory, threshold);
    }
}
