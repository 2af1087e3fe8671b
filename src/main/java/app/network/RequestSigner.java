/*
 * Encrypts a string with a per-API key looked up by name, URL-encodes the result, and also
 * supplies a form-encoded Content-Type header map. apiKeys is filled once in the static block and
 * read by encryptAndEncode on every call.
 */
package app.network;

import com.evrovan.translator.utils.AESCrypt;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestSigner {

    // AES key per API name
    public static Map<String, String> apiKeys = new HashMap<>();

    static {
        apiKeys.put("HomeList", "MzcpJCUvG6NgHmEjXvBiOj");
        apiKeys.put("FavorOrUnFavor", "NzIzODdmMTQxOGRjMGFlYg==");
        apiKeys.put("listCollection", "Nzr6AQJqDpHuHXkiJFOvEQ==");
        apiKeys.put("reCorrectData", "ZDC2VIOwIvFuBZUxAGutIE==");
        apiKeys.put("feedbackData", "OGFhHfr4DqAcVnPcGNTgJa==");
        // ReportHead and listCollectionArticle map to the same key string, which also matches the
        // key used in HttpClientManager.initUserAgent.
        apiKeys.put("ReportHead", "MzfoIYGqT0KpMfQpNyBmCq==");
        apiKeys.put("listCollectionArticle", "MzfoIYGqT0KpMfQpNyBmCq==");
    }

    /**
     * Returns a new mutable map on each call, so a caller can add headers without affecting any
     * other caller.
     */
    public static Map<String, String> formHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }


    /**
     * Throws IllegalStateException if encryption or encoding fails.
     * An apiKey absent from apiKeys passes a null key to AESCrypt.
     */
    public static String encryptAndEncode(String origUrl, String apiKey) {
        String enStr = "";
        try {
            String aesStr = AESCrypt.encrypt(origUrl, apiKeys.get(apiKey));
            // The encrypted text is URL-encoded as UTF-8 so that the result can be placed in a URL
            // or a form body.
            enStr = URLEncoder.encode(aesStr, "utf-8");
        } catch (Exception e) {
            throw new IllegalStateException("Encryption failed for " + apiKey, e);
        }
        return enStr;
    }
}
