/*
 * Signs a user in with a Xiaomi account and then into the passport service, in three chained
 * steps. login stores the listener, activity and third-user flag and starts AuthTask, whose worker
 * thread blocks on the Xiaomi OAuth dialog to get an authorization code. onPostExecute then calls
 * getAccessToken, which trades the code for tokens over HTTP. Its callback hands them to
 * loginSogouPassport, which posts a signed request and saves the returned user info. The steps
 * share state through instance fields, and destroy nulls context so that later callbacks that
 * check it stop quietly.
 */
package com.evrovan.passportsdk;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.ConfigUtils;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.upd.alex.httprequest.core.HttpRequestConfig;
import com.evrovan.upd.alex.httprequest.core.HttpResultCallback;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Xiao Mi 3rd-part Auth LoginManager+
 */
public class MILoginManager extends BaseLoginManager {
    private String redirectUrl;
    /**
     * Written by AuthTask.doInBackground on a worker thread and read by getAccessToken only after
     * onPostExecute has run on the UI thread.
     */
    private String authCode;
    /**
     * Holds the listener from the latest login call; destroy sets it to null, after which onFail
     * and onSuccess do nothing.
     */
    private IResponseUIListener listener;
    private String accessToken;
    private String refreshToken;
    private String openId;
    private String expiresIn;
    private String instanceId;
    /**
     * clientSecret4 is only used to sign the loginSogouPassport parameters and is never put into
     * the request map itself.
     */
    private String clientId4;
    private String clientSecret4;
    private String mobileSecret;
    private String mobileAppId;
    private static MILoginManager sInstance;
    private Context context;
    /**
     * Sent to the passport service as isthird "1" or "0".
     */
    private boolean thirdUser;
    private Activity activity;

    public MILoginManager(Context context, String mobileAppId, String mobileSecret,
                           String redirectUrl, String clientId, String clientSecret) {
        super(clientId, clientSecret, context);
        this.clientId4 = clientId;
        this.clientSecret4 = clientSecret;
        // The application context is stored rather than the one passed in; destroy sets it to
        // null, and onPostExecute and the network callbacks check it before they continue.
        this.context = context.getApplicationContext();
        this.instanceId = MobileUtil.getInstanceId(this.context);
        this.mobileSecret = mobileSecret;
        // An empty or null redirectUrl falls back to the default, so the checkArgs call below
        // always receives a non-empty redirect URL; mobileAppId and mobileSecret get no default.
        if (TextUtils.isEmpty(redirectUrl)) {
            this.redirectUrl = "https://account.evrovan.com";
        } else {
            this.redirectUrl = redirectUrl;
        }
        this.mobileAppId = mobileAppId;
        Logger.d("MILoginManager", String.format("[MILoginManager] mContext=%s, mClientId=%s, mobileAppId=%s, mInstanceId=%s, redirectUrl=%s",
                this.context, clientId4, mobileAppId, instanceId, redirectUrl));
        String argumentDesc = "[MILoginManager] appId, mobileSecret, redirectUrl";
        ConfigUtils.checkArgs(argumentDesc, mobileAppId, mobileSecret, this.redirectUrl);
    }

    /**
     * 获取本manager对象
     */
    public synchronized static ILoginManager getInstance(Context context, String mobileAppId, String mobileSecret,
                                                         String redirectUrl, String clientId, String clientSecret) {
        // Only the first call's arguments take effect; later calls return the same instance until
        // destroy sets sInstance back to null.
        if (sInstance == null) {
            sInstance = new MILoginManager(context, mobileAppId, mobileSecret, redirectUrl, clientId, clientSecret);
        }
        return sInstance;
    }

    /**
     * 小米登录
     *
     * @param listener 登录后的回调
     */
    @Override
    public void login(Activity activity, String scope, IResponseUIListener listener, boolean getThirdUser) {
        // The scope argument is not used, because AuthTask passes its own fixed scope array. A
        // second login before the first flow ends replaces listener, activity and thirdUser, and
        // the earlier flow's later steps read those new values.
        Logger.i("MILoginManager", "##login## [login] [call] activity=" + activity.getLocalClassName() +
                ", getThirdUser=" + getThirdUser);
        this.listener = listener;
        this.thirdUser = getThirdUser;
        this.activity = activity;
        // The thread pool executor lets the blocking OAuth call run off the UI thread without
        // queuing behind other AsyncTasks on the default serial executor.
        new AuthTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener) {

    }

    public void onFail(final int errCode, final String errMsg) {
        // Posting to the main looper makes the listener run on the UI thread even when this is
        // called from doInBackground or an HTTP callback; the null check runs inside the Runnable,
        // so a destroy before it runs drops the failure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Logger.e("MILoginManager", "[onFail] [login xiao mi] errCode=" + errCode + ", errMsg=" + errMsg);
                    listener.onFail(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Unlike onFail, this calls the listener directly on the caller's thread.
     */
    public void onSuccess(JSONObject result) {
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    @Override
    public void destroy() {
        // Clearing context makes pending callbacks return early, and clearing sInstance lets the
        // next getInstance build a fresh manager with new arguments.
        Logger.i("MILoginManager", "[destroy] [call] mContext=" + context + ", mListener=" + listener + ", mInstance=" + sInstance);
        context = null;
        listener = null;
        sInstance = null;
    }

    public static LoginManagerFactory.ProviderType getProviderType() {
        return LoginManagerFactory.ProviderType.MI;
    }

    /**
     * 使用 code 向 mobileAppId 申请 access token
     */
    private void getAccessToken() {
        Logger.d("MILoginManager", "[getAccessToken] [start get xiaomi access token]");
        try {
            // 获取token
            String encodedMobileAppId = URLEncoder.encode(mobileAppId, "UTF-8");
            String encodedRedirectUrl = URLEncoder.encode(redirectUrl, "UTF-8");
            String encodedMobileSecret = URLEncoder.encode(mobileSecret, "UTF-8");
            String encodedGrantType = URLEncoder.encode("authorization_code", "UTF-8");
            String encodedAuthCode = URLEncoder.encode(authCode, "UTF-8");
            String encodedURL = "https://account.xiaomi.com/oauth2/token?client_id=" + encodedMobileAppId
                    + "&redirect_uri=" + encodedRedirectUrl
                    + "&client_secret=" + encodedMobileSecret
                    + "&grant_type=" + encodedGrantType
                    + "&code=" + encodedAuthCode;
            HttpRequestConfig config = new HttpRequestConfig(context, 0, 10, encodedURL, new HttpResultCallback() {
                @Override
                public void onResponse(int responseCode, String result) {
                    Logger.d("MILoginManager", "[getAccessToken.onResponse] [get xiaomi access token result] responseCode=" + responseCode + ", entity=" + result);
                    try {
                        // Returns without notifying the listener if destroy ran while the request
                        // was in flight.
                        if (context == null) {
                            return;
                        }
                        // The literal marker is stripped before parsing; a body without it parses
                        // unchanged.
                        JSONObject resultJSON = new JSONObject(result.replace("&&&START&&&", ""));
                        // If an error field is present, its string is parsed as an integer code
                        // for onFail, with error_description as the message.
                        if (resultJSON.has("error")) {
                            String errorCode = resultJSON.getString("error");
                            String errorMsg = resultJSON.getString("error_description");
                            MILoginManager.this.onFail(Integer.valueOf(errorCode), errorMsg);
                        } else {
                            accessToken = resultJSON.getString("access_token");
                            refreshToken = resultJSON.getString("refresh_token");
                            // openId is saved to preferences before the passport login starts, so
                            // it stays saved even if that login fails.
                            openId = resultJSON.getString("openId");
                            PreferenceUtil.setThirdPartOpenId(context,openId);
                            expiresIn = resultJSON.getString("expires_in");
                            // 登录搜狗
                            loginSogouPassport(openId, accessToken, expiresIn, thirdUser, listener);
                        }
                    } catch (JSONException ex) {
                        // A malformed body, or any missing access_token, refresh_token, openId or
                        // expires_in key, makes getString throw and lands here as -5.
                        ex.printStackTrace();
                        MILoginManager.this.onFail(-5,
                                ResourceUtil.getString(context, "passport_error_json", "JSON解析异常"));
                    }

                }
            });
            config.execute();
        } catch (IOException e) {
            // URLEncoder signals an unknown charset with UnsupportedEncodingException, which is an
            // IOException.
            e.printStackTrace();
            onFail(-13,
                    ResourceUtil.getString(context, "passport_error_io", "读写异常"));
        }
    }

    /**
     * 使用accessToken登录搜狗
     */
    private void loginSogouPassport(String openId, String accessToken, String expiresIn, boolean thirdUser,
                                    IResponseUIListener listener) {
        // The listener parameter is captured by the callbacks below, so destroy clearing the field
        // does not reach them; only the context check in onSuccess stops a late response.
        Logger.d("MILoginManager", "[loginSogouPassport] openId=" + openId);
        if (context == null) {
            Logger.i("MILoginManager", "[loginSogouPassport] quit mContext is null");
            return;
        }
        // 使用accessToken登录搜狗
        PassportHttpRequest request = new PassportHttpRequest(context,
                PassportInternalConstant.PASSPORT_URL_AUTH_MI,
                11, 0, Configs.isEncrypt(), new IResponseUIListener() {
            @Override
            public void onFail(int errCode, String errMsg) {
                Logger.e("MILoginManager", "[loginSogouPassport.onFail] [login sg passport] errCode=" + errCode + ", errMsg=" + errMsg);
                // Calls the captured listener directly, not through the main-looper post in
                // MILoginManager.onFail.
                listener.onFail(errCode, errMsg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (context == null) {
                        Logger.i("MILoginManager", "[loginSogouPassport] quit mContext is null");
                        return;
                    }
                    Logger.d("MILoginManager", "[loginSogouPassport.onSuccess] [login sg passport] result=" + result);
                    // 保存用户信息
                    UserInfoManager.getInstance(context).writeUserInfo(result, false);
                    if (result.has("sgid")) {
                        String sgid = result.getString("sgid");
                        PreferenceUtil.setSgid(context, sgid);
                    }
                    String userinfo = result.toString();
                    // The stored user info is tagged with the MI provider type string.
                    PreferenceUtil.setUserinfo(context, userinfo, getProviderType().toString());
                    // 回调 listener.onSuccess()
                    listener.onSuccess(result);
                } catch (JSONException e) {
                    // A JSONException here is only printed, so the listener receives neither
                    // onSuccess nor onFail.
                    e.printStackTrace();
                }
            }
        });
        // LinkedHashMap keeps insertion order, so the parameters are passed in the order they are
        // put here.
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("access_token", accessToken);
        map.put("client_id", clientId4);
        map.put("expires_in", expiresIn);
        map.put("instance_id", instanceId);
        map.put("isthird", thirdUser ? "1" : "0");
        map.put("openid", openId);
        // refreshToken comes from the field set by getAccessToken, not from a parameter.
        map.put("refresh_token", refreshToken);

        // The MD5 signature covers the seven entries put so far, keyed with clientSecret4; code
        // and third_appid are added afterwards and are not part of it.
        String code = CommonUtil.getParamsMD5(map, clientSecret4);
        map.put("code", code);
        map.put("third_appid", mobileAppId);

        request.setParams(map);
        request.execute();
    }

    /**
     * Runs the Xiaomi authorization dialog on a worker thread and hands a successful code to
     * getAccessToken on the UI thread.
     */
    public class AuthTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public void onPostExecute(Boolean isSuccess) {
            // false means doInBackground has already reported the failure through onFail, so
            // nothing more is done here.
            if (isSuccess) {
                // 授权成功
                if (context == null) {
                    return;
                }
                getAccessToken();// 使用返回的code去换token
            }
        }

        @Override
        public Boolean doInBackground(Void... v) {
            Logger.i("MILoginManager", "[AuthTask.doInBackground] [start get auth code from xiaomi service]");
            try {
                // getResult blocks this worker thread until the user finishes the dialog. A
                // non-numeric mobileAppId makes Long.valueOf throw NumberFormatException, which
                // the last catch reports as -1002.
                final XiaomiOAuthResults results = new XiaomiOAuthorize()
                        .setAppId(Long.valueOf(mobileAppId))
                        .setRedirectUrl(redirectUrl)
                        .setScope(new int[]{1, 3})
                        .setKeepCookies(true)
                        .startGetOAuthCode(activity)
                        .getResult();
                if (!results.hasError()) {
                    authCode = results.getCode();
                    return true;
                } else {
                    int errorCode = results.getErrorCode();
                    String errorMessage = results.getErrorMessage();
                    onFail(errorCode, errorMessage);
                }
            } catch (OperationCanceledException e) {
                e.printStackTrace();
                // A cancelled dialog is reported with the shared cancel code rather than as a
                // login failure.
                onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL,
                        ResourceUtil.getString(context, "passport_error_login_cancel", "用户取消登录"));
            } catch (IOException e) {
                e.printStackTrace();
                onFail(-13,
                        ResourceUtil.getString(context, "passport_error_io", "读写异常"));
            } catch (XMAuthericationException e) {
                e.printStackTrace();
                onFail(-1003,
                        ResourceUtil.getString(context, "passport_error_login_fail", "登录失败"));
            } catch (Exception e) {
                e.printStackTrace();
                onFail(-1002,
                        ResourceUtil.getString(context, "passport_error_login_fail", "登录失败"));
            }
            Logger.i("MILoginManager", "[AuthTask.doInBackground] [get oauth code end]");
            return false;
        }
    }
}
