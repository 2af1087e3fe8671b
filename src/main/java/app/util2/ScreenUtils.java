/*
 * Screen and display helpers built on WindowManager metrics, plus device checks and deferred view
 * sizing. initDensity fills the static state: density drives dp2px and buildProps feeds isColorOs,
 * so it must run before either. Until it runs, dp2px returns 0 for every input. Size getters come
 * in two kinds: real metrics cover the whole physical display, plain metrics only the area given
 * to apps. hasNavigationBar compares the two kinds.
 */
package app.util2;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Objects;
import java.util.Properties;

public class ScreenUtils {
    /**
     * System build.prop entries, loaded by initDensity and empty until then.
     */
    public static final Properties buildProps = new Properties();

    public static float density = 0;

    /**
     * Memoised ColorOS result; colorOsChecked marks it computed, so the first isColorOs call fixes
     * the answer for the process.
     */
    public static boolean colorOsResult = false;
    public static boolean colorOsChecked = false;

    public static int dp2px(float dpValue) {
        // Rounds half up: at density 2.625 (420 dpi), 15dp is 39.375 + 0.5 = 39.875, truncated to
        // 39.
        return (int) (dpValue * density + 0.5f);
    }

    public static int getRealScreenHeight(Context ctx) {
        // Unlike the other getters, this one has no try/catch, so a failure reaches the caller.
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Objects.requireNonNull(windowManager).getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getRealScreenWidth(Context ctx) {
        try {
            WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Objects.requireNonNull(windowManager).getDefaultDisplay().getRealMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
            // 0 means the metrics could not be read.
            return 0;
        }
    }

    public static int getScreenHeight(Context ctx) {
        try {
            WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getMetrics reports the app-usable area, which can be smaller than the real metrics.
            Objects.requireNonNull(windowManager).getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static DisplayMetrics getDisplayMetrics2(Context ctx) {
        DisplayMetrics dm = new DisplayMetrics();

        DisplayMetrics localDisplayMetrics = ctx.getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // Gives the default display's app-usable metrics, the same source getScreenWidth and
        // getScreenHeight read.
        Objects.requireNonNull(windowManager).getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenWidth(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Objects.requireNonNull(windowManager).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        try {
            // Reflects on the framework's internal R$dimen class to get the status_bar_height id,
            // then resolves it to pixels; returns 0 when the class or field is unavailable.
            Class<?> localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            int i = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
            return context.getResources().getDimensionPixelSize(i);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean hasNavigationBar(Context context) {
        // A shortfall of usable size against real size in either dimension counts as a navigation
        // bar. Of the four calls, only getRealScreenHeight can throw.
        int realWidth = getRealScreenWidth(context);
        int realHeight = getRealScreenHeight(context);
        int screenWidth = getScreenWidth(context);
        int screenHeight = getScreenHeight(context);

        return realWidth - screenWidth > 0 || realHeight - screenHeight > 0;

    }

    public static void initDensity(Context context) {
        // A missing or unreadable build.prop is only printed, and density is still computed below.
        try (FileInputStream inputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            buildProps.load(inputStream);
        } catch (FileNotFoundException fileEx) {
            fileEx.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);
        // 160 dpi is the baseline, so 480 dpi gives 3.0.
        density = dm.densityDpi / 160f;
    }

    public static boolean isColorOs() {
        // The check is marked done before reading, so later calls return the cached value even
        // after a failure. If it runs before initDensity has loaded buildProps, false is cached.
        if (colorOsChecked) return colorOsResult;
        colorOsChecked = true;
        try {
            String value = buildProps.getProperty("ro.rom.different.version", null);
            // Only a value beginning with "ColorOS" counts.
            if (!TextUtils.isEmpty(value) && value.startsWith("ColorOS")) {
                colorOsResult = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return colorOsResult;
    }

    public static boolean isXiaomi() {
        // Compares the manufacturer, not the brand, ignoring case.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isTablet(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Diagonal in inches from pixels over dpi on each axis. Example: 1080x1920 at 480 dpi
        // gives 2.25 and 4 inches, diagonal about 4.59, so not a tablet.
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        // 大于7尺寸则为Tablet
        return screenInches >= 7.0;
    }

    /**
     * Whether the raw screen point (x, y) lies inside rect (edges included).
     */
    public static boolean isPointInRect(float x, float y, Rect rect) {
        return rect != null && x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
    }

    /**
     * Sizes target after it is laid out: popupWidth/popupHeight when positive, else its measured
     * size, each capped by maxWidth/maxHeight when those are positive; then runs afterApplySize.
     */
    public static void setViewSize(final View target, final int maxWidth, final int maxHeight,
                                   final int popupWidth, final int popupHeight, final Runnable afterApplySize) {
        if (target == null) {
            return;
        }
        // post queues the work on the view's UI thread, so the measured size is read later rather
        // than during this call.
        target.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = target.getLayoutParams();
                if (params == null) {
                    // Without layout params the view is left alone and afterApplySize does not
                    // run.
                    return;
                }
                int width = popupWidth > 0 ? popupWidth : target.getMeasuredWidth();
                int height = popupHeight > 0 ? popupHeight : target.getMeasuredHeight();
                // A zero size is replaced by the cap as well: popupWidth 0, measured width 0 and
                // maxWidth 600 give 600.
                if (maxWidth > 0 && (width > maxWidth || width == 0)) {
                    width = maxWidth;
                }
                if (maxHeight > 0 && (height > maxHeight || height == 0)) {
                    height = maxHeight;
                }
                // A dimension with neither an explicit size nor a cap keeps its current layout
                // value, such as WRAP_CONTENT.
                params.width = popupWidth > 0 || maxWidth > 0 ? width : params.width;
                params.height = popupHeight > 0 || maxHeight > 0 ? height : params.height;
                target.setLayoutParams(params);
                if (afterApplySize != null) {
                    afterApplySize.run();
                }
            }
        });
    }
}
