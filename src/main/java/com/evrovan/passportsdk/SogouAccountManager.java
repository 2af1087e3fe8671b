/*
 * Sends avatar and nickname changes for the logged-in user. Each call builds a map with
 * signedParams, which includes the stored sgid, then adds its one field and posts the map through
 * send. The instance holds only the client id and secret, so one object can serve any context.
 */
package com.evrovan.passportsdk;

import android.content.Context;

import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Changes to the logged-in account (avatar, nickname), signed with the app's client id and
 * secret and sent with the stored sgid.
 */
public class SogouAccountManager {

    private final String clientId;
    private final String clientSecret;

    public SogouAccountManager(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * Uploads a new avatar, given as Base64 of the image bytes.
     */
    public void modifyAvatar(Context context, String base64Image, IResponseUIListener listener) {
        Map<String, String> params = signedParams(context);
        params.put("avatar", base64Image);
        send(context, PassportInternalConstant.PASSPORT_URL_MODIFY_AVATAR, params, listener);
    }

    public void modifyNickName(Context context, String nickName, IResponseUIListener listener) {
        Map<String, String> params = signedParams(context);
        // The nickname goes as uniqname. Like avatar above, it is added after code is computed, so
        // it is outside the hash.
        params.put("uniqname", nickName);
        send(context, PassportInternalConstant.PASSPORT_URL_MODIFY_NICKNAME, params, listener);
    }

    private Map<String, String> signedParams(Context context) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("client_id", clientId);
        params.put("instance_id", MobileUtil.getInstanceId(context));
        // The stored sgid is read on each call, so a login between calls is picked up. It is one
        // of the four entries hashed into code, in insertion order.
        params.put("sgid", PreferenceUtil.getSgid(context));
        params.put("ct", String.valueOf(System.currentTimeMillis()));
        params.put("code", CommonUtil.getParamsMD5(params, clientSecret));
        return params;
    }

    private static void send(Context context, String url, Map<String, String> params, IResponseUIListener listener) {
        PassportHttpRequest request = new PassportHttpRequest(context, url, PassportHttpRequest.METHOD_POST, 0,
                Configs.isEncrypt(), listener);
        request.setParams(params);
        request.execute();
    }
}
