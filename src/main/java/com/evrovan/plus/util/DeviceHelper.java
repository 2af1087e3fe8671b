/*
 * Builds a device Info once per process, under a lock, from Build and the package manager. It also
 * reports the network kind from ConnectivityManager, read fresh on every call. onWIFI and
 * isNetworkConnected both derive from getNetworkType, so any change there changes all three
 * results.
 */
package com.evrovan.plus.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Device facts sent with reports, and the network state.
 */
public final class DeviceHelper {

    public static final String NETWORK_NONE = "none";
    public static final String NETWORK_WIFI = "wifi";
    public static final String NETWORK_MOBILE = "mobile";

    private static volatile Info info;

    private DeviceHelper() {
    }

    /** Operating system, app version and system API level, read once. */
    public static class Info {
        public String osName;
        public String appVer;
        public String sdk;
        public String model;

        public String getOsName() {
            return osName;
        }

        public String getAppVer() {
            return appVer;
        }

        public String getSdk() {
            return sdk;
        }
    }

    public static Info getInfo(Context context) {
        // Double-checked: the volatile field lets later callers skip the lock, and the inner check
        // keeps two threads from both building an Info.
        if (info == null) {
            synchronized (DeviceHelper.class) {
                if (info == null) {
                    // Fills a local object and publishes it only at the end, so no caller sees a
                    // half-filled Info.
                    Info i = new Info();
                    i.osName = "android";
                    i.sdk = String.valueOf(Build.VERSION.SDK_INT);
                    i.model = Build.MODEL;
                    i.appVer = "";
                    try {
                        // Flags 0 asks for basic package data only. A lookup failure or a null
                        // versionName leaves appVer empty.
                        PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        if (p.versionName != null) {
                            i.appVer = p.versionName;
                        }
                    } catch (Exception e) {
                        // keeps the empty version
                    }
                    info = i;
                }
            }
        }
        return info;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm != null ? cm.getActiveNetworkInfo() : null;
        // No active network, or one that is not yet connected, counts as none.
        if (active == null || !active.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, Ethernet for example, is reported as mobile.
        return active.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean onWIFI(Context context) {
        return NETWORK_WIFI.equals(getNetworkType(context));
    }

    public static boolean isNetworkConnected(Context context) {
        return !NETWORK_NONE.equals(getNetworkType(context));
    }
}
