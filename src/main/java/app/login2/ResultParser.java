/*
 * Builds an ApiResponse from a JSON string handed in by the DecryptConverter base, reading the
 * status and the url inside data.
 */
package app.login2;

import app.crypto.DecryptConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResultParser extends DecryptConverter<ApiResponse> {
    @Override
    @Nullable
    public ApiResponse parseDataJsonObject(@NotNull String json) throws JSONException {
        ApiResponse bean = new ApiResponse();

        // Invalid JSON throws JSONException here; missing keys do not throw, because the opt
        // getters are used throughout.
        JSONObject obj = new JSONObject(json);
        bean.setStatus(obj.optString("status"));
        bean.setStatusText(obj.optString("statusText"));
        // optJSONObject yields null when data is absent or not an object, which leaves the
        // response's data null.
        JSONObject jsonObject = obj.optJSONObject("data");
        if (jsonObject != null) {
            bean.setData(new ApiResponse.ResponseData());
            ApiResponse.ResponseData data = bean.getData();
            if (data != null) {
                data.setUrl(jsonObject.optString("url"));
            }
        }
        return bean;
    }
}
