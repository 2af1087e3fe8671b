// Stand-in for Huawei HMS's com.huawei.hms.support.account.result.AuthAccount (not served by any registry).
package com.huawei.hms.support.account.result;

import android.net.Uri;

/**
 * A signed-in Huawei ID. This stand-in never signs anyone in, so every field stays empty.
 */
public class AuthAccount {

    public String getUid() {
        return null;
    }

    public String getOpenId() {
        return null;
    }

    public String getUnionId() {
        return null;
    }

    public String getAccessToken() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    public Uri getAvatarUri() {
        return null;
    }

    public int getStatus() {
        return 0;
    }

    public int getGender() {
        return -1;
    }

    public String getServiceCountryCode() {
        return null;
    }

    public String getCountryCode() {
        return null;
    }
}
