package com.evrovan.passportsdk.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Unit conversions and system bar sizes of the passport pages.
 */
public class Utils4UI {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaled + 0.5f);
    }

    /**
     * The system's status bar height in pixels, or 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
