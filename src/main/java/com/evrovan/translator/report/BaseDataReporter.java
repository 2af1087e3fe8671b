/*
 * Base for classes that build text log records for reporting. Each record is a header line from
 * buildHead, followed by a "log:" line that carries a location, an action, a millisecond timestamp
 * and optional params joined by semicolons. Device facts are read once into static fields when the
 * class loads. The channel is filled lazily by buildHead once the privacy flag is set and is then
 * shared by all instances. Every build call recomputes and re-encrypts the header. dataHelper and
 * sender hold the same ReportManager instance.
 */
package com.evrovan.translator.report;

import android.os.Build;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.utils.AESCrypt;

import folder.cache.PreferenceManager;
import ocr.translate.Logger2;
import app.util2.NetworkUtils;
import app.login2.LoginSogouManager;
import app.report6.ReportManager;
import app.display.SystemUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseDataReporter {
    /**
     * Stays "" until buildHead runs, then holds the latest header without its trailing newline.
     * Each build call overwrites it.
     */
    public String head = "";
    public ReportManager dataHelper;
    public ReportManager sender;
    public static final String TAG = "BaseDataReporter";

    /**
     * Static and shared by every reporter. It stays "" until buildHead finds the privacy flag set,
     * and after that it is fetched only once.
     */
    public static String channel = "";
    public static String osVersion = "";
    public static String model = "";
    public static String deviceId = "";
    public static String screenSize = "";

    static {
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        deviceId = SystemUtils.getDeviceId(SogouApplication.Companion.getAppInstance());
        screenSize = SystemUtils.getScreenSize(SogouApplication.Companion.getAppInstance())[0] + "x" + SystemUtils.getScreenSize(SogouApplication.Companion.getAppInstance())[1];
    }

    public BaseDataReporter() {
        // This always logs an empty head, because field initializers have run but buildHead has
        // not.
        Logger2.logErrorWithTag(TAG, "head------>" + head);
        dataHelper = ReportManager.getInstance();
        sender = dataHelper;
    }

    /**
     * Appends each non-null param followed by ";" and skips nulls. ("a", null, "b") gives "a;b;",
     * and a null or empty array gives "".
     */
    public final String joinParams(String... params) {
        StringBuilder builder = new StringBuilder("");
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                if (params[i] != null) {
                    builder.append(params[i] + ";");
                }
            }
        }
        return builder.toString();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MainIdType {
    }

    public String buildHead() {
        // The channel lookup is deferred until this preference is true. Before that, the header
        // carries an empty channel field between the two semicolons.
        Boolean privacyShown = PreferenceManager.getInstance().getBoolean("privacy_protocol_shown_v2", false);
        if ((channel.isEmpty()) && privacyShown) {
            channel = SystemUtils.getChannel(SogouApplication.Companion.getAppInstance());
        }
        // The eight fields are joined with ";" in a fixed order and then encrypted as one string.
        // If encryption throws, encrypt returns "", and the head becomes just the "info:fanyiapp;"
        // prefix.
        head =
                "info:fanyiapp;" + encrypt(
                        LoginSogouManager.getInstance().getUnionId() + ";"
                                + channel + ";"
                                + "android" + ";"
                                + osVersion + ";"
                                + model + ";"
                                + deviceId + ";"
                                + screenSize + ";"
                                + NetworkUtils.getCachedNetworkType(SogouApplication.Companion.getAppInstance()),
                        "ReportHead");
        // The head field is stored without a newline, while the returned value adds one so the log
        // line starts on its own line.
        return head + "\n";
    }

    // the password argument is not used; the head is always encrypted with the fixed report key
    public final String encrypt(String src, String password) {
        String encryptedHead = "";
        try {
            encryptedHead = AESCrypt.encrypt(src, "REPORT_INFO_KEY_PLACEHOLDER");
        } catch (Exception e) {
        }
        return encryptedHead;
    }

    /**
     * Produces the same text as buildLogWithHead. With location "main", action "tap" and params
     * ("x"), the body line is "log:1;main;tap;<millis>;x;" followed by a newline.
     */
    public String buildLogWithParams(String location, String action, String... params) {
        return buildHead() +
                "log:" + 1 + ";" +
                location + ";" +
                action + ";" +
                (currentTimeText()) + ";" +
                joinParams(params) + "\n";
    }

    /**
     * Unlike the params variants, no ";" follows the timestamp here.
     */
    public String buildLog(String location, String action) {
        return buildHead() +
                "log:" + 1 + ";" +
                location + ";" +
                action + ";" +
                (currentTimeText()) + "\n";
    }

    public String buildLogWithHead(String location, String action, String... params) {
        return buildHead() + buildLogBody(location, action, params);
    }

    /**
     * Builds only the body line, with no header, so the caller decides whether and when a header
     * goes in front of it.
     */
    public String buildLogBody(String location, String action, String... params) {
        return "log:" + 1 + ";" +
                location + ";" +
                action + ";" +
                (currentTimeText()) + ";" +
                joinParams(params) + "\n";
    }

    /**
     * Milliseconds since the epoch, as a decimal string.
     */
    public final String currentTimeText() {
        return System.currentTimeMillis() + "";
    }
}
