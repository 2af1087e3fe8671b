package app.floatball.permission.checker;

import android.os.Build;

import java.util.Locale;

/**
 * Tells, by phone maker, which extra permissions a ROM puts in front of windows and pages that a
 * background app opens, so that the float ball can name them in its hints.
 */
public class PermissionChecker {

    private PermissionChecker() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    /**
     * ROMs whose background pop-up permission the app can read itself (see BackgroundStartOpChecker).
     */
    public static boolean isSelfCheckRom() {
        return "xiaomi".equals(getManufacturer());
    }

    /**
     * ROMs with a "pop up pages from background" permission.
     */
    public static boolean isBackgroundPopupRom() {
        return "vivo".equals(getManufacturer());
    }

    /**
     * ROMs that block background starts through their background management page.
     */
    public static boolean isBackgroundManageRom() {
        String maker = getManufacturer();
        return "oppo".equals(maker) || "realme".equals(maker) || "oneplus".equals(maker);
    }

    /**
     * The accessibility settings of these ROMs list the app's service under "more downloaded
     * services".
     */
    public static boolean needsDownloadedServicesHint() {
        String maker = getManufacturer();
        return "huawei".equals(maker) || "honor".equals(maker);
    }

    public static boolean hasFloatPermission() {
        return isBackgroundManageRom();
    }

    public static boolean hasNotificationPermission() {
        return needsDownloadedServicesHint();
    }

    public static boolean hasBackgroundPopPermission() {
        return isSelfCheckRom() || isBackgroundPopupRom();
    }
}
