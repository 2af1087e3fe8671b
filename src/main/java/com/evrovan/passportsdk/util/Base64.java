package com.evrovan.passportsdk.util;

/**
 * Base64 text of bytes and back, without line breaks.
 */
public class Base64 {

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * The bytes, or an empty array when the text is null or not Base64.
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        try {
            return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
