/*
 * Encrypts UTF-8 text with AES in CBC mode with PKCS7 padding from the "BC" provider, taking a
 * Base64 key and returning Base64 ciphertext on a single line.
 */
package com.evrovan.translator.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {

    @NotProguard
    public static String encrypt(String source, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
        // The key string is Base64-decoded and its bytes used directly as the AES key, so the
        // decoded length sets the key size.
        SecretKeySpec skeySpec = new SecretKeySpec(Base64.decode(key, Base64.CRLF), "AES");

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, getIv());

        byte[] encrypted = cipher.doFinal(source.getBytes("UTF-8"));
        return new String(Base64.encode(encrypted, Base64.NO_WRAP), "UTF-8");
    }

    // 16字节全零向量
    @NotProguard
    public static IvParameterSpec getIv() {
        return new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }
}
