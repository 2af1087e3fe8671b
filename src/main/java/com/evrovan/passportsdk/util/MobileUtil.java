package com.evrovan.passportsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The id of this app install, sent to the passport server as "instance_id" / "udid".
 */
public class MobileUtil {

    private static final String PREFS = "passport_mobile";
    private static final String KEY_INSTANCE_ID = "instance_id";

    private static String instanceId;

    /**
     * Made once (a random UUID without dashes) and kept in preferences.
     */
    public static synchronized String getInstanceId(Context context) {
        if (!TextUtils.isEmpty(instanceId)) {
            return instanceId;
        }
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_INSTANCE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_INSTANCE_ID, id).apply();
        }
        instanceId = id;
        return id;
    }
}
