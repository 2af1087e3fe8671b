package com.evrovan.passportsdk.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the values another app hands over in a single sign-on (the voucher's secret, the new
 * sgid): Base64 text sealed with AES under the MD5 of the key.
 */
public class EnOrDecryped {

    public static String decryptSSO(String cipherText, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(plain, "UTF-8");
    }
}
