/*
 * Signs a user in through the WeChat app and trades the returned authorization code with the
 * passport server. login checks that the app is installed and new enough, saves the app id and
 * client credentials with a login state in WeChatLoginPrefs, then sends an auth request. The app's
 * answer is handed to callback, which clears those prefs and maps error codes to listener
 * failures; on success it pulls the code from the response URL with parseCode. loginSogouPassport
 * posts that code and, unless noLocalSave is set, stores the profile, sgid and openid before
 * reporting success. getInstance shares one manager until destroy clears it.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.prefs.WeChatLoginPrefs;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.ConfigUtils;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginManager extends BaseLoginManager implements IOtherSettingManager {

    /**
     * Set by getInstance and cleared by destroy; the public constructor doesn't touch it.
     */
    private static WeChatLoginManager instance;

    private Context context;
    private IResponseUIListener listener;

    /**
     * Created and registered with the app id in the constructor; destroy sets it to null.
     */
    public IWXAPI iwxapi;// 微信API

    private String instanceId;

    private String mobileAppId = "";

    private String clientId, clientSecret;

    /**
     * Kept from login because the app's answer arrives later through callback, where it is sent as
     * isthird.
     */
    private boolean thirdUser;

    public WeChatLoginManager(Context context, String appId, String clientId, String clientSecret) {
        super(clientId, clientSecret, context);
        // Holds the application context, so a manager kept in the static field holds no Activity.
        this.context = context.getApplicationContext();
        this.mobileAppId = appId;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        instanceId = MobileUtil.getInstanceId(this.context);
        Logger.d("WeChatLoginManager", String.format("[WeChatLoginManager] mContext=%s, mClientId=%s, mClientSecret=%s, mobileAppId=%s, mInstanceId=%s", this.context, clientId, "***", mobileAppId, instanceId));
        // appId is checked after it has been logged and before the API object is created and
        // registered with it.
        ConfigUtils.checkArgs("[WeChatLoginManager] appId", appId);
        this.iwxapi = WXAPIFactory.createWXAPI(this.context, appId, false);
        this.iwxapi.registerApp(appId);
    }

    /**
     * Only the first call's arguments build the instance. Later calls return it unchanged until
     * destroy clears it.
     */
    public static synchronized ILoginManager getInstance(Context context, String appId, String payid, String clientId, String clientSecret) {
        if (instance == null) {
            instance = new WeChatLoginManager(context, appId, clientId, clientSecret);
        }
        return instance;
    }

    @Override
    public void login(final Activity activity, String mobile,
                      final IResponseUIListener listener, boolean getThirdUser, boolean notUserLocalUserInfo) {
        this.listener = listener;
        this.thirdUser = getThirdUser;
        // noLocalSave is read when the server replies: when true, the reply goes straight to the
        // listener and nothing is stored.
        this.noLocalSave = notUserLocalUserInfo;

        // Either early return reports through failResult and sends no request. The listener is
        // already stored, so it receives that failure.
        if (!iwxapi.isWXAppInstalled()) {
            failResult(PassportConstant.ERR_CODE_NOT_INSTALL,
                    ResourceUtil.getString(context, "passport_error_weixin_not_install", "微信未安装"), this.listener);
            return;
        }
        if (!isSupportSSOLogin(activity)) {
            failResult(PassportConstant.ERR_CODE_WEIXIN_NOT_SUPPORT_SSO,
                    ResourceUtil.getString(context, "passport_error_weixin_low_version", "微信版本太低，不支持登录"), this.listener);
            return;
        }

        Logger.i("WeChatLoginManager", "##login## [login] [call] activity=" + activity.getLocalClassName()
                + ", getThirdUser=" + thirdUser);

        // Saved before sendReq because callback clears these prefs when the answer comes back, so
        // they exist only while a request is outstanding.
        WeChatLoginPrefs prefs = new WeChatLoginPrefs(context);
        prefs.save(mobileAppId, clientId, clientSecret);
        prefs.setLoginState(1);

        SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo" + ",snsapi_friend" + ",snsapi_message" + ",snsapi_timeline";
        // parseCode rejects any answer whose state isn't this same value.
        req.state = "sogou_sdk";
        // 向微信发出授权登录请求
        iwxapi.sendReq(req);
    }

    /**
     * Sets a listener only when none is set; it never replaces one set by login.
     */
    public void setIResponseUIListener(IResponseUIListener t) {
        if (this.listener == null) {
            this.listener = t;
        }
    }

    @Override
    public void destroy() {
        Logger.i("WeChatLoginManager", "[destroy] [call] mContext=" + context
                + ", mInstance=" + instance + ", mListener=" + listener + ", iwxapi=" + iwxapi);
        // After this, getInstance builds a new manager; this object's context, listener and API
        // object are gone.
        context = null;
        listener = null;
        iwxapi = null;
        instance = null;
    }

    /**
     * Prefs are cleared before the listener check, so they are dropped even when no listener is
     * waiting.
     */
    public void callback(BaseResp baseResp, Bundle bundle) {

        WeChatLoginPrefs prefs = new WeChatLoginPrefs(context);
        prefs.clear();

        int errCode = baseResp.errCode;
        String errStr = baseResp.errStr;

        Logger.i("WeChatLoginManager", "[callback] [wx result] errCode=" + errCode + ",errStr=" + errStr);

        if (listener == null) {
            Logger.i("WeChatLoginManager", "[callback] [fail because login listener is null]");
            return;
        }

        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // parseCode reports its own failures to the listener and returns an empty string,
                // so no passport request is made then.
                String code = parseCode(bundle);
                if (!TextUtils.isEmpty(code)) {
                    loginSogouPassport(code, thirdUser, listener);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                failResult(PassportConstant.ERR_CODE_LOGIN_CANCEL, ResourceUtil.getString(context, "passport_error_user_cancel", "用户取消"), listener);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                failResult(PassportConstant.ERR_CODE_AUTH_DENIED, ResourceUtil.getString(context, "passport_error_user_refused", "用户拒绝"), listener);
                break;
            default:
                failResult(PassportConstant.ERR_CODE_LOGIN_SENT_FAILED, ResourceUtil.getString(context, "passport_error_login_fail", "登录失败"), listener);
                break;
        }
    }

    private String parseCode(Bundle bundle) {

        String code = "";

        String url = bundle.getString("_wxapi_sendauth_resp_url");

        // A bundle without this key gets the same low-version error as the version check in login.
        if (url == null) {

            failResult(PassportConstant.ERR_CODE_WEIXIN_NOT_SUPPORT_SSO, ResourceUtil.getString(context, "passport_error_weixin_low_version", "微信版本太低，不支持登录"), listener);
            return code;
        }

        String[] temp = url.split("\\?");

        if (temp == null || temp.length < 2) {

            failResult(PassportConstant.ERR_CODE_REQUEST_CODE_FAILED, ResourceUtil.getString(context, "passport_error_login_fail", "登录失败"), listener);
            return code;
        }

        String[] vals = temp[1].split("&");

        // At least two pairs are required, because both state and code must be present.
        if (vals == null || vals.length < 2) {

            failResult(PassportConstant.ERR_CODE_REQUEST_CODE_FAILED, ResourceUtil.getString(context, "passport_error_login_fail", "登录失败"), listener);
            return code;
        }

        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < vals.length; i++) {
            String[] item = vals[i].split("=");
            // A pair with no = sign, or with more = signs in its value, is skipped, so that state
            // or code then counts as missing.
            if (item.length == 2) {
                try {
                    jsonObject.put(item[0], item[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (jsonObject.has("state")) {
            try {
                // Only a state equal to the value login sent is accepted. A missing state fails in
                // the same way.
                if (!"sogou_sdk".equals(jsonObject.getString("state"))) {

                    failResult(PassportConstant.ERR_CODE_REQUEST_CODE_FAILED, ResourceUtil.getString(context, "passport_error_login_fail", "登录失败"), listener);
                    return code;
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

        } else {

            failResult(PassportConstant.ERR_CODE_REQUEST_CODE_FAILED, ResourceUtil.getString(context, "passport_error_login_fail", "登录失败"), listener);
            return code;
        }

        if (jsonObject.has("code")) {
            try {
                code = jsonObject.getString("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {

            failResult(PassportConstant.ERR_CODE_REQUEST_CODE_FAILED, ResourceUtil.getString(context, "passport_error_login_fail", "登录失败"), listener);
            return "";
        }

        return code;
    }

    /**
     * 使用code登录搜狗
     */
    private void loginSogouPassport(final String code, final boolean isThird, final IResponseUIListener listener) {
        Logger.d("WeChatLoginManager", "[loginSogouPassport] code=" + code + ",isThird=" + isThird);
        PassportHttpRequest request = new PassportHttpRequest(context,
                PassportInternalConstant.PASSPORT_URL_AUTH_WEIXIN,
                11,
                0,
                Configs.isEncrypt(),
                new IResponseUIListener() {

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Logger.e("WeChatLoginManager", "[loginSogouPassport.onFail] [login sg passport] errCode=" + errCode + ",errMsg=" + errMsg);
                        listener.onFail(errCode, errMsg);
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Logger.d("WeChatLoginManager", "[loginSogouPassport.onSuccess] [login sg passport] result=" + jsonObject.toString());

                        try {
                            // When noLocalSave is set, the reply reaches the listener as it is: no
                            // profile, sgid, openid or user info is stored.
                            if (noLocalSave) {
                                if (listener != null) {
                                    listener.onSuccess(jsonObject);
                                }
                                return;
                            }
                            // Stored before onSuccess, so the caller can read the new profile,
                            // sgid, openid and the raw JSON under the WECHAT provider key.
                            UserInfoManager.getInstance(context).writeUserInfo(jsonObject, false);

                            if (jsonObject.has("sgid")) {
                                PreferenceUtil.setSgid(context, jsonObject.getString("sgid"));
                            }
                            if (jsonObject.has("openid")) {
                                PreferenceUtil.setThirdPartOpenId(context, jsonObject.getString("openid"));
                            }
                            String userInfo = jsonObject.toString();
                            PreferenceUtil.setUserinfo(context, userInfo, LoginManagerFactory.ProviderType.WECHAT.toString());

                            listener.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            // A JSONException while reading sgid or openid becomes onFail -8 with
                            // the exception text; writeUserInfo has already run by then.
                            e.printStackTrace();
                            listener.onFail(-8, e.toString());
                        }
                    }
                });

        // LinkedHashMap sends the parameters in insertion order. tcode is the code from parseCode,
        // and third_appid is the app id given at construction.
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("tcode", code);
        params.put("appid_type", "1");
        params.put("client_id", clientId);
        params.put("instance_id", instanceId);
        params.put("isthird", isThird ? "1" : "0");
        params.put("third_appid", mobileAppId);

        request.setParams(params);
        request.execute();
    }

    /**
     * Logs every failure but forwards it only when a listener is set.
     */
    private void failResult(int errCode, String errMsg, IResponseUIListener listener) {

        Logger.e("WeChatLoginManager", "[failResult] [login wx fail] errCode=" + errCode + ",errMsg=" + errMsg);
        if (listener != null) {
            listener.onFail(errCode, errMsg);
        }
    }

    public static LoginManagerFactory.ProviderType getProviderType() {
        return LoginManagerFactory.ProviderType.WECHAT;
    }

    @Override
    public boolean isInstalled(Activity activity) {
        boolean isSupport = iwxapi.isWXAppInstalled();
        Logger.i("WeChatLoginManager", "[isInstalled] [call] isInstalled=" + isSupport);
        return isSupport;
    }

    @Override
    public boolean isSupportSSOLogin(Activity activity) {
        // Starts false, so an app that isn't installed, or an exception while reading package
        // info, gives false.
        boolean isSupport = false;

        if (iwxapi.isWXAppInstalled()) {

            try {
                PackageInfo info = activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);

                // Missing version data counts as supported.
                if (info == null || TextUtils.isEmpty(info.versionName)) {
                    isSupport = true;
                } else {
                    String[] versions = info.versionName.split("\\.");

                    if (versions.length < 2) {
                        isSupport = true;
                    } else {
                        if (CommonUtil.isNumeric(versions[0]) && CommonUtil.isNumeric(versions[1])) {
                            // Needs a major version above 4, or major 4 with a minor above 5.
                            // "4.5.1" gives false; "4.6" and "6.0" give true; "3.9" gives false.
                            if (Integer.valueOf(versions[0]) >= 4 && (Integer.valueOf(versions[0]) != 4 || Integer.valueOf(versions[1]) > 5)) {
                                isSupport = true;
                            }

                        } else {
                            // A non-numeric major or minor part counts as supported.
                            isSupport = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        Logger.i("WeChatLoginManager", "[isSupportSSOLogin] [call] isSupport=" + isSupport);
        return isSupport;
    }

    public void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener) {
    }

}
