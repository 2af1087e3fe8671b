/*
 * Signs a user in through the OAuth SDK, then trades the returned token for a passport session.
 * login stores the caller's listener and third-party flag, then starts ssOAuthCode. For a system
 * app it starts at once; for any other app it first asks for four runtime permissions. The shared
 * tokenCallBack takes the SDK result and, for a non-null token, calls loginPassport. loginPassport
 * posts a signed parameter map and, on success, saves the user info, sgid and raw JSON before
 * telling the listener. getInstance keeps one instance, so responseListener and isThird are shared
 * by every login until destroy clears them.
 */
package com.evrovan.passportsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import cn.nubia.nbaccount.NbAccountEnvironment;
import cn.nubia.oauthsdk.OAuthInfo;
import cn.nubia.oauthsdk.OAuthManager;
import cn.nubia.oauthsdk.response.OAuthTokenCallBack;

import com.evrovan.passportsdk.i.Action0;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.permission.AndPermissionUtils;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NubiaLoginManager extends BaseLoginManager {

    /**
     * OAuth client id, which is also sent to the passport server as third_appid.
     */
    private String thirdAppId= null;

    /**
     * Built once in the constructor and handed to every OAuthManager that login creates.
     */
    public OAuthInfo oAuthInfo = null;
    /**
     * Replaced on each login attempt and cleared by destroy; it stays null until the first login
     * creates one.
     */
    public OAuthManager oAuthManager = null;

    /**
     * Set by login and read later by tokenCallBack, so a second login before the first callback
     * arrives changes the value the first one sends.
     */
    private boolean isThird = false;

    /**
     * Assigned once by getInstance; destroy does not reset it, so the same object serves later
     * logins.
     */
    public static NubiaLoginManager instance = null;

    /**
     * Receives the final result of the whole flow; every use checks for null because destroy may
     * have cleared it.
     */
    private IResponseUIListener responseListener;

    public static final String SCOPE = "user_profile";
    /**
     * Reported by tokenCallBack when the SDK finishes with a null token.
     */
    public static final int ERR_CODE_AUTHCODE_EMPTY_CODE = 268435204;

    public NubiaLoginManager(Context context, String clientId, @NonNull String clientSecret,    //sg相关参数
                             @NonNull String thirdAppId, @NonNull String clientKey          //第三方服务相关参数
            , @NonNull String redirectUri          //第三方服务相关参数
    ) {
        super(clientId, clientSecret, context);

        this.thirdAppId = thirdAppId;

        NbAccountEnvironment.setEnv(NbAccountEnvironment.Environment.RELEASE);

        // The OAuth client id here is thirdAppId, not the passport clientId given to super; the
        // request asks for an authorization code in the single SCOPE with a fixed state value.
        oAuthInfo = new OAuthInfo.Builder()
                .setClientId(thirdAppId)
                .setClientKey(clientKey)
                .setRedirectUri(redirectUri)
                .setResponseType("code")
                .setScope(SCOPE)
                .setState("release_state")
                //跳过授权确认页
                .setSkipConfirm(true)
                .build();

    }

    public static NubiaLoginManager getInstance(Context context, String clientId, @NonNull String clientSecret,    //sg相关参数
                                                @NonNull String thirdAppId, @NonNull String clientKey,           //第三方服务相关参数
                                                @NonNull String redirectUri                                      //第三方服务相关参数
    ) {
        // The first test skips the lock once an instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one. Later calls ignore their
        // arguments, so the first caller's ids and secret stay in use.
        if (instance == null) {
            synchronized (NubiaLoginManager.class) {
                if (instance == null) {
                    instance = new NubiaLoginManager(context, clientId, clientSecret, thirdAppId, clientKey,redirectUri);
                }
            }
        }
        return instance;
    }

    /**
     * check whether the app is system app
     */
    public boolean isSystemApp(Context context) {
        // Starts false, so a null package name or a NameNotFoundException both give false.
        boolean isSystemApp = false;
        String packageName = context.getPackageName();

        if (packageName != null) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (pInfo != null && pInfo.applicationInfo != null) {
                    // Either flag is enough: a preinstalled app and an updated preinstalled app
                    // both count as system apps.
                    isSystemApp = ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                            || ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return isSystemApp;
    }


    @Override
    public void login(final Activity activity, String loginSource, IResponseUIListener listener, boolean isThird) {
        // Stored in fields because the result arrives later in tokenCallBack, which reads these
        // fields rather than any parameter.
        this.responseListener = listener;
        this.isThird = isThird;

        // System apps go straight to the SDK; other apps must first be granted the four
        // permissions listed below.
        if (isSystemApp(activity)) {

            // A new OAuthManager per attempt, bound to this activity; the one from a previous
            // login is dropped.
            oAuthManager = new OAuthManager(activity, oAuthInfo);
            Logger.d("NubiaLoginManager", "start system app ssOAuthCode oAuthInfo,appId=" + oAuthInfo.getClientId() + ",Uri=" + oAuthInfo.getRedirectUri() + ",SCOPE=" + SCOPE);
            oAuthManager.ssOAuthCode(tokenCallBack, activity);


        } else {
            // The first Action0 runs when the permissions are granted and repeats the system-app
            // path; the second runs when they are refused.
            AndPermissionUtils.requestPermission(activity, 1, null, new Action0() {
                @Override
                public void call() {
                    oAuthManager = new OAuthManager(activity, oAuthInfo);
                    Logger.d("NubiaLoginManager", "start ssOAuthCode oAuthInfo,appId=" + oAuthInfo.getClientId() + ",Uri=" + oAuthInfo.getRedirectUri() + ",SCOPE=" + SCOPE);
                    oAuthManager.ssOAuthCode(tokenCallBack, activity);

                }
            }, new Action0() {
                @Override
                public void call() {
                    if (responseListener != null) {
                        // A refusal maps to ERR_CODE_LOGIN_NOT_AUTH_APP, with "nubia" joined to
                        // the string ResourceUtil gives for passport_error_permission_refused.
                        responseListener.onFail(PassportConstant.ERR_CODE_LOGIN_NOT_AUTH_APP, "nubia".concat(ResourceUtil.getString(appContext, "passport_error_permission_refused", "申请登录所需权限被拒绝")));
                    }
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE);

        }

    }



    /**
     * Shared by every login on this instance. A null token is reported as ERR_CODE_AUTHCODE_EMPTY_CODE.
     * SDK errors pass the SDK's own status code through unchanged.
     */
    private OAuthTokenCallBack tokenCallBack = new OAuthTokenCallBack() {
        @Override
        public void onFinish(String accessToken) {
            Logger.d("NubiaLoginManager","nubio oauth into onFinish()");
            // Only a non-null token goes on to the passport server; an empty string still passes
            // this check.
            if(accessToken != null) {

                loginPassport(accessToken, isThird);
            } else if (responseListener != null) {
                responseListener.onFail(ERR_CODE_AUTHCODE_EMPTY_CODE, "nubia access token is empty");
            }
        }

        @Override
        public void onError(int statusCode, String message) {
            Logger.e("NubiaLoginManager","nubio oauth into error statusCode:"+statusCode + ",message:"+message);
            if (responseListener != null) {
                responseListener.onFail(statusCode, message);
            }
        }
    };


    private void loginPassport(String accesstoken, boolean isThird) {
        String apiUrl = PassportInternalConstant.PASSPORT_URL_AUTH_NUBIA;
        Logger.d("NubiaLoginManager", "[loginPassport] url:" + apiUrl);

        // The request is built with its listener first; parameters are added below, and nothing is
        // sent until execute().
        PassportHttpRequest httpRequest = new PassportHttpRequest(appContext,
                apiUrl, 11, 0, Configs.isEncrypt(),
                new IResponseUIListener() {

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Logger.e("NubiaLoginManager", "[loginPassport.onFail] [login sg passport] errCode=" + errCode + ",errMsg=" + errMsg);
                        if (responseListener != null) {
                            responseListener.onFail(errCode, errMsg);
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            Logger.d("NubiaLoginManager", "[loginPassport.onSuccess] [login sg passport] result=" + result.toString());
                            // Order: user info, then sgid if present, then the whole JSON under
                            // the NUBIA provider, and only then the listener, so the listener runs
                            // after all three are saved.
                            UserInfoManager.getInstance(appContext).writeUserInfo(result, false);

                            // A response without sgid leaves the stored sgid as it was.
                            if (result.has(PassportConstant.SGID)) {
                                PreferenceUtil.setSgid(appContext, result.getString(PassportConstant.SGID));
                            }
                            // What is stored as user info is the full response JSON text, not one
                            // token field.
                            String token = result.toString();

                            PreferenceUtil.setUserinfo(appContext, token, LoginManagerFactory.ProviderType.NUBIA.toString());

                            if (responseListener != null) {
                                responseListener.onSuccess(result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger.e("NubiaLoginManager", e);
                            if (responseListener != null) {
                                responseListener.onFail(PassportConstant.ERR_CODE_JSON_ERR, e.toString());
                            }
                        }
                    }
                });

        String guid = MobileUtil.getInstanceId(appContext);

        // LinkedHashMap keeps insertion order, so the signing step and setParams see the keys in
        // the order they are put.
        HashMap<String, String> tokenParams = new LinkedHashMap<>();
        tokenParams.put("type", "wap");
        tokenParams.put("client_id", clientId);

        // 签名只覆盖此前放入的参数
        String code = CommonUtil.getParamsMD5(tokenParams, clientSecret);

        tokenParams.put("code", code);
        tokenParams.put("isthird", isThird ? "1" : "0");
        tokenParams.put("expires_in", "7776000");
        tokenParams.put("instance_id", guid);
        tokenParams.put("third_appid", thirdAppId);
        // The token delivered to tokenCallBack.onFinish travels as tcode.
        tokenParams.put("tcode", accesstoken);
        tokenParams.put("appid_type", "1");
        httpRequest.setParams(tokenParams);
        httpRequest.execute();

    }

    /**
     * Releases the listener and OAuthManager so the singleton does not keep them after this call.
     */
    @Override
    public void destroy() {
        // After this, late SDK or HTTP callbacks find a null listener and report nothing; the
        // singleton and oAuthInfo stay, so login can run again.
        responseListener = null;
        oAuthManager = null;

    }

}
