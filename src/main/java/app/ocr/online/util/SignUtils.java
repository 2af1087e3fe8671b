package app.ocr.online.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signing helpers of the online OCR request: MD5 digests as lower-case hex.
 */
public class SignUtils {

    private SignUtils() {
    }

    /**
     * Digest of the signing material, e.g. the first bytes of the compressed image.
     */
    public static String hash(byte[] data) {
        return toHex(md5(data == null ? new byte[0] : data));
    }

    /**
     * Digest of the joined sign string (UTF-8).
     */
    public static String encrypt(String text) {
        return hash(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
