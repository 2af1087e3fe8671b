/*
 * Drives QQ sign-in and then exchanges the QQ credentials for a passport login. login() records
 * the caller's listener, builds a Tencent UI listener and opens QQAssistActivity. Activity code
 * can reach that listener through staticGetQQListener() and can return results through
 * onActivityResultData. When QQ completes, the listener takes openid, access_token and expires_in
 * out of the response and primes the shared Tencent session. requestSogouLogin then posts those
 * values, an MD5 code keyed by the client secret, and any other response fields to the passport QQ
 * endpoint. The singleton, the Tencent object and both listeners sit in static fields, which
 * destroy() clears together.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrovan.passportsdk.activity.QQAssistActivity;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.ConfigUtils;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginManager extends BaseLoginManager implements IOtherSettingManager {
    public static final int REQUEST_CODE = 60000;
    /**
     * Shared by every manager and by static callbacks: each constructor call replaces it and
     * destroy() releases it and sets it to null, and isSupportSSOLogin and the onComplete listener
     * check it for null.
     */
    public static Tencent mTencent = null;
    private static QQLoginManager instance;
    /**
     * Kept in this class so that saveInstanceState can write them to a Bundle and
     * requestSogouLogin can build and sign its parameters.
     */
    private String clientId6;
    private String clientSecret6;
    private Context context;
    private String instanceId;
    /**
     * Set by login() and cleared by destroy().
     */
    public static IResponseUIListener mListener;
    /**
     * Listener for the login in progress; staticGetQQListener returns it ahead of a default
     * listener.
     */
    public static IUiListener mQQListener;
    private String mobileAppId;
    /**
     * Recorded on each login; when true, getUserInfo first requires a valid Tencent session.
     */
    private boolean ssoSupported;

    public QQLoginManager(Context context, String mobileAppId, String clientId, String clientSecret) {
        super(clientId, clientSecret, context);
        clientId6 = clientId;
        clientSecret6 = clientSecret;
        // The application context is kept instead of the passed one, so the static singleton does
        // not hold on to an activity.
        this.context = context.getApplicationContext();
        instanceId = MobileUtil.getInstanceId(this.context);
        this.mobileAppId = mobileAppId;
        Logger.d("QQLoginManager", String
                .format("[QQLoginManager] mContext=%s, mClientId=%s, mClientSecret=%s, mobileAppId=%s, mInstanceId=%s",
                        this.context, clientId6, "******", mobileAppId, instanceId));
        // mobileAppId is checked here, before it is used to create the shared Tencent instance.
        ConfigUtils.checkArgs("[QQLoginManager] mobileAppId", mobileAppId);
        mTencent = Tencent.createInstance(mobileAppId, this.context);
    }

    /**
     * Static accessor used by the anonymous listeners through QQLoginManager.this.
     */
    public static Context getAppContext(QQLoginManager manager) {
        return manager.context;
    }

    /**
     * Fallback listener that hands results to QQAssistActivity.returnUserResult: a success is sent
     * as ERR_CODE_OK with the JSON as text, and a failure keeps its own code and message.
     */
    public static IResponseUIListener getDefaultListener() {
        return new IResponseUIListener() {
            @Override
            public void onFail(int errCode, String errMsg) {
                QQAssistActivity.returnUserResult(errCode, errMsg);
            }

            @Override
            public void onSuccess(JSONObject object) {
                QQAssistActivity.returnUserResult(PassportConstant.ERR_CODE_OK, object.toString());
            }
        };
    }

    /**
     * Rebuilds the singleton from a Bundle filled by saveInstanceState; if any of the three values
     * is missing or empty it returns null instead of creating a manager with blank credentials.
     */
    public static ILoginManager getInstance(Context context, Bundle savedInstanceState) {
        String mobileAppId = savedInstanceState.getString("mobileAppId");
        String clientId = savedInstanceState.getString("clientId");
        String clientSecret = savedInstanceState.getString("clientSecret");
        if (!TextUtils.isEmpty(mobileAppId) && !TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(clientSecret)) {
            return getInstance(context, mobileAppId, clientId, clientSecret);
        } else {
            return null;
        }
    }

    public static LoginManagerFactory.ProviderType getProviderType() {
        return LoginManagerFactory.ProviderType.QQ;
    }

    /**
     * Turns the activity result text back into a callback, and does nothing when handleUserResult
     * yields null. With ERR_CODE_OK the text must parse as a JSON object, or the listener gets
     * ERR_CODE_QQ_INFO_NULL. Any other resultCode goes to onFail with the text as its message.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener) {
        String userResult = QQAssistActivity.handleUserResult(resultCode, data);
        if (userResult != null) {
            if (resultCode == PassportConstant.ERR_CODE_OK) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(userResult);
                } catch (Exception e) {
                    listener.onFail(PassportConstant.ERR_CODE_QQ_INFO_NULL, ResourceUtil.getString("passport_error_return_empty"));
                    return;
                }
                listener.onSuccess(jsonObject);
            } else {
                listener.onFail(resultCode, userResult);
            }
        }
    }

    /**
     * Writes nothing when no singleton exists, in which case getInstance(Context, Bundle) will
     * later return null.
     */
    public static void saveInstanceState(Bundle outState) {
        if (instance != null) {
            outState.putString("mobileAppId", instance.mobileAppId);
            outState.putString("clientId", instance.clientId6);
            outState.putString("clientSecret", instance.clientSecret6);
        }
    }

    /**
     * Tries the listener set by login() first, then a default listener from the singleton (which
     * leaves QQAssistActivity open and reports through getDefaultListener), and returns null when
     * neither exists.
     */
    public static IUiListener staticGetQQListener() {
        if (mQQListener != null) {
            return mQQListener;
        } else if (instance != null) {
            return instance.getDefaultQQListener();
        } else {
            return null;
        }
    }

    @Override
    public void destroy() {
        // Clears the static state as well as this object's, so the next getInstance call builds a
        // fresh manager and a new Tencent instance. A later logout() on this object returns early
        // because the context is null.
        Logger.i("QQLoginManager", "[destroy] [call] mContext=" + context + ", mTencent=" + mTencent + ", mInstance="
                + instance);
        this.context = null;
        if (mTencent != null) {
            mTencent.releaseResource();
            mTencent = null;
        }
        instance = null;
        mQQListener = null;
        mListener = null;
    }

    public IUiListener getDefaultQQListener() {
        return getQQListener(false, true, getDefaultListener());
    }

    /**
     * getThirdUser is passed on to the passport request as isthird. When skipFinish is true,
     * QQAssistActivity is left open on every outcome. callback may be null, in which case results
     * are only logged.
     */
    public IUiListener getQQListener(final boolean getThirdUser, final boolean skipFinish,
                                     final IResponseUIListener callback) {
        return new IUiListener() {
            @Override
            public void onCancel() {
                if (!skipFinish) {
                    QQAssistActivity.finishInstance();
                }
                Logger.i("QQLoginManager", "[getQQListener.onCancel] [login cancel]");
                if (callback != null) {
                    callback.onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, ResourceUtil.getString("passport_error_cancel"));
                }
            }

            @Override
            public void onComplete(Object response) {
                if (!skipFinish) {
                    QQAssistActivity.finishInstance();
                }
                if (callback == null) {
                    Logger.i("QQLoginManager", "[getQQListener.onComplete] listener is null");
                    return;
                }
                try {
                    if (response != null) {
                        // The response is cast to JSONObject; any other type throws
                        // ClassCastException, which the generic catch below reports as -11.
                        JSONObject result = (JSONObject) response;
                        Logger.d("QQLoginManager", "[getQQListener.onComplete] result=" + result.toString());
                        // Works on a copy so the three credential fields can be removed from it;
                        // what remains is forwarded as extra request parameters.
                        JSONObject resultNew = new JSONObject(result.toString());
                        String openId = null;
                        String accessToken = null;
                        String expiresIn = null;
                        if (result.has("openid")) {
                            openId = result.getString("openid");
                            PreferenceUtil.setThirdPartOpenId(getAppContext(QQLoginManager.this), openId);
                            resultNew.remove("openid");
                        }
                        if (result.has("access_token")) {
                            accessToken = result.getString("access_token");
                            resultNew.remove("access_token");
                        }
                        if (result.has("expires_in")) {
                            expiresIn = result.getString("expires_in");
                            resultNew.remove("expires_in");
                        }
                        // The Tencent session is set only when all three values are non-empty, but
                        // the passport request below is sent in every case, possibly with null
                        // values.
                        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(accessToken)
                                && mTencent != null) {
                            mTencent.setAccessToken(accessToken, expiresIn);
                            mTencent.setOpenId(openId);
                        }
                        loginSogouPassport(QQLoginManager.this, openId, accessToken, expiresIn, getThirdUser, resultNew,
                                callback);
                    } else {
                        Logger.i("QQLoginManager", "[getQQListener.onComplete] [qq info is null]");
                        callback.onFail(PassportConstant.ERR_CODE_QQ_INFO_NULL,
                                ResourceUtil.getString("passport_error_return_empty"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail(-8, e.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail(-11, e.toString());
                }
            }

            @Override
            public void onError(UiError e) {
                if (!skipFinish) {
                    QQAssistActivity.finishInstance();
                }
                Logger.e("QQLoginManager", "[getQQListener.onError] errorCode=" + e.errorCode + ", errMsg="
                        + e.errorMessage);
                if (callback != null) {
                    // The UiError's code and message are passed on unchanged.
                    callback.onFail(e.errorCode, e.errorMessage);
                }
            }

            @Override
            public void onWarning(int arg0) {
            }
        };
    }

    @Override
    public void getUserInfo(IResponseUIListener listener) {
        if (ssoSupported) {
            if (mTencent == null || !mTencent.isSessionValid()) {
                Logger.i("QQLoginManager", "[getUserInfo] [call] [user not login]");
                listener.onFail(PassportConstant.ERR_CODE_USERINFO_NOT_LOGIN,
                        ResourceUtil.getString(context, "passport_error_user_not_login", "用户未登录"));
                return;
            }
        }
        super.getUserInfo(listener);
    }

    @Override
    public boolean isInstalled(Activity activity) {
        final boolean qqInstalled = CommonUtil.isQQInstalled(activity);
        Logger.i("QQLoginManager", "[isInstalled] [call] isInstalled=" + qqInstalled);
        return qqInstalled;
    }

    @Override
    public boolean isSupportSSOLogin(Activity activity) {
        final boolean isSupport = mTencent != null && mTencent.isSupportSSOLogin(activity);
        Logger.i("QQLoginManager", "[isSupportSSOLogin] [call] isSupport=" + isSupport);
        return isSupport;
    }

    @Override
    public void login(Activity activity, String scope, IResponseUIListener listener, boolean getThirdUser,
                      boolean justForBind) {
        Logger.i("QQLoginManager", "##login## [login] [call] activity=" + activity.getLocalClassName() + ",name="
                + scope + ",getThirdUser=" + getThirdUser + ",justForBind=" + justForBind);
        // noLocalSave is read when the passport reply arrives rather than now, so a later login()
        // call can change how an earlier reply is handled.
        noLocalSave = justForBind;
        String loginType = PreferenceUtil.getLoginType(context);
        // Login type "1" is written after a stored passport login, so a previous QQ session is
        // logged out of Tencent before a new one starts.
        if ("1".equals(loginType)) {
            mTencent.logout(activity);
        }
        // Both listener fields are set before QQAssistActivity starts, because the static
        // accessors read them.
        mListener = listener;
        ssoSupported = isSupportSSOLogin(activity);
        mQQListener = getQQListener(getThirdUser, false, listener);
        QQAssistActivity.startActivity(activity);
    }

    @Override
    public void logout() {
        // After destroy() the context is null and this method returns before touching the base
        // class or Tencent.
        if (context == null) {
            Logger.i("QQLoginManager", "##logout## [logout] [call] [fail, because context is null]");
            return;
        }
        super.logout();
        mTencent.logout(context);
    }

    /**
     * Static entry point that forwards to the instance method, so the anonymous listener can start
     * the passport request.
     */
    public static void loginSogouPassport(QQLoginManager manager, String openId, String accessToken,
                                          String expiresIn, boolean getThirdUser, JSONObject resultNew, IResponseUIListener callback) {
        manager.requestSogouLogin(openId, accessToken, expiresIn, getThirdUser, resultNew, callback);
    }

    private void requestSogouLogin(String openId, String accessToken, String expiresIn, final boolean getThridUser, JSONObject resultNew, final IResponseUIListener callback) {
        Logger.d("QQLoginManager", "[loginSogouPassport] openId=" + openId + ",accessToken="
                + (accessToken == null ? null : "******"));
        // The reply listener decides what is stored. With noLocalSave the raw reply goes straight
        // to the callback. Otherwise it writes the user info, saves sgid if present, stores the
        // user info tagged as QQ, and sets login type "1", the value login() checks.
        final PassportHttpRequest request = new PassportHttpRequest(context, PassportInternalConstant.PASSPORT_URL_AUTH_QQ,
                11, 0,
                Configs.isEncrypt(), new IResponseUIListener() {
            @Override
            public void onFail(int errCode, String errMsg) {
                Logger.e("QQLoginManager", "[loginSogouPassport.onFail] [login sg passport] errCode=" + errCode + ","
                        + "errMsg=" + errMsg);
                callback.onFail(errCode, errMsg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (noLocalSave) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    } else {
                        Logger.d("QQLoginManager", "[loginSogouPassport.onSuccess] [login sg passport] result=" + result.toString());
                        UserInfoManager.getInstance(getAppContext(QQLoginManager.this)).writeUserInfo(result, false);
                        if (result.has("sgid")) {
                            PreferenceUtil.setSgid(getAppContext(QQLoginManager.this), result.getString("sgid"));
                        }
                        PreferenceUtil.setUserinfo(getAppContext(QQLoginManager.this), result.toString(),
                                LoginManagerFactory.ProviderType.QQ.toString());
                        PreferenceUtil.setLoginType(getAppContext(QQLoginManager.this), "1");
                        callback.onSuccess(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail(-8, e.toString());
                }
            }
        });
        // A LinkedHashMap keeps insertion order. getParamsMD5 is called while the map holds only
        // the first six entries, so third_appid and the extra fields are not part of code; moving
        // a put above it changes the signature input.
        HashMap<String, String> params = new LinkedHashMap<>();
        String accesst = accessToken;
        String clientid = clientId6;
        String expiresinStr = expiresIn;
        String instanceId = this.instanceId;
        String isthird = getThridUser ? "1" : "0";
        String openid = openId;
        String third_appid = this.mobileAppId;
        params.put("access_token", accesst);
        params.put("client_id", clientid);
        params.put("expires_in", expiresinStr);
        params.put("instance_id", instanceId);
        params.put("isthird", isthird);
        params.put("openid", openid);
        params.put("code", CommonUtil.getParamsMD5(params, clientSecret6));
        params.put("third_appid", third_appid);
        // Forwards the remaining response fields as extra parameters. A key that matches a fixed
        // parameter is skipped so it cannot overwrite that parameter, and a value that cannot be
        // read is put as null.
        Iterator<String> keys = resultNew.keys();
        while (keys != null && keys.hasNext()) {
            String keyNew = keys.next();
            if (!TextUtils.equals("access_token", keyNew) && !TextUtils.equals("client_id", keyNew) && !TextUtils.equals("expires_in", keyNew) && !TextUtils.equals("instance_id", keyNew) && !TextUtils.equals("isthird", keyNew) && !TextUtils.equals("openid", keyNew) && !TextUtils.equals("code", keyNew) && !TextUtils.equals("third_appid", keyNew)) {
                String keyValue = null;
                try {
                    keyValue = resultNew.getString(keyNew);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put(keyNew, keyValue);
            }
        }

        request.setParams(params);
        request.execute();
    }

    /**
     * Lazy singleton under the class lock; while an instance exists, the arguments of later calls
     * are ignored.
     */
    public static synchronized ILoginManager getInstance(Context context, String mobileAppId, String clientId,
                                                         String clientSecret) {
        if (instance == null) {
            instance = new QQLoginManager(context, mobileAppId, clientId, clientSecret);
        }
        return instance;
    }
}
