package com.taltevel.common.core.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * App-wide actions.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Leaves the app: every task of the app is finished and taken off the recent list, then the
     * process ends.
     */
    public static void exit(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            for (ActivityManager.AppTask task : tasks) {
                task.finishAndRemoveTask();
            }
        }
        Process.killProcess(Process.myPid());
    }
}
