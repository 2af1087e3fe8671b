/*
 * Turns the decrypted JSON text of a document-list response into DocumentListData.
 * parseDataJsonObject builds a JSONObject and hands it to parseList. parseList reads the header
 * counters, then converts each element of the content array into a DocumentItem and derives the
 * item's display state from fileState.
 */
package welterel.mydocument;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.DecryptConverter;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentListParser extends DecryptConverter<DocumentListData> {

   @Override
   @Nullable
   public DocumentListData parseDataJsonObject(@NotNull String jsonObjectString) throws JSONException {
      Intrinsics.checkParameterIsNotNull(jsonObjectString, "jsonObjectString");
      final JSONObject jsonObject = new JSONObject(jsonObjectString);
      return this.parseList(jsonObject);
   }

   public final DocumentListData parseList(JSONObject jsonObject) throws JSONException {
      DocumentListData result = new DocumentListData();
      // If any header read throws, the result is returned at once with no list.
      try {
         result.setTotal(jsonObject.optInt("total"));
         result.setPages(jsonObject.optInt("pages"));
         result.setCode(jsonObject.optInt("code"));
         result.setPageSize(jsonObject.optInt("pageSize"));
         result.setCurr(jsonObject.optInt("curr"));
         result.setMessage(jsonObject.optString("message"));
      } catch (Exception e) {
         return result;
      }

      JSONArray jsonArray = jsonObject.optJSONArray("content");
      // Without a content array, no items are built and list stays null.
      if (jsonArray != null) {
         List<DocumentListData.DocumentItem> newList = new ArrayList<>();
         int size = jsonArray.length();

         for(int i = 0; i < size; ++i) {
            DocumentListData.DocumentItem item = new DocumentListData.DocumentItem();
            // getJSONObject is outside the per-item try, so an element that is not an object makes
            // the whole parse throw JSONException.
            JSONObject object = jsonArray.getJSONObject(i);
            if (object != null) {
               try {
                  item.setDeviceToken(object.optString("deviceToken"));
                  item.setDirection(object.optString("direction"));
                  item.setFileId(object.optString("fileId"));
                  item.setFileName(object.optString("fileName"));
                  item.setFileSize(object.optString("fileSize"));
                  item.setFileState(object.optInt("fileState"));
                  item.setFileUrl(object.optString("fileUrl"));
                  item.setSystem(object.optString("system"));
                  item.setUploadTime(object.optLong("uploadTime"));
                  // 100 means finished, negative values are error codes
                  Integer fileState = item.getFileState();
                  // optInt gives 0 for a missing field, so fileState is never null here. For
                  // example, 100 gives "3", -2 gives "-2", and 0 or 40 give "1".
                  if (fileState == null || fileState != 100) {
                     Integer currentState = item.getFileState();
                     if ((currentState != null ? currentState : 0) < 0) {
                        item.setState(String.valueOf(item.getFileState()));
                     } else {
                        item.setState("1");
                     }
                  } else {
                     item.setState("3");
                  }
               } catch (Exception e) {
                  // Any failure while reading fields marks the item "-1000" instead of dropping
                  // it.
                  item.setState("-1000");
               }
            }

            // Each array index yields one item, so on success the list size matches the length of
            // the content array.
            newList.add(item);
         }

         result.setList(newList);
      }

      return result;
   }
}
