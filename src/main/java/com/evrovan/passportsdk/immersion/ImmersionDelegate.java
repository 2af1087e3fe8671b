/*
 * Owns one ImmersionBarConfig for an activity and runs its init again on resume and on
 * configuration change, so the style comes back after the system resets the bars. The activity
 * must forward its lifecycle calls for this to work. All four getters hand out the same config
 * object for the page to set up.
 */
package com.evrovan.passportsdk.immersion;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Keeps a page's bar style (ImmersionBarConfig) applied through its life: again on resume and
 * when the configuration changes.
 */
public class ImmersionDelegate {

    private Activity activity;
    private ImmersionBarConfig barConfig;
    /**
     * Set by onCreate; a resume before onCreate applies nothing.
     */
    private boolean created;

    public ImmersionDelegate(Activity activity) {
        this.activity = activity;
        this.barConfig = new ImmersionBarConfig(activity);
    }

    public ImmersionBarConfig getBarConfig() {
        return barConfig;
    }

    public ImmersionBarConfig getConfig() {
        return barConfig;
    }

    public ImmersionBarConfig getImmersionBar() {
        return barConfig;
    }

    public ImmersionBarConfig getImmersionBarConfig() {
        return barConfig;
    }

    public void onCreate(Configuration configuration) {
        created = true;
    }

    public void onResume() {
        if (created && barConfig != null) {
            barConfig.init();
        }
    }

    /**
     * Not gated on created, unlike onResume.
     */
    public void onConfigurationChanged(Configuration configuration) {
        if (barConfig != null) {
            barConfig.init();
        }
    }

    public void onDestroy() {
        activity = null;
        // After this, resume and configuration changes do nothing, and every getter returns null.
        barConfig = null;
    }
}
