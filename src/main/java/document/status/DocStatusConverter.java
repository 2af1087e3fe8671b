/*
 * Turns a status-query response into a list of DocTaskInfo objects, one per task. When the
 * top-level "code" is 0 and "data" is present, the "data" string is decrypted with CipherUtils and
 * parsed as a JSON array. Each element's numeric statusCode is mapped onto a TranslateStatus, and
 * the optional fields are copied across. Any parse failure is caught, and the tasks read so far
 * are returned, so callers always get a non-null list.
 */
package document.status;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import security.crypto.CipherUtils;
import data.convert.ResponseConverter;
import security.crypto.ApiKeys;

public class DocStatusConverter extends ResponseConverter<List<DocTaskInfo>> {
    /**
     * Empty or null input returns an empty list. If an exception is thrown part way through, the
     * list holds only the elements completed before the failure.
     */
    public List<DocTaskInfo> convert(String json) {
        ArrayList<DocTaskInfo> result = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(json)) {
                return result;
            }
            JSONObject root = new JSONObject(json);
            // optInt returns 0 when "code" is absent, so a response with no "code" but with a
            // "data" field is still handled as a success.
            if (root.optInt("code") == 0 && root.has("data")) {
                // The "data" field holds an encrypted JSON array of task states
                String decrypted = CipherUtils.decryptString(ApiKeys.DATA_KEY, root.optString("data"));
                if (!TextUtils.isEmpty(decrypted)) {
                    JSONArray items = new JSONArray(decrypted);
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        DocTaskInfo docTaskInfo = new DocTaskInfo();
                        docTaskInfo.fileId = item.optString("fileId");
                        // A missing "statusCode" reads as 0, which the branches below map to
                        // TRANSLATING.
                        int optInt = item.optInt("statusCode");
                        docTaskInfo.statusCode = optInt;
                        // Mapping: 3 means success; 0, 1 and 2 mean still running; -4 means the
                        // limit was exceeded. Every other value, for example -1 or 7, is treated
                        // as a failure.
                        if (optInt == 3) {
                            docTaskInfo.status = DocTaskInfo.TranslateStatus.TRANSLATE_SUCCESS;
                        } else if (optInt == 0 || optInt == 1 || optInt == 2) {
                            docTaskInfo.status = DocTaskInfo.TranslateStatus.TRANSLATING;
                        } else if (optInt == -4) {
                            docTaskInfo.status = DocTaskInfo.TranslateStatus.TRANSLATE_BEYOND_LIMIT;
                        } else {
                            docTaskInfo.status = DocTaskInfo.TranslateStatus.TRANSLATE_FAIL;
                        }
                        // Each optional key is copied only when present, so absent keys keep the
                        // defaults set in DocTaskInfo.
                        if (item.has("isPreview")) {
                            docTaskInfo.preview = item.optBoolean("isPreview");
                        }
                        if (item.has("percentage")) {
                            // The value is read as a long before the cast, so any fraction is
                            // dropped: 42.7 becomes 42.0.
                            docTaskInfo.percentage = (float) item.optLong("percentage");
                        }
                        if (item.has("originalImageSize")) {
                            docTaskInfo.originalImageSize = item.optInt("originalImageSize");
                        }
                        if (item.has("previewImageSize")) {
                            docTaskInfo.previewImageSize = item.optInt("previewImageSize");
                        }
                        if (item.has("pagesCount")) {
                            docTaskInfo.pagesCount = item.optInt("pagesCount");
                        }
                        if (item.has("charsCount")) {
                            docTaskInfo.charsCount = item.optLong("charsCount");
                        }
                        if (item.has("exceedType")) {
                            docTaskInfo.exceedType = item.optString("exceedType");
                        }
                        if (item.has("previewJsonSize")) {
                            docTaskInfo.previewJsonSize = item.optInt("previewJsonSize");
                        }
                        if (item.has("downloadType")) {
                            // optJSONArray returns null when "downloadType" is not an array, and
                            // then no format flag is set.
                            JSONArray downloadTypes = item.optJSONArray("downloadType");
                            if (downloadTypes != null) {
                                for (int typeIndex = 0; typeIndex < downloadTypes.length(); typeIndex++) {
                                    if (!TextUtils.isEmpty(downloadTypes.getString(typeIndex))) {
                                        // The comparison ignores case, so "PDF" and "Pdf" both set
                                        // pdfAvailable. Entries other than pdf and docx are
                                        // ignored.
                                        if (downloadTypes.getString(typeIndex).toLowerCase().equals("pdf")) {
                                            docTaskInfo.pdfAvailable = true;
                                        } else if (downloadTypes.getString(typeIndex).toLowerCase().equals("docx")) {
                                            docTaskInfo.docxAvailable = true;
                                        }
                                    }
                                }
                            }
                        }
                        result.add(docTaskInfo);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<DocTaskInfo> convertInternal(byte[] bytes) {
        // The bytes are decoded with the platform default charset before being parsed.
        return convert(new String(bytes));
    }
}
