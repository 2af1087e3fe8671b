package com.evrovan.passportsdk.view;

/**
 * Default colours of the V2 passport pages (text, hints, error and note lines).
 */
public class ColorUtils {
    public static final int COLOR_V2_BLACK = 0xFF222222;
    public static final int COLOR_V2_MAIN_TXT = 0xFF333333;
    public static final int COLOR_V2_GRAY_7B = 0xFF7B7B7B;
    public static final int COLOR_V2_GRAY_B6 = 0xFFB6B6B6;
    public static final int COLOR_V2_MAIN_ERROR = 0xFFE5413B;
    public static final int COLOR_V2_MAIN_NOTE = 0xFF3C7BF6;
}
