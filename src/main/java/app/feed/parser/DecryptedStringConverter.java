package app.feed.parser;

import app.crypto.DecryptConverter;

/**
 * Hands the decrypted data of an encrypted answer to the caller as it is (the feed detail is read
 * by the page itself).
 */
public final class DecryptedStringConverter extends DecryptConverter<String> {
    @Override
    public String parseDataJsonObject(String jsonObjectString) {
        return jsonObjectString;
    }
}
