/*
 * Signs a user in through the vivo account OAuth library, then trades the returned code with the
 * passport server. login first asks for the accounts and contacts permissions; on grant it builds
 * an Oauth client and requests a code, and the callback's result flows into dealResult. A 200
 * status hands the code to loginSogouPassport, which posts it and, on success, stores the profile
 * and login type before telling the caller's listener. listener and silentAuth are fields set by
 * login, so a second login call replaces what an earlier pending flow reports to.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;

import com.bbk.account.oauth.Oauth;
import com.bbk.account.oauth.OauthCallback;
import com.bbk.account.oauth.OauthResult;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.i.Action0;
import com.evrovan.passportsdk.permission.AndPermissionUtils;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoLoginManager extends BaseLoginManager {

    private Oauth oauth;
    private VivoOauthCallback oauthCallback;
    private IResponseUIListener listener;
    private Context context;
    private String mClientId;

    private String mClientSecret;
    private String appId;
    private String redirectUrl;
    /**
     * silentAuth is the per-call flag from login and is sent to the server as isthird.
     * isSilentAuth comes from the constructor and only configures the Oauth builder.
     */
    private boolean silentAuth = false;
    private boolean isSilentAuth;

    public VivoLoginManager(Context context, String clientId, String clientsecret, String appId, String redirectUrl, boolean isSilentAuth) {
        super(clientId, clientsecret, context);
        this.context = context;
        this.mClientId = clientId;
        this.mClientSecret = clientsecret;
        this.appId = appId;
        this.redirectUrl = redirectUrl;
        this.isSilentAuth = isSilentAuth;
        // The client secret is logged as *** instead of its value.
        Logger.d("VivoLoginManager", String.format("[VivoLoginManager] mClientId=%s, mClientSecret=%s, appId=%s, redirectUrl=%s, isSilentAuth=%S", clientId, "***", appId, redirectUrl, isSilentAuth));
    }

    @Override
    public void destroy() {

    }

    @Override
    public void login(final Activity activity, String mobile, final IResponseUIListener listener, boolean silentAuth) {
        this.listener = listener;
        this.silentAuth = silentAuth;
        // The second action reports a refusal through listener.onFail with the not-authorized code
        // and a localized message prefixed with "vivo".
        AndPermissionUtils.requestPermission(activity, 1, null, new Action0() {
            @Override
            public void call() {
                // Built inside the grant action, so no Oauth client exists until the permissions
                // are granted. It uses the constructor's isSilentAuth, not the silentAuth
                // argument.
                oauth = new Oauth.Builder(activity)
                        .setAppID(appId)
                        .setRedirectUrl(redirectUrl)
                        .setSilentAuth(isSilentAuth)
                        .build();
                oauthCallback = new VivoOauthCallback();
                oauth.requestCode(oauthCallback);
            }
        }, new Action0() {
            @Override
            public void call() {
                if (VivoLoginManager.this.listener != null) {
                    VivoLoginManager.this.listener.onFail(PassportConstant.ERR_CODE_LOGIN_NOT_AUTH_APP, "vivo" + ResourceUtil.getString(activity, "passport_error_permission_refused", "申请登录所需权限被拒绝"));
                }
            }
        }, "android.permission.GET_ACCOUNTS", "android.permission.READ_CONTACTS");

    }

    /**
     * Any status other than 200 goes to the listener with the library's own code and message. A
     * null result reports nothing to the listener.
     */
    private void dealResult(OauthResult oauthResult) {
        if (oauthResult != null) {
            int statusCode = oauthResult.getStatusCode();
            //statusCode200表示成功
            if (statusCode == 200) {
                loginSogouPassport(oauthResult.getCode(), silentAuth);
            } else {
                String msg = oauthResult.getStatusMsg();
                Logger.d("VivoLoginManager", "[dealResult] status code= " + statusCode + ",msg = " + msg);
                if (listener != null) {
                    listener.onFail(statusCode, msg);
                }

            }
        }
        // Runs after both branches, so each result ends the callback registration. A new login
        // builds a fresh client and callback.
        oauth.unRegisterOauthCallback();
    }

    /**
     * Both success and cancel go to dealResult, so a cancel is told apart only by its status code.
     */
    public class VivoOauthCallback implements OauthCallback {

        /**
         * 成功后的回调
         *
         * @param oauthresult
         */
        @Override
        public void onSuccess(OauthResult oauthresult) {
            dealResult(oauthresult);
        }

        /**
         * 点击取消后的回调
         *
         * @param oauthresult
         */
        @Override
        public void onCancel(OauthResult oauthresult) {
            dealResult(oauthresult);
        }

    }

    /**
     * isThirdUser is sent as isthird "1" or "0". Server failures are forwarded unchanged to the
     * caller's listener when one is set.
     */
    private void loginSogouPassport(final String code, final boolean isThirdUser) {
        Logger.d("VivoLoginManager", "[loginSogouPassport] code=" + code);
        PassportHttpRequest request = new PassportHttpRequest(context,
                PassportInternalConstant.PASSPORT_URL_AUTH_VIVO,
                11,
                0,
                Configs.isEncrypt(),
                new IResponseUIListener() {
                    @Override
                    public void onFail(int i, String s) {
                        Logger.e("VivoLoginManager", "[loginSogouPassport.onFail] [login sg passport] errCode=" + i + ",errMsg=" + s);
                        if (listener != null) {
                            listener.onFail(i, s);
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            Logger.d("VivoLoginManager", "[loginSogouPassport.onSuccess] [login sg passport] result=" + jsonObject.toString());
                            // The profile, the sgid, the raw JSON under the VIVO provider key and
                            // login type "1" are all written before the caller's onSuccess, so the
                            // caller can read them there.
                            UserInfoManager.getInstance(context).writeUserInfo(jsonObject, false);
                            if (jsonObject.has("sgid")) {
                                PreferenceUtil.setSgid(context, jsonObject.getString("sgid"));
                            }
                            String userInfo = jsonObject.toString();
                            PreferenceUtil.setUserinfo(context, userInfo, LoginManagerFactory.ProviderType.VIVO.toString());
                            PreferenceUtil.setLoginType(context, "1");
                            if (listener != null) {
                                listener.onSuccess(jsonObject);
                            }
                        } catch (JSONException e) {
                            // A JSONException while reading sgid becomes onFail -8 with the
                            // exception text; writeUserInfo has already run by then.
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onFail(-8, e.toString());
                            }
                        }
                    }
                });
        String instanceId = MobileUtil.getInstanceId(context);
        // LinkedHashMap keeps the parameters in the order they are put.
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("client_id", mClientId);
        params.put("appid_type", "1");
        params.put("instance_id", instanceId);
        params.put("isthird", isThirdUser ? "1" : "0");
        params.put("third_appid", appId);
        params.put("tcode", code);
        request.setParams(params);
        request.execute();

    }
}
