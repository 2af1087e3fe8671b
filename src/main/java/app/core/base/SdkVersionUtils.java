/*
 * Holds one check: true on API 9 and later.
 */
package app.core.base;

import android.os.Build;

public class SdkVersionUtils {
    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
