/*
 * Parses the decrypted JSON text of a status response, reading code, message and zly into a
 * ResponseStatus.
 */
package welterel.mydocument;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.DecryptConverter;
import kotlin.jvm.internal.Intrinsics;

public final class ResponseStatusParser extends DecryptConverter<ResponseStatus> {
   @Override
   @Nullable
   public ResponseStatus parseDataJsonObject(@NotNull String jsonObjectString) throws JSONException {
      Intrinsics.checkParameterIsNotNull(jsonObjectString, "jsonObjectString");
      final ResponseStatus result = new ResponseStatus();
      // Malformed text makes the JSONObject constructor throw JSONException to the caller; missing
      // fields fall back to the optInt and optString defaults.
      final JSONObject dataObj = new JSONObject(jsonObjectString);
      result.setCode(dataObj.optInt("code"));
      result.setMessage(dataObj.optString("message"));
      result.setZly(dataObj.optString("zly"));
      return result;
   }
}
