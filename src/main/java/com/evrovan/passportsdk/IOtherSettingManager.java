package com.evrovan.passportsdk;

import android.app.Activity;

/**
 * Providers whose login needs their own app on the device.
 */
public interface IOtherSettingManager {

    boolean isInstalled(Activity activity);

    boolean isSupportSSOLogin(Activity activity);
}
