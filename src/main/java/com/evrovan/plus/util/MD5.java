/*
 * Hashes text as UTF-8 bytes, or raw bytes, with MD5. Each of the 16 digest bytes is written as
 * two lower-case hex digits, giving 32 characters. Null text and any digest failure both give an
 * empty string.
 */
package com.evrovan.plus.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 as lower-case hex text.
 */
public final class MD5 {

    private MD5() {
    }

    public static String hexdigest(String text) {
        if (text == null) {
            return "";
        }
        return hexdigest(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String hexdigest(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The high nibble comes first and is masked to 0..15 so negative bytes work; byte
                // 0xA5 gives "a" and then "5".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
