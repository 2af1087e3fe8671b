/*
 * Turns a JSON object string into a new DataBean through DecryptConverter's parse hook, so every
 * successful call returns a fresh bean. optString yields an empty string for a missing key, so
 * code is never null when set here.
 */
package app.renbetec.adapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.DecryptConverter;

public final class DataBeanParser extends DecryptConverter<DataBean> {
   @Override
   @Nullable
   public DataBean parseDataJsonObject(@NotNull String jsonObjectString) throws JSONException {
      DataBean data = new DataBean();
      JSONObject retObj = new JSONObject(jsonObjectString);
      data.setCode(retObj.optString("code"));
      data.setMessage(retObj.optString("message"));
      data.setFileId(retObj.optString("fileId"));
      return data;
   }
}
