package security.crypto;

/**
 * The AES keys (16 bytes each) of the app's encrypted requests and answers. The product's own keys
 * are not in the source: these are the values of the stand-in server in stubs/server, one for each
 * key that the code left as a placeholder, and the stand-in holds the same values.
 */
public final class ApiKeys {
    /** Request bodies ({"cipherText":...}) and the answers that DecryptConverter reads. */
    public static final String CIPHER_KEY = "standin-cipher01";
    /** Document states, keywords and system word lists. */
    public static final String DATA_KEY = "standin-data0002";
    /** The document list. */
    public static final String LIST_DATA_KEY = "standin-list0003";
    /** Word book lists. */
    public static final String WORDBOOK_DATA_KEY = "standin-wbook004";
    /** Document uploads (app.upload2). */
    public static final String UPLOAD_KEY = "standin-upload05";
    /** Handwriting OCR requests and their answers. */
    public static final String OCR_REQUEST_KEY = "standin-ocrreq06";
    public static final String OCR_RESPONSE_KEY = "standin-ocrres07";
    /** Language detection answers of the crossing popup. */
    public static final String DECRYPTION_KEY = "standin-detect08";

    private ApiKeys() {
    }
}
