/*
 * Exchanges a third-party account's access token and uid, carried by a BaseExtraEntity, for a
 * passport session through one shared instance. getInstance builds the manager on the first call;
 * later calls keep the credentials but replace the entity and mobileAppId, so login always uses
 * the entity most recently supplied. login picks its endpoint from the entity's class, signs an
 * ordered set of params with the client secret and sends them. On success it stores the user info,
 * sgid, the entity's uid as open id and the provider type, then calls the listener. destroy clears
 * the context and the static instance, so the next getInstance creates a new manager.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrovan.passportsdk.entity.BaseExtraEntity;
import com.evrovan.passportsdk.entity.HuaWeiEntity;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PassportThirdLoginManager extends BaseLoginManager {

    private Context context;
    /**
     * The same client id is also handed to the superclass; this copy is the one that gets signed
     * into the login params.
     */
    private String clientId5;
    private String clientSecret5;
    private String instanceId;
    /**
     * Replaced on every later getInstance call, and read again when a response arrives.
     */
    private BaseExtraEntity entity;
    private String mobileAppId;

    private static PassportThirdLoginManager instance;

    private PassportThirdLoginManager(Context context, String mobileAppId,
                                      String clientId, String clientSecret,
                                      BaseExtraEntity entity) {

        super(clientId, clientSecret, context);

        // Keeps the application context so the shared instance does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.clientId5 = clientId;
        this.clientSecret5 = clientSecret;
        this.entity = entity;
        this.mobileAppId = mobileAppId;

        this.instanceId = MobileUtil.getInstanceId(this.context);

        Logger.d("PassportThirdLoginManager", String.format("[PassportThirdLoginManager] mContext=%s, mClientId=%s, " +
                "mClientSecret=%s, mobileAppId=%s, mInstanceId=%s", this.context, clientId5, "***", mobileAppId, instanceId));
    }

    public static Context getContext(PassportThirdLoginManager manager) {
        return manager.context;
    }

    public static BaseExtraEntity getEntity(PassportThirdLoginManager manager) {
        return manager.entity;
    }

    public static LoginManagerFactory.ProviderType getProviderType(PassportThirdLoginManager manager) {
        return manager.resolveProviderType();
    }

    /**
     * Synchronized so the first calls cannot race; after creation, only entity and mobileAppId
     * take the new arguments.
     */
    public static synchronized PassportThirdLoginManager getInstance(Context context, String mobileAppId,
                                                                     String clientId, String clientSecret,
                                                                     BaseExtraEntity entity) {
        if (instance == null) {
            instance = new PassportThirdLoginManager(context, mobileAppId, clientId, clientSecret, entity);
        } else {
            instance.entity = entity;
            instance.mobileAppId = mobileAppId;
        }

        return instance;
    }

    @Override
    public void destroy() {
        Logger.i("PassportThirdLoginManager", "[destroy] [call] mContext=" + context + ", mInstance=" + instance);
        context = null;
        instance = null;
    }

    @Override
    public void login(final Activity activity,
                      String appId,
                      final IResponseUIListener listener,
                      final boolean getThirdUser) {

        Logger.d("PassportThirdLoginManager", "##login## [login] [call] activity=" + activity.getLocalClassName()
                + ", getThirdUser=" + getThirdUser);

        PassportHttpRequest request = new PassportHttpRequest(context, getAuthUrl(),
                            11, 0,
                                Configs.isEncrypt(), new IResponseUIListener() {
            @Override
            public void onFail(int code, String errMsg) {
                Logger.e("PassportThirdLoginManager", "[login.onFail] [login sg passport] errCode=" + code
                        + ", errMsg=" + errMsg);
                // Failures are forwarded to the caller unchanged.
                listener.onFail(code, errMsg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    Logger.d("PassportThirdLoginManager", "[login.onSuccess] [login sg passport] result=" + result);

                    UserInfoManager.getInstance(getContext(PassportThirdLoginManager.this)).writeUserInfo(result, false);
                    if (result.has("sgid")) {
                        PreferenceUtil.setSgid(getContext(PassportThirdLoginManager.this), result.getString("sgid"));
                    }
                    String userInfo = result.toString();
                    // The entity is read when the response arrives, not when the request was
                    // built, so its uid is the one saved as open id.
                    PreferenceUtil.setThirdPartOpenId(getContext(PassportThirdLoginManager.this), getEntity(PassportThirdLoginManager.this).getUid());
                    LoginManagerFactory.ProviderType providerType = getProviderType(PassportThirdLoginManager.this);
                    // When the entity's class maps to no provider, the user info is stored with a
                    // null provider.
                    PreferenceUtil.setUserinfo(getContext(PassportThirdLoginManager.this), userInfo, providerType == null ? null : providerType.toString());
                    listener.onSuccess(result);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // LinkedHashMap keeps insertion order, so the params reach getParamsMD5 and the request in
        // the order they are put.
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("access_token", entity.getAccessToken());
        params.put("client_id", clientId5);
        // 7776000 seconds is 90 days.
        params.put("expires_in", "7776000"); // 固定3个月
        params.put("instance_id", instanceId);
        params.put("isthird", getThirdUser ? "1" : "0");
        params.put("openid", entity.getUid());
        // The code is computed before uniqname and third_appid are added, so those two fields and
        // the code itself are not part of its input.
        String code = CommonUtil.getParamsMD5(params, clientSecret5);
        params.put("code", code);
        params.put("uniqname", entity.getUniqname());
        params.put("third_appid", mobileAppId);
        request.addParams(params);
        request.execute();
    }

    public void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener) {

    }

    /**
     * Only one entity subclass maps to a provider type; any other entity, or a null entity, gives
     * null because instanceof is false for null.
     */
    private LoginManagerFactory.ProviderType resolveProviderType() {
        LoginManagerFactory.ProviderType providerType = null;
        if (entity instanceof HuaWeiEntity) {
            providerType = LoginManagerFactory.ProviderType.HUAWEI;
        }
        return providerType;
    }

    /**
     * Derives the endpoint from the provider type; a null type or any type without a case leaves
     * the URL null.
     */
    private String getAuthUrl() {
        String url = null;
        LoginManagerFactory.ProviderType providerType = resolveProviderType();
        if (providerType != null) {
            switch (providerType) {
                case HUAWEI:
                    url = PassportInternalConstant.PASSPORT_URL_AUTH_HUAWEI;
                    break;
                default:
                    break;
            }
        }
        return url;
    }
}
