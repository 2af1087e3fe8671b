/*
 * Formats OCR usage records as text lines for ReportManager. buildInfo gives the device line from
 * static fields, and the formatLog methods give lines with a timestamp. The static fields are
 * shared by all reporters and filled once by initDeviceInfo. Until it runs, the package, version
 * and screen size stay empty, giving runs of ";;". Subclasses send through the ReportManager
 * singleton held in reportManager.
 */
package app.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Base of the OCR engine's usage records. A record is an "info:" line with the device facts,
 * followed by "log:" lines of the form log:1;location;action;time;param;...
 */
public abstract class AbstractReporter {

    public static String model = Build.MODEL;
    public static String osVersion = Build.VERSION.RELEASE;
    public static String packageName = "";
    public static String appVersion = "";
    public static String screenSize = "";

    public final ReportManager reportManager;

    /**
     * The context is not used here; only the shared ReportManager is taken.
     */
    public AbstractReporter(Context context) {
        reportManager = ReportManager.getInstance();
    }

    /**
     * Reads the package, its version and the screen size once per process.
     */
    public static synchronized void initDeviceInfo(Context context) {
        // A non-empty packageName marks the work as done, so later calls return at once.
        if (context == null || !packageName.isEmpty()) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        packageName = app.getPackageName();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            appVersion = "";
        }
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        screenSize = metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * Example: package a.b, version 2.1, OS 12, model M1 and screen 1080x1920 give
     * info:ocr;a.b;2.1;android;12;M1;1080x1920 followed by a newline.
     */
    public String buildInfo() {
        return "info:ocr;" + packageName + ";" + appVersion + ";android;" + osVersion + ";"
                + model + ";" + screenSize + "\n";
    }

    /**
     * One log line; each non-null param is followed by ";".
     */
    public String formatLog(String location, String action, String... params) {
        StringBuilder sb = new StringBuilder("log:1;");
        sb.append(location).append(';').append(action).append(';').append(System.currentTimeMillis()).append(';');
        if (params != null) {
            for (String param : params) {
                // Null params are dropped, not left empty. formatLog("p", "a", "en", null, "zh")
                // gives log:1;p;a;<millis>;en;zh; so each later field moves up one place.
                if (param != null) {
                    sb.append(param).append(';');
                }
            }
        }
        return sb.append('\n').toString();
    }

    public String formatLogFull(String location, String action, String from, String to, String flag) {
        return formatLog(location, action, from, to, flag);
    }

    /**
     * Gives two lines: the info line, then a log line with no params.
     */
    public String formatLogWithInfo(String location, String action) {
        return buildInfo() + formatLog(location, action);
    }
}
