/*
 * Abstract base for a suggestion row: it holds a type code, the shown text, the matched keywords
 * and an optional URL, and each subclass builds its own View in getView.
 */
package com.evrovan.translator.suggestion;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * Suggestion 提示(抽象类)
 * 模板方法，具体实现又子类实现
 *
 */
public abstract class Suggestion {
    /**
     * Negative codes mark action rows (clear history, more items, private mode on or off); 102 to
     * 108 are the TYPE_LOCAL_* entries; 0 to 5 cover normal, URL, app, novel, video and other.
     */
    public interface SuggestionType {
        int TYPE_CLEAR_HISTORY = -1;
        int TYPE_APP = 2;
        int TYPE_LOCAL_CONTACT = 102;
        int TYPE_LOCAL_BROWSERDATA = 106;
        int TYPE_LOCAL_MUSIC = 103;
        int TYPE_LOCAL_MUSIC_ARTISTS = 104;
        int TYPE_LOCAL_MUSIC_ALLBUM = 105;
        int TYPE_LOCAL_MSG = 107;
        int TYPE_LOCAL_MMSG = 108;
        int TYPE_MORE_SEARCH_HISTORY = -2;
        int TYPE_MORE_CONTACT = -3;
        int TYPE_MORE_APP = -4;
        int TYPE_PRIVATE_MODE_OPEN = -5;
        int TYPE_PRIVATE_MODE_CLOSE = -6;
        int TYPE_NORMAL = 0;
        int TYPE_URL = 1;
        int TYPE_NOVEL = 3;
        int TYPE_VIDEO = 4;
        int TYPE_OTHER = 5;
    }

    /**
     * Outcome codes for a suggestion search: 0 for a remote or history success, -1 for its
     * failure, 2 and 3 for local app and contact searches.
     */
    public interface SuggestionSearchType {
        int SEARCH_TYPE_REMOTE_OR_HISTORY_SUCC = 0;
        int SEARCH_TYPE_LOCAL_APP = 2;
        int SEARCH_TYPE_LOCAL_CONTACT = 3;
        int SEARCH_TYPE_REMOTE_OR_HISTORY_FAILED = -1;
    }

    //========================================================================

    /**
     * 事件类型
     */
    private int type = SuggestionType.TYPE_NORMAL;

    /**
     * 提示的文字
     */
    private String sugg = "";

    /**
     * 匹配的关键字
     */
    private String keywords = "";

    /**
     * 网址, 可选
     */
    private String url = "";

    public Suggestion(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSugg() {
        // Unlike the other getters, this maps a null passed to setSugg to "", so callers never see
        // null here; getUrl and getKeywords return whatever was set, null included.
        return TextUtils.isEmpty(sugg) ? "" : sugg;
    }

    public void setSugg(String sugg) {
        this.sugg = sugg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * 获取view
     */
    public abstract View getView(Context context);
}
