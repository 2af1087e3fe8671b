package app.floatball.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The "draw over other apps" permission that the float ball needs: checks it and sends the user
 * to the system page where it is granted.
 */
public class FloatPermissionManager {

    /**
     * Told when the permission page could not be opened; onResult then reports false. A
     * permission that is already granted is reported at once with onResult(true).
     */
    public interface PermissionCallback {
        default void onResult(boolean granted) {
        }

        default void onFailed(Exception exception) {
        }
    }

    public interface PermissionResultCallback extends PermissionCallback {
    }

    public boolean hasPermission(Context context) {
        return canDrawOverlays(context);
    }

    public boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && Settings.canDrawOverlays(context);
    }

    /**
     * Opens the overlay permission page of this app; the user's choice is read again with
     * hasPermission when the caller comes back.
     */
    public void requestPermission(Context context, PermissionCallback callback) {
        if (hasPermission(context)) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            start(context, intent);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(e);
                callback.onResult(false);
            }
        }
    }

    /**
     * Opens this app's page in the system settings, where some phones keep the pop-up and
     * background permissions.
     */
    public void openPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
