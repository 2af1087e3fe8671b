package standin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in's AES keys, the same values as the app's security.crypto.ApiKeys (the product's own
 * keys are not in the source), and the cipher the app uses: AES/CBC/PKCS5 with a zero IV, Base64.
 */
public final class Keys {
    public static final String CIPHER_KEY = "standin-cipher01";
    public static final String DATA_KEY = "standin-data0002";
    public static final String LIST_DATA_KEY = "standin-list0003";
    public static final String WORDBOOK_DATA_KEY = "standin-wbook004";
    public static final String UPLOAD_KEY = "standin-upload05";
    public static final String OCR_REQUEST_KEY = "standin-ocrreq06";
    public static final String OCR_RESPONSE_KEY = "standin-ocrres07";
    public static final String DECRYPTION_KEY = "standin-detect08";

    private Keys() {
    }

    public static String encrypt(String key, String plain) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key)
                .doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String key, String base64) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(base64)),
                StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }
}
