package com.taltevel.common.util;

import com.evrovan.translator.utils.AESCrypt;

/**
 * AES encryption of a text with a key, as AESCrypt does it; null when it fails.
 */
public final class AesUtils {

    private AesUtils() {
    }

    public static String encrypt(String text, String key) {
        try {
            return AESCrypt.encrypt(text, key);
        } catch (Exception e) {
            return null;
        }
    }
}
