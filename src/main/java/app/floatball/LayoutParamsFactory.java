/*
 * Builds WindowManager.LayoutParams for three kinds of overlay window: a wrap-content window
 * anchored top-left, a zero-size touch window, and a centered menu window 320 dp wide. Given an
 * Activity, each builder uses TYPE_APPLICATION, which ties the window to that activity. For any
 * other context it picks a system overlay type by SDK level, because from Android O apps must use
 * TYPE_APPLICATION_OVERLAY in place of TYPE_PHONE and TYPE_TOAST.
 */
package app.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import app.display.SystemUtils;

public class LayoutParamsFactory {
    /**
     * Delegates with touch set to false; createFloatParams builds the same params for either
     * value.
     */
    public static WindowManager.LayoutParams createDefaultParams(Context context) {
        return createFloatParams(context, false);
    }

    public static WindowManager.LayoutParams createFloatParams(Context context, boolean touch) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // FLAG_NOT_FOCUSABLE leaves key input with the window behind, and FLAG_WATCH_OUTSIDE_TOUCH
        // still reports touches outside as ACTION_OUTSIDE.
        params.flags =
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if ((context != null) && (context instanceof Activity)) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            // Example: SDK 24 gives TYPE_TOAST, or TYPE_PHONE when the manufacturer matches the
            // name checked below. SDK 25 (N_MR1) gives TYPE_PHONE, and SDK 26 or later gives
            // TYPE_APPLICATION_OVERLAY.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From Android P the window may also extend into a display cutout on the short
                    // edges.
                    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
            }
        }
        // RGBA_8888 gives per-pixel alpha, so transparent parts of the view show what lies behind.
        params.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes the x and y offsets count from the screen's top-left corner.
        params.gravity = (Gravity.TOP | Gravity.LEFT);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * A zero-size window with no pixel format. FLAG_NOT_TOUCH_MODAL passes touches outside it on
     * to the windows behind. Unlike the other builders, it has no manufacturer special case before
     * N_MR1.
     */
    public static WindowManager.LayoutParams createTouchParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = 0;
        params.height = 0;
        params.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        if ((context != null) && (context instanceof Activity)) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        return params;
    }

    public static WindowManager.LayoutParams createMenuParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // FLAG_LAYOUT_NO_LIMITS lets the menu window extend past the screen edges; the other flags
        // match the float window plus pass-through of outside touches.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        if ((context != null) && (context instanceof Activity)) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                if ("Xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        params.format = PixelFormat.RGBA_8888;
        // The menu is centered on screen, unlike the top-left float window, and its 320 dp width
        // is converted using the given context.
        params.gravity = Gravity.CENTER;
        params.width = SystemUtils.dpToPx(context, 320.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }
}
