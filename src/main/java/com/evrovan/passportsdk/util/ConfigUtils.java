package com.evrovan.passportsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.evrovan.passportsdk.PassportInternalConstant;

/**
 * Checks of the arguments the app passes into the library.
 */
public class ConfigUtils {

    /**
     * Throws IllegalArgumentException naming desc when an argument is null or an empty string.
     */
    public static void checkArgs(String desc, Object... args) {
        if (args == null) {
            throw new IllegalArgumentException(desc + " must not be null");
        }
        for (Object arg : args) {
            if (arg == null || (arg instanceof String && TextUtils.isEmpty((String) arg))) {
                throw new IllegalArgumentException(desc + " must not be null or empty");
            }
        }
    }

    /**
     * Follows the app's debuggable flag: debug logs and the debug config when set.
     */
    public static void syncIsDebug(Context context) {
        if (context == null) {
            return;
        }
        boolean debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        PassportInternalConstant.DEBUG = debug;
        Logger.setLogLevel(debug ? android.util.Log.DEBUG : android.util.Log.INFO);
    }
}
