/*
 * Builds the password-recovery requests of the passport flow. Each public method fills a
 * PassportHttpRequest with the fixed client_id and the caller's fields, executes it, and leaves
 * the result to the caller's IResponseUIListener. A single shared instance holds the client id and
 * secret given when it was first created. findPswOnUI instead opens FindPasswordActivity and keeps
 * its listener, so doCallBack can report back later. resetPassWord is the only call that acts on a
 * success itself: it saves the returned account data locally before the caller hears of it.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evrovan.passportsdk.activity.FindPasswordActivity;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.plus.SogouPlus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordManager {
    private static final String TAG = "FindPasswordManager";
    /**
     * Set once by getInstance and never cleared in this class, so the first client id and secret
     * stay for the life of the process.
     */
    private static FindPasswordManager instance;
    private String clientId;
    private String clientSecret;
    /**
     * Only findPswOnUI sets this and only doCallBack reads it. The other methods take their
     * listeners as parameters and never store them here.
     */
    private IResponseUIListener listener;

    private FindPasswordManager(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        Logger.d(TAG,
                String.format("[FindPasswordManager] mClientId=%s", clientId));
    }

    /**
     * Creates the shared instance lazily. Once it exists the arguments are ignored, so a second
     * call with a different clientId still returns the manager built with the first one.
     */
    public static FindPasswordManager getInstance(String clientId, String clientSecret) {
        if (instance == null) {
            instance = new FindPasswordManager(clientId, clientSecret);
        }
        return instance;
    }

    /**
     * Reports success to the listener saved by findPswOnUI, using an empty JSONObject that carries
     * no data. It does nothing until findPswOnUI has stored a non-null listener. The listener is
     * not cleared, so each further call notifies it again.
     */
    public void doCallBack() {
        if (listener == null) {
            return;
        }
        JSONObject jso = new JSONObject();
        listener.onSuccess(jso);
    }

    /**
     * UI界面的忘记密码入口
     */
    public void findPswOnUI(Activity activity, IResponseUIListener listener) {
        Logger.i(TAG, "##password## [findPswOnUI] [call] activity=" + activity.getLocalClassName());
        // Saved before the activity starts so that doCallBack can reach it later. A second call
        // replaces the earlier listener.
        this.listener = listener;
        FindPasswordActivity.startActivity(activity, clientId, clientSecret);
    }

    /**
     * 根据邮箱验证码重置密码
     * 
     * @param userName 用户名/邮箱
     * @param sCode 验证码
     * @param password 新密码
     */
    public void resetPassWord(final Context context, final String userName, final String sCode,
            String password, final IResponseUIListener listener) {
        Logger.d(TAG, "[resetPassWord] [call] userName=" + userName + ",sCode=" + sCode);

        // Wraps the caller's listener so that a successful reset is first saved as the signed-in
        // account and only then forwarded. Failures pass straight through with the server's code
        // and message.
        IResponseUIListener listenerTmp = new IResponseUIListener() {

            @Override
            public void onSuccess(JSONObject jsonObj) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userName", userName);
                // The analytics event is sent only when the SDK flag enables it, and its only
                // parameter is the user name.
                if (Configs.SOGOU_PLUS_ABLE) {
                    SogouPlus.onEvent(context, "sg_passport_password", params);
                }

                try {
                    Logger.d(TAG, "[loginSogouPassport.onSuccess] [login sg passport] result=" + jsonObj.toString());

                    // 写入比较全面的数据
                    UserInfoManager uiManager = UserInfoManager.getInstance(context);
                    uiManager.writeUserInfo(jsonObj, false);

                    // The sgid is optional in the response. When it is absent, no sgid is written
                    // here.
                    if (jsonObj.has("sgid")) {
                        String sgid = jsonObj.getString("sgid");
                        PreferenceUtil.setSgid(context, sgid);
                    }

                    // 缓存已经登录的信息
                    PreferenceUtil.setUserinfo(context, jsonObj.toString(),
                            LoginManagerFactory.ProviderType.SOGOU.toString());

                    if (listener != null) {
                        listener.onSuccess(jsonObj);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    // 解析异常也需要通知外层"后续操作"
                    if (listener != null) {
                        listener.onFail(-8, e.toString());
                    }

                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onFail(errCode, errMsg);
                }
            }
        };

        // The request reports to the wrapper, not to the caller's listener directly. The new
        // password is sent together with the user name, the client id and the verification code.
        PassportHttpRequest phr = new PassportHttpRequest(context, PassportInternalConstant.PASSPORT_URL_RESET_PASSWORD,
                11, 0, Configs.isEncrypt(), listenerTmp);
        phr.addParam("username", userName);
        phr.addParam("client_id", clientId);
        phr.addParam("scode", sCode);
        phr.addParam("password", password);
        phr.addParam("v", "0");

        phr.execute();
    }

    /**
     * 根据邮箱重置密码
     * 
     * @param userName 用户名/邮箱
     * @param textKey 验证码
     * @param textCode 邮箱
     */
    public void sendEmail(Context context, String userName, String textKey, String textCode,
            IResponseUIListener listener) {
        Logger.d(TAG, "##password## [sendEmail] [call] userId=" + userName + ",sCode=" + textKey + ",email="
                + textCode);

        // Hands the caller's listener straight to the request, so the raw server reply reaches it.
        // textKey is sent as scode and textCode as email.
        PassportHttpRequest phr = new PassportHttpRequest(context,
                PassportInternalConstant.PASSPORT_URL_SEND_EMAIL, 11, 0, Configs.isEncrypt(), listener);
        phr.addParam("username", userName);
        phr.addParam("client_id", clientId);
        phr.addParam("v", "0");
        phr.addParam("scode", textKey);
        phr.addParam("email", textCode);

        phr.execute();
    }

    /**
     * 根据邮箱重置密码
     * 
     * @param account 用户名/邮箱
     * @param checkCode 验证码
     * @param checkToken 验证,如验证码码token
     */
    public void sendEmilCode(Context context, String account, String checkCode, String checkToken,
            IResponseUIListener listener) {
        // Delegates with tokenType 0, so a non-empty checkToken is sent as token rather than as
        // randstr.
        sendEmilCode(context, account, checkCode, checkToken, 0, listener);
    }

    /**
     * 根据手机号重置密码
     * 
     * @param account 手机号
     * @param checkCode 验证码
     * @param checkToken 验证,如验证码码token
     */
    public void sendSmsCode(Context context, String account, String checkCode, String checkToken,
            IResponseUIListener listener) {
        // Delegates with nationCode -1, which fails the nationCode > 0 check in the full overload,
        // so no nationCode is sent; tokenType is 0.
        sendSmsCode(context, -1, account, checkCode, checkToken, 0, listener);
    }

    /**
     * 验证邮箱账号有效性
     * 
     * @param account 用户名/邮箱
     * @param checkCode 此处为验证码
     * @param checkToken 此处为验证码key
     */
    public void verifyEmailAccount(Context context, String account, String checkCode, String checkToken,
            IResponseUIListener listener) {
        Logger.d(TAG, "[verifyEmailAccount] [call] account=" + account + ",checkCode=" + checkCode + ",token="
                + checkToken);

        // checkCode is sent as captcha and checkToken as token. Unlike in the send-code methods,
        // both are added even when empty.
        PassportHttpRequest phr = new PassportHttpRequest(context,
                PassportInternalConstant.PASSPORT_URL_VERIFY_EMAIL_ACCOUNT,
                11, 0, Configs.isEncrypt(), listener);
        phr.addParam("username", account);
        phr.addParam("client_id", clientId);
        phr.addParam("v", "0");
        phr.addParam("captcha", checkCode);
        phr.addParam("token", checkToken);

        phr.execute();
    }

    /**
     * 邮箱验证码校验
     */
    public void verifyEmailCode(Context context, String account, String emailCode, IResponseUIListener listener) {
        Logger.d(TAG, "[verifySmsCode] [call] account=" + account + ",smsCode=" + emailCode);

        // The account is sent under userid and the code under emailCode.
        PassportHttpRequest phr = new PassportHttpRequest(context,
                PassportInternalConstant.PASSPORT_URL_EMAIL_CODE_CHECK_FINDPWD,
                11, 0, Configs.isEncrypt(), listener);
        phr.addParam("userid", account);
        phr.addParam("client_id", clientId);
        phr.addParam("emailCode", emailCode);
        phr.addParam("v", "0");

        phr.execute();
    }

    /**
     * 短信验证码校验
     */
    public void verifySmsCode(Context context, String account, String smsCode, IResponseUIListener listener) {
        // Passes nationCode -1 so that the full overload leaves nationCode out.
        verifySmsCode(context, -1, account, smsCode, listener);
    }

    /**
     * 根据邮箱重置密码
     * 
     * @param account 用户名/邮箱
     * @param checkCode 此处为验证码
     * @param checkToken 此处为验证码key/验证码token
     * @param tokenType 0:token，其他:randstr
     */
    public void sendEmilCode(Context context, String account, String checkCode, String checkToken, int tokenType,
            IResponseUIListener listener) {

        Logger.d(TAG, "##password## [sendEmail] [call] account=" + account + ",checkCode=" + checkCode + ",token="
                + checkToken);

        // Asks for a recovery code by mail for the account, with the request's type fixed to
        // findpwd.
        PassportHttpRequest phr = new PassportHttpRequest(context, PassportInternalConstant.PASSPORT_URL_MAIL_CODE,
                11, 0, Configs.isEncrypt(), listener);
        phr.addParam("type", "findpwd");
        phr.addParam("client_id", clientId);
        phr.addParam("userid", account);
        // 第一次获取验证没有验证码
        if (!TextUtils.isEmpty(checkCode)) {
            phr.addParam("captcha", checkCode);
        }
        // With tokenType 0 the token is sent as token, and with any other value as randstr. An
        // empty checkToken sends neither. Example: tokenType 1 with checkToken "abc" adds
        // randstr=abc.
        if (!TextUtils.isEmpty(checkToken)) {
            if (tokenType == 0)
                phr.addParam("token", checkToken);
            else
                phr.addParam("randstr", checkToken);
        }

        phr.execute();
    }

    /**
     * 根据手机号重置密码
     * 
     * @param nationCode 国家区号
     * @param tokenType 0:token，其他:randstr
     */
    public void sendSmsCode(Context context, int nationCode, String account, String checkCode, String checkToken,
            int tokenType, IResponseUIListener listener) {

        Logger.d(TAG, "##password## [sendSmsCode] [call] account=" + account + ",checkCode=" + checkCode
                + ",nationCode=" + nationCode + ",token=" + checkToken);

        PassportHttpRequest phr = new PassportHttpRequest(context,
                PassportInternalConstant.PASSPORT_URL_SEND_SMSCODE_FIND_PWD,
                11, 0, Configs.isEncrypt(), listener);
        phr.addParam("mobile", account);
        phr.addParam("client_id", clientId);
        // 第一次获取验证没有验证码
        if (!TextUtils.isEmpty(checkCode)) {
            phr.addParam("captcha", checkCode);
        }
        if (!TextUtils.isEmpty(checkToken)) {
            if (tokenType == 0)
                phr.addParam("token", checkToken);
            else
                phr.addParam("randstr", checkToken);
        }
        // Only positive country codes are sent. For example, 86 adds nationCode=86, while the -1
        // from the shorter overload adds nothing.
        if (nationCode > 0) {
            phr.addParam("nationCode", String.valueOf(nationCode));
        }

        phr.execute();
    }

    /**
     * 短信验证码校验
     */
    public void verifySmsCode(Context context, int nationCode, String account, String smsCode,
            IResponseUIListener listener) {
        Logger.d(TAG, "[verifySmsCode] [call] account=" + account + ",smsCode=" + smsCode + ",nationCode="
                + nationCode);

        PassportHttpRequest phr = new PassportHttpRequest(context,
                PassportInternalConstant.PASSPORT_URL_CHECK_SMSCODE_FIND_PWD,
                11, 0, Configs.isEncrypt(), listener);
        phr.addParam("mobile", account);
        phr.addParam("client_id", clientId);
        phr.addParam("smscode", smsCode);
        phr.addParam("v", "0");
        // As in sendSmsCode, a zero or negative nationCode leaves the parameter out.
        if (nationCode > 0) {
            phr.addParam("nationCode", String.valueOf(nationCode));
        }
        phr.execute();
    }
}
