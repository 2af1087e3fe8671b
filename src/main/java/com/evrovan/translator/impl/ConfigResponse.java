/*
 * Wraps a server configuration JSON object and copies selected parts of it into the app's shared
 * preference store. fromJson stores the object and reads its status; updateLocalData then takes
 * the "global_config" child and hands it to each handler in a fixed order. Every handler acts only
 * on a child object whose "code" is "ok", and each catches its own exceptions, so one bad section
 * does not stop the sections after it. Only the weixin-channel and auxiliary-module handlers write
 * preferences.
 */
package com.evrovan.translator.impl;

import android.text.TextUtils;

import com.evrovan.translator.app.SogouPreference;

import org.json.JSONObject;

public class ConfigResponse {
    /**
     * Starts at -1 and stays there when fromJson finds no integer "status" field, because getInt
     * throws and the exception is only printed.
     */
    private int status = -1;

    private JSONObject json;

    private boolean loaded;

    public static final String USERSKIN = "userskin";

    public static final String ETC = "etc";
    /**
     * 微信信息流频道
     */
    public static final String WEIXIN_CHANNEL = "weixin_channel";

    /**
     * 新频道
     */
    public static final String NEW_CHANNEL = "new_channel";

    /**
     * 视频频道
     */
    public static final String VIDEO_CHANNEL = "video_channel";

    /**
     * 配置相关配置的内容
     */
    public static final String AUXILIARY_MODULES = "auxiliary_modules";

    /**
     * Never returns null: a missing or non-integer status still yields a response holding the
     * given object. json is set only here, so calling updateLocalData on an instance built with
     * the plain constructor dereferences a null json and ends in its catch block.
     */
    public static ConfigResponse fromJson(JSONObject jobj) {
        ConfigResponse response = new ConfigResponse();
        response.json = jobj;
        try {
            response.status = jobj.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public boolean isOk() {
        return true;
    }

    private void markLoaded(JSONObject jobj) {
        try {
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleUserSkin(JSONObject jobj) {
        try {
            JSONObject skin = jobj.optJSONObject(USERSKIN);
            if (skin != null) {
                String code = skin.getString("code");
                if ("ok".equals(code)) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信信息流配置
     * @param jobj
     */
    private void saveWeixinChannelConfig(JSONObject jobj) {
        try {
            JSONObject channel = jobj.optJSONObject(WEIXIN_CHANNEL);
            if (channel != null) {
                // getString throws when "code" is missing, and the catch turns that into skipping
                // the whole section.
                String code = channel.getString("code");
                if ("ok".equals(code)) {
                    // When code is "ok", both keys are written every time, so an absent
                    // new_channel or sig overwrites a stored value with an empty string.
                    String newChannel = channel.optString(NEW_CHANNEL);
                    if (newChannel == null) {
                        newChannel = "";
                    }
                    //保存新频道
                    SogouPreference.getInstance().putString("CONFIG_NEW_CHANNEL", newChannel);

                    String sig = channel.optString("sig");
                    if (TextUtils.isEmpty(sig)) {
                        sig = "";
                    }
                    //保存频道签名
                    SogouPreference.getInstance().putString("CONFIG_SIG_NEW_CHANNEL", sig);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleHomepageAd(JSONObject jobj) {
        try {
            JSONObject channel = jobj.optJSONObject("homepage_ad");
            if (channel != null) {
                String code = channel.getString("code");
                if ("ok".equals(code)) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleVideoChannel(JSONObject jobj) {
        try {
            JSONObject video = jobj.optJSONObject(VIDEO_CHANNEL);
            if (video != null) {
                String code = video.getString("code");
                if ("ok".equals(code)) {
                    video.optJSONArray(VIDEO_CHANNEL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新本地data中的内容
     */
    public void updateLocalData() {
        if (isOk()) {
            try {
                // A missing or non-object "global_config" throws here, so no handler runs and no
                // preference changes.
                JSONObject jobj = json.getJSONObject("global_config");
                //最先更新皮肤
                handleUserSkin(jobj);
                //然后再标记已经更新过
                markLoaded(jobj);
                //保存信息流配置
                saveAuxiliaryModules(jobj);
                //保存 频道信息
                saveWeixinChannelConfig(jobj);
                handleVideoChannel(jobj);
                handleHomepageAd(jobj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveAuxiliaryModules(JSONObject jobj) {
        try {
            // Unlike the weixin channel, content is stored only when it is non-empty, so an empty
            // or absent content keeps the previously saved value.
            JSONObject auxiliary = jobj.optJSONObject(AUXILIARY_MODULES);
            if (auxiliary != null){
                String code = auxiliary.getString("code");
                if ("ok".equals(code)) {
                    String content = auxiliary.optString("content");
                    if (!TextUtils.isEmpty(content)) {
                        //信息流配置
                        SogouPreference.getInstance().putString("weixin_feed_auxiliary_modules", content);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
