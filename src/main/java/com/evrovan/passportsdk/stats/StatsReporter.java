package com.evrovan.passportsdk.stats;

import android.content.Context;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.util.Logger;

/**
 * Usage events of the passport pages (page shown, button tapped, third-party login started or
 * failed). No event endpoint is known: events go to the debug log.
 */
public class StatsReporter {

    private static final String TAG = "StatsReporter";
    private static volatile StatsReporter instance;

    private StatsReporter() {
    }

    public static StatsReporter getInstance() {
        if (instance == null) {
            synchronized (StatsReporter.class) {
                if (instance == null) {
                    instance = new StatsReporter();
                }
            }
        }
        return instance;
    }

    public void onEvent(String event) {
        Logger.d(TAG, "event=" + event);
    }

    public void onEvent(Context context, String event) {
        onEvent(event);
    }

    public void report(String event) {
        onEvent(event);
    }

    public void recordEvent(String event) {
        onEvent(event);
    }

    public void reportEvent(String event) {
        onEvent(event);
    }

    /**
     * A third-party login button was tapped.
     */
    public void onThirdLoginClick(LoginManagerFactory.ProviderType type) {
        onEvent("sg_passportui_third_login_click_" + type);
    }

    /**
     * A third-party login started from the page ended; loginType is its ProviderType value.
     */
    public void onThirdLoginResult(boolean success, int loginType) {
        onEvent("sg_passportui_third_login_" + (success ? "success_" : "fail_") + loginType);
    }

    public void reportThirdLogin(boolean success, int loginType) {
        onThirdLoginResult(success, loginType);
    }

    public void reportProvider(LoginManagerFactory.ProviderType type) {
        onThirdLoginClick(type);
    }
}
