/*
 * Turns the raw body of the comparison-document answer into a FileInfo. A null body or any parse
 * exception gives code -1 with an empty message and empty addresses, so callers only need to
 * branch on code().
 */
package app.doclist.action.selection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import data.convert.ResponseConverter;

/**
 * Reads {"code":0,"message":"","data":{"wordUrl":"...","pdfUrl":"..."}}; the addresses may also come
 * as comparisonDocx / comparisonPdf, as in the document list. Unreadable bodies give code -1.
 */
public final class FileInfoConverter extends ResponseConverter<FileInfo> {
    @Override
    public @NotNull FileInfo convertInternal(@Nullable byte[] bytes) {
        if (bytes == null) {
            return new FileInfo(-1, "", null);
        }
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            JSONObject data = json.optJSONObject("data");
            FileInfo.Urls urls = null;
            if (data != null) {
                // wordUrl wins when present, and comparisonDocx is read only as its fallback; for
                // example, data {"comparisonDocx":"a"} gives word "a", and "" when both keys are
                // absent.
                String word = data.optString("wordUrl", data.optString("comparisonDocx", ""));
                String pdf = data.optString("pdfUrl", data.optString("comparisonPdf", ""));
                urls = new FileInfo.Urls(word, pdf);
            }
            // A missing code also becomes -1, so it can never read as success 0.
            return new FileInfo(json.optInt("code", -1), json.optString("message"), urls);
        } catch (Exception e) {
            return new FileInfo(-1, "", null);
        }
    }
}
