// Stand-in for the China Unicom one-tap SDK's com.unicom.xiaowo.account.shield.util.Logger2 (not served by any registry).
package com.unicom.xiaowo.account.shield.util;

import android.util.Log;

/**
 * Log output of the SDK, when enabled through UniAccountHelper.setLogEnable.
 */
public class Logger2 {

    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d("UniAccount", String.valueOf(msg));
        }
    }
}
