/*
 * Static helpers over an activity's window that set the status bar colour, let content draw under
 * a transparent bar, show or hide the bar and read its height. A colour goes through blendAlpha,
 * which darkens it toward black, and then through isLight, whose result picks the icon colour
 * through setLightIcons. That last helper is package-private because StatusBarHelper also routes
 * through it. Every public entry that takes an activity returns at once when it is null.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours and shows the status bar of an activity. A colour is given with an alpha from 0 (the
 * colour as it is) to 255 (black over it); light colours get dark status bar icons.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Translucent status must be cleared and system-bar drawing enabled, otherwise the window
     * ignores setStatusBarColor.
     */
    public static void setStatusBarColor(Activity activity, int color, int statusBarAlpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Example: colour rgb(51,102,204) with alpha 51 keeps 0.8 of each channel, giving
        // rgb(41,82,163).
        int barColor = blendAlpha(color, statusBarAlpha);
        window.setStatusBarColor(barColor);
        // Icons follow the blended colour, not the given one: rgb(41,82,163) has luminance about
        // 0.31, so it gets light icons.
        setLightIcons(window, isLight(barColor));
    }

    /**
     * Same as setStatusBarColor under another name.
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        setStatusBarColor(activity, color, statusBarAlpha);
    }

    /** The content draws under a transparent status bar; {@code topView}, if given, is padded below it. */
    public static void initStatusBar(Activity activity, View topView) {
        // The padding is added to the view's current top padding, so each call adds the bar height
        // again.
        applyImmersive(activity);
        if (topView != null) {
            topView.setPadding(topView.getPaddingLeft(), topView.getPaddingTop() + getStatusBarHeight(activity),
                    topView.getPaddingRight(), topView.getPaddingBottom());
        }
    }

    /** Lets the content draw under a transparent status bar. */
    public static void applyImmersive(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // ORs into the current flags so other system-UI settings stay; LAYOUT_FULLSCREEN places
        // content under the bar and LAYOUT_STABLE keeps the insets from changing as the bar shows
        // or hides.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Shows the status bar for {@link View#VISIBLE} (0) and hides it otherwise. */
    public static void setStatusBarVisible(Activity activity, int visibility) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // FLAG_FULLSCREEN hides the bar; clearing it brings the bar back.
        if (visibility == View.VISIBLE) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the platform's own status_bar_height dimension; where none exists the height is 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Passing true sets LIGHT_STATUS_BAR, the flag that draws dark icons; below API 23 the flag
     * doesn't exist and the call does nothing.
     */
    static void setLightIcons(Window window, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    private static int blendAlpha(int color, int alpha) {
        // Zero or less keeps the colour and forces it fully opaque; otherwise the result is always
        // opaque too, since Color.rgb sets alpha 255.
        if (alpha <= 0) {
            return color | 0xFF000000;
        }
        // alpha 255 gives keep 0, so the bar turns black; the + 0.5 rounds each channel to the
        // nearest integer.
        float keep = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * keep + 0.5);
        int green = (int) (Color.green(color) * keep + 0.5);
        int blue = (int) (Color.blue(color) * keep + 0.5);
        return Color.rgb(red, green, blue);
    }

    private static boolean isLight(int color) {
        // Weighted brightness from 0 to 1: white gives 1.0 and dark icons, black gives 0 and light
        // icons.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.6;
    }
}
