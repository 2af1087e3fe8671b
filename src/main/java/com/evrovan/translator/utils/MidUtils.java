/*
 * Builds and caches the app's device identifiers and related request fields, keeping them in
 * static fields that every caller shares. getMid derives a mid from the telephony device id or a
 * stored fallback and prefixes it with part of an MD5 digest. getXid loads a 36-character xid from
 * preferences or from a hidden file in the app files directory or one of three public media
 * directories; when none is found it generates a new xid and writes it to all of them. Channel ids
 * come from manifest metadata and are cached. getSigContent combines the channel and the mid and
 * AES-encrypts them with a key from JniBridge.
 */
package com.evrovan.translator.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.app.SogouPreference;
import com.evrovan.translator.components.JniBridge;
import com.taltevel.common.util.AesUtils;
import com.taltevel.common.util.DisplayUtils;
import com.taltevel.common.util.FileUtils;
import com.taltevel.common.util.Md5Utils;
import app.util2.NetworkUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.UUID;

import org.json.JSONObject;

public class MidUtils {

    /**
     * Guards initMid so generateMid runs only while this is false; getMid clears it before each
     * attempt, so every call that finds mid empty tries to generate it again.
     */
    private static boolean midReady = false;
    private static String mid = "";
    private static String xid = "";
    /**
     * null means the channel has not been looked up yet. After the first lookup it holds the
     * channel text, or an empty string if reading the metadata failed, and it is never reloaded.
     */
    private static String channelId = null;
    /**
     * In-memory copy of the value persisted under the source_channel preference key.
     */
    private static String sourceChannelId = "";

    public static String getMid() {
        // The fast path returns the cached mid without locking; only an empty mid enters the class
        // lock, where midReady is cleared so that initMid really regenerates.
        if (TextUtils.isEmpty(mid)) {
            synchronized (MidUtils.class) {
                midReady = false;
                initMid();
            }
        }
        return mid;
    }

    /**
     * Synchronized on the class, so calls to getXid run one at a time.
     */
    public static synchronized String getXid() {
        if(TextUtils.isEmpty(xid)){
            // Lookup order is preferences, then the hidden file in the files directory, DCIM,
            // Pictures and Downloads; a new xid is generated only when all of them give nothing.
            xid = readXid();
            if (xid == null) {
                initXid();
            }
        }

        if (xid != null) {
            // Copies read back from files may carry line breaks; they are stripped before the
            // length check so that a valid value is not discarded.
            xid = xid.replace("\r\n", "");
            xid = xid.replace("\n", "");
        }

        // A value that is not exactly 36 characters is treated as corrupt. clearXid wipes the
        // preference and every file copy and sets xid to empty, so this call returns an empty
        // string and the next call starts the lookup again.
        if(xid.length() != 36){
            Logger.w("MidUtils", "getXid: xid length not 36");
            clearXid();
        }
        Logger.d("MidUtils", "getXid  sXid = " + xid);
        return xid;
    }

    private static void initMid() {
        if (!midReady) {
            generateMid();
            midReady = true;
        }
    }

    /**
     * 用来产生mid 的方法
     */
    private static void generateMid() {
        String deviceId = getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            Logger.d("MidUtils", "device id : " + deviceId);
            // A device id of "0" or fifteen zeros is treated the same as a missing one.
            if (deviceId.equals("0") || deviceId.equals("000000000000000")) {
                deviceId = null;
            }
        } else {
            Logger.d("MidUtils", "device id is null.");
        }

        SogouPreference preference = SogouPreference.getInstance();
        // Without a usable device id, the code falls back to the value saved under the mid
        // preference key. If there is none, it creates one from the current time in milliseconds
        // and saves it, so the same fallback is reused on later runs.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = preference.getString("mid", "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "" + System.currentTimeMillis();
                preference.putString("mid", deviceId);
            }
        }
        if (!TextUtils.isEmpty(deviceId)) {
            // Ids of 14 to 16 characters, such as a 15-digit device id, are used unchanged. Any
            // other length is cut to at most 13 characters and suffixed with | and a 6-character
            // random uid, which is persisted once. For example, a 13-digit millisecond fallback is
            // not cut and becomes those 13 digits, then |, then the uid: 20 characters.
            if (deviceId.length() > 16 || deviceId.length() < 14) {
                if (deviceId.length() > 13) {
                    deviceId = deviceId.substring(0, 13);
                }
                String uid = preference.getString("uid", "");
                if (TextUtils.isEmpty(uid)) {
                    uid = UUID.randomUUID().toString();
                    if (uid.length() > 6) {
                        uid = uid.substring(0, 6);
                    }
                    preference.putString("uid", uid);
                }
                deviceId = deviceId + "|" + uid;
            }

            // The mid is the first four characters of the MD5 of the id plus a fixed suffix,
            // followed by the id itself, so a 15-digit device id gives a 19-character mid.
            mid = Md5Utils.md5(deviceId + "sogouapp").substring(0, 4) + deviceId;
        }

    }

    /**
     * Returns an empty string if the telephony service is missing or the call throws; otherwise it
     * returns whatever TelephonyManager gives, which may be null, so callers test the result with
     * TextUtils.isEmpty.
     */
    public static String getDeviceId() {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) SogouApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Only a non-empty subscriber id is returned; a missing service, an empty value or any
     * exception all yield an empty string.
     */
    public static String getIMSI() {
        try {
            TelephonyManager tm = (TelephonyManager) SogouApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String imsi = tm.getSubscriberId();
                if (!TextUtils.isEmpty(imsi)) {
                    return imsi;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns the string "false", not a boolean, when the system check fails or the property is
     * absent.
     */
    public static String getAliOSUUID() {
        String result = "false";

        // 如果手机确定是阿里YUNOS系统，则直接取手机系统中的UUID值，

        if (isYunOS()) {
            result = getSystemProperty("ro.aliyun.clouduuid", "false");
        }
        return result;
    }

    /** 判断当前系统是否是YUNOS */
    public static boolean isYunOS() {
        return (System.getProperty("java.vm.name") != null && System
                .getProperty("java.vm.name").toLowerCase().contains("lemur"))
                || (System.getProperty("ro.yunos.version") != null);
    }

    /** 调用系统底层方法获取属性值 */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // android.os.SystemProperties is not public API, so it is reached through reflection;
            // any failure, including a missing class or method, returns defaultValue.
            Class<?> clzSystemProperties = Class
                    .forName("android.os.SystemProperties");
            Method mtdSystemProperties_get = clzSystemProperties.getMethod(
                    "get", new Class[] { String.class, String.class });
            value = (String) mtdSystemProperties_get.invoke(null,
                    new Object[] { key, defaultValue });
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getSignature(Context context) {
        String key = null;
        try {
            PackageManager pm = context.getPackageManager();
            StringBuilder sb = new StringBuilder();
            // Reads the signatures of the fixed package name given here, not necessarily the
            // calling app. Each signature's character form is concatenated in array order and the
            // MD5 of the whole string is returned; if that package is not installed, the result is
            // null.
            PackageInfo packageinfo = pm.getPackageInfo("com.evrovan.activity.src", PackageManager.GET_SIGNATURES);
            Signature[] signs = packageinfo.signatures;
            for (Signature signature : signs) {
                sb.append(signature.toCharsString());
            }
            key = sb.toString();
            key = Md5Utils.md5(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return key;
    }

    public static String getSigContent(Context context) {
        String result = null;
        try {
            String mid = getMid();
            String channelId = getChannelId(context);
            // The plaintext is the first four characters of MD5(channel id + mid + fixed suffix)
            // followed by the mid; it is then AES-encrypted with the key from JniBridge, and any
            // failure returns null.
            String midMd5 = Md5Utils.md5(channelId + mid + "sogouapp");
            String signSecret = midMd5.substring(0, 4) + mid;
            result = AesUtils.encrypt(signSecret, JniBridge.getInstance().getAesKey());
        }catch (Throwable e){
            e.printStackTrace();
        }

        return result;
    }

    public static JSONObject getUserInfo(Context context) {
        JSONObject object = new JSONObject();
        try {
            String netType = NetworkUtils.getNetworkTypeName(context);
            // Network codes are wifi 1, other 0, 2g 3, 3g 4 and 4g 5; any other name keeps the
            // default of 1.
            int network = 1;
            if (netType.equals("wifi")) {
                network = 1;
            } else if (netType.equals("other")) {
                network = 0;
            } else if (netType.equals("2g")) {
                network = 3;
            } else if (netType.equals("3g")) {
                network = 4;
            } else if (netType.equals("4g")) {
                network = 5;
            }
            object.put("network", network);
            object.put("model", Build.MODEL);
            object.put("screen_width", DisplayUtils.getScreenWidth());
            object.put("distribution", getChannelId(context));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return object;
    }

    public static String getNetworkType(Context context) {
        // Same mapping as getUserInfo but returned as a string, and an "other" network yields "1"
        // here instead of "0".
        String netWorkType = "1";
        String netType = NetworkUtils.getNetworkTypeName(context);
        if (netType.equals("wifi")) {
            netWorkType = "1";
        } else if (netType.equals("2g")) {
            netWorkType = "3";
        } else if (netType.equals("3g")) {
            netWorkType = "4";
        } else if (netType.equals("4g")) {
            netWorkType = "5";
        }
        return netWorkType;
    }

    /**
     * 生成xid
     */
    private static String generateXid() {
        String ret = null;
        try{
            // Hashes the current time in milliseconds joined with the device id; the 4-character
            // prefix is the start of a second MD5 taken over that hash plus a fixed suffix.
            String rawStr = Md5Utils.md5(Long.toString(System.currentTimeMillis()) + getDeviceId());
            ret = Md5Utils.md5(rawStr + "sogou_xid").substring(0,4) + rawStr;
        }catch (Exception e){
            e.printStackTrace();
        }

        Logger.d("MidUtils", "generateXid ret/length = " + ret + "/" + ret.length());
        // If the MD5 helper yields 32 hex characters, the result is 4 + 32 = 36 characters; any
        // other length makes the xid null, which initXid treats as having no xid.
        if(ret.length() != 36){
            Logger.w("MidUtils", "generateXid: ret.length !=36");
            ret = null;
        }
        return ret;
    }

    private static void initXid() {
        Logger.d("MidUtils", "***initXid enter");
        xid = generateXid();
        if (xid != null) {
            Logger.d("MidUtils", "***initXid md5String="+xid);
            SogouPreference preference = SogouPreference.getInstance();
            // The preference copy is written first. The files directory and the three public
            // directories then each receive a file copy, so readXid can recover the xid if
            // preferences are cleared. Only failed writes to the public directories are logged.
            preference.putString("xid", xid);

            boolean result = saveXidToDir(xid, SogouApplication.getInstance().getFilesDir());
            result = saveXidToDir(xid, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
            if (!result) {
                Logger.w("MidUtils", "***initXid write to DIRECTORY_DCIM failed");
            }
            result = saveXidToDir(xid, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            if (!result) {
                Logger.w("MidUtils", "***initXid write to DIRECTORY_DOWNLOADS failed");
            }
            result = saveXidToDir(xid, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            if (!result) {
                Logger.w("MidUtils", "***initXid write to DIRECTORY_PICTURES failed");
            }
            Logger.d("MidUtils", "***initXid finish");
        }
    }

    private static String readXid() {
        String ret = null;
        // Preferences win. Files are read only when no preference value exists, in the order files
        // directory, DCIM, Pictures, Downloads, stopping at the first non-empty file.
        ret = SogouPreference.getInstance().getString("xid", null);
        if (ret != null) {
            Logger.d("MidUtils", "readXid ret from sp = " + ret);
        }
        if (ret == null) {
            ret = readXidFromDir(SogouApplication.getInstance().getFilesDir());

            if (ret == null) {
                ret = readXidFromDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
                if (ret == null) {
                    ret = readXidFromDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                    if (ret == null) {
                        ret = readXidFromDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                    }
                }
            }
        }
        return ret;
    }

    public static void clearXid() {
        xid = "";
        SogouPreference.getInstance().putString("xid", null);
        clearXidFromDir(SogouApplication.getInstance().getFilesDir());
        clearXidFromDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        clearXidFromDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        clearXidFromDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }

    private static void clearXidFromDir(File dir) {
        try{
            // A null or non-directory path is skipped, and deletion errors are printed and
            // swallowed, so clearing does not throw.
            if (!dir.isDirectory()) {
                Logger.w("MidUtils", "readXidFromDir args dir is not dir");
                return ;
            }

            File xidFile = new File(dir,getXidFileName());
            if (xidFile != null && xidFile.exists()) {
                xidFile.delete();
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    private static String readXidFromDir(File dir) {
        String ret = null;
        try {
            // Returns null for a non-directory, for an empty file, and for a read that throws
            // before a value is assigned.
            if (!dir.isDirectory()) {
                Logger.w("MidUtils", "readXidFromDir args dir is not dir");
                return ret;
            }
            File xidFile = new File(dir,getXidFileName());
            ret = FileUtils.readFile(xidFile.getPath(), "utf-8");

            if (TextUtils.isEmpty(ret)) {
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (dir != null) {
            Logger.d("MidUtils", "readXidFromDir dir/ret  = " + dir.getPath() + "/" + ret);
        }
        return ret;
    }

    /**
     * Creates the hidden file if needed and overwrites its contents; returns true only when the
     * write completes without throwing.
     */
    private static boolean saveXidToDir(final String content, File dir) {
        boolean ret = false;
        try {

            if (!dir.isDirectory()) {
                Logger.w("MidUtils", "readXidFromDir args dir is not dir");
                return ret;
            }

            File xidFile = new File(dir,getXidFileName());
            if (!xidFile.exists()) {
                xidFile.createNewFile();
            }
            FileUtils.writeFile(xidFile.getPath(), content, "utf-8");
            Logger.d("MidUtils", "saveXid2Dir success,dir  = " + dir.getPath());
            ret = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * The name is a dot followed by the MD5 of a fixed word, so it is identical in every
     * directory; the leading dot hides it from default listings on Unix-like file systems.
     */
    private static String getXidFileName(){
        StringBuilder sb = new StringBuilder();
        sb.append(".").append(Md5Utils.md5("xid"));
        return sb.toString();
    }

    public static String getChannelId(Context context) {
        if (channelId == null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                String umengChannel = "";
                // Integer and String metadata values are both turned into text, so a numeric
                // channel 123 becomes "123"; any other type leaves the channel empty. A missing
                // metadata bundle throws, and the catch caches an empty channel.
                Object o = info.metaData.get("UMENG_CHANNEL");

                if (o != null) {
                    if (o instanceof Integer) {
                        umengChannel = umengChannel + info.metaData.getInt("UMENG_CHANNEL");
                    } else if (o instanceof String) {
                        umengChannel = umengChannel + info.metaData.getString("UMENG_CHANNEL");
                    }
                }
                channelId = umengChannel;

            } catch (Throwable e) {
                e.printStackTrace();
                channelId = "";
            }
        }
        return channelId;

    }

    public static String getSourceChannelId(Context context) {
        // The first non-empty channel saved under source_channel is kept from then on. After an
        // update to a build with another channel, this still returns the first channel while
        // getChannelId returns the new one.
        if (!TextUtils.isEmpty(sourceChannelId)) {
            return sourceChannelId;
        } else {
            SogouPreference preference = SogouPreference.getInstance();
            String value = preference.getString("source_channel", "");
            if (TextUtils.isEmpty(value)) {
                value = MidUtils.getChannelId(context);
                preference.putString("source_channel", value);
            }
            sourceChannelId = value;
            return sourceChannelId;
        }
    }

    public static String getAndroidId(Context context) {
        // UNKNOWN is returned only if the settings lookup throws; otherwise the system value is
        // returned, and it may be null.
        String androidID = "UNKNOWN";
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return androidID;
    }
}
