/*
 * Shows toasts through STToastUtils, by text or by string resource id; show and showToast are
 * interchangeable names that pass their arguments on unchanged.
 */
package com.taltevel.common.util;

import android.content.Context;

import com.evrovan.baselib.STToastUtils;

/**
 * Short toasts, shown through STToastUtils.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        STToastUtils.show(context, text);
    }

    public static void show(Context context, int resId) {
        STToastUtils.show(context, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        STToastUtils.show(context, text);
    }

    public static void showToast(Context context, int resId) {
        STToastUtils.show(context, resId);
    }
}
