/*
 * Hashes the UTF-8 bytes of a text with MD5; null is hashed as the empty text, and an empty string
 * is returned when hashing fails.
 */
package com.taltevel.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 of a text (its UTF-8 bytes) as 32 lower-case hex digits.
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    public static String md5(String text) {
        if (text == null) {
            text = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte becomes two lower-case hex digits, high nibble first; masking with 0xf
                // drops the sign bits, so byte 0xA5 (-91) gives "a5".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
