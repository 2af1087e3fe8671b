/*
 * Stores topic ids keyed by sid in the private "comment" SharedPreferences file, which both
 * methods reach through SogouApplication.getInstance().
 */
package com.evrovan.translator.weixin.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.evrovan.translator.app.SogouApplication;

public class CommentPreferences {

    public static final String SP_NAME = "comment";

    /**
     * 获取TopicId
     */
    public static long getTopicId(String sid) {
        SharedPreferences settings = SogouApplication.getInstance()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // An sid with no saved entry gives 0, the same value CommentParams treats as not loaded.
        return settings.getLong(sid, 0);
    }

    public static void setTopicId(String sid, long topicId) {

        SharedPreferences settings = SogouApplication.getInstance()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediately following getTopicId already sees the new value.
        editor.putLong(sid, topicId).apply();
    }

}
