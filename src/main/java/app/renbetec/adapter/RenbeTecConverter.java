/*
 * Decodes a response byte array as UTF-8 JSON into a RenbeTec. It reads the top-level total and
 * index, then builds one PreviewItem per entry of preview.doc. Each item's type depends on which
 * of its fields are non-empty, and each item gets the page's index.
 */
package app.renbetec.adapter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.renbetec.adapter.RenbeTec.PreviewInfo;
import app.renbetec.adapter.RenbeTec.PreviewInfo.PreviewItem;
import app.renbetec.adapter.RenbeTec.PreviewInfo.PreviewItem.TranslatedSentence;
import data.convert.ResponseConverter;

public final class RenbeTecConverter extends ResponseConverter<RenbeTec> {
   /**
    * Never returns null. A null response gives an empty RenbeTec; any exception ends parsing,
    * keeping whatever fields and items were set before it.
    */
   @Override
   @NotNull
   public RenbeTec convertInternal(@Nullable byte[] response) {
      RenbeTec previewResponse = new RenbeTec();
      if (response != null) {
         try {
            String jsonString = new String(response, Charsets.UTF_8);
            JSONObject retObj = new JSONObject(jsonString);
            previewResponse.setCode(retObj.optString("code"));
            previewResponse.setMessage(retObj.optString("msg"));
            previewResponse.setTotal(retObj.optString("total"));
            previewResponse.setIndex(retObj.optString("index"));
            JSONObject previewObj = null;
            // Preview is attached before the preview object is looked up, so a response without
            // one still yields a non-null PreviewInfo with null items.
            previewResponse.setPreview(new PreviewInfo());
            previewObj = retObj.optJSONObject("preview");
            PreviewInfo previewInfo = previewResponse.getPreview();
            if(previewInfo != null && previewObj != null) {
               // optInt and optString give 0 and an empty string for missing keys, so absent
               // fields do not throw here.
               previewInfo.setLength(previewObj.optInt("length"));
               previewInfo.setItems(new ArrayList<>());
               JSONArray docJsonArray = previewObj.optJSONArray("doc");
               if (docJsonArray != null) {
                  int arrayLength = docJsonArray.length();

                  for (int i = 0; i < arrayLength; ++i) {
                     // An entry that is not a JSON object gives null here and the next call
                     // throws, so that entry and all later ones are dropped.
                     JSONObject docJsonItem = docJsonArray.optJSONObject(i);
                     PreviewItem item = new PreviewItem();
                     item.setParagraph(docJsonItem.optString("paragraph"));
                     item.setImage(docJsonItem.optString("image"));
                     // type 1000: paragraph, 1001: image, 1002: table
                     if (!TextUtils.isEmpty(item.getParagraph())) {
                        // A non-empty paragraph wins: an entry with both paragraph and image
                        // becomes type 1000 and its image sizes are not read.
                        JSONArray resultJsonArray = docJsonItem.optJSONArray("result");
                        List<TranslatedSentence> translates = new ArrayList<>();
                        if (resultJsonArray != null) {
                           int resultLength = resultJsonArray.length();

                           // Each result pair becomes a TranslatedSentence in array order; a
                           // missing result array leaves an empty, non-null list.
                           for (int j = 0; j < resultLength; ++j) {
                              TranslatedSentence temp = new TranslatedSentence();
                              JSONObject resultObj = resultJsonArray.optJSONObject(j);
                              temp.setOriginal(resultObj.optString("ori_sen"));
                              temp.setTranslation(resultObj.optString("trans_sen"));
                              translates.add(temp);
                           }
                        }

                        item.setType(1000);
                        item.setResults(translates);
                     } else if (!TextUtils.isEmpty(item.getImage())) {
                        item.setLength(docJsonItem.optInt("length"));
                        item.setHeight(docJsonItem.optInt("height"));
                        item.setWidth(docJsonItem.optInt("width"));
                        item.setActualHeight(docJsonItem.optInt("actualheight"));
                        item.setActualWidth(docJsonItem.optInt("actualwidth"));
                        item.setCropBottom(docJsonItem.optInt("cropbottom"));
                        item.setCropLeft(docJsonItem.optInt("cropleft"));
                        item.setCropRight(docJsonItem.optInt("cropright"));
                        item.setCropTop(docJsonItem.optInt("croptop"));
                        item.setType(1001);
                     } else {
                        // Entries with neither a paragraph nor an image, such as {}, become table
                        // items; tableid may be an empty string.
                        item.setTableId(docJsonItem.optString("tableid"));
                        item.setType(1002);
                     }

                     // Every item on the page carries the same index, e.g. index "2" gives
                     // pageIndex "2" to each entry.
                     item.setPageIndex(previewResponse.getIndex());
                     PreviewInfo tempInfo = previewResponse.getPreview();
                     if (tempInfo != null) {
                        List<PreviewItem> res = tempInfo.getItems();
                        // The list was created above once previewObj existed, so each parsed entry
                        // is appended in doc order.
                        if(res!=null)
                           res.add(item);
                     }
                  }
               }
            }
         } catch (Exception exception) {
            exception.printStackTrace();
         }
      }

      return previewResponse;
   }
}
