/*
 * Puts an activity's window into full-screen mode. The static enableFullScreen delegates to the
 * Companion singleton, which sets FLAG_FULLSCREEN and then, on Android P and later, sets the
 * display-cutout mode of the window attributes to short edges.
 */
package app.ui;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class FullScreenUtils {

    @JvmStatic
    public static final void enableFullScreen(@NotNull Activity activity) {
        companion.enableFullScreen(activity);
    }

    public static final Companion companion = new Companion();

    public static final class Companion {

        public Companion() {
        }

        /**
         * Below Android P nothing is changed. The mode is written to the attributes object that
         * getAttributes returns.
         */
        public final void applyCutoutMode(Activity activity) {
            Window window = activity.getWindow();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }

        @JvmStatic
        public final void enableFullScreen(@NotNull Activity activity) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            applyCutoutMode(activity);
        }
    }
}
