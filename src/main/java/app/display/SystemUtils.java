/*
 * Gathers static helpers that read display metrics, system bar sizes, package and device ids,
 * foreground state and permissions. They also open settings pages, copy text, and show or hide the
 * soft keyboard. Most read from the passed Context and keep no cached state. The OAID answer and
 * delayed keyboard hiding go through MainThread, so that work runs later on the UI thread. Package
 * lookups that fail fall back to a neutral value, such as 0, an empty string, false or the default
 * channel, instead of throwing.
 */
package app.display;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import androidx.fragment.app.Fragment;

import app.core.util.MainThread;
import com.evrovan.translator.constants.Consts;

/**
 * Device, screen, package and keyboard helpers.
 */
public final class SystemUtils {

    /**
     * Returned by getChannel when the manifest gives no usable channel value.
     */
    private static final String DEFAULT_CHANNEL = "default";

    private SystemUtils() {
    }

    /** Receives the advertising id (OAID); an empty string when the device gives none. */
    public interface OaidCallback {
        void onOaidResult(String oaid);
    }

    // ---------------------------------------------------------------- screen

    public static int dpToPx(Context context, float dp) {
        // Rounds non-negative input to the nearest pixel by adding 0.5 before the int cast: 10 dp
        // at density 2.75 is 27.5, and adding 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // Uses the scaled density, so the user's font size setting enlarges the result; it is
        // rounded the same way as dpToPx.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** Width and height of the area apps draw in, in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Width and height of the whole display, system bars included, in pixels. */
    public static int[] getRealScreenSize(Context context) {
        // When no window service is returned, the app area stands in for the real size.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenSize(context);
        }
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return new int[]{point.x, point.y};
    }

    public static int getStatusBarHeight(Context context) {
        return getDimenByName(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        // Without a detected bar the answer is 0, whatever the system dimension says.
        if (!hasNavigationBar(context)) {
            return 0;
        }
        return getDimenByName(context, "navigation_bar_height");
    }

    /** True when the real display is taller or wider than the area apps draw in. */
    public static boolean hasNavigationBar(Context context) {
        int[] real = getRealScreenSize(context);
        int[] shown = getScreenSize(context);
        // Either axis counts: a 1080x2340 display with a 1080x2214 app area gives true.
        return real[0] > shown[0] || real[1] > shown[1];
    }

    private static int getDimenByName(Context context, String name) {
        // Looks up the framework's own dimen by name. An id of 0 means there is no such resource,
        // and then 0 px is returned.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // ---------------------------------------------------------------- app and device

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package lookup fails.
        return info != null ? info.versionCode : 0;
    }

    public static int getVersionCode(Context context) {
        return getAppVersionCode(context);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An empty string when the lookup fails or no version name is set.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getVersionName(Context context) {
        return getAppVersionName(context);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Any exception, including a missing package, becomes null for the callers above.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The channel written in the manifest's meta-data, or "default". */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                Object value = meta.get(Consts.META_DATA_NAME);
                // The value can be of any type, so it is read through toString. An empty text
                // falls through to the default channel, as does any exception below.
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    return value.toString();
                }
            }
        } catch (Exception e) {
            // no meta-data: the default channel
        }
        return DEFAULT_CHANNEL;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the settings provider becomes an empty string.
        return id == null ? "" : id;
    }

    /** The app's id for this device (the Android id; apps may not read hardware ids). */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    /** Apps may not read the IMEI: always an empty string. */
    public static String getImei(Context context) {
        return "";
    }

    /** No OAID provider here: answers an empty string on the main thread. */
    public static void getOaid(Context context, final OaidCallback callback) {
        if (callback == null) {
            return;
        }
        // Posted even though the answer is known at once, so the callback runs on the main thread
        // whatever thread calls this.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onOaidResult("");
            }
        });
    }

    public static boolean isFeatureSupported(Context context, String packageName) {
        // The package counts as installed when the package manager returns info for the name; any
        // exception, such as not found, gives false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isWeixinInstalled(Context context) {
        return isFeatureSupported(context, "com.tencent.mm");
    }

    public static boolean isWeChatAvailable(Context context) {
        return isWeixinInstalled(context);
    }

    public static boolean isWeiboAvailable(Context context) {
        return isFeatureSupported(context, "com.sina.weibo");
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly after the package is checked. The first match decides,
            // and processes of the app with other names are skipped.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** True when the activity on top of this app's task belongs to this app. */
    public static boolean isCurrentActivityLocal(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        // Only the first task in the list is checked, and a true result also needs the app to be
        // in the foreground.
        ComponentName top = tasks.get(0).getTaskInfo().topActivity;
        return top != null && context.getPackageName().equals(top.getPackageName())
                && isAppInForeground(context);
    }

    /** Brings this app's task (its launcher activity) to the front. */
    public static void bringAppToFront(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        // NEW_TASK lets a non-activity context start the launcher activity; when the task already
        // exists, the system brings that task forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- permissions

    public static boolean canDrawOverlays(Context context) {
        // Below Android 6 the overlay permission is granted at install, so the answer is true
        // without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isWindowPermissionGranted(Context context) {
        return canDrawOverlays(context);
    }

    /** True when QQ (com.tencent.mobileqq) is installed, which its login and share need. */
    public static boolean isAutoStartAllowed(Context context) {
        return isFeatureSupported(context, "com.tencent.mobileqq");
    }

    /** True when one of this app's accessibility services is switched on. */
    public static boolean isAccessibilityPermissionGranted(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting lists enabled services as package/class names, so matching the package
        // followed by a slash finds any service of this app.
        return enabled != null && enabled.contains(context.getPackageName() + "/");
    }

    public static void openAccessibilitySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NEW_TASK lets callers pass an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openAppPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- clipboard and keyboard

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip has no label; when there is no clipboard service, nothing happens.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // Without a focused view, the decor view still supplies the window token needed to
            // hide the keyboard.
            focus = activity.getWindow().getDecorView();
        }
        hideSoftInputForView(focus);
    }

    public static void hideSoftInputForView(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInputDelayed(Context context, final View view, long delayMillis) {
        // Runs on the main thread after delayMillis; a null view is ignored when the task runs.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftInputForView(view);
            }
        }, delayMillis);
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Focus comes first because the input method is shown for the focused view. SHOW_IMPLICIT
        // marks the request as not directly made by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Opens the keyboard for the focused view of the fragment (or its root view). */
    public static void showSoftInput(Fragment fragment) {
        View root = fragment.getView();
        // Nothing happens before the fragment's view is created or after it is destroyed.
        if (root == null) {
            return;
        }
        View focus = root.findFocus();
        // Falls back to the root when nothing inside it has focus; showSoftInput then requests
        // focus for that view.
        showSoftInput(focus != null ? focus : root);
    }
}
