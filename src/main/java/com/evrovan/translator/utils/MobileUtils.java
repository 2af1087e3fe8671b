/*
 * Builds and caches two device identifiers and offers a few device and package lookups. getMid
 * derives an id from the telephony device id, or from a timestamp saved in preferences, and
 * prefixes it with four characters of its hash. getXid reads a 36-character id from preferences,
 * or from a hidden file in the app files directory or three public media folders. If no stored id
 * is found, it builds one and saves it to all those places; if the stored value has the wrong
 * length, it wipes every copy. Both ids are kept in static fields, so later calls return the
 * cached value.
 */
package com.evrovan.translator.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.SogouPreference;
import com.taltevel.common.util.Md5Utils;
import com.taltevel.common.util.FileUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.UUID;

public class MobileUtils {

    /**
     * Stays empty until generateMid succeeds, and getMid retries generation for as long as it is
     * empty.
     */
    private static String mid = "";
    private static String xid = "";
    private static String fallbackId = null;
    private static boolean initialized = false;
    private static String emptyString = "";

    public static String getMid() {
        if (TextUtils.isEmpty(mid) ) {
            synchronized (MobileUtils.class) {
                // Resetting the flag makes initMid run generateMid again whenever no mid is cached
                // yet.
                initialized = false;
                initMid();
            }
        }
        return mid;
    }

    public synchronized static String getXid() {
        if (TextUtils.isEmpty(xid)) {
            // Stored copies are tried first, and a new id is built and saved only when all of them
            // are missing.
            xid = readStoredXid();
            if (xid == null) {
                saveXid();
            }
        }

        if (xid != null) {
            // File copies may carry line breaks, which would push the length past 36.
            xid = xid.replace("\r\n", "");
            xid = xid.replace("\n", "");
        }

        // A valid id is four prefix characters plus the hash, 36 in total. Any other value wipes
        // every copy and makes this call return an empty string, so the next call looks up or
        // builds a fresh id.
        if (xid.length() != 36) {
            clearXid();
        }
        return xid;
    }

    private static void initMid() {
        if (!initialized) {
            generateMid();
            initialized = true;
        }
    }

    private static void generateMid() {
        String nativeMidHashed = "";

        {
            // generate mid based on imei
            String nativeMid = getDeviceId();

            if (!TextUtils.isEmpty(nativeMid)) {
                // A device id of "0" or fifteen zeros is treated as absent, so the stored fallback
                // is used instead.
                if (nativeMid.equals("0") || nativeMid.equals("000000000000000")) {
                    nativeMid = null;
                }
            }
            SogouPreference preference = SogouPreference.getInstance();

            if (TextUtils.isEmpty(nativeMid)) {
                nativeMid = preference.getString("mid", "");
                if (TextUtils.isEmpty(nativeMid)) {
                    // Falls back to the current time in milliseconds and saves it, so later runs
                    // produce the same mid.
                    nativeMid = "" + System.currentTimeMillis();
                    preference.putString("mid", nativeMid);
                }
            }
            if (!TextUtils.isEmpty(nativeMid)) {
                // Ids of 14 to 16 characters, such as a 15-digit IMEI, are used as they are. Any
                // other length is cut to at most 13 characters and joined with a saved 6-character
                // random suffix. For example, a 13-digit timestamp becomes that timestamp plus "|"
                // plus six UUID characters, 20 characters in all.
                if (nativeMid.length() > 16 || nativeMid.length() < 14) {
                    if (nativeMid.length() > 13) {
                        nativeMid = nativeMid.substring(0, 13);
                    }
                    String uid = preference.getString("uid", "");
                    if (TextUtils.isEmpty(uid)) {
                        uid = UUID.randomUUID().toString();
                        if (uid.length() > 6) {
                            uid = uid.substring(0, 6);
                        }
                        preference.putString("uid", uid);
                    }
                    nativeMid = nativeMid + "|" + uid;
                }

                // Four characters of the salted hash are prefixed, so a 15-character IMEI gives a
                // 19-character mid and the 20-character example gives 24.
                nativeMidHashed = Md5Utils.md5(nativeMid + "exampleapp");
                nativeMidHashed = nativeMidHashed.substring(0, 4);
                nativeMid = nativeMidHashed + nativeMid;
                mid = nativeMid;
            }
        }
    }

    public static String getDeviceId() {
        String ret = "";
        try {
            TelephonyManager tm = (TelephonyManager) SogouApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // On any throwable, such as a missing phone-state permission, the empty default is
                // returned.
                ret = tm.getDeviceId();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }

    public static String getIMSI() {
        try {
            TelephonyManager tm = (TelephonyManager) SogouApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String imsi = tm.getSubscriberId();
                // A null or empty subscriber id falls through to the empty string.
                if (!TextUtils.isEmpty(imsi)) {
                    return imsi;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public static String getAliOSUUID() {
        // The literal "false" is returned when the device is not matched or the property lookup
        // fails.
        String aliOsUuid = "false";
        if (isYunOS()) {
            aliOsUuid = getSystemProperty("ro.aliyun.clouduuid", "false");
        }

        return aliOsUuid;
    }

    public static boolean isYunOS() {
        // Either a VM name containing "lemur" or any value for ro.yunos.version counts as a match.
        return (System.getProperty("java.vm.name") != null && System.getProperty("java.vm.name").toLowerCase()
                .contains("lemur")) || System.getProperty("ro.yunos.version") != null;
    }

    public static String getSystemProperty(String propName,
                                           String defaultValue) {
        String value = defaultValue;
        try {
            // SystemProperties is a hidden Android class, so it is reached by reflection, and any
            // failure leaves the default value.
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class, String.class);
            value = (String) method.invoke(null, propName, defaultValue);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return value;
    }

    public static String getSignature(Context context) {
        String signature = null;
        try {
            PackageManager pm = context.getPackageManager();
            StringBuilder builder = new StringBuilder();
            // Signatures of a fixed package, not necessarily the caller's, are concatenated and
            // hashed. null is returned when that package is not installed.
            PackageInfo info = pm.getPackageInfo("com.evrovan.activity.src",
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            for (Signature sig : signatures) {
                builder.append(sig.toCharsString());
            }
            signature = Md5Utils.md5(builder.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return signature;
    }

    private static String buildXid() {
        String xid = null;
        try {
            // The current time is combined with the device id, so two builds on the same device
            // give different ids.
            xid = Long.toString(System.currentTimeMillis()) + getDeviceId();
            xid = Md5Utils.md5(xid);
            String tmp = xid + "example_xid";
            tmp = Md5Utils.md5(tmp);
            // A four-character prefix from a second, salted hash is put in front of the first
            // hash, and any result whose total length is not 36 is discarded.
            tmp = tmp.substring(0, 4);
            xid = tmp + xid;
        } catch (Exception e) {
            e.printStackTrace();
            xid = null;
        }
        if (xid.length() != 36) {
            xid = null;
        }
        return xid;
    }

    private static void saveXid() {
        xid = buildXid();
        if (xid != null) {
            SogouPreference.getInstance().putString("xid", xid);
            writeXidFile(xid, SogouApplication.getInstance().getFilesDir());
            // Write results are ignored, so a missing or unwritable folder just means one fewer
            // copy.
            if (!writeXidFile(xid, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))) ;
            if (!writeXidFile(xid, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))) ;
            if (!writeXidFile(xid, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))) ;
        }
    }

    private static String readStoredXid() {
        // Locations are tried in order (preferences, app files directory, DCIM, Pictures,
        // Downloads), and the first non-null value wins.
        String id = null;
        id = SogouPreference.getInstance().getString("xid", null);
        if (id == null) {
            id = readXidFile(SogouApplication.getInstance().getFilesDir());
            if (id == null) {
                id = readXidFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
                if (id == null) {
                    id = readXidFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                    if (id == null) {
                        id = readXidFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                    }
                }
            }
        }
        return id;
    }

    public static void clearXid() {
        // The cached value is set to empty rather than null, so getXid looks up or builds a new id
        // on its next call.
        xid = emptyString;
        SogouPreference.getInstance().putString("xid", null);
        deleteXidFile(SogouApplication.getInstance().getFilesDir());
        deleteXidFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        deleteXidFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        deleteXidFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }

    private static void deleteXidFile(File dir) {
        try {
            if (dir.isDirectory()) {
                File file = new File(dir, getXidFileName());
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static String readXidFile(File dir) {
        String ret = null;
        try {
            if (dir.isDirectory()) {
                File file = new File(dir, getXidFileName());
                ret = FileUtils.readFile(file.getPath(), "utf-8");
                // An empty file counts as absent, so the lookup moves on to the next location.
                if (TextUtils.isEmpty(ret)) {
                    ret = null;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }

    private static boolean writeXidFile(String data, File dir) {
        boolean ret = false;
        try {
            // Returns true only when the folder is a directory and the write raised nothing.
            if (dir.isDirectory()) {
                File file = new File(dir, getXidFileName());
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileUtils.writeFile(file.getPath(), data, "utf-8");
                ret = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }

    private static String getXidFileName() {
        StringBuilder sb = new StringBuilder();
        // A leading dot hides the file from ordinary listings, and the same name is used in every
        // folder.
        sb.append(".").append(Md5Utils.md5("xid"));
        return sb.toString();
    }
}
