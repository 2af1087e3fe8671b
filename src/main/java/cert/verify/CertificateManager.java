/*
 * Decides whether this app's license certificate has expired and caches that answer for the whole
 * process in lastCheckTime and isValid, where isValid holds the expired flag (true means expired).
 * The local path copies the bundled certificate into internal storage and reads it. It then
 * RSA-decrypts it with the embedded public key, compares its package name and SHA-1/SHA-256
 * signatures with the running app's, and checks expire_time. The online path goes through
 * CertificateVerifier, which calls isExpired, writeCertFile and updateStatus. Results are reused
 * for 24 hours; after that checkValidity throws until a fresh check runs.
 */
package cert.verify;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.json.JSONObject;

import app.util4.FileUtils2;
import app.util4.SignatureUtils;
import ocr.translate.Logger2;

/**
 * 认证证书处理器
 */
public class CertificateManager {

    /**
     * 公钥
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCI6Ya87MP59kh9tk/6+qkN2Uuj6WbM7pSoctMeTRZ1OzPhhl4lolNaZG42vUJ/ca5ZUygK8VRpNmalW69EQgCd7GTrwUBHdV0K4mgeJIv12uWSGd/VWIJ+GfjNcb+VMhq+aCvsrHHhdQK7YzJf7mrLsJDIsilgCQhYmROBzprUQQIDAQAB";

    /**
     * 超时时间
     */
    private static final long CERTIFICATE_TIME_OUT = 1 * 24 * 60 * 60 * 1000L;

    /**
     * 证书文件名
     */
    private static final String CERTIFICATE_FILE_NAME = "trans_cert_file.cert";

    /**
     * 授权认证地址
     */
    static final String AUTH_DOMAIN_NAME = "https://auth.example/reventondc/sdkauth";

    /**
     * 最后一次更新的时间戳
     */
    public static long lastCheckTime = 0;

    /**
     * 缓存的过期判断结果, 默认视为已过期
     */
    public static volatile boolean isValid = true;

    /**
     * 证书回调
     */
    public interface CertificateCallback {
        /**
         * Receives the result of CertificateVerifier.verify on the main thread; true means
         * expired.
         */
        void onResult(boolean result);
    }

    /**
     * 解密数据
     */
    public static String decrypt(String targetString) throws Exception {
        //  本地解密逻辑
        return RsaCipher.decrypt(targetString, PUBLIC_KEY);
    }

    /**
     * 加密数据
     */
    public static String encrypt(String str) throws Exception {
        // Only the trimmed text is encrypted, and RsaCipher returns the RSA blocks as Base64.
        return RsaCipher.encrypt(str.trim(), PUBLIC_KEY);
    }

    /**
     * 获取文件路径
     */
    public static File getCertFile(Context context) {
        return new File(context.getFilesDir(), CERTIFICATE_FILE_NAME);
    }

    /**
     * 同步检查证书签名是否可用（只需调用一次即可缓存结果）
     */
    public static boolean prepareAndVerify(Context context) {
        File diskFile = getCertFile(context);
        FileUtils2.copyAssetIfAbsent(context, CERTIFICATE_FILE_NAME, diskFile);
        // Returns the flag from isLocalExpired, so true means expired; within 24 hours of the last
        // update the file is not read again.
        return isLocalExpired(context);
    }

    /**
     * 检查认证结果是否有效（需有异常捕获，避免正常流程中断）
     *
     * @return true表示已过期，false表示未过期
     */
    public static boolean checkValidity() throws CertificateExpiredException {
        // 24小时后认证结果过期，此时结果不可信，需要重新认证
        boolean someTime = (System.currentTimeMillis() - lastCheckTime) < CERTIFICATE_TIME_OUT;
        // The window is 86,400,000 ms; lastCheckTime starts at 0, so with no update yet this
        // throws. The returned isValid is the cached expired flag.
        if (!someTime) {
            throw CertificateExpiredException.forCode(CertificateExpiredException.CACHE_EXPIRED);
        }
        return isValid;
    }

    /**
     * 根据 package name/signature 判断是否失效
     */
    public static boolean isExpired(String encryptString, String[] signatureS, String currentPackage) {
        // Starting at true makes any decrypt, JSON or mismatch failure count as expired.
        boolean isExpire = true;
        try {
            String content = decrypt(encryptString);
            JSONObject jsonObj = new JSONObject(content);
            // Missing keys give 0 and "" from optLong and optString, so a missing expire_time
            // means expired and a missing signature fails the comparison.
            long encryptExpireTime = jsonObj.optLong("expire_time");
            // sha1 signature
            String signature = jsonObj.optString("certificate_sha1");
            // sha256 signature
            String signatureSha256 = jsonObj.optString("certificate_sha256");
            // package name
            String packageName = jsonObj.optString("package_name");

            // 包名与签名一致时，当前时间超过过期时间视为失效
            if (packageName.equals(currentPackage)
                    && signature.equals(signatureS[0])
                    && signatureSha256.equals(signatureS[1])) {
                // 更新过期状态
                Logger2.logDebug("CertificateManager", "Encrypt expire data: " + encryptExpireTime);
                // expire_time is compared with currentTimeMillis, so it is read as epoch
                // milliseconds.
                isExpire = System.currentTimeMillis() > encryptExpireTime;
            } else {
                Logger2.logDebug("CertificateManager", "Encrypt package: " + packageName);
                Logger2.logDebug("CertificateManager", "Encrypt sha1: " + signature);
                Logger2.logDebug("CertificateManager", "Encrypt sha256: " + signatureSha256);
                Logger2.logDebug("CertificateManager", "App package name: " + currentPackage);
                Logger2.logDebug("CertificateManager", "App sha1: " + signatureS[0]);
                Logger2.logDebug("CertificateManager", "App sha256: " + signatureS[1]);
                Logger2.logError("CertificateManager", "\u5305\u540d\u3001\u8bc1\u4e66\u7b7e\u540d\u9a8c\u8bc1\u4e0d\u4e00\u81f4");
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, for example a signature array with fewer than two
            // entries, and true is returned.
            Logger2.logError("CertificateManager", "isExpire exception: " + e.getMessage());
            e.printStackTrace();
        }
        return isExpire;
    }

    /**
     * 检查本地证书是否过期（24小时内直接使用缓存结果）
     */
    public static boolean isLocalExpired(Context context) {
        boolean isExpire = true;
        boolean someTime = (System.currentTimeMillis() - lastCheckTime) < CERTIFICATE_TIME_OUT;
        Logger2.logDebug("CertificateManager", "certificate already check within one day, expire: " + isValid);
        // 24小时内的请求，直接将缓存已经存在的结果返回
        if (someTime) {
            // Inside the window the cached flag is returned unchanged, whichever path set it.
            isExpire = isValid;
        } else {
            try {
                String[] signatureS = SignatureUtils.getAppSignatures(context);
                String encryptString = readCertFile(context);
                if (!TextUtils.isEmpty(encryptString)) {
                    // A missing or unreadable file gives "" and leaves isExpire true, and
                    // updateStatus still caches that for 24 hours.
                    isExpire = isExpired(encryptString, signatureS, context.getPackageName());
                } else {
                    Logger2.logError("CertificateManager", "isLocalExpire encrypt String is empty ");
                }
                // 更新判断状态
                updateStatus(isExpire);
            } catch (Exception e) {
                // If signature lookup throws, updateStatus is skipped, so lastCheckTime is
                // unchanged and the next call checks again.
                Logger2.logError("CertificateManager", "isLocalExpire exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return isExpire;
    }

    /**
     * 同步检查本地证书（同 prepareAndVerify）
     */
    public static boolean init(Context context) {
        // init and checkExpire are aliases of prepareAndVerify and verifyAsync.
        return prepareAndVerify(context);
    }

    /**
     * 异步向服务器检查证书（同 verifyAsync）
     */
    public static void checkExpire(Context context, CertificateCallback callback) {
        verifyAsync(context, callback);
    }

    /**
     * 异步检查证书签名是否可用
     */
    public static void verifyAsync(Context context, CertificateCallback callback) {
        // Returns at once; the result arrives later through the callback on the main thread.
        new CertificateCheckTask(callback).execute(context);
    }

    /**
     * 同步检查
     */
    public static boolean verifyOnline(Context context) {
        // Blocks on the network call, so it must not run on Android's main thread.
        return new CertificateVerifier().verify(context);
    }

    /**
     * 证书文件读取
     */
    public static String readCertFile(Context context) {
        String result = "";
        File certFile = getCertFile(context);
        try {
            if (certFile.exists()) {
                FileInputStream fis = new FileInputStream(certFile);
                BufferedReader in = new BufferedReader(new InputStreamReader(fis));

                String line = in.readLine();
                StringBuilder stringBuilder = new StringBuilder();
                // Lines are joined without separators, so the newline that writeCertFile adds is
                // dropped; Base642 would strip it anyway.
                while (line != null) {
                    stringBuilder.append(line);
                    line = in.readLine();
                }
                result = stringBuilder.toString();
            }
        } catch (Exception e) {
            // An exception leaves result as "", the same as a missing file.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 更新缓存状态
     */
    public static void updateStatus(boolean isExpire) {
        lastCheckTime = System.currentTimeMillis();
        // Both fields change together, so the 24-hour window always refers to the flag stored
        // here.
        isValid = isExpire;
    }

    /**
     * 证书文件写入
     */
    public static void writeCertFile(Context context, String sd) throws Exception {
        File file = getCertFile(context);
        if (!file.exists()) {
            file.createNewFile();
        }
        // PrintWriter(File) truncates any earlier content, so the file holds only the latest
        // certificate.
        PrintWriter out = new PrintWriter(file);
        try {
            out.println(sd);
            out.flush();
        } finally {
            out.close();
        }
    }
}
