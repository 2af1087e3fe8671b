package app.crypto;

import android.text.TextUtils;

import java.nio.charset.Charset;

import org.json.JSONObject;

import data.convert.ResponseConverter;
import security.crypto.CipherUtils;
import security.crypto.ApiKeys;

/**
 * Base of the converters for the encrypted API responses. The body is the envelope
 * {"code":0,"message":"...","data":"<Base64 AES ciphertext>"}: a missing code counts as 0; a non-zero code, a missing data
 * field or a failure while decrypting or parsing gives null, which the sender reports as an error.
 * Subclasses parse the decrypted JSON in {@link #parseDataJsonObject(String)}.
 */
public abstract class DecryptConverter<T> extends ResponseConverter<T> {
    /** The key the requests are encrypted with as well (TranslateApi, CommonRequest). */
    public static final String CIPHER_KEY = ApiKeys.CIPHER_KEY;

    @Override
    public T convertInternal(byte[] data) {
        try {
            JSONObject envelope = new JSONObject(new String(data, Charset.forName("UTF-8")));
            if (envelope.optInt("code") != 0) {
                return null;
            }
            String encrypted = envelope.optString("data");
            if (TextUtils.isEmpty(encrypted)) {
                return null;
            }
            return parseDataJsonObject(decrypt(encrypted));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected String decrypt(String encrypted) throws Exception {
        return CipherUtils.decryptString(CIPHER_KEY, encrypted);
    }

    public abstract T parseDataJsonObject(String jsonObjectString) throws Exception;
}
