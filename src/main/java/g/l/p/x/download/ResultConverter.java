/*
 * Turns a raw response body, read as UTF-8 JSON, into a ConvertResult; null data or text that
 * fails to parse yields a result whose code stays null.
 */
package g.l.p.x.download;

import data.convert.ResponseConverter;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResultConverter extends ResponseConverter<ConvertResult> {

    @Override
    @NotNull
    public ConvertResult convertInternal(@Nullable byte[] data) {
        ConvertResult result = new ConvertResult();
        if (data != null) {
            try {
                String str = new String(data, Charsets.UTF_8);
                JSONObject jsonObject = new JSONObject(str);
                // optString returns an empty string for a missing key, so a parsed reply without
                // code gives an empty code rather than null.
                result.setCode(jsonObject.optString("code"));
                result.setMsg(jsonObject.optString("msg"));
                result.setId(jsonObject.optString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
