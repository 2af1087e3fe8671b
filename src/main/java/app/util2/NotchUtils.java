/*
 * Detects a screen cutout with a vendor-specific probe chosen by Build.BRAND, then uses the result
 * to pick system UI flags for a window. hasNotch is the dispatcher: below Android O it returns
 * false, otherwise it sends OPPO, Xiaomi, vivo, Huawei/Honor and Meizu devices to their probes and
 * returns false for every other brand. The Huawei, Meizu and vivo probes use reflection and return
 * false when the vendor class or member is missing. applyWindowFlags combines hasNotch with
 * ScreenUtils.hasNavigationBar to choose one of four flag sets.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import android.os.SystemProperties;

public class NotchUtils {

    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // Loads the vendor class through the context's class loader and calls its static
            // no-argument method; invoke ignores the receiver for a static method. Any failure
            // leaves ret false.
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean hasMeizuNotch(Context context) {
        try {
            Class fe = Class.forName("flyme.config.FlymeFeature");
            // The field is static, so get(null) needs no instance.
            Field field = fe.getDeclaredField("IS_FRINGE_DEVICE");
            return (boolean) field.get(null);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasXiaomiNotch(Context context) {
        // Only the value "1" counts; an unset property falls back to "0".
        String isNotch = SystemProperties.get("ro.miui.notch", "0");
        if (isNotch.equalsIgnoreCase("1")) {
            return true;
        }
        return false;
    }

    public static boolean hasOppoNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method[] methods = ftFeature.getDeclaredMethods();
            // Matches the method by case-insensitive name rather than by signature and calls the
            // first match with 0x00000020. With no match the result stays false.
            for (Method method : methods) {
                if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                    return (boolean) method.invoke(ftFeature, 0x00000020);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean hasNotch(Context context) {
        // Below API 26 no probe runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
        if (Build.BRAND.equalsIgnoreCase("oppo")) {
            return hasOppoNotch(context);
        } else if (Build.BRAND.equalsIgnoreCase("MI")
                || Build.BRAND.equalsIgnoreCase("Xiaomi")) {
            return hasXiaomiNotch(context);
        } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
            return hasVivoNotch(context);
        } else if (Build.BRAND.equalsIgnoreCase("huawei")
                || Build.BRAND.equalsIgnoreCase("HONOR")) {  //huawei or honor
            return hasHuaweiNotch(context);
        } else if (Build.BRAND.equalsIgnoreCase("meizu")) {
            return hasMeizuNotch(context);
        }
        return false;
    }

    public static void applyWindowFlags(Activity activity, Window window) {
        if(window == null || activity == null){
            return;
        }
        View decorView = window.getDecorView();
        // Both checks run again on every call.
        boolean hasNotch = hasNotch(activity);
        boolean hasNavigationBar = ScreenUtils.hasNavigationBar(activity);
        // 有刘海有导航栏
        if (hasNotch && hasNavigationBar) {
            // Hides only the navigation bar, in sticky immersive mode, and lets layout extend
            // beneath it; the status bar stays shown.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Colours the navigation bar of the activity's own window, which need not be the
                // window argument.
                activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
        }
        // 有刘海无导航栏
        else if (hasNotch && !hasNavigationBar) {
            // Only requests stable layout insets; nothing is hidden.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // 无刘海有导航栏
        else if (!hasNotch && hasNavigationBar) {
            // Hides both the status bar and the navigation bar, and layout extends under both.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
        }
        // 全面屏
        else {
            // Hides the status bar and lays out full screen.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

}
