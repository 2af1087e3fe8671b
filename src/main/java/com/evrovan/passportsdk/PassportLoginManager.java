/*
 * Wraps password login, SMS-code login, SMS-code sending, captcha-image download and user-info
 * calls against passport endpoints, behind one lazily created shared instance. The constructor
 * stores the application context, the client credentials, an instance id and a fallback token made
 * by MD5-hashing the current time in milliseconds. That token is sent by getCheckCode and by the
 * password login whenever the caller passes a null token, so both send the same value. Each
 * network call builds a PassportHttpRequest, adds form params and executes it. The two login flows
 * wrap the caller's listener so that on success the returned JSON, minus avatarurl, is stored
 * through UserInfoManager and PreferenceUtil before the caller hears of it. The shorter overloads
 * fill in defaults: tokenType 0, nationCode -1 and saveUserInfo true.
 */
package com.evrovan.passportsdk;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.passportsdk.http.ImageDownloaderListener;
import com.evrovan.passportsdk.http.ImageDownloadTask;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

import org.json.JSONObject;

public class PassportLoginManager {

    private Context context;
    private String clientId;
    private String clientSecret;
    /**
     * Fallback token, fixed for the life of this instance; a new one is made only when destroy
     * clears the shared instance and getInstance builds another.
     */
    private String token;
    private String instanceId;

    /**
     * Shared instance, created on the first getInstance call and cleared by destroy.
     */
    private static PassportLoginManager instance;

    private PassportLoginManager(Context context, String clientId, String clientSecret) {
        // Keeps the application context rather than the one passed in, so the long-lived shared
        // instance holds no reference to a shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
        this.clientId = clientId;
        this.clientSecret = clientSecret;

        // token derived from the current time
        String current = "" + System.currentTimeMillis();
        // Hashing the millisecond timestamp gives a value that differs between instances created
        // at different moments and stays the same across every call on one instance.
        this.token = CommonUtil.String2MD5(current);

        this.instanceId = MobileUtil.getInstanceId(this.context);

        // The client secret is logged as "***", while the token and instance id are logged in
        // full.
        Logger.d("PassportLoginManager", String.format("[PassportLoginManager] mContext=%s, mClientId=%s, mClientSecret=%s, " +
                "mToken=%s, mInstanceId=%s", this.context, clientId, "***", token, instanceId));
    }

    public static Context getContext(PassportLoginManager manager) {
        return manager.context;
    }

    /**
     * Synchronized so two threads making the first call cannot create two instances; on any later
     * call the context, clientId and clientSecret arguments are ignored and the existing instance
     * is returned.
     */
    public static synchronized PassportLoginManager getInstance(Context context,
                                                                String clientId,
                                                                String clientSecret) {
        if (instance == null) {
            instance = new PassportLoginManager(context, clientId, clientSecret);
        }
        return instance;
    }

    /**
     * 释放无用对象
     */
    public void destroy() {
        Logger.i("PassportLoginManager", "[destroy] [call] mContext=" + context + ", mInstance=" + instance);
        // Clearing the static reference makes the next getInstance call build a fresh manager with
        // new credentials and a new fallback token.
        context = null;
        instance = null;
    }

    /**
     * 下载验证码
     */
    public void getCheckCode(String token, ImageDownloaderListener imageDownloaderListener) {
        Logger.d("PassportLoginManager", "[getCheckCode] [call] token=" + token);
        String checkToken;
        // A caller token wins; with null the instance token is used, so a captcha fetched here
        // with null matches a password login that also passes null.
        if (token == null) {
            checkToken = this.token;
        } else {
            checkToken = token;
        }
        String url =
            PassportInternalConstant.PASSPORT_URL_GETLOGINCODE + "?token=" + checkToken;

        // The failure message comes from the string resource "passport_error_load_check_code",
        // with the inline text as its default.
        new ImageDownloadTask(url, imageDownloaderListener, ResourceUtil.getString(
                context, "passport_error_load_check_code", "下载验证码失败!")).execute(Integer.valueOf(0));
    }

    /**
     * 获取用户唯一身份证
     */
    public String getSgid() {
        return PassportInternalUtils.getSgid(context);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(final IResponseUIListener responseListener) {
        PassportInternalUtils.getUserInfo(context, responseListener);
    }

    /**
     * 通过账号密码登录，默认token类型
     */
    public void login(String account, String password, String checkCode, String token, final IResponseUIListener responseListener) {
        // Delegates with tokenType 0, so a non-null token is sent under the "token" key.
        login(account, password, checkCode, token, 0, responseListener);
    }

    /**
     * 通过短信登录，默认token类型
     */
    public void loginBySmsCode(String account, String smsCode, String checkCode, String token, final IResponseUIListener responseListener) {
        // nationCode -1 is not greater than 0, so no nationCode param is sent.
        loginBySmsCode(-1, account, smsCode, checkCode, token, 0, responseListener);
    }

    /**
     * 通用登出操作
     */
    public void logout() {
        PassportInternalUtils.logout(context, clientId, clientSecret, null, null);
    }

    /**
     * 远程拉取用户信息
     */
    public void requestUserInfo(final IResponseUIListener responseListener) {
        PassportInternalUtils.requestUserInfo(context, clientId, clientSecret, null, responseListener);
    }

    /**
     * 发送短信验证码
     */
    public void sendSmsCode(String account, String checkCode, String token, final IResponseUIListener responseListener) {
        // Same defaults as loginBySmsCode: no nationCode param, and a token goes under "token".
        sendSmsCode(-1, account, checkCode, token, 0, responseListener);
    }

    /**
     * 通过账号密码登录
     *
     * @param tokenType 0 -> token ；其他 -> randstr
     */
    public void login(String account, String password, String checkCode, String token, int tokenType, final IResponseUIListener responseListener) {
        // Delegates with saveUserInfo true, so a successful login is always stored.
        login(account, password, checkCode, token, tokenType, true, responseListener);
    }

    /**
     * 通过短信登录
     *
     * @param tokenType  0 -> token ；其他 -> randstr
     */
    public void loginBySmsCode(int nationCode, String account, String smsCode, String checkCode, String token, int tokenType, final IResponseUIListener responseListener) {
        Logger.d("PassportLoginManager", "##login## [loginBySmsCode] [call] account=" + account + ",smsCode=" + smsCode + ",checkCode=" + checkCode + ",token=" + token + ",nationCode=" + nationCode);

        // The wrapper listener stores the session before passing the result on, so the caller only
        // hears of success once the sgid and user info are saved.
        PassportHttpRequest request = new PassportHttpRequest(context, PassportInternalConstant.PASSPORT_URL_SMSCODE_LOGIN,
                11, 0, Configs.isEncrypt(),
                new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        Logger.d("PassportLoginManager", "[loginBySmsCode.onSuccess] [login passport by sms code] result=" + result.toString());
                        try {
                            // The JSON is changed in place, so both the stored copies and the
                            // object handed to the caller lack avatarurl.
                            result.remove("avatarurl");

                            UserInfoManager.getInstance(getContext(PassportLoginManager.this)).writeUserInfo(result, false);

                            // The sgid is saved only when the response carries one; otherwise any
                            // earlier stored value is left as it is.
                            if (result.has("sgid")) {
                                PreferenceUtil.setSgid(getContext(PassportLoginManager.this), result.getString("sgid"));
                            }

                            // Stored as a string together with the provider type constant that
                            // marks a passport account rather than a third-party one.
                            PreferenceUtil.setUserinfo(getContext(PassportLoginManager.this), result.toString(), LoginManagerFactory.ProviderType.SOGOU.toString());

                            if (responseListener != null) {
                                responseListener.onSuccess(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e("PassportLoginManager", e);
                            if (responseListener != null) {
                                responseListener.onFail(-8, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String errMsg) {
                        Logger.e("PassportLoginManager", "[loginBySmsCode.onFail] [login passport by sms code] errCode=" + code + ",errMsg=" + errMsg);
                        if (responseListener != null) {
                            responseListener.onFail(code, errMsg);
                        }
                    }
                });
        request.addParam("mobile", account);
        request.addParam("smsCode", smsCode);
        request.addParam("v", "0");
        request.addParam("client_id", clientId);

        // TextUtils.isEmpty treats null and "" alike, so an empty captcha is left out entirely.
        if (!TextUtils.isEmpty(checkCode)) {
            request.addParam("captcha", checkCode);
        }

        // With tokenType 0 the token goes under "token", with any other value under "randstr"; an
        // empty or null token sends neither key, and unlike the password login there is no
        // fallback to the instance token.
        if (!TextUtils.isEmpty(token)) {
            if (tokenType == 0) {
                request.addParam("token", token);
            } else {
                request.addParam("randstr", token);
            }
        }

        // Only positive codes are sent, for example 7 becomes "7", while 0 and the default -1
        // leave the param out.
        if (nationCode > 0) {
            request.addParam("nationCode", String.valueOf(nationCode));
        }

        request.execute();
    }

    /**
     * 发送短信验证码
     *
     * @param nationCode       国家区域code
     * @param account          手机号
     * @param checkCode        图形验证码
     * @param tokenType        token类型，0 -> token ；其他 -> randstr
     */
    public void sendSmsCode(int nationCode, String account, String checkCode, String token, int tokenType, final IResponseUIListener responseListener) {
        Logger.d("PassportLoginManager", "[sendSmsCode] [call] account=" + account + ", checkCode=" + checkCode + ", token=" + token + ",nationCode=" + nationCode);

        // The caller's listener is passed straight to the request, so nothing is stored locally on
        // success.
        PassportHttpRequest request = new PassportHttpRequest(context, PassportInternalConstant.PASSPORT_URL_SEND_SMSCODE_LOGIN,
                11, 0, Configs.isEncrypt(), responseListener);
        request.addParam("mobile", account);
        request.addParam("client_id", clientId);
        if (!TextUtils.isEmpty(checkCode)) {
            request.addParam("captcha", checkCode);
        }
        if (!TextUtils.isEmpty(token)) {
            if (tokenType == 0) {
                request.addParam("token", token);
            } else {
                request.addParam("randstr", token);
            }
        }
        if (nationCode > 0) {
            request.addParam("nationCode", String.valueOf(nationCode));
        }
        request.execute();
    }

    /**
     * 登录账号密码
     *
     * @param tokenType        token类型，0 -> token ；其他 -> randstr
     * @param saveUserInfo     是否存储用户信息
     */
    public void login(final String account, String password, String checkCode, String token, int tokenType, final boolean saveUserInfo, final IResponseUIListener responseListener) {
        Logger.d("PassportLoginManager", "##login## [login] [call] account=" + account + ", checkCode=" + checkCode + ", token=" + token);
        PassportHttpRequest request = new PassportHttpRequest(context, PassportInternalConstant.PASSPORT_URL_WAP_LOGIN,
                11, 0, Configs.isEncrypt(),
                new IResponseUIListener() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        Logger.d("PassportLoginManager", "[login.onSuccess] [login passport by account password] result=" + result.toString());
                        try {
                            // With saveUserInfo false nothing is stored and the result reaches the
                            // caller with avatarurl still present.
                            if (saveUserInfo) {
                                result.remove("avatarurl");
                                UserInfoManager.getInstance(getContext(PassportLoginManager.this)).writeUserInfo(result, false);
                                if (result.has("sgid")) {
                                    PreferenceUtil.setSgid(getContext(PassportLoginManager.this), result.getString("sgid"));
                                }

                                PreferenceUtil.setUserinfo(getContext(PassportLoginManager.this), result.toString(), LoginManagerFactory.ProviderType.SOGOU.toString());
                            }

                            if (responseListener != null) {
                                responseListener.onSuccess(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e("PassportLoginManager", e);
                            if (responseListener != null) {
                                responseListener.onFail(-8, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String errMsg) {
                        Logger.e("PassportLoginManager", "[login.onFail] [login passport by account] errCode=" + code + ", errMsg=" + errMsg);
                        if (responseListener != null) {
                            responseListener.onFail(code, errMsg);
                        }
                    }
                });
        request.addParam("client_id", clientId);
        request.addParam("username", account);
        // Only the MD5 hash of the password is sent, never the plain text.
        request.addParam("password", CommonUtil.String2MD5(password.toString()));
        request.addParam("ru", "https://www.portal.example");
        request.addParam("v", "0");
        // A null token falls back to the instance token and is always sent as "token", whatever
        // tokenType is; for example, token "abc" with tokenType 1 is sent as randstr=abc.
        if (token == null) {
            request.addParam("token", "" + this.token);
        } else {
            if (tokenType == 0) {
                request.addParam("token", token);
            } else {
                request.addParam("randstr", token);
            }
        }
        // Unlike the SMS flow, this check is for null only, so an empty checkCode still sends
        // captcha="".
        if (checkCode != null) {
            request.addParam("captcha", (checkCode == null ? "" : checkCode));
        }
        request.execute();
    }
}
