package app.floatball.permission.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Reads the background pop-up permission on ROMs that keep it as an app operation
 * (PermissionChecker.isSelfCheckRom).
 */
public class BackgroundStartOpChecker {

    /**
     * The app operation number of the background pop-up permission on these ROMs.
     */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    private BackgroundStartOpChecker() {
    }

    /**
     * True when the operation is allowed; also true where it cannot be read, so that the caller
     * does not send the user to a settings page that may not exist.
     */
    public static boolean isPermissionGranted(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object mode = checkOp.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Binder.getCallingUid(), context.getPackageName());
            return mode instanceof Integer && (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }
}
