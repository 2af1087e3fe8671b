/*
 * Runs the passport session calls shared by the login managers: reading the stored sgid and user,
 * logging out, fetching and checking user info, and reporting carrier login results. Most server
 * calls first build a map with signed, then add their own fields and hand it to send, which posts
 * it to an address from PassportInternalConstant. Server answers go to the caller's listener
 * unchanged. Only logout touches local state, and it clears that state before its request goes
 * out.
 */
package com.evrovan.passportsdk;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The passport session calls shared by every login manager: the stored sgid and user, user info
 * requests, sgid checks, logout, and the agreement pages.
 */
public class PassportInternalUtils {

    private static final String TAG = "PassportInternalUtils";

    /**
     * These are fixed constants, not rebuilt by refConfigUrl, so they stay the same in the test
     * environment.
     */
    public static final String AGREEMENT_URL = "https://account.example/agreement";
    public static final String PRIVATE_POLICY_URL = "https://account.example/privacy";

    public static String getSgid(Context context) {
        return PreferenceUtil.getSgid(context);
    }

    /**
     * The user stored by the last login; fails with ERR_CODE_USERINFO_NOT_LOGIN when none.
     */
    public static void getUserInfo(Context context, IResponseUIListener listener) {
        // With a null listener the stored user has nowhere to go, so nothing is read.
        if (listener == null) {
            return;
        }
        String userinfo = PreferenceUtil.getUserinfo(context);
        // Both null and empty stored text count as not logged in. Text that is present but not
        // valid JSON fails with ERR_CODE_JSON_ERR instead.
        if (TextUtils.isEmpty(userinfo)) {
            listener.onFail(PassportConstant.ERR_CODE_USERINFO_NOT_LOGIN,
                    ResourceUtil.getString(context, "passport_error_no_userid", "请先登录"));
            return;
        }
        try {
            listener.onSuccess(new JSONObject(userinfo));
        } catch (JSONException e) {
            listener.onFail(PassportConstant.ERR_CODE_JSON_ERR, e.toString());
        }
    }

    /**
     * Ends the session on the server and clears it on the device at once (also when the request
     * fails). The listener, when given, gets the server's answer.
     */
    public static void logout(Context context, String clientId, String clientSecret, String sgid,
            IResponseUIListener listener) {
        // The session is picked before clearSession below, so a caller that passes no sgid still
        // logs out the stored one. Swapping these steps would find nothing stored and skip the
        // server call.
        String session = TextUtils.isEmpty(sgid) ? getSgid(context) : sgid;
        Logger.i(TAG, "[logout] clientId=" + clientId);
        // The local session and user are cleared whatever the server later answers, so the device
        // is logged out even if the request fails.
        PreferenceUtil.clearSession(context);
        UserInfoManager.getInstance(context).clearUserInfo();
        // With no sgid given and none stored, there is nothing to end on the server. The listener
        // gets an empty JSON object as success, and no request is made.
        if (TextUtils.isEmpty(session)) {
            if (listener != null) {
                listener.onSuccess(new JSONObject());
            }
            return;
        }
        Map<String, String> params = signed(context, clientId, clientSecret);
        // sgid is added after signed has computed code, so it is not part of the hash.
        params.put("sgid", session);
        send(context, PassportInternalConstant.PASSPORT_URL_LOGOUT, params, listener);
    }

    public static void requestUserInfo(Context context, String clientId, String clientSecret, String[] fields,
            IResponseUIListener listener) {
        Map<String, String> params = signed(context, clientId, clientSecret);
        // The stored sgid is sent, not one passed in. fields is joined with commas, so uniqname
        // and avatar become uniqname,avatar. A null or empty array leaves the parameter out.
        params.put("sgid", getSgid(context));
        if (fields != null && fields.length > 0) {
            params.put("fields", TextUtils.join(",", fields));
        }
        send(context, PassportInternalConstant.PASSPORT_URL_USERINFO, params, listener);
    }

    public static void getUserInfoByUserId(Context context, String clientId, String clientSecret, String userid,
            IResponseUIListener listener) {
        Map<String, String> params = signed(context, clientId, clientSecret);
        // This uses the same address as requestUserInfo, but the user is named by userid and no
        // sgid is sent.
        params.put("userid", userid);
        send(context, PassportInternalConstant.PASSPORT_URL_USERINFO, params, listener);
    }

    public static void getUserInfoBySgidNew(Context context, String clientId, String clientSecret, String sgid,
            IResponseUIListener listener) {
        Map<String, String> params = signed(context, clientId, clientSecret);
        // This sends the caller's sgid rather than the stored one, to its own address.
        params.put("sgid", sgid);
        send(context, PassportInternalConstant.PASSPORT_URL_USERINFO_BY_SGID, params, listener);
    }

    public static void verifySgid(Context context, String clientId, String clientSecret, String sgid,
            IResponseUIListener listener) {
        Map<String, String> params = signed(context, clientId, clientSecret);
        params.put("sgid", sgid);
        send(context, PassportInternalConstant.PASSPORT_URL_VERIFY_SGID, params, listener);
    }

    /**
     * Tells the server how a carrier one-tap login ended; the answer is not used.
     */
    public static void reportUnionPhoneResult(Context context, String clientId, String appId, String platformId,
            boolean success, long time, int resultCode) {
        // This map is unsigned: it has no instance_id, ct or code, only these six fields in this
        // order. success becomes 1 or 0 and time its decimal text, so true with time 1500 sends
        // success=1 and time=1500.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("client_id", clientId);
        params.put("appid", appId);
        params.put("platform", platformId);
        params.put("success", success ? "1" : "0");
        params.put("time", String.valueOf(time));
        params.put("code", String.valueOf(resultCode));
        // A null listener is passed, so the server's answer to the report reaches no caller.
        send(context, PassportInternalConstant.PASSPORT_URL_UNIONPHONE_REPORT, params, null);
    }

    public static String getArgeementUrl(String clientId) {
        // clientId is appended as given. A null clientId yields client_id=null through string
        // concatenation.
        return AGREEMENT_URL + "?client_id=" + clientId;
    }

    public static String getPrivatePolicyUrl(String clientId) {
        return PRIVATE_POLICY_URL + "?client_id=" + clientId;
    }

    /**
     * client_id, instance_id and ct, signed with the secret into "code".
     */
    private static Map<String, String> signed(Context context, String clientId, String clientSecret) {
        // LinkedHashMap keeps insertion order, so the entries come out as client_id, instance_id,
        // ct and then code. code is computed before it is put, so it covers only the three entries
        // above it, and any field a caller adds afterwards is outside the hash. ct is the current
        // time in milliseconds, so two calls give different codes.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("client_id", clientId);
        params.put("instance_id", MobileUtil.getInstanceId(context));
        params.put("ct", String.valueOf(System.currentTimeMillis()));
        params.put("code", CommonUtil.getParamsMD5(params, clientSecret));
        return params;
    }

    private static void send(Context context, String url, Map<String, String> params, IResponseUIListener listener) {
        // Every request here is a POST, with the encryption setting read from Configs at call
        // time. listener may be null, as reportUnionPhoneResult passes.
        PassportHttpRequest request = new PassportHttpRequest(context, url, PassportHttpRequest.METHOD_POST, 0,
                Configs.isEncrypt(), listener);
        request.setParams(params);
        request.execute();
    }
}
