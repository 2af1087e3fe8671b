/*
 * Signs a user in with a Meizu account and then into the passport service, using either implicit
 * or authorization-code authorization. login keeps the activity weakly, stores the listener and
 * third-user flag, and picks startImplicitAuth or startCodeAuth from the static authType. Each
 * flow reports empty results, errors and cancellation to the listener and otherwise calls
 * doLoginTransaction. That method posts a signed request carrying tcode and, on success, saves
 * user info, sgid and provider type before calling the listener. getInstance keeps one instance
 * but rewrites authType on every call.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;

import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.meizu.auth.MzAuthenticator;
import sdk.meizu.auth.callback.CodeCallback;
import sdk.meizu.auth.callback.ImplictCallback;

public final class MeiZuLoginManager extends BaseLoginManager {
    /**
     * Error codes passed to the listener; the two empty-result codes are sent only when a Meizu
     * callback returns a null Bundle.
     */
    public static final int ERR_CODE_IMPLICIT_AUTH_FAIL = 268435201; //隐式授权失败
    public static final int ERR_CODE_IMPLICIT_EMPTY_RESULT = 268435202;//隐式授权成功,但是result为空
    public static final int ERR_CODE_AUTHCODE_AUTH_FAIL = 268435203;//授权码授权失败
    public static final int ERR_CODE_AUTHCODE_EMPTY_CODE = 268435204;//授权码授权成功,但是code为空
    /**
     * login treats any authType other than AUTH_TYPE_IMPLICIT as code authorization, while
     * getProviderType treats any value other than AUTH_TYPE_AUTHCODE as implicit.
     */
    public static final int AUTH_TYPE_IMPLICIT = 2; //隐式授权
    public static final int AUTH_TYPE_AUTHCODE = 1;//授权码授权

    private IResponseUIListener listener;
    private boolean thirdUser;

    private String appSecret;
    private String appId;
    // 向美族服务器获取的tcode
    private String tcode;

    /**
     * The constructor always replaces this default with its scope argument, even when that
     * argument is null.
     */
    private String scope = "uc_basic_info";
    private String instanceId;

    private static MeiZuLoginManager sInstance;
    /**
     * Static, so every getInstance call changes it, including calls that return an existing
     * instance.
     */
    private static int authType = AUTH_TYPE_AUTHCODE; //默认是授权码登陆 2:隐式登陆
    private static final String logTag = "MeiZuLoginManager";
    private String authState;
    private MzAuthenticator authenticator;

    private MeiZuLoginManager(Context context, String clientId, String clientSecret, String appSecret, String appId, String scope) {
        super(clientId, clientSecret, context);
        instanceId = MobileUtil.getInstanceId(appContext);
        this.appSecret = appSecret;
        this.appId = appId;
        this.scope = scope;
        authenticator = new MzAuthenticator(appId, appSecret);
    }

    public synchronized static ILoginManager getInstance(Context context, String clientId, String clientSecret,
                                                         int authType, String appSecret, String appId, String scope) {
        // Later calls ignore the credentials and scope but still overwrite authType, so one
        // instance can switch flow and provider type between logins.
        if (sInstance == null) {
            sInstance = new MeiZuLoginManager(context, clientId, clientSecret, appSecret, appId, scope);
        }
        MeiZuLoginManager.authType = authType;
        return sInstance;
    }

    @Override
    public void destroy() {
        Logger.d(logTag, "destroy enter");
        // The next getInstance builds a new manager with a new authenticator, since this one's is
        // released here.
        sInstance = null;
        if (authenticator != null) {
            authenticator.onDestroy();
            authenticator = null;
        }
    }


    @Override
    public void login(Activity activity, String scope, IResponseUIListener listener, boolean getThirdUser) {
        Logger.i(logTag, "##login## [login] [call] activity=" + activity.getLocalClassName() +
                ", getThirdUser=" + getThirdUser);
        // The activity is held only weakly, in the inherited activityRef, and getActivity reads it
        // back when authorization starts.
        activityRef = new WeakReference<>(activity);
        authState = authState;
        this.listener = listener;
        this.thirdUser = getThirdUser;
        // Example: with authType 3, login runs code authorization, yet getProviderType reports
        // MEIZU_IMPLICIT and logout skips super.logout.
        if (authType == AUTH_TYPE_IMPLICIT) {
            startImplicitAuth();
        } else {
            startCodeAuth();
        }
    }

    public static LoginManagerFactory.ProviderType getProviderType() {
        return authType == AUTH_TYPE_AUTHCODE ? LoginManagerFactory.ProviderType.MEIZU_AUTHCODE :
                LoginManagerFactory.ProviderType.MEIZU_IMPLICIT;
    }

    @Override
    public void logout() {
        // WebView session cookies are removed in both flows; the base logout runs only when
        // authType is exactly AUTH_TYPE_AUTHCODE.
        CookieManager.getInstance().removeSessionCookie();
        if (authType == AUTH_TYPE_AUTHCODE) {
            super.logout();
        }
    }

    /**
     * 使用隐式方式授权
     */
    private void startImplicitAuth() {
        authenticator.requestImplictAuth(getActivity(), scope, new ImplictCallback() {

            @Override
            public void onSuccess(Bundle bundle) {
                long expiresIn = 0;

                if (bundle != null) {
                    // expiresIn is read only for this log line; the login request sends its own
                    // fixed expires_in.
                    expiresIn = bundle.getLong("e");
                    Logger.i(logTag, "[startImplicitAuth.onSuccess] [implicit auth success]" + " expiresIn=" + expiresIn);
                    // tcode is not set on this path, so the request carries whatever tcode already
                    // holds, null if code auth never ran.
                    doLoginTransaction();
                } else {
                    Logger.i(logTag, "[startImplicitAuth.onSuccess] [implicit auth return empty result]");
                    listener.onFail(ERR_CODE_IMPLICIT_EMPTY_RESULT, "隐式授权成功,但是result为空");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.i(logTag, "[startImplicitAuth.onError] [implicit auth fail] throwable=" + throwable);
                listener.onFail(ERR_CODE_IMPLICIT_AUTH_FAIL, "隐式授权失败");
            }

            @Override
            public void onCancel() {
                Logger.i(logTag, "[startImplicitAuth.onCancel] [implicit auth cancel]" );
                listener.onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "用户取消登录");
            }
        });
    }

    /**
     * 使用授权码方式授权
     */
    private void startCodeAuth() {
        authenticator.requestCodeAuth(getActivity(), scope, new CodeCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                String code = "";
                if (bundle != null) {
                    // A non-null Bundle with no c entry gives a null code and still proceeds;
                    // ERR_CODE_AUTHCODE_EMPTY_CODE is sent only for a null Bundle.
                    code = bundle.getString("c");
                    Logger.i(logTag, "[startCodeAuth.onSuccess] [code auth success]");
                    // Must be set before doLoginTransaction, which reads this field when it builds
                    // the request.
                    tcode = code;
                    doLoginTransaction();
                } else {
                    Logger.i(logTag, "[startCodeAuth.onSuccess] [code auth return empty result]");
                    listener.onFail(ERR_CODE_AUTHCODE_EMPTY_CODE, "授权码授权成功,但是code为空");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.i(logTag, "[startCodeAuth.onError] [code auth fail]" + " throwable=" + throwable);
                listener.onFail(ERR_CODE_AUTHCODE_AUTH_FAIL, "授权码授权失败");
            }

            @Override
            public void onCancel() {
                Logger.i(logTag, "[startCodeAuth.onCancel] [code auth cancel]");
                listener.onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "用户取消登录");
            }
        });
    }

    /**
     * 登录搜狗通行证事务
     */
    private void doLoginTransaction() {
        Logger.d(logTag, "doLoginTransation enter");
        PassportHttpRequest request = new PassportHttpRequest
                (appContext, PassportInternalConstant.PASSPORT_URL_AUTH_MEIZU,
                        11, 0,Configs.isEncrypt(),new IResponseUIListener() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Logger.e(logTag, "[doLoginTransation.onFail] [login sg passport] errCode=" + errCode + ", errMsg=" + errMsg);
                        //登录失败
                        listener.onFail(errCode, errMsg);
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            Logger.d(logTag, "[doLoginTransation.onSuccess] [login sg passport] result=" + result);
                            // 保存用户信息
                            UserInfoManager.getInstance(appContext).writeUserInfo(result, false);
                            if (result.has("sgid")) {
                                String sgid = result.getString("sgid");
                                PreferenceUtil.setSgid(appContext, sgid);
                            }
                            String userinfo = result.toString();
                            PreferenceUtil.setUserinfo(appContext, userinfo, getProviderType().toString());
                            listener.onSuccess(result);
                        } catch (JSONException e) {
                            // The JSON error is also reported to the listener as -8 with the
                            // exception text, so the caller always gets a callback.
                            e.printStackTrace();
                            Logger.e(logTag, e);
                            listener.onFail(-8, e.toString());
                        }
                    }
                });
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("type", "wap");
        map.put("client_id", clientId);
        // The signature is computed while the map holds only type and client_id, keyed with
        // clientSecret, so every entry put after it is unsigned.
        map.put("code", CommonUtil.getParamsMD5(map, clientSecret));
        map.put("isthird", thirdUser ? "1" : "0");
        // A fixed value, independent of the expiry in the implicit Bundle.
        map.put("expires_in", "7776000");
        map.put("instance_id", instanceId);
        map.put("third_appid", appId);
        map.put("tcode", tcode);
        map.put("appid_type", "1");
        request.setParams(map);
        request.execute();
    }

}
