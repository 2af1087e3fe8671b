package app.util4;

import android.content.Context;

import app.display.SystemUtils;

/**
 * Device and app fields that the request URLs carry.
 */
public class DeviceInfo {

    /** The channel type the translate requests send (channel_type). */
    public static final String CHANNEL_TYPE = "10002";

    /**
     * The app number the servers expect (appNum): the app's version code.
     */
    public static int getAppNum(Context context) {
        return SystemUtils.getAppVersionCode(context);
    }

    public static String getChannelType() {
        return CHANNEL_TYPE;
    }

    /** Width and height of the area apps draw in, in pixels. */
    public static int[] getScreenSize(Context context) {
        return SystemUtils.getScreenSize(context);
    }
}
