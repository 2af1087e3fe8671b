/*
 * Static helpers for dp and sp to pixel conversion, screen size, app version and device model,
 * checks for whether given packages are installed, and showing or hiding the soft keyboard.
 * Several methods are aliases that only delegate. Methods without a Context parameter use
 * SogouApplication.application.
 */
package app.util3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrovan.translator.app.SogouApplication;

public final class DensityUtils {
    public static int dpToPx(float dp){
        // Adding 0.5 before the int cast rounds positive values to nearest. For example, 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28. For negative input the cast truncates toward zero,
        // so -10dp gives -27.
        return (int) (dp * SogouApplication.application.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // applyDimension scales by the display's scaledDensity, which includes the user's font
        // size. The result is then rounded as in dpToPx.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    /** Width and height of the app's screen area, in pixels. */
    public static int[] getScreenSize() {
        DisplayMetrics dm = SogouApplication.application.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // Returns an empty string when the package lookup fails or the version name is null.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // Returns 0 when the package lookup fails.
        return info != null ? info.versionCode : 0;
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * Any exception from the package manager is turned into null, which callers map to their
     * defaults.
     */
    private static PackageInfo getPackageInfo() {
        Context context = SogouApplication.application;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWXInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * A package counts as installed exactly when getPackageInfo returns without throwing.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 means no special hide conditions apply.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void showSoftInput(View view) {
        // Focus is requested first because the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(View view) {
        showSoftInput(view);
    }
}
