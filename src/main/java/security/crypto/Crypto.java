/*
 * Encrypts a string with AES/CBC/PKCS7Padding under a sixteen-zero-byte IV, passes the cipher
 * bytes through Base642.encode, and URL-encodes the resulting text so it can be placed in a URL.
 * encrypt fixes the algorithm, transformation and charset, and encryptUrl takes them as
 * parameters.
 */
package security.crypto;

import java.net.URLEncoder;

import cert.verify.Base642;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    public static String encrypt(String key, String values) throws Exception{
        String str2 = encryptUrl(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0}, "AES", "AES/CBC/PKCS7Padding", "utf-8",
                key, values);
        return  str2;
    }

    public static String encryptUrl(byte[] iv, String algorithm,
                                    String transformation, String charset, String key,
                                    String values) throws Exception {
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), algorithm);
        Cipher cipher = Cipher.getInstance(transformation);
        // 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, keySpec, ivSpec);
        // The key and plaintext bytes use the platform default charset; the charset argument only
        // affects URL encoding.
        byte[] encrypted = cipher.doFinal(values.getBytes());
        return URLEncoder.encode(new String(Base642.encode(encrypted)), charset);
    }
}
