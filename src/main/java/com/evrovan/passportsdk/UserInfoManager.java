/*
 * Keeps the signed-in user's profile. It parses a server JSON reply into a UserInfoEntity, stores
 * profile fields in UserInfoPreferences and copies the user and sg ids into SogouPlus. getUserInfo
 * rebuilds an entity from those preferences. One shared instance holds the application context, so
 * every caller works on the same preferences. writeUserInfo prepares a UserInfoLookup before
 * storing, and clearUserInfo resets it after wiping the stored fields.
 */
package com.evrovan.passportsdk;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.passportsdk.entity.UserInfoEntity;
import com.evrovan.passportsdk.prefs.UserInfoPreferences;
import com.evrovan.plus.SogouPlus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager {

    private static UserInfoManager instance;
    private Context context;

    private UserInfoManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads can't build two instances. It keeps the application context, so
     * a passed-in Activity is not held; later calls ignore their context argument.
     */
    public static synchronized UserInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null for a null or empty string and for text that isn't a JSON object. Missing
     * string keys come back as empty strings from optString.
     */
    public static UserInfoEntity parseUserInfo(String result) {

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                UserInfoEntity userInfo = new UserInfoEntity();
                userInfo.setSgid(jsonObject.optString("sgid"));
                userInfo.setUserid(jsonObject.optString("userid"));

                // The avatar is set only when the key exists and isn't JSON null; otherwise the
                // entity keeps its default.
                if (!jsonObject.isNull("large_avatar")) {
                    userInfo.setAvataurl(jsonObject.optString("large_avatar"));
                }
                userInfo.setAccouttype(jsonObject.optString("accouttype"));
                // A missing or non-numeric gender reads as 0.
                userInfo.setGender(jsonObject.optInt("gender", 0));
                userInfo.setUniqname(jsonObject.optString("uniqname"));
                return userInfo;
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        return null;
    }

    /**
     * Undoes writeUserInfo: wipes the stored profile, blanks both SogouPlus ids (user id to null,
     * sg id to an empty string) and resets the lookup prepared there.
     */
    public void clearUserInfo() {
        UserInfoPreferences.getInstance(context).clearPrefs();
        SogouPlus.setUserId(context, null);
        SogouPlus.setSgId(context, "");
        new UserInfoLookup().reset(context);
    }

    /**
     * Reads each field from preferences into a new entity on every call, so the result reflects
     * the latest write. The package name comes from the context, not from storage.
     */
    public UserInfoEntity getUserInfo() {
        UserInfoPreferences preferences = UserInfoPreferences.getInstance(context);
        UserInfoEntity retdto = new UserInfoEntity();
        retdto.setPackageName(context.getPackageName());
        retdto.setAccouttype(preferences.readAccountType());
        retdto.setAvataurl(preferences.readAvataUrl());
        retdto.setGender(preferences.readGender());
        retdto.setInfotime(preferences.readInfoTime());
        retdto.setSgid(preferences.readSGid());
        retdto.setUniqname(preferences.readUniqName());
        retdto.setUserid(preferences.readUserId());
        return retdto;
    }

    public void writeUserInfo(JSONObject jsonObject, boolean isRegistered) {
        // A null reply changes nothing: no lookup preparation, no stored fields, no ids, no event.
        if (jsonObject == null) {
            return;
        }

        new UserInfoLookup().prepare(context);

        UserInfoPreferences preferences = UserInfoPreferences.getInstance(context);
        Map<String, Object> infoMap = new HashMap<String, Object>();
        String sgid = jsonObject.optString("sgid", ""); // 搜狗通行证ID
        String userid = jsonObject.optString("userid", ""); // 用户id

        infoMap.put("sgid", sgid);
        infoMap.put("userid", userid); // 用户id
        infoMap.put("uniqname", jsonObject.optString("uniqname", "")); // 昵称
        infoMap.put("avataurl", jsonObject.optString("large_avatar", "")); // 头像地址
        infoMap.put("gender", jsonObject.optInt("gender", 0)); // 性别
        infoMap.put("accouttype", jsonObject.optString("accouttype", "")); // 帐户类型
        // Stamped with the local clock at write time rather than taken from the reply; getUserInfo
        // returns it as infotime.
        infoMap.put("infotime", System.currentTimeMillis()); // 存储信息时间
        preferences.writeMap(infoMap);

        SogouPlus.setUserId(context, userid);
        SogouPlus.setSgId(context, sgid);
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("sgid", sgid);
        properties.put("userid", userid);

        // The event is sent only when the config flag is on; the ids above are set either way.
        // Both login managers here pass isRegistered=false, so they report sg_passport_login.
        if (Configs.SOGOU_PLUS_ABLE) {
            SogouPlus.onEvent(context, isRegistered ? "sg_passport_reg" : "sg_passport_login", properties);
        }
    }

}
