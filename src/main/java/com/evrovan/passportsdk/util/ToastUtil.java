package com.evrovan.passportsdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts of the passport screens.
 */
public class ToastUtil {

    public static void longToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void longToast(Context context, int msgId) {
        if (context == null) {
            return;
        }
        longToast(context, context.getString(msgId));
    }

    /**
     * The flag is accepted for the callers that pass it; the toast is the same.
     */
    public static void longToast(Context context, String msg, boolean flag) {
        longToast(context, msg);
    }
}
