/*
 * Builds the semicolon-separated text lines that subclasses send as data reports. Device fields
 * are read once, at class load. buildReportHead joins the user id, app version, platform, OS
 * version, device model, device type, screen size and network type, passes the joined string
 * through native encryption, and prefixes a fixed info tag. The log builders add a "log:1;" line
 * carrying the main id, action, current time in milliseconds and any trailing params, and every
 * line ends in a newline.
 */
package com.evrovan.translator.datareport;

import android.os.Build;

import com.evrovan.encryption.NativeEncryption;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.share.AccountManager;
import app.util3.DensityUtils;
import com.evrovan.translator.utils.LogUtils;
import app.util2.NetworkUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 数据上报基类
 */
public abstract class BaseDataReporter {

    /**
     * Holds the last built head without its newline; it stays empty until buildReportHead runs.
     */
    private String reportHead = "";
    protected ReportManager reportManager;

    protected final static String TAG = "BaseDataReporter";

    private static String appVersion = "";
    private static String deviceModel = "";
    private static String osVersion = "";
    private static String deviceType = "";
    private static String screenResolution = "";

    static {
        appVersion = DensityUtils.getAppVersion();
        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        deviceType = DensityUtils.getDeviceType();
        // Screen size entries 0 and 1 are joined with "x", so {1080, 1920} becomes "1080x1920".
        screenResolution = DensityUtils.getScreenSize()[0] + "x" + DensityUtils.getScreenSize()[1];
    }

    public BaseDataReporter() {
        // This runs before any head is built, so the log always shows an empty head here.
        LogUtils.debug(TAG, "head------>" + reportHead);
        reportManager = ReportManager.getInstance();
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface MainIdType {
    }

    /**
     * Any exception is swallowed and "" is returned, so the head then reads "info:fanyiapp;" with
     * nothing after it.
     */
    private String encrypt(String content, String cryString) {
        try {
            return NativeEncryption.operateContent(content, cryString, true);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The head is rebuilt on every call, so the user id and network type reflect the state at call
     * time. The eight fields keep a fixed order with seven separators.
     */
    protected String buildReportHead() {
        String headJson = AccountManager.getInstance().getUserId() + ";"
                + appVersion + ";"
                + "android" + ";"
                + osVersion + ";"
                + deviceModel + ";"
                + deviceType + ";"
                + screenResolution + ";"
                + NetworkUtils.getNetworkType(SogouApplication.getInstance());

        headJson = encrypt(headJson, "ReportHead");
        reportHead = "info:fanyiapp;" + headJson;
        return reportHead + "\n";
    }

    protected String buildLogWithHead(String type, String action) {
        // Unlike buildLog, nothing follows the timestamp: no trailing semicolon and no params. The
        // type takes the main id's place.
        return (buildReportHead() + "log:" + 1 + ";" + type + ";" + action + ";" + currentTimestamp() + "\n");
    }

    /**
     * Each param is followed by ";", so ("a","b") gives "a;b;". A null or empty array gives "",
     * and a null element is appended as "null;".
     */
    private String joinParams(String... params) {
        StringBuilder builder = new StringBuilder("");
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                builder.append(params[i] + ";");
            }
        }
        return builder.toString();
    }

    protected String buildFullLog(String mainId, String action, String... params) {
        // Produces the same text as buildHeadedLog.
        return buildReportHead() + buildLog(mainId, action, params);
    }

    protected String buildHeadOnly() {
        return buildReportHead();
    }

    protected String buildLog(String mainId, String action, String... params) {
        // For example, buildLog("10","click","x") gives "log:1;10;click;<millis>;x;\n", while with
        // no params the line ends "<millis>;\n".
        String stringBuilder = "log:" + 1 + ";"
                + mainId + ";"
                + action + ";"
                + currentTimestamp() + ";"
                + joinParams(params) + "\n";
        return stringBuilder;
    }

    private String currentTimestamp() {
        return System.currentTimeMillis() + "";
    }

    protected String buildHeadedLog(String mainId, String action, String... params) {
        String headJson = buildReportHead();
        headJson += "log:" + 1 + ";"
                + mainId + ";"
                + action + ";"
                + currentTimestamp() + ";"
                + joinParams(params) + "\n";
        return headJson;
    }

    /**
     * Same line as buildLog, with no head in front.
     */
    protected String buildLogNoHead(String mainId, String action, String... params) {
        return "log:" + 1 + ";"
                + mainId + ";"
                + action + ";"
                + currentTimestamp() + ";"
                + joinParams(params) + "\n";
    }
}
