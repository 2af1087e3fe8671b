/*
 * Screen size and density come from the system Resources' display metrics, which are fetched again
 * on each call.
 */
package com.taltevel.common.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and density of the device's display.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getScreenDensity() {
        return metrics().density;
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10 dp at
     * density 2.75 gives 27.5 + 0.5, which is cut to 28 px.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }
}
