/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS7 padding, using a key built from the
 * seed string's raw bytes and the fixed ZERO_IV. encryptString UTF-8-encodes the text, encrypts it
 * and returns single-line Base64, and decryptString reverses those steps. The String overloads of
 * encrypt and decrypt only forward to these. Cipher and encoding failures surface as
 * GeneralSecurityException.
 */
package security.crypto;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

    /**
     * Sixteen bytes, the AES block size that CBC requires for its IV.
     */
    public static final byte[] ZERO_IV = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Controls whether logBytes builds its text and whether encryptString logs an encoding
     * failure.
     */
    public static boolean DEBUG = true;

    public static String toHex(final byte[] bytes) {
        char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        // Each byte becomes two upper-case hex digits, high nibble first: 0x3A gives "3A", so the
        // output is twice the input length.
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF removes sign extension, so byte -1 becomes 255 and maps to "FF"
            // rather than a negative index.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static byte[] decrypt(final SecretKeySpec key, final byte[] iv,
                                 final byte[] encryptedBytes) throws GeneralSecurityException {
        final String type = "AES/CBC/PKCS7Padding";

        final Cipher cipher = Cipher.getInstance(type);
        // The key length picks the AES variant: the seed's bytes must be 16, 24 or 32 long, or
        // init throws InvalidKeyException.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        // doFinal checks and strips the padding, so a wrong key or corrupted input usually fails
        // here with BadPaddingException.
        final byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
        logBytes("decryptedBytes", decryptedBytes);
        return decryptedBytes;
    }

    public static String decryptString(final String seed, final String encrypted)
            throws GeneralSecurityException {
        final SecretKeySpec key = makeKey(seed);
        String base64Decrypted = encrypted;
        // Flag 0 is Base64.DEFAULT; malformed input makes decode throw IllegalArgumentException,
        // not GeneralSecurityException.
        final byte[] decryptedBytes = decrypt(key, ZERO_IV,
                Base64.decode(base64Decrypted, 0));

        String plainText;
        try {
            plainText = new String(decryptedBytes, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
        return plainText;
    }

    public static byte[] encrypt(final SecretKeySpec key, final byte[] iv,
                                 final byte[] message) throws GeneralSecurityException {
        final String type = "AES/CBC/PKCS7Padding";

        final Cipher cipher = Cipher.getInstance(type);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        final byte[] encryptedBytes = cipher.doFinal(message);
        return encryptedBytes;
    }

    public static String encryptString(final String seed, final String cleartext) throws GeneralSecurityException {
        try {
            final byte[] result = encrypt(makeKey(seed), ZERO_IV, cleartext.getBytes("UTF-8"));
            // Flag 2 is Base64.NO_WRAP, so the result is a single line with no trailing newline.
            return Base64.encodeToString(result, 2);
        } catch (final UnsupportedEncodingException e) {
            if (DEBUG) {
                Log.e("AESCrypt", "UnsupportedEncodingException ", e);
            }
            throw new GeneralSecurityException(e);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            throw new GeneralSecurityException(e);
        }
    }

    public static String encrypt(final String seed, final String cleartext) throws GeneralSecurityException {
        return encryptString(seed, cleartext);
    }

    public static String decrypt(final String seed, final String encrypted) throws GeneralSecurityException {
        return decryptString(seed, encrypted);
    }

    public static SecretKeySpec makeKey(String key){
        // Takes the seed bytes in the platform default charset, whereas messages are encoded as
        // UTF-8.
        return new SecretKeySpec(key.getBytes(), "AES");
    }

    // Builds a description of the bytes; it is not written anywhere.
    public static void logBytes(final String label, final byte[] buffer) {
        if (DEBUG) {
            final StringBuilder sb = new StringBuilder();
            sb.append(label);
            sb.append("[").append(buffer.length).append("]");
            sb.append(" [");
            sb.append(toHex(buffer));
            sb.append("]");
        }
    }
}
