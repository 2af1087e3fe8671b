package com.evrovan.passportsdk;

import android.content.Context;

import java.util.List;

/**
 * Finds a user already logged in by another app of the same account system (through
 * UserInfoTask) and caches the answer until this app's own user changes.
 */
public class UserInfoLookup {

    /**
     * Gets the user info JSON, or null when no app answered.
     */
    public interface ResultCallback {
        void onResult(String userInfo);
    }

    private static String cachedUserInfo;
    private static boolean cached;
    private static volatile int generation;

    /**
     * Answers from the cache, else asks the given packages in order.
     */
    public void lookup(Context context, List<String> packageNames, final ResultCallback callback) {
        if (cached) {
            callback.onResult(cachedUserInfo);
            return;
        }
        final int started = generation;
        new UserInfoTask(context, packageNames).queryUserInfo(new ResultCallback() {
            @Override
            public void onResult(String userInfo) {
                synchronized (UserInfoLookup.class) {
                    if (generation == started) {
                        cachedUserInfo = userInfo;
                        cached = true;
                    }
                }
                callback.onResult(userInfo);
            }
        });
    }

    /**
     * Called before this app writes a new user: the cached answer is stale from then on.
     */
    public void prepare(Context context) {
        reset(context);
    }

    /**
     * Called when this app's user is cleared.
     */
    public void reset(Context context) {
        synchronized (UserInfoLookup.class) {
            cachedUserInfo = null;
            cached = false;
            generation++;
        }
    }
}
