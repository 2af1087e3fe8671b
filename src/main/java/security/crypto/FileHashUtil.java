/*
 * Computes MD5 digests of files, strings and byte arrays as lowercase hex text. md5Async hashes a
 * file on the shared background pool and delivers the result to the callback on the main thread,
 * while the other entry points run synchronously on the caller's thread. Unreadable files give
 * null, but empty strings and byte arrays give the empty string. The remaining static methods are
 * aliases forwarding to fileMd5, stringMd5 or bytesMd5.
 */
package security.crypto;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.core.util.MainThread;
import thread.pool.BackgroundExecutor;

/**
 * 获取文件hash值
 */
public class FileHashUtil {

    /**
     * The callback still runs, with null, when hashing fails; a null callback just discards the
     * result.
     */
    public static void md5Async(final File file, final ResultCallback callback) {
        BackgroundExecutor.getPool().submit(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so hashing a large file does not block the caller.
                final String md5 = fileMd5(file);
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(md5);
                        }
                    }
                });
            }
        });
    }

    /**
     * 把byte数组变成十六进制的字符串。
     *
     * @param bRet byte[]
     * @return 字符串
     */
    public static String toHex(byte[] bRet) {
        StringBuilder res = new StringBuilder();
        // A null or empty array returns null rather than an empty string.
        if (null != bRet && bRet.length > 0) {
            for (byte aMd : bRet) {
                String tag = Integer.toHexString(aMd & 0xFF);
                // Pads single-digit values: 0x0a gives "a", written as "0a", so each byte is
                // exactly two characters.
                if (tag.length() < 2) {
                    res.append(0);
                }
                res.append(tag);
            }
        } else {
            return null;
        }
        return res.toString();
    }

    public static String fileMd5(File file) {
        // Directories and missing paths return null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks, so memory use stays fixed whatever the file size.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        // An MD5 digest is always 16 bytes, so the result is 32 hex characters.
        String result = toHex(digest.digest());
        return result;
    }

    public static String stringMd5(String str) {
        // Null or empty text gives "" rather than the digest of the empty string.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Encodes with the platform default charset, so the same non-ASCII text can hash
            // differently under another default.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes());
            for (byte b : bytes) {
                String tempStr = Integer.toHexString(b & 0xff);
                if (tempStr.length() == 1) {
                    tempStr = "0" + tempStr;
                }
                sb.append(tempStr);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }
    public static String bytesMd5(byte[] originBytes) {
        // Null or empty input gives "" rather than the digest of zero bytes.
        if (originBytes == null || originBytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(originBytes);
            for (byte b : bytes) {
                String tempStr = Integer.toHexString(b & 0xff);
                if (tempStr.length() == 1) {
                    tempStr = "0" + tempStr;
                }
                sb.append(tempStr);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }
    /**
     * Receives the hex digest, or null when the file could not be read.
     */
    public interface ResultCallback {
        void onResult(String result);
    }

    public static String getFileMd5(File file) {
        return fileMd5(file);
    }

    public static String computeMd5(File file) {
        return fileMd5(file);
    }

    public static String getMd5(File file) {
        return fileMd5(file);
    }

    public static String hash(String str) {
        return stringMd5(str);
    }

    public static String hashString(String str) {
        return stringMd5(str);
    }

    public static String hash(byte[] bytes) {
        return bytesMd5(bytes);
    }

    public static String hashBytes(byte[] bytes) {
        return bytesMd5(bytes);
    }
}
