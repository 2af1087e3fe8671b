/*
 * Computes hex fingerprints of the app's signing certificate. getAppSignatures reads the
 * signatures through the package manager and passes the bytes of the first one to sha1 and sha256.
 * Both go through digest, which hashes the data and turns the hash into uppercase hex with
 * toHexString.
 */
package app.util4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import ocr.translate.Logger2;

public class SignatureUtils {

  public static String toHexString(byte[] b) {
    char[] HEX_CHAR = {
        '0', '1', '2', '3', '4', '5',
        '6', '7', '8', '9', 'A', 'B',
        'C', 'D', 'E', 'F'
    };
    StringBuilder hexString = new StringBuilder(b.length * 2);
    for (byte bb : b) {
      // Masking with 0xFF maps a negative byte into 0..255. For example, byte -1 becomes 255,
      // whose high and low nibbles are both 15, giving "FF". Each byte always yields two
      // characters.
      int i = (int) bb & 0xFF;
      hexString.append(HEX_CHAR[i >>> 4])
          .append(HEX_CHAR[i & 0x0F]);
    }
    return hexString.toString();
  }

  public static String digest(byte[] data, String algorithm, String bc) {
    String result = null;
    try {
      MessageDigest messageDigest;
      // A null provider name uses the default provider lookup; otherwise the named provider is
      // requested.
      if (bc == null) {
        messageDigest = MessageDigest.getInstance(algorithm);
      } else {
        messageDigest = MessageDigest.getInstance(algorithm, bc);
      }
      messageDigest.update(data);
      result = toHexString(messageDigest.digest());
      Logger2.logTrace("SignatureUtils", "SHA" + algorithm + ": " + result);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (NoSuchProviderException e) {
      e.printStackTrace();
    }
    return result;
  }

  public static String sha1(byte[] data) {
    // On API 26 and below, SHA1 is requested from the "BC" provider; on later versions the default
    // provider is used.
    if (Build.VERSION.SDK_INT <= 26) {
      return digest(data, "SHA1", "BC");
    }

    return digest(data, "SHA1", null);
  }

  public static String sha256(byte[] data) {
    return digest(data, "SHA-256", null);
  }

  /**
   * 获取应用签名
   *
   * @param context 上下文
   * @return 签名的 SHA1 与 SHA-256，无签名时为 null
   */
  @SuppressLint("PackageManagerGetSignatures")
  public static String[] getAppSignatures(Context context) throws PackageManager.NameNotFoundException {
    String[] sign = new String[2];
    @SuppressLint("PackageManagerGetSignatures") PackageInfo packageInfo =
        context.getPackageManager()
            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
    // Only the first signature is hashed. A missing or empty array returns null rather than an
    // array of nulls.
    if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
      sign[0] = sha1(packageInfo.signatures[0].toByteArray());
      sign[1] = sha256(packageInfo.signatures[0].toByteArray());
      return sign;
    }
    return null;
  }
}
