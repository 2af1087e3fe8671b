package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's PushAgent (not served by any registry): the members that the
 * app calls. No push server is reached, so the device never gets a registration id.
 */
public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public String getRegistrationId() {
        return "";
    }
}
