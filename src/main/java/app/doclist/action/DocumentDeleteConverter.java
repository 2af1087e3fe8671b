/*
 * Parses a delete response body into a DocumentDeleteResult holding code and message. Null bytes
 * yield code 0 and an empty message, text that is not a JSON object yields code -1, and a missing
 * code key reads as 0.
 */
package app.doclist.action;

import data.convert.ResponseConverter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class DocumentDeleteConverter extends ResponseConverter<DocumentDeleteResult> {
    @Override public  @NotNull
    DocumentDeleteResult convertInternal(@Nullable byte[] bytes) {
        DocumentDeleteResult info = new DocumentDeleteResult(0, null, 3, null);
        if (bytes != null) {
            try {
                JSONObject jsonObj = new JSONObject(new String(bytes, Charsets.UTF_8));
                info.setCode(jsonObj.optInt("code"));
                String message = jsonObj.optString("message");
                Intrinsics.checkNotNullExpressionValue(message, "jsonObj.optString(\"message\")");
                info.setMessage(message);
            } catch (Exception unused) {
                // Reached when the text is not a JSON object, before any field is read, so the
                // message keeps its empty default.
                info.setCode(-1);
            }
        }
        return info;
    }
}
