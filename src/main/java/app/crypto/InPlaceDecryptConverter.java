package app.crypto;

import java.nio.charset.Charset;

/**
 * A converter for responses whose whole body is the Base64 AES ciphertext (no JSON envelope):
 * the body is decrypted as it stands and handed to {@link #parseDataJsonObject(String)}. A failure
 * while decrypting or parsing gives null.
 */
public abstract class InPlaceDecryptConverter<T> extends DecryptConverter<T> {
    @Override
    public T convertInternal(byte[] data) {
        try {
            return parseDataJsonObject(decrypt(new String(data, Charset.forName("UTF-8")).trim()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
