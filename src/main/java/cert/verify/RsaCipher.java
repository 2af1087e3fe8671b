/*
 * Encrypts and decrypts strings with RSA in PKCS#1 v1.5 padding, using a public key given as
 * Base64 of an X.509-encoded key. Both directions work block by block. decrypt splits the
 * Base64-decoded input into 128-byte ciphertext blocks. encrypt splits the plaintext into at most
 * 117 bytes (128 minus 11 bytes of padding overhead) and Base64-encodes the joined output, so both
 * assume a 128-byte modulus.
 */
package cert.verify;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {

    public static PublicKey parsePublicKey(String publicKeyString) throws Exception {
        // getBytes uses the default charset, which works here because Base64 text is ASCII.
        byte[] arrays = Base642.decode(publicKeyString.getBytes());
        X509EncodedKeySpec spec = new X509EncodedKeySpec(arrays);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        return factory.generatePublic(spec);
    }

    public static String decrypt(String string, String publicKeyString) throws Exception {
        // 获取公钥
        PublicKey publicKey = parsePublicKey(publicKeyString);
        // 创建RSA加密工具
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        // 解码一下
        byte[] resultBytes = Base642.decode(string.getBytes());
        int len = resultBytes.length;
        // 分段解密
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        int numCount = 0;
        byte[] buffer;
        // 每块解密128字节
        int divideSize = 128;
        // A 256-byte input makes two 128-byte doFinal calls; the second goes through the else
        // branch because 128 is not more than 128.
        while (len - numCount * divideSize > 0) {
            if (len - numCount * divideSize > divideSize) {
                buffer = cipher.doFinal(resultBytes, numCount * divideSize, divideSize);
            } else {
                buffer = cipher.doFinal(resultBytes, numCount * divideSize, len - numCount * divideSize);
            }
            bout.write(buffer, 0, buffer.length);
            numCount += 1;
        }
        byte[] target = bout.toByteArray();
        bout.close();
        // Plaintext bytes are decoded with the default charset.
        return new String(target);
    }

    public static String encrypt(String string, String publicKeyString) throws Exception {
        PublicKey publicKey = parsePublicKey(publicKeyString);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] resultBytes = string.getBytes();
        int len = resultBytes.length;
        // 分段，每块最多117字节
        int numCount = 0;
        int divideSize = 117;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer;
        // A 300-byte string becomes blocks of 117, 117 and 66 bytes, which give three 128-byte
        // ciphertexts, 384 bytes and finally 512 Base64 characters.
        while (len - numCount * divideSize > 0) {
            if (len - numCount * divideSize > divideSize) {
                buffer = cipher.doFinal(resultBytes, numCount * divideSize, divideSize);
            } else {
                buffer = cipher.doFinal(resultBytes, numCount * divideSize, len - numCount * divideSize);
            }
            bout.write(buffer, 0, buffer.length);
            numCount += 1;
        }
        byte[] target = bout.toByteArray();
        bout.close();
        // 加密成字符数组后，还需要最后encode成字符串
        byte[] encryptBytes = Base642.encode(target);
        return new String(encryptBytes, "UTF-8");
    }
}
