/*
 * Signs a user in with a Google account and exchanges the resulting ID token for a passport
 * session. login first tries a silent Google sign-in. When that yields no ID token, it starts the
 * interactive flow through GoogleAssistActivity with request code 11270, and that result must be
 * fed back through onActivityResultData. Both paths end in loginToServer, which posts a signed
 * request and, on success, stores the returned account data, sgid and Google id before notifying.
 * The listener is held in one field shared by all steps and is cleared after it has been told of a
 * success or failure.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.evrovan.passportsdk.activity.GoogleAssistActivity;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc Sogou Passport SDK - Google登录（仅负责登录）
 * 
 */
public class GoogleLoginManager extends BaseLoginManager {
    private static final String TAG = "GoogleLoginManager";
    /**
     * Shared instance created by getInstance. destroy sets it to null, after which get returns
     * null until getInstance creates a new one.
     */
    private static GoogleLoginManager inst;
    private String googleClientId;
    /**
     * Initialized after the BaseLoginManager constructor returns, so it reads appContext as that
     * constructor left it. It is sent as instance_id with every server login.
     */
    private String instanceId = MobileUtil.getInstanceId(appContext);
    /**
     * Receives the final result. It is set by login, onActivityResultData or setListener, and
     * cleared by notifySuccess, notifyFail and destroy.
     */
    private IResponseUIListener listener;
    /**
     * Sent to the server as isthird: 1 when true, 0 otherwise.
     */
    private boolean thirdUser;
    /**
     * Rebuilt by trySilentSignIn on each login; launchSignIn uses the client from the latest call.
     */
    private GoogleSignInClient signInClient;

    public static synchronized GoogleLoginManager get() {
        return inst;
    }

    /**
     * Synchronized so that concurrent first calls share one instance. Arguments passed after the
     * first creation are ignored.
     */
    public static synchronized GoogleLoginManager getInstance(Context context, String clientID, String key,
            String googleclientID) {
        if (inst == null) {
            inst = new GoogleLoginManager(context, clientID, key, googleclientID);
        }
        return inst;
    }

    public GoogleLoginManager(Context context, String clientID, String key, String googleclientID) {
        super(clientID, key, context);
        this.googleClientId = googleclientID;
    }

    @Override
    public void destroy() {
        Logger.d(TAG, "destroy enter");
        inst = null;
        listener = null;
    }

    public IResponseUIListener getListener() {
        return listener;
    }

    @Override
    public void login(Activity activity, String params, IResponseUIListener actListener, boolean thirdUserInfoT) {
        Logger.i(TAG, "##login## [login] [call] activity=" + activity.getLocalClassName() + ", getThirdUser="
                + thirdUserInfoT + ",googleClientId=" + googleClientId);

        // Only a weak reference to the activity is kept, so the manager does not keep it from
        // being collected.
        this.activityRef = new WeakReference<Activity>(activity);
        this.listener = actListener;
        this.thirdUser = thirdUserInfoT;
        // 登录
        trySilentSignIn(activity);
    }

    public void onActivityResultData(int requestCode, int resultCode, Intent data,
            IResponseUIListener listener) {

        Logger.d(TAG, "onActivityResultData requestCode=" + requestCode + ",resultCode=" + resultCode);

        // 11270 is the request code that launchSignIn passes to GoogleAssistActivity. Results with
        // other codes are ignored and leave the listener untouched.
        if (requestCode == 11270) {
            // 注册结果通知
            this.listener = listener;
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // 登陆成功
                if (task.isSuccessful()) {

                    GoogleSignInAccount googleAccount = task.getResult();

                    printAccount(googleAccount);

                    // The ID token is what loginToServer sends as access_token. Without one the
                    // login fails with code -11.
                    String accessToken = (googleAccount == null)?null:googleAccount.getIdToken();
                    String openId = (googleAccount == null)?null:googleAccount.getId();

                    if (!TextUtils.isEmpty(accessToken)) {
                        // 登录sogou passport server
                        loginToServer(accessToken, openId);
                    } else {
                        notifyFail(-11,
                                ResourceUtil.getString(null, "passport_error_login_fail", "login failed"));
                    }
                } else {
                    Exception e = task.getException();
                    int apiCode = ((ApiException) e).getStatusCode();
                    Logger.e(TAG, "sign in failed : " + apiCode);
                    // The Google status code of the failed task becomes the error code given to
                    // the listener.
                    notifyFail(apiCode,
                            ResourceUtil.getString(null, "passport_error_login_fail","login failed"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions thrown while reading the result are mapped the same way: an
                // ApiException keeps its status code, and anything else is reported as -11.
                if (e instanceof ApiException) {
                    int apiCode = ((ApiException) e).getStatusCode();
                    Logger.e(TAG, "sign in failed : " + apiCode);
                    notifyFail(apiCode,
                            ResourceUtil.getString(null, "passport_error_login_fail", "login failed"));
                } else {
                    Logger.e(TAG, "sign in failed exception");
                    notifyFail(-11,
                            ResourceUtil.getString(null, "passport_error_login_fail", "login failed"));
                }
            }
        }
    }

    public void setListener(IResponseUIListener listener) {
        this.listener = listener;
    }

    /**
     * 授权过程
     */
    private void launchSignIn(Activity activity) {
        // Starts Google's interactive sign-in intent from GoogleAssistActivity with request code
        // 11270. Its result comes back through onActivityResultData.
        GoogleAssistActivity.resolveAuth(activity, signInClient.getSignInIntent(), 11270);
    }

    /**
     * 打印google授权信息
     */
    private void printAccount(GoogleSignInAccount account) {
        // Logs the account fields for debugging only. A null account is logged and skipped.
        if (account == null) {
            Logger.i(TAG, "printfAccountValue account null");
            return;
        }

        String Id = account.getId();
        String Account = String.valueOf(account.getAccount());
        String Email = account.getEmail();
        String DisplayName = account.getDisplayName();
        String PhotoUriStr = String.valueOf(account.getPhotoUrl());

        String accountString = "{" +
                "id: " + Id + "," +
                "account: " + Account + "," +
                "email: " + Email + "," +
                "displayName: " + DisplayName + "," +
                "photoUriString: " + PhotoUriStr + "," +
                "" ;

        Logger.d(TAG, "printfAccountValue account=" + accountString);
    }

    private void trySilentSignIn(final Activity activity) {
        // Requests an ID token for googleClientId, which loginToServer later sends to the passport
        // server.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleClientId)
                .build();
        signInClient = GoogleSignIn.getClient(activity, gso);

        // silentSignIn may already be complete. A successful task is handled at once; otherwise
        // the listener below runs when the task finishes, which also covers a task that has
        // already failed.
        Task<GoogleSignInAccount> task = signInClient.silentSignIn();
        try {
            // 登陆成功
            if (task.isSuccessful()) {

                GoogleSignInAccount googleAccount = task.getResult();

                printAccount(googleAccount);

                String accessToken = (googleAccount == null)?null:googleAccount.getIdToken();
                String openId = (googleAccount == null)?null:googleAccount.getId();

                if (!TextUtils.isEmpty(accessToken)) {
                    // 登录sogou passport server
                    loginToServer(accessToken, openId);
                } else {
                    // A cached account without an ID token still needs the interactive flow.
                    launchSignIn(activity);
                }
            } else {
                task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> completedTask) {
                        // 静默登录结束：有token则直接登录，否则拉起授权页
                        GoogleSignInAccount googleAccount = completedTask.isSuccessful()
                                ? completedTask.getResult() : null;
                        // This code runs inside the anonymous listener, so it reaches the private
                        // steps through the static forward helpers, passing the outer instance.
                        forwardAccount(GoogleLoginManager.this, googleAccount);

                        String accessToken = (googleAccount == null)?null:googleAccount.getIdToken();
                        String openId = (googleAccount == null)?null:googleAccount.getId();

                        if (!TextUtils.isEmpty(accessToken)) {
                            forwardLogin(GoogleLoginManager.this, accessToken, openId);
                        } else {
                            forwardSignIn(GoogleLoginManager.this, activity);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here falls back to the interactive sign-in. Only an ApiException's
            // status code is logged.
            if (e instanceof ApiException) {
                int apiCode = ((ApiException) e).getStatusCode();
                Logger.e(TAG, "sign in failed : " + apiCode + ",message="+e.getMessage());
            }

            launchSignIn(activity);
        }
    }

    /**
     * 通知登录失败
     */
    private void notifyFail(int errCode, String errMsg) {
        // Closes the helper activity before reporting; failures from either path come through
        // here.
        GoogleAssistActivity.finishInstance();
        if (listener != null) {
            listener.onFail(errCode, errMsg);
            // Cleared after reporting, so a later success or failure cannot notify the same
            // listener again.
            listener = null;
        }
    }

    /**
     * sogou passport server登录
     * 
     */
    private void loginToServer(String accessToken, final String openId) {
        Logger.d(TAG, "doLoginTransation enter");

        // The anonymous callback handles the server reply. On success it saves the session; on
        // failure it reports through forwardFail.
        PassportHttpRequest phr = new PassportHttpRequest(appContext,
                PassportInternalConstant.PASSPORT_URL_AUTH_GOOGLE,
                11,
                0,
                Configs.isEncrypt(),
                new IResponseUIListener() {

                    @Override
                    public void onSuccess(JSONObject jsonObj) {
                        try {
                            Logger.d(TAG, "[doLoginTransation.onSuccess] [login sg passport] result=" + jsonObj);

                            // 写入用户信息
                            UserInfoManager uiManager = UserInfoManager.getInstance(appContext);
                            // The user info, sgid, open id and cached login are all written before
                            // notifySuccess runs.
                            uiManager.writeUserInfo(jsonObj, false);

                            if (jsonObj.has("sgid")) {
                                String sgid = jsonObj.getString("sgid");
                                PreferenceUtil.setSgid(appContext, sgid);
                            }

                            // 保存openid
                            PreferenceUtil.setThirdPartOpenId(appContext,
                                    openId);

                            // 缓存已经登录的信息
                            PreferenceUtil.setUserinfo(appContext, jsonObj.toString(),
                                    LoginManagerFactory.ProviderType.GOOGLE.toString());

                            // 通知开发者onSuccess
                            notifySuccess(jsonObj);

                        } catch (JSONException e) {
                            // A JSONException here is only printed. The listener is neither
                            // notified nor cleared, and the helper activity stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Logger.e(TAG,
                                "[doLoginTransation.onFail] [login sg passport] errCode=" + errCode + ", errMsg="
                                        + errMsg);

                        forwardFail(GoogleLoginManager.this, errCode, errMsg);
                    }
                });

        // 存放post参数
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("client_id", clientId);
        params.put("expires_in", "7776000");
        params.put("instance_id", instanceId);
        params.put("isthird", thirdUser ? "1" : "0");
        params.put("openid", openId);

        // The signature is computed with clientSecret over the six entries put above. code and
        // third_appid are added afterwards, so they are not part of its input.
        String paramsMD5 = CommonUtil.getParamsMD5(params, clientSecret);
        params.put("code", paramsMD5);
        params.put("third_appid", googleClientId);
        phr.addParams(params);

        phr.execute();

    }

    /**
     * Static entry points used by the anonymous callbacks. Each one calls the matching private
     * method on the given manager.
     */
    public static void forwardFail(GoogleLoginManager manager, int errCode, String errMsg) {
        manager.notifyFail(errCode, errMsg);
    }

    public static void forwardSignIn(GoogleLoginManager manager, Activity activity) {
        manager.launchSignIn(activity);
    }

    public static void forwardAccount(GoogleLoginManager manager, GoogleSignInAccount account) {
        manager.printAccount(account);
    }

    public static void forwardLogin(GoogleLoginManager manager, String accessToken, String openId) {
        manager.loginToServer(accessToken, openId);
    }

    public static void forwardSuccess(GoogleLoginManager manager, JSONObject jsonObj) {
        manager.notifySuccess(jsonObj);
    }

    /**
     * 通知登录成功
     */
    private void notifySuccess(JSONObject jsonObj) {
        // Closes the helper activity whether or not a listener remains.
        GoogleAssistActivity.finishInstance();
        if (listener != null) {
            listener.onSuccess(jsonObj);
            listener = null;
        }
    }

    public static String getTag() {
        return TAG;
    }

}
