/*
 * Tracks the most recently created, started or resumed activity so a window toast can attach its
 * view to that activity's WindowManager. install registers the tracker with the Application. After
 * that, lifecycle callbacks fill a key-to-activity map and keep currentKey pointing at the
 * foreground activity. Pausing any activity hides the owning WindowToast, and destroying one
 * removes it from the map and clears currentKey if it was current. currentWindowManager reads both
 * the key and the map, and signals that no activity is available by throwing NullPointerException.
 */
package app.toast;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.WindowManager;

/**
 * 获取当前活动的Activity的WindowManager
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public final WindowToast toast;
    public final ArrayMap<String, Activity> activities = new ArrayMap<>();
    public String currentKey;

    /**
     * Keys join the class name and the hex hash code, e.g. an instance hashing to 255 gives the
     * class name followed by "ff".
     */
    public static String keyOf(Object o) {
        return o.getClass().getName() + Integer.toHexString(o.hashCode());
    }

    public static WindowManager windowManagerOf(Activity activity) {
        return (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }

    public static ActivityTracker install(WindowToast toast, Application application) {
        final ActivityTracker tracker = new ActivityTracker(toast);
        application.registerActivityLifecycleCallbacks(tracker);
        return tracker;
    }

    public ActivityTracker(WindowToast toast) {
        this.toast = toast;
    }

    /**
     * Throws when no activity is current or the current one has no map entry. An activity created
     * before install has no entry, since only onActivityCreated adds entries.
     */
    @SuppressWarnings("ConstantConditions")
    public WindowManager currentWindowManager() throws NullPointerException {
        if (currentKey != null) {
            final Activity activity = activities.get(currentKey);
            if (activity != null) {
                return windowManagerOf(activity);
            }
        }
        // 没有当前Activity时抛出空指针，由调用方捕获
        throw null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentKey = keyOf(activity);
        activities.put(currentKey, activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentKey = keyOf(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentKey = keyOf(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        toast.hide();
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(keyOf(activity));
        if (keyOf(activity).equals(currentKey)) {
            currentKey = null;
        }
    }
}
