/*
 * Serializable holder of an sid, title and url for a comment, with KEY_PARAMS as a fixed key
 * string; the topic id is not passed in but loaded lazily from CommentPreferences by sid.
 */
package com.evrovan.translator.weixin;

import com.evrovan.translator.weixin.helper.CommentPreferences;

import java.io.Serializable;

/**
 * 评论参数
 **/
public class CommentParams implements Serializable {
    public static final String KEY_PARAMS = "params";
    private String sid = "";
    private String title = "";
    private String url = "";
    private long topicId;

    public CommentParams(String sid, String title, String url) {
        this.sid = sid;
        this.title = title;
        this.url = url;
    }

    /**
     * Zero means not loaded: while it stays 0 every call reads the stored value again, so an id
     * saved later with setTopicId is still picked up, and a nonzero value is cached for this
     * instance.
     */
    public long getTopicId() {
        if (topicId == 0)
            topicId = CommentPreferences.getTopicId(sid);
        return topicId;
    }

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

}
