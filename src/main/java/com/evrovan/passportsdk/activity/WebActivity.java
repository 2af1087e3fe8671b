/*
 * Hosts one passport screen, choosing a ViewHolder from the int extra "type" and displaying it
 * through showHolder. Types 1 to 3 build the check-code, country-select and account-center
 * holders. Any other value first asks the getViewHolder hook, and falls back to a default web
 * holder built from the "webUrl" and "showTitle" extras. A static field keeps the most recently
 * created instance, so finishInstance can close it from elsewhere. When
 * PassportConstant.ISLANDSPACEFULLSCREEN is set, system bars follow orientation: shown in
 * portrait, with the status bar hidden and full screen in landscape.
 */
package com.evrovan.passportsdk.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.immersion.BarFlag;
import com.evrovan.passportsdk.immersion.ImmersionBarConfig;
import com.evrovan.passportsdk.activity.helper.AccountCenterHolder;
import com.evrovan.passportsdk.activity.helper.CheckCodeHolder;
import com.evrovan.passportsdk.activity.helper.CountrySelectHolder;
import com.evrovan.passportsdk.activity.helper.DefaultWebHolder;
import com.evrovan.passportsdk.activity.helper.ViewHolder;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;

public class WebActivity extends WebSupportActivity {

    public static final String EXTRA_TYPE = "type";

    public static final int WEB_TYPE_DEFAULT = 0;
    public static final int WEB_TYPE_CHECK_CODE = 1;
    public static final int WEB_TYPE_COUNTRY = 2;
    public static final int WEB_TYPE_ACCOUNT = 3;

    /**
     * Each onCreate overwrites this field, so it points only at the newest instance.
     */
    public static WebActivity instance;

    public ViewHolder holder;

    public static void finishInstance() {
        // Clearing the field after finish keeps a second call from finishing the same activity
        // again.
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayoutId(this, "passport_activity_base2");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // Every holder gets the immersion flag set to true.
        boolean immersionBar = true;
        int type = WEB_TYPE_DEFAULT;
        // Without an intent, type stays 0 and the default web path runs.
        if (getIntent() != null) {
            type = getIntent().getIntExtra(EXTRA_TYPE, WEB_TYPE_DEFAULT);
        }
        Logger.d("WebActivity", "type=" + type + "instance=" + instance);
        if (type == WEB_TYPE_CHECK_CODE) {
            holder = new CheckCodeHolder(this, new Bundle(), immersionBar);
            showHolder(holder);
        } else if (type == WEB_TYPE_COUNTRY) {
            holder = new CountrySelectHolder(this, new Bundle(), immersionBar);
            showHolder(holder);
        } else if (type == WEB_TYPE_ACCOUNT) {
            // The account holder receives the "bundle" extra unchanged, which is null when the
            // caller sent none.
            Bundle bundle = getIntent().getBundleExtra("bundle");
            holder = new AccountCenterHolder(this, bundle, immersionBar);
            showHolder(holder);
        } else {
            // getViewHolder returns null here, so only a subclass override skips the default web
            // holder.
            holder = getViewHolder();
            if (holder != null) {
                showHolder(holder);
            } else {
                Bundle bundle = new Bundle();
                String url = getIntent().getStringExtra("webUrl");
                // The title is shown by default when the caller omits "showTitle".
                boolean showTitle = getIntent().getBooleanExtra("showTitle", true);
                bundle.putString("webUrl", url);
                bundle.putBoolean("showTitle", showTitle);
                holder = new DefaultWebHolder(this, bundle, immersionBar);
                showHolder(holder);
            }
        }
    }

    @Override
    public void onDestroy() {
        // This check stops an older activity from clearing a newer one: if A is created, then B,
        // instance is B, and A's later onDestroy leaves it as B.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onImmersionConfigChange(Configuration newConfig) {
        // With the flag set, configuration changes are ignored here; the bar state is set only
        // through setImmersionBar.
        if (!PassportConstant.ISLANDSPACEFULLSCREEN) {
            super.onImmersionConfigChange(newConfig);
            return;
        }
    }

    @Override
    public ImmersionBarConfig setImmersionBar(@NonNull ImmersionBarConfig cfg) {
        ImmersionBarConfig config = super.setImmersionBar(cfg);
        if (!PassportConstant.ISLANDSPACEFULLSCREEN) {
            return super.setImmersionBar(cfg);
        }
        // In portrait the bars are shown and content fits system windows; in landscape the status
        // bar is hidden and the window goes full screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            config.setBarFlag(BarFlag.FLAG_SHOW_BAR);
            config.setFitsSystemWindows(true);
            config.setFullScreen(false);
        } else {
            config.setBarFlag(BarFlag.FLAG_HIDE_STATUS_BAR);
            config.setFullScreen(true);
            config.setFitsSystemWindows(false);
        }
        return cfg;
    }

    @Override
    public void updateImmersionBar(Configuration config) {

    }

    public ViewHolder getViewHolder() {
        return null;
    }
}
