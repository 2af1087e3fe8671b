package app.doclist.action.selection;

import data.convert.ResponseConverter;
import kotlin.text.Charsets;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Reads {code, data: {comparisonDocx, comparisonPdf}} into a FileInfo.
 */
public final class FileInfoConverter extends ResponseConverter<FileInfo> {
    @Override
    public @NotNull FileInfo convertInternal(@Nullable byte[] bytes) {
        FileInfo info = new FileInfo();
        if (bytes == null) {
            info.code = -1;
            return info;
        }
        try {
            JSONObject json = new JSONObject(new String(bytes, Charsets.UTF_8));
            info.code = json.optInt("code", -1);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                info.urls.wordUrl = data.optString("comparisonDocx");
                info.urls.pdfUrl = data.optString("comparisonPdf");
            }
        } catch (Exception e) {
            // A body that is not JSON counts as a failed request.
            info.code = -1;
        }
        return info;
    }
}
