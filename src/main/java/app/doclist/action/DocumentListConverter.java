/*
 * Turns a list response body into a DocumentListResponse. It reads code and message, and goes on
 * only when code is 0 and the data string is non-empty. It then decrypts that string into the page
 * JSON, copies page, pageSize and total, and parses each entry with parseDocument into the page's
 * item list. Errors are swallowed at three levels, the whole body, each entry and each entry's
 * fields, so a response object is always returned, filled as far as parsing got.
 */
package app.doclist.action;

import android.text.TextUtils;

import java.util.List;

import security.crypto.CipherUtils;
import data.convert.ResponseConverter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;
import security.crypto.ApiKeys;

public final class DocumentListConverter extends ResponseConverter<DocumentListResponse> {
    @Override public  @NotNull
    DocumentListResponse convertInternal(@Nullable byte[] bytes) {
        JSONObject itemObj;
        // Starts from a default response, so every early return, including the one for null bytes,
        // hands back an object rather than null.
        DocumentListResponse info = new DocumentListResponse(0, null, null, null, 15, null);
        if (bytes != null) {
            try {
                JSONObject jsonObj = new JSONObject(new String(bytes, Charsets.UTF_8));
                // optInt yields 0 for a missing code, so a body without a code counts as success
                // and goes on to the data step.
                info.setCode(jsonObj.optInt("code"));
                String message = jsonObj.optString("message");
                Intrinsics.checkNotNullExpressionValue(message, "jsonObj.optString(\"message\")");
                info.setMessage(message);
                // Only code 0 leads on; for code 1, say, the caller gets that code and the message
                // with no page data.
                if (info.getCode() != 0) {
                    return info;
                }
                String encryptedData = jsonObj.optString("data");
                // optString gives "" for a missing key, so an absent or empty data field also ends
                // here with only code and message set.
                if (TextUtils.isEmpty(encryptedData)) {
                    return info;
                }
                // CipherUtils.decryptString with ApiKeys.LIST_DATA_KEY must turn the data string
                // into JSON object text. Any failure here falls to the outer catch, which leaves
                // code and message set but no page fields.
                JSONObject dataObj = new JSONObject(CipherUtils.decryptString(ApiKeys.LIST_DATA_KEY, encryptedData));
                info.getData().setPage(dataObj.optInt("page"));
                info.getData().setPageSize(dataObj.optInt("pageSize"));
                info.getData().setTotal(dataObj.optInt("total"));
                // Unlike the opt reads above, getJSONArray throws if data is missing or is not an
                // array. page, pageSize and total are already set by then, and the item list stays
                // empty.
                JSONArray jsonArray = dataObj.getJSONArray("data");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // A malformed entry is skipped without dropping the rest of the page.
                    try {
                        List<DocumentInfo> list = info.getData().getItems();
                        // getJSONObject throws for an entry that is not an object, and the
                        // per-entry catch absorbs it.
                        itemObj = jsonArray.getJSONObject(i);
                        Intrinsics.checkNotNullExpressionValue(itemObj, "jsonArray.getJSONObject(i)");
                        list.add(parseDocument(itemObj));
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    /**
     * Builds a DocumentInfo with every field at its default, then copies each field it reads from
     * the entry's JSON through the setters; the opt reads give "", 0 or false for missing keys.
     * JSON key names mostly match the fields, except createTimestamp for createTime and id for
     * recordId.
     */
    public final DocumentInfo parseDocument(JSONObject jsonObj) {
        DocumentInfo dataX =
                new DocumentInfo(null, null, null, null, null, null, null, null, 0, false, 0, null, null, null, false, 0, 0, 0, null, null, null, null, null, null, null, false, 0, 134217727, null);
        try {
            String comparisonDocx = jsonObj.optString("comparisonDocx");
            Intrinsics.checkNotNullExpressionValue(comparisonDocx, "jsonObj.optString(\"comparisonDocx\")");
            dataX.setComparisonDocx(comparisonDocx);
            String comparisonPdf = jsonObj.optString("comparisonPdf");
            Intrinsics.checkNotNullExpressionValue(comparisonPdf, "jsonObj.optString(\"comparisonPdf\")");
            dataX.setComparisonPdf(comparisonPdf);
            String createTime = jsonObj.optString("createTimestamp");
            Intrinsics.checkNotNullExpressionValue(createTime, "jsonObj.optString(\"createTimestamp\")");
            dataX.setCreateTime(createTime);
            String direction = jsonObj.optString("direction");
            Intrinsics.checkNotNullExpressionValue(direction, "jsonObj.optString(\"direction\")");
            dataX.setDirection(direction);
            String fileId = jsonObj.optString("fileId");
            Intrinsics.checkNotNullExpressionValue(fileId, "jsonObj.optString(\"fileId\")");
            dataX.setFileId(fileId);
            String fileName = jsonObj.optString("fileName");
            Intrinsics.checkNotNullExpressionValue(fileName, "jsonObj.optString(\"fileName\")");
            dataX.setFileName(fileName);
            String filePath = jsonObj.optString("filePath");
            Intrinsics.checkNotNullExpressionValue(filePath, "jsonObj.optString(\"filePath\")");
            dataX.setFilePath(filePath);
            String fileSize = jsonObj.optString("fileSize");
            Intrinsics.checkNotNullExpressionValue(fileSize, "jsonObj.optString(\"fileSize\")");
            dataX.setFileSize(fileSize);
            dataX.setId(jsonObj.optInt("id"));
            dataX.setImagePdf(jsonObj.optBoolean("imagePdf"));
            dataX.setIsDelete(jsonObj.optInt("isDelete"));
            String os = jsonObj.optString("os");
            Intrinsics.checkNotNullExpressionValue(os, "jsonObj.optString(\"os\")");
            dataX.setOs(os);
            String passport = jsonObj.optString("passport");
            Intrinsics.checkNotNullExpressionValue(passport, "jsonObj.optString(\"passport\")");
            dataX.setPassport(passport);
            dataX.setPdfForceOcr(jsonObj.optBoolean("pdfForceOcr"));
            dataX.setPreviewImageSize(jsonObj.optInt("previewImageSize"));
            dataX.setPreviewJsonSize(jsonObj.optInt("previewJsonSize"));
            dataX.setPreview(jsonObj.optBoolean("isPreview"));
            String exceedType = jsonObj.optString("exceedType");
            Intrinsics.checkNotNullExpressionValue(exceedType, "jsonObj.optString(\"exceedType\")");
            dataX.setExceedType(exceedType);
            dataX.setPercentage(jsonObj.optInt("percentage"));
            dataX.setStatusCode(jsonObj.optInt("statusCode"));
            String statusMsg = jsonObj.optString("statusMsg");
            Intrinsics.checkNotNullExpressionValue(statusMsg, "jsonObj.optString(\"statusMsg\")");
            dataX.setStatusMsg(statusMsg);
            String suffix = jsonObj.optString("suffix");
            Intrinsics.checkNotNullExpressionValue(suffix, "jsonObj.optString(\"suffix\")");
            dataX.setSuffix(suffix);
            String translatedDocx = jsonObj.optString("translatedDocx");
            Intrinsics.checkNotNullExpressionValue(translatedDocx, "jsonObj.optString(\"translatedDocx\")");
            dataX.setTranslatedDocx(translatedDocx);
            String translatedPdf = jsonObj.optString("translatedPdf");
            Intrinsics.checkNotNullExpressionValue(translatedPdf, "jsonObj.optString(\"translatedPdf\")");
            dataX.setTranslatedPdf(translatedPdf);
            String uploadTime = jsonObj.optString("uploadTime");
            Intrinsics.checkNotNullExpressionValue(uploadTime, "jsonObj.optString(\"uploadTime\")");
            dataX.setUploadTime(uploadTime);
            // downloadType is read last. If the key is missing, optJSONArray returns null and
            // length() throws; the catch below absorbs this after all other fields are set,
            // leaving the list empty.
            JSONArray downloadTypes = jsonObj.optJSONArray("downloadType");
            int length = downloadTypes.length();
            for (int i = 0; i < length; i++) {
                // Each element is stored as its toString text, so a number 2 becomes "2".
                String string = downloadTypes.get(i).toString();
                if (string != null) {
                    dataX.getDownloadType().add(string);
                }
            }
        } catch (Exception unused) {
        }
        return dataX;
    }
}
