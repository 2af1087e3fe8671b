/*
 * Decodes response bytes as UTF-8 JSON into an ApiResponse, passing on the code and message
 * fields.
 */
package app.wordcard;

import android.text.TextUtils;

import data.convert.ResponseConverter;

import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class ApiResponseConverter extends ResponseConverter<ApiResponse> {

    @Override
    @Nullable
    public ApiResponse convertInternal(@Nullable byte[] rawBytes) {
        ApiResponse response = new ApiResponse();
        try {
            // Null bytes or an empty string still yield a response with no setter called; only a
            // parse failure returns null. Missing fields come through as 0 and "" from optInt and
            // optString.
            if(rawBytes != null) {
                Charset charset = Charset.forName("utf-8");
                Intrinsics.checkNotNullExpressionValue(charset, "Charset.forName(charsetName)");
                String json = new String(rawBytes, charset);
                if (!TextUtils.isEmpty(json)) {
                    // Text that is not a JSON object makes this throw.
                    JSONObject jsonObject = new JSONObject(json);
                    response.setCode(Integer.valueOf(jsonObject.optInt("code")));
                    response.setMessage(jsonObject.optString("message"));
                }
            }
        } catch (Exception e) {
            // HttpManager reports a null result as a parse error (-5) to the callback.
            return null;
        }

        return response;
    }
}
