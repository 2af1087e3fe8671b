/*
 * Static checks on Build.VERSION.SDK_INT; each marks the API range of one WebView problem, and
 * callers choose a workaround by them.
 */
package app.common.util;

import android.os.Build;

/**
 * 系统 WebView 的已知问题按系统版本划分：
 * 4.4 以前为旧内核（WebViewClassic）；4.2 起旧内核的无障碍注入问题已修复；
 * 4.1～4.4 缩放控件 ZoomButtonsController 可能在销毁时抛 "Receiver not registered"；
 * 4.4（Chromium 初版）的 ContentsClientAdapter 处理消息时可能抛异常，需要包一层 Handler。
 */
public final class WebViewVersions {

    private WebViewVersions() {
    }

    public static boolean isOldWebViewVersion() {
        // True below API 19.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLegacyAccessibilityFix() {
        // True from API 17 on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isNeedFixZoomBug() {
        // True for API 16 through 20 inclusive.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH;
    }

    public static boolean isContentsAdapterNeeded() {
        // True only on API 19 or 20.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH;
    }
}
