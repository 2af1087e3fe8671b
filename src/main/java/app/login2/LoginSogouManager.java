/*
 * A singleton that runs account login and logout and keeps the signed-in user's profile for the
 * rest of the app. Login state lives in PreferenceManager: the "is_weixin_login" flag, the raw
 * profile JSON under "weixin_user_info", the login type and the phone number. The static
 * cachedUserInfo is a parsed copy of that JSON, and it is rebuilt whenever the JSON is saved or
 * the flag is read as off. A successful login saves the JSON, sets the flag, syncs the word book,
 * notifies UserInfoListeners and LoginStateListeners, and writes sgid cookies for WebViews;
 * performLogout reverses each of these steps. Profile edits merge server replies into the stored
 * JSON through saveWeixinUserInfo, so the cache stays in step with preferences.
 */
package app.login2;

import com.evrovan.translator.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.SogouAccountManager;
import com.evrovan.passportsdk.UnionLoginManager;
import com.evrovan.passportsdk.util.Base64;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable;

import app.login.LoginHelper;
import app.model.ActionItem;
import app.model.LogoutEvent;
import app.display.SystemUtils;
import app.util2.EventBusHelper;
import ocr.translate.Logger2;
import app.util2.ThreadUtils;
import app.webview.WebViewUtils;
import app.wordbook.WordBookDataManager;
import app.wordbook.db.DefaultWordBook;
import app.wordbook.sync.SyncManager;
import app.wordbook.sync.WordSyncManager;
import folder.cache.PreferenceManager;
import security.crypto.FileHashUtil;
import thread.pool.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get the instance through getInstance. The implicit constructor does not create resultListeners,
 * so an instance made any other way silently ignores addResultListener.
 */
public class LoginSogouManager {

    /**
     * Created on the first call to the synchronized getInstance and kept for the life of the
     * process.
     */
    private static LoginSogouManager instance = null;

    /**
     * Non-null once getInstance has run. Add and remove lock on this, while the notify methods
     * iterate over a snapshot copy.
     */
    private ArrayList<UserInfoListener> resultListeners;

    /**
     * Static parsed profile. Null means it has not been parsed yet or the user is logged out.
     * getCurrentUserInfo fills it lazily, saveWeixinUserInfo replaces it, and performLogout clears
     * it.
     */
    private static UserInfo cachedUserInfo;

    /**
     * Stays null until the first addLoginListener call, which is why every reader checks for null
     * before iterating.
     */
    private List<LoginStateListener> loginListeners;

    /**
     * Assigned only by startLogin. Its failure handler calls logout on it and sets it back to
     * null, and loginWithCallback's failure handler does the same to whatever startLogin left
     * here.
     */
    private ILoginManager loginManager;

    /**
     * onUserInfoReceived gets the parsed profile after a login completes; onFail gets the passport
     * error code and message.
     */
    public interface UserInfoListener {
        void onUserInfoReceived(UserInfo userInfo);

        void onFail(int code, String message);

    }

    /**
     * 用于存放页面跟登录，登出相关事件关联的监听器
     */
    public interface LoginStateListener {
        void login();
        void loginOut();
    }

    /**
     * 解析QQ或者微信登录的用户信息
     */
    private static UserInfo parseUserInfo(String loginUserInfo) {
        // Returns null for null or empty input. Any key missing from the JSON becomes an empty
        // string, because every field is read with optString.
        if (TextUtils.isEmpty(loginUserInfo)) {
            return null;
        }
        UserInfo userInfo = null;
        try {
            // The object is created before parsing starts, so malformed JSON returns a blank
            // UserInfo rather than null.
            userInfo = new UserInfo();
            JSONObject jsonObject = new JSONObject(loginUserInfo);
            userInfo.setUserid(jsonObject.optString("userid"));
            userInfo.setSgid(jsonObject.optString("sgid"));
            userInfo.setGender(jsonObject.optString("gender"));
            userInfo.setTinyAvatar(jsonObject.optString("tiny_avatar"));
            userInfo.setMidAvatar(jsonObject.optString("mid_avatar"));
            userInfo.setLargeAvatar(jsonObject.optString("large_avatar"));
            userInfo.setUserName(jsonObject.optString("uniqname"));
            userInfo.setAccountType(jsonObject.optString("accouttype"));
            userInfo.setSgunionid(jsonObject.optString("sgunionid"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Synchronized so that two threads cannot each create an instance. The first call also resets
     * the static cache.
     */
    public static synchronized LoginSogouManager getInstance() {
        if (instance == null) {
            instance = new LoginSogouManager();
            instance.resultListeners = new ArrayList<>();
            cachedUserInfo = null;
        }

        return instance;
    }

    /**
     * 发起登录并通过回调返回结果
     * 
     * @param  feedbackCode 登录入口码
     */
    public void loginWithCallback(final Context context, final int feedbackCode, final ResponseUIListenerAdapter callback) {

        // A context that is not an Activity returns here without calling the callback, so the
        // caller receives neither onSuccess nor onFail.
        if (!(context instanceof Activity)) {
            return;
        }

        LoginHelper.startPhoneLogin2((Activity)context, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject dataJson) {

                // getLoginType later maps this stored "type" value to 1, 2 or 3.
                String sogouLoginType = dataJson.optString("type");
                saveSogouLoginType(sogouLoginType);

                final String data = dataJson.toString();
                STToastUtils.show(context, context.getString(R.string.passport_toast_login_success), 500);
                // The flag must be set before getCurrentUserInfo runs, because that method returns
                // null while the flag is false. saveWeixinUserInfo re-parses the JSON, so the user
                // info read next is the fresh profile.
                setWeixinLogin(true);
                saveWeixinUserInfo(data);
                final UserInfo userInfo = getCurrentUserInfo();

                // The phone number is taken from "mobile" first, then "sec_mobile"; otherwise it
                // is cleared, so a previous account's number is not left behind.
                if (dataJson.has("mobile")) {
                    PreferenceManager.getInstance().putString2("acount_phone", dataJson.optString("mobile"));
                } else if(dataJson.has("sec_mobile")){
                    PreferenceManager.getInstance().putString2("acount_phone", dataJson.optString("sec_mobile"));
                }else {
                    PreferenceManager.getInstance().putString2("acount_phone", "");
                }

                // "NEED_MIGRATE_DB" reads as true when it has never been written. On that path,
                // callback.onSuccess waits until the word-book sync has finished.
                final boolean migrationDeps = PreferenceManager.getInstance().getBoolean("NEED_MIGRATE_DB", true);

                if (migrationDeps) {

                    // runSync creates the default books and then pulls from the server. onFailure
                    // just calls onSuccess, so both outcomes continue the same way.
                    runSync(new WordBookDataManager.SaveCallback() {
                        @Override
                        public void onSuccess() {
                            // The flag is read again because the sync may have changed it. While
                            // it is still true, the caller's callback is queued as a SyncManager
                            // task and runs after postFinishTask. If the sync cleared the flag,
                            // callback.onSuccess is not called on this path.
                            if (PreferenceManager.getInstance().getBoolean("NEED_MIGRATE_DB", true)) {
                                SyncManager syncManager = SyncManager.INSTANCE;
                                syncManager.addTask(new SyncManager.SyncTask() {
                                    @Override
                                    public void execute() {
                                        if (callback != null) {
                                            callback.onSuccess(dataJson);
                                        }
                                    }
                                });
                                syncManager.postFinishTask();
                            }
                            // The feedback event, the UserInfoListener notification and the cookie
                            // write all happen only in fetchAllWords' onSuccess. onError only logs
                            // the message, so those three steps do not run in that case.
                            WordSyncManager.INSTANCE.fetchAllWords(new WordSyncManager.SyncCallback() {
                                @Override
                                public void onSuccess() {

                                    sendLoginFeedbackWithCode(context, feedbackCode);
                                    notifyLoginSuccess(userInfo);
                                    syncLoginCookie(true);

                                }

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError(@NotNull String message) {
                                    Logger2.logErrorWithTag("xxxxx", message);
                                }
                            });

                            if (loginListeners != null) {
                                // Iterates over a copy so that a listener removing itself inside
                                // login() does not disturb the loop.
                                ArrayList<LoginStateListener> tmpListeners = new ArrayList<>(loginListeners);
                                for (int i = 0; i < tmpListeners.size(); i++) {
                                    tmpListeners.get(i).login();
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            onSuccess();
                        }
                    });

                } else {

                    // Without migration, the callback and the LoginStateListeners fire
                    // immediately, while the feedback, notification and cookie steps still wait
                    // for fetchAllWords to succeed.
                    WordSyncManager.INSTANCE.fetchAllWords(new WordSyncManager.SyncCallback() {
                        @Override
                        public void onSuccess() {

                            sendLoginFeedbackWithCode(context, feedbackCode);
                            notifyLoginSuccess(userInfo);
                            syncLoginCookie(true);

                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(@NotNull String message) {
                            Logger2.logErrorWithTag("xxxxx", message);
                        }
                    });

                    if (callback != null) {
                        callback.onSuccess(dataJson);
                    }

                    if (loginListeners != null) {
                        ArrayList<LoginStateListener> tmpListeners = new ArrayList<>(loginListeners);
                        for (int i = 0; i < tmpListeners.size(); i++) {
                            tmpListeners.get(i).login();
                        }
                    }
                }

                // 延迟收起软键盘
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Runs 200 ms later on the main looper, which the Handler built on
                        // Looper.getMainLooper guarantees.
                        if (context instanceof Activity) {
                            SystemUtils.hideKeyboard((Activity) context);
                        }
                    }
                }, 200);

                // A feedbackCode of 0 triggers a cookie check. syncLoginCookie runs inside the
                // fetchAllWords callback, so this check sees whatever cookie exists at this
                // moment.
                if (feedbackCode == 0) {
                    Logger2.logDebugWithTag("LoginSogou", "loginWithType sucess from lbs entry");

                    if (!hasValidCookie(context)) {
                        STToastUtils.show(context, "设置cookie失败，请重试");
                    }

                }
            }

            @Override
            public void onFail(int errCode, String errMessage) {

                // The caller hears about the failure first; then the toast is chosen and the
                // UserInfoListeners are told.
                if (callback != null) {
                    callback.onFail(errCode, errMessage);
                }

                Log.e("LoginSogou", "startLogin fail:" + errCode + "," + errMessage);
                // ERR_CODE_LOGIN_CANCEL shows no toast. Any code other than the four handled here
                // falls through to the generic error toast.
                if (errCode == PassportConstant.ERR_CODE_NOT_INSTALL) {
                    // 通知用户未安装
                    STToastUtils.show(context, context.getString(R.string.passport_toast_app_not_installed));
                } else if (errCode == PassportConstant.ERR_CODE_LOGIN_SENT_FAILED) {
                    // 通知用户登录失败
                    STToastUtils.show(context, context.getString(R.string.passport_toast_login_sent_failed));
                } else if (errCode == PassportConstant.ERR_CODE_WEIXIN_NOT_SUPPORT_SSO) {
                    STToastUtils.show(context, context.getString(R.string.passport_toast_weixin_not_support));
                } else if (errCode == PassportConstant.ERR_CODE_LOGIN_CANCEL) {
                    // 不做任何动作
                } else {
                    // 通知用户其他错误
                    STToastUtils.show(context, context.getString(R.string.passport_toast_login_other_error));
                }

                notifyLoginFailure(errCode, errMessage);
                // Only a manager left over from startLogin is logged out here, because this method
                // never assigns loginManager.
                if (loginManager != null) {
                    loginManager.logout();
                    loginManager = null;
                }
                ThreadUtils.getHandler().postDelayed(() -> {
                    if (context instanceof Activity)
                        SystemUtils.hideKeyboard((Activity) context);
                }, 200);
            }
        });
    }

    /**
     * The provider is matched by its toString, ignoring case, against "qq", "WECHAT" and "sogou".
     * Any other type does nothing and shows nothing.
     */
    public void loginWithType(Context context, LoginManagerFactory.ProviderType loginType, int feedbackCode) {

        if (loginType.toString().equalsIgnoreCase("qq")) {

            // If the installed-client check returns false, a toast is shown and the method returns
            // before any login request is made.
            boolean isInstall = isQqInstalled(context);
            if (!isInstall) {
                STToastUtils.show(context, "为保证登录体验，请安装QQ客户端或更换登录方式");
                return;
            }

            // providerCodeOf turns the type into the integer code that startLogin hands to
            // LoginHelper.login.
            startLogin(context, providerCodeOf(loginType), feedbackCode);

        } else if (loginType.toString().equalsIgnoreCase("WECHAT")) {

            boolean isInstall = isWeixinInstalled(context);
            if (!isInstall) {
                STToastUtils.show(context, "为保证登录体验，请安装微信客户端或更换登录方式");
                return;
            }

            startLogin(context, providerCodeOf(loginType), feedbackCode);

        } else if (loginType.toString().equalsIgnoreCase("sogou")) {

            startLogin(context, providerCodeOf(loginType), feedbackCode);
        }
    }

    /**
     * Iterates over a copy, so a listener can unregister itself during onFail without disturbing
     * the loop.
     */
    public void notifyLoginFailure(int errCode, String errMessage) {
        if (resultListeners != null) {
            ArrayList<UserInfoListener> tmpListeners = new ArrayList<>(resultListeners);
            for (int i = 0; i < tmpListeners.size(); i++) {
                tmpListeners.get(i).onFail(errCode, errMessage);
            }
        }
    }

    /**
     * A null userInfo is skipped silently. The try covers the whole loop, so an exception thrown
     * by one listener also stops every later listener.
     */
    public void notifyLoginSuccess(UserInfo userInfo) {
        try {
            if (userInfo != null) {
                if (resultListeners != null) {
                    ArrayList<UserInfoListener> tmpListeners = new ArrayList<>(resultListeners);
                    for (int i = 0; i < tmpListeners.size(); i++) {
                        tmpListeners.get(i).onUserInfoReceived(userInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendLoginFeedbackWithCode(Context context, int feedbackCode) {
        // Posts on the event bus with feedbackCode attached, so subscribers can tell which entry
        // started the login.
        EventBusHelper.post(new ActionItem("android.intent.action.broad_cast_login_feedback", feedbackCode));
    }

    private void sendLoginBroadcast(Context context) {
        // The same action without a code; performLogout posts it.
        EventBusHelper.post(new ActionItem("android.intent.action.broad_cast_login_feedback"));
    }

    public void removeLoginListener(LoginStateListener listener) {
        // Returns quietly if no login listener has ever been added.
        if (loginListeners == null) {
            return;
        }
        loginListeners.remove(listener);
    }

    public void removeResultListener(UserInfoListener listener) {
        // Null is ignored. The lock on this matches the one in addResultListener.
        if (listener == null) {
            return;
        }
        synchronized (this) {
            if (resultListeners != null) {
                resultListeners.remove(listener);
            }
        }
    }

    private void failWithDataError(ResponseUIListenerAdapter listener) {
        // The fixed code -99 marks a local JSON problem, as opposed to a code sent back by the
        // server.
        listener.onFail(-99, "data error");
    }

    private void saveSogouLoginType(String sogouLoginType) {

        PreferenceManager.getInstance().putString2("sogou_login_type", sogouLoginType);

    }

    public void saveWeixinUserInfo(String data) {
        // saveWeixinUserInfo is the single method that writes the stored profile, and it always
        // re-parses that profile, so the cache cannot drift from the stored value. Empty data
        // leaves the cache null.
        PreferenceManager.getInstance().putString2("weixin_user_info", data);
        LoginSogouManager.cachedUserInfo = parseUserInfo(data);
    }

    /**
     * 设置登录的cookie
     *
     * @return 是否成功设置了登录cookie
     */
    public boolean syncLoginCookie(boolean doLogin) {

        // On login, sets sgid and olystr (the MD5 of sgid followed by a fixed suffix) on
        // .evrovan.com at path "/". Returns true only when a non-empty sgid exists. The logout
        // branch always returns false, and that does not mean failure.
        String sgid;
        if (doLogin) {
            sgid = getSgid();
            if (!TextUtils.isEmpty(sgid)) {
                WebViewUtils.setCookieValue(".evrovan.com", "/", "sgid", sgid);
                WebViewUtils.setCookieValue(".evrovan.com", "/", "olystr", FileHashUtil.stringMd5(sgid + "OlympicBaby"));
                return true;
            }
        } else {
            //登出
            Logger2.logDebugWithTag("LoginSogou", "setLoginCookie: logout, clear cookie");
            // Each login-related cookie is passed to setHostCookie under the same host and path;
            // the last call below applies the same treatment to a cookie on a second domain.
            WebViewUtils.setHostCookie(".evrovan.com", "/", "sgid");
            WebViewUtils.setHostCookie(".evrovan.com", "/", "olystr");
            WebViewUtils.setHostCookie(".evrovan.com", "/", "wapsogou_qq_nickname");
            WebViewUtils.setHostCookie(".evrovan.com", "/", "wapsogou_qq_headimg");
            WebViewUtils.setHostCookie(".evrovan.com", "/", "w_userid");

            // 删除兑吧cookie
            WebViewUtils.setHostCookie(".duiba.com.cn", "/", "wdata3");

        }
        return false;
    }

    /**
     * The image bytes are Base64-encoded before upload. On success, only the three avatar URLs are
     * merged into the stored profile; if no profile is stored, the listener gets -99 even though
     * the server accepted the upload.
     */
    public void uploadAvatar(final Context context, byte[] data, final ResponseUIListenerAdapter listener) {
        String base64 = Base64.encode(data);
        SogouAccountManager mAccountManager = new SogouAccountManager("YOUR_APP_ID",
                "YOUR_APP_KEY");
        mAccountManager.modifyAvatar(context, base64, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject dataJson) {

                String weixinUserInfo = PreferenceManager.getInstance().getString("weixin_user_info", "");
                if (!TextUtils.isEmpty(weixinUserInfo)) {
                    try {

                        JSONObject jsonObject = new JSONObject(weixinUserInfo);

                        jsonObject.put("tiny_avatar", dataJson.optString("tiny_avatar"));
                        jsonObject.put("mid_avatar", dataJson.optString("mid_avatar"));
                        jsonObject.put("large_avatar", dataJson.optString("large_avatar"));

                        saveWeixinUserInfo(jsonObject.toString());

                        listener.onSuccess(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        failWithDataError(listener);
                    }
                } else {
                    failWithDataError(listener);
                }

            }

            @Override
            public void onFail(int errCode, String errMessage) {
                listener.onFail(errCode, errMessage);

                Log.e("LoginSogou", "setUserAvator fail:" + errCode + "," + errMessage);

                // Error codes 10002, 10003 and 20229 force a logout without a toast, and it runs
                // on the application context rather than the caller's context.
                if (errCode == 10002 || errCode == 10003 || errCode == 20229) {
                    LoginSogouManager.getInstance().performLogout(SogouApplication.application, false);
                }

            }
        });
    }
    //修改昵称并更新本地缓存的用户信息
    public void modifyNickName(final Context context, final String nickName, final ResponseUIListenerAdapter listener) {
        SogouAccountManager mAccountManager = new SogouAccountManager("YOUR_APP_ID",
                "YOUR_APP_KEY");
        // Success needs both a stored profile and a non-empty "uniqname" in the reply; anything
        // else reports -99. The log line runs on every success path.
        mAccountManager.modifyNickName(context, nickName, new ResponseUIListenerAdapter() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String sogoulogininfo = PreferenceManager.getInstance().getString("weixin_user_info", "");
                if (!TextUtils.isEmpty(sogoulogininfo) && !TextUtils.isEmpty(jsonObject.optString("uniqname"))) {
                    try {
                        JSONObject sogoulogininfoJson = new JSONObject(sogoulogininfo);
                        sogoulogininfoJson.put("uniqname", jsonObject.optString("uniqname"));
                        saveWeixinUserInfo(sogoulogininfoJson.toString());

                        listener.onSuccess(jsonObject);
                    } catch (JSONException e) {
                        failWithDataError(listener);
                        e.printStackTrace();
                    }
                } else {
                    failWithDataError(listener);
                }
                Log.e("LoginSogou", "setUserName success:" + jsonObject.toString());
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                listener.onFail(errCode, errMessage);
                Log.e("LoginSogou", "setUserName fail:" + errCode + "," + errMessage);
            }
        });
    }

    public void bindMobile(final Context context, final ResponseUIListenerAdapter listener) {
        // An empty sgid is passed on as is when no profile is stored.
        String sgid = LoginSogouManager.getInstance().getSgid();

        UnionLoginManager mLoginManager = UnionLoginManager.getInstance(context, "YOUR_APP_ID",
                "YOUR_APP_KEY");

        mLoginManager.bindMobileOnUi(context, null, sgid, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject dataJson) {

                // Only "mobile" updates the saved phone here. If it is absent, the previous number
                // is kept.
                if (dataJson.has("mobile")) {
                    PreferenceManager.getInstance().putString2("acount_phone", dataJson.optString("mobile"));
                }

                String weixinUserInfo = PreferenceManager.getInstance().getString("weixin_user_info", "");

                try {

                    // An empty stored profile makes this constructor throw JSONException, so the
                    // listener gets -99 even though the phone number may already have been saved
                    // above.
                    JSONObject jsonObject = new JSONObject(weixinUserInfo);
                    jsonObject.put("sgunionid", dataJson.optString("sgunionid"));

                    saveWeixinUserInfo(jsonObject.toString());

                    if (listener != null) {
                        listener.onSuccess(dataJson);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        failWithDataError(listener);
                    }
                }

            }

            @Override
            public void onFail(int errCode, String errMessage) {

                if (listener != null) {
                    listener.onFail(errCode, errMessage);
                }

                Log.e("LoginSogou", "startBind fail:" + errCode + "," + errMessage);
            }
        }, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private void runSync(WordBookDataManager.SaveCallback callback) {
        // The default books are initialized before the server sync, so the sync always has them to
        // work with.
        DefaultWordBook.Companion.initDefaultBooks();
        WordBookDataManager.INSTANCE.syncFromServer(true, callback);
    }


    private int providerCodeOf(LoginManagerFactory.ProviderType loginType) {

        // QQ gives 1, WECHAT gives 2 and SOGOU gives 3; any other type gives 0.
        if (loginType.equals(LoginManagerFactory.ProviderType.QQ)) {

            return 1;
        } else if (loginType.equals(LoginManagerFactory.ProviderType.WECHAT)) {

            return 2;
        } else if (loginType.equals(LoginManagerFactory.ProviderType.SOGOU)) {

            return 3;
        }

        return 0;
    }

    public void setWeixinLogin(boolean weixinLogin) {
        // This flag is the single login switch, read by isWeixinLogin and, through it, by
        // getCurrentUserInfo and getLoginType.
        PreferenceManager.getInstance().putBoolean2("is_weixin_login", weixinLogin);
    }
    
    public void addLoginListener(LoginStateListener listener) {
        // The list is created on first use with room for 6 entries. The contains check below keeps
        // an equal listener from being added twice.
        if (loginListeners == null) {
            loginListeners = new ArrayList<>(6);
        }
        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    // UserInfo-------------------------------------
    public void addResultListener(UserInfoListener listener) {

        // Null is ignored, and so is every add made on an instance whose resultListeners was never
        // created.
        if (listener == null) {
            return;
        }
        synchronized (this) {
            if (resultListeners != null) {
                if (!resultListeners.contains(listener)) {
                    resultListeners.add(listener);
                }
            }
        }
    }

    public void logout(final Context context) {
        // Local word-book changes are pushed to the server first; logout then proceeds with a
        // toast whether that push succeeds or fails.
        WordBookDataManager.INSTANCE.syncFromServer(false, new WordBookDataManager.SaveCallback() {
            @Override
            public void onSuccess() {
                performLogout(context, true);
            }

            @Override
            public void onFailure() {
                performLogout(context, true);
            }
        });
    }

    public void performLogout(final Context context, boolean showTips) {

        // Local state is cleared before any event or listener fires, so code that reacts to logout
        // already sees the user as logged out. The stored profile JSON is kept, but with the flag
        // false getCurrentUserInfo returns null.
        LoginSogouManager.cachedUserInfo = null;

        PreferenceManager.getInstance().putString2("comment_access_token", "");

        PreferenceManager.getInstance().putString2("acount_phone", "");

        PreferenceManager.getInstance().putBoolean2("is_weixin_login", false);

        // A LogoutEvent and the login-feedback action without a code are both posted on the event
        // bus.
        EventBusHelper.post(new LogoutEvent());

        sendLoginBroadcast(context);

        clearLocalData();

        if (showTips) {
            STToastUtils.show(context, "退出成功");
        }

        if (loginListeners != null && loginListeners.size() > 0) {

            for (LoginStateListener listener : new ArrayList<>(loginListeners)) {
                listener.loginOut();
            }
        }

        // The SDK logout is wrapped in a try so that an exception from it cannot skip the cookie
        // clearing that follows.
        try {
            UnionLoginManager mLoginManager = UnionLoginManager.getInstance(context, "YOUR_APP_ID",
                    "YOUR_APP_KEY");

            mLoginManager.logout();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The login cookies are cleared on every logout, whichever login path set them.
        // 清除登录cookie
        syncLoginCookie(false);
    }

    private void clearLocalData() {

        // Sets the last sync time to 0 and resets the word book and word stores. The history table
        // update is handed to a background pool, so this method returns before that update
        // finishes.
        WordBookDataManager.INSTANCE.saveLastSyncTime(0l);

        WordBookDataManager.INSTANCE.resetWordBook();
        WordSyncManager.INSTANCE.initWordStores();

        BackgroundExecutor.getPool().execute(new Runnable() {
            @Override
            public void run() {
                WordHistoryTable.updateStatus();

            }
        });
    }

    /**
     * @return loginType int 0 : 未登录 1 : QQ 2 : Weixin 3 : Phone
     * @category 判断当前登录的类型
     */
    public int getLoginType() {

        // Example: with the flag on, "WEIXIN" or "wechat" gives 2, and "sogou", "MESSAGELOGIN" or
        // "phone" gives 3. An unlisted or empty type gives 0 even though the flag is on.
        if (!isWeixinLogin()) {
            return 0;
        } else {

            int loginType = 0;
            String sogouLoginType = PreferenceManager.getInstance().getString("sogou_login_type", "");
            if (TextUtils.isEmpty(sogouLoginType)) {
                loginType = 0;
            } else {

                if (sogouLoginType.equalsIgnoreCase("qq")) {
                    loginType = 1;
                } else if (sogouLoginType.equalsIgnoreCase("WEIXIN")) {
                    loginType = 2;
                } else if (sogouLoginType.equalsIgnoreCase("wechat")) {
                    loginType = 2;
                } else if (sogouLoginType.equalsIgnoreCase("sogou")) {
                    loginType = 3;
                } else if (sogouLoginType.equalsIgnoreCase("MESSAGELOGIN")) {
                    loginType = 3;
                } else if (sogouLoginType.equalsIgnoreCase("phone")) {
                    loginType = 3;
                }
            }
            return loginType;
        }
    }

    public String getPhoneNumber() {
        // Returns an empty string when no phone has been saved, and performLogout writes it back
        // to empty.
        return PreferenceManager.getInstance().getString("acount_phone", "");
    }

    /**
     * 获取当前用户的sgid
     *
     * @return String
     */
    @NotNull
    public String getSgid() {
        // Never null; falls back to an empty string when there is no profile or its sgid is empty.
        String sgid = "";
        UserInfo userInfo = getCurrentUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getSgid())) {
            sgid = userInfo.getSgid();
        }

        return sgid;
    }

    @NotNull
    public String getUserId() {
        String userId = "";
        UserInfo userInfo = getCurrentUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getSgunionid())) {
            userId = userInfo.getSgunionid();
        }

        return userId;
    }

    /**
     * 获取当前用户的userid
     * 
     * @return String
     */
    @NotNull
    public String getUnionId() {
        String unionId = "";
        UserInfo userInfo = getCurrentUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
            unionId = userInfo.getUserid();
        }

        return unionId;
    }

    /**
     * 获取当前的登录用户信息,如果返回null则为未登录,否则为已经登录
     */
    @Nullable
    public UserInfo getCurrentUserInfo() {
        // The cache is used only while the flag is on and the stored JSON is non-empty. In every
        // other case the cache is cleared and null comes back; for example, right after
        // performLogout this returns null even though the JSON is still stored.
        boolean isWeixinLogin = isWeixinLogin();

        String weixinUserInfo = PreferenceManager.getInstance().getString("weixin_user_info", "");
        if (isWeixinLogin && !TextUtils.isEmpty(weixinUserInfo)) {

            if (LoginSogouManager.cachedUserInfo == null) {
                LoginSogouManager.cachedUserInfo = parseUserInfo(weixinUserInfo);
            }

            return LoginSogouManager.cachedUserInfo;
        }

        LoginSogouManager.cachedUserInfo = null;
        return null;
    }

    /**
     * The form Kotlin callers read as {@code userInfo}: the same as {@link #getCurrentUserInfo()}.
     */
    @Nullable
    public UserInfo getUserInfo() {
        return getCurrentUserInfo();
    }

    public void requestUserInfo(final Context context, final LoginCallback callback) {

        // The sgid is captured before the request and written into the reply before it is saved,
        // so getSgid keeps returning the same value after the profile is replaced.
        String sgid = getInstance().getSgid();

        String sgids[] = new String[] { sgid };

        final Boolean[] active = new Boolean[] { true };

        UnionLoginManager mLoginManager = UnionLoginManager.getInstance(context, "YOUR_APP_ID",
                "YOUR_APP_KEY");
        mLoginManager.requestUserInfo(sgids, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject dataJson) {
                if (!active[0]) {
                    return;
                }

                try {
                    if (dataJson.has("sec_mobile")) {

                        String userPhone = dataJson.optString("sec_mobile");

                        PreferenceManager.getInstance().putString2("acount_phone", userPhone);
                    }

                    dataJson.put("sgid", sgid);

                    saveWeixinUserInfo(dataJson.toString());

                    // The callback receives the cache that saveWeixinUserInfo has just rebuilt. If
                    // a JSONException occurs, it is only printed and the callback is not called.
                    callback.onSuccess(LoginSogouManager.cachedUserInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                callback.onFail(errCode, errMessage);
                Log.e("LoginSogou", "getUserInfoById fail:" + errCode + "," + errMessage);

            }
        });
    }

    // --------------------------------------------------以下为公共的方法---------------------------------------------------------

    public boolean isQqInstalled(Context context) {
        boolean isQqAuth = SystemUtils.isAutoStartAllowed(context);

        return isQqAuth;
    }

    public boolean isWeixinInstalled(Context context) {
        boolean isWxAuth = SystemUtils.isWeixinInstalled(context);

        return isWxAuth;
    }

    public boolean isWeixinLogin() {
        // Returns false if the flag has never been written.
        return PreferenceManager.getInstance().getBoolean("is_weixin_login", false);
    }

    /**
     * Forms of isWeixinLogin that other callers use.
     */
    public boolean isLogin() {
        return isWeixinLogin();
    }

    public boolean isLoggedIn() {
        return isWeixinLogin();
    }

    /**
     * 检查是否设置了cookie
     * 
     * @param context
     * @return 是否存在有效的sgid cookie
     */
    public boolean hasValidCookie(Context context) {
        try {
            // CookieSyncManager.createInstance runs before CookieManager is used. A missing cookie
            // string, or one without "sgid=", gives false.
            CookieSyncManager.createInstance(context);

            String cookieStr = CookieManager.getInstance().getCookie(".evrovan.com");

            if (cookieStr == null) {
                return false;
            }

            if (!cookieStr.contains("sgid=")) {
                return false;
            }

            // Each ";"-separated segment that mentions sgid is also checked for "null". For
            // example, "sgid=null; olystr=x" gives false. Any Throwable is printed and the method
            // falls through to true.
            String[] cookies = cookieStr.split(";");
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i].contains("sgid")) {
                    if (cookies[i].contains("null")) {

                        return false;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return true;
    }

    // 发起搜狗通行证登录
    private void startLogin(final Context context, int providerType, final int feedbackCode) {

        // The starting toast appears before the Activity check, so a non-Activity context sees the
        // toast but no login begins.
        STToastUtils.show(context, context.getString(R.string.passport_toast_login_starting));

        if (!(context instanceof Activity)) {
            return;
        }

        // The manager is kept so the failure handler can call logout on it.
        loginManager = LoginHelper.login((Activity) context, providerType, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject dataJson) {

                String data = dataJson.toString();
                STToastUtils.show(context, context.getString(R.string.passport_toast_login_success), 500);
                setWeixinLogin(true);
                saveWeixinUserInfo(data);

                final UserInfo userInfo = getCurrentUserInfo();

                // Unlike loginWithCallback, this path sends the feedback, notifies listeners and
                // writes the cookie at once, and starts the word sync afterwards without a
                // callback. It does not save the login type or the phone number.
                sendLoginFeedbackWithCode(context, feedbackCode);
                notifyLoginSuccess(userInfo);

                syncLoginCookie(true);
                runSync(null);

                // 延迟收起软键盘
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (context instanceof Activity) {
                            SystemUtils.hideKeyboard((Activity) context);
                        }
                    }
                }, 200);

                if (feedbackCode == 0) {
                    Logger2.logDebugWithTag("LoginSogou", "loginWithType sucess from lbs entry");

                    // syncLoginCookie has already been called at this point, so the check looks at
                    // the cookie that was just written.
                    if (!hasValidCookie(context)) {
                        STToastUtils.show(context, "设置cookie失败，请重试");
                    }

                }
            }

            @Override
            public void onFail(int errCode, String errMessage) {

                Log.e("LoginSogou", "startLogin fail:" + errCode + "," + errMessage);
                if (errCode == PassportConstant.ERR_CODE_NOT_INSTALL) {
                    // 通知用户未安装
                    STToastUtils.show(context, context.getString(R.string.passport_toast_app_not_installed));
                } else if (errCode == PassportConstant.ERR_CODE_LOGIN_SENT_FAILED) {
                    // 通知用户登录失败
                    STToastUtils.show(context, context.getString(R.string.passport_toast_login_sent_failed));
                } else if (errCode == PassportConstant.ERR_CODE_WEIXIN_NOT_SUPPORT_SSO) {
                    STToastUtils.show(context, context.getString(R.string.passport_toast_weixin_not_support));
                } else if (errCode == PassportConstant.ERR_CODE_LOGIN_CANCEL) {
                    // 不做任何动作
                } else {
                    // 通知用户其他错误
                    STToastUtils.show(context, context.getString(R.string.passport_toast_login_other_error));
                }

                // Same failure handling as loginWithCallback, but there is no caller callback to
                // notify first.
                notifyLoginFailure(errCode, errMessage);
                if (loginManager != null) {
                    loginManager.logout();
                    loginManager = null;
                }
                ThreadUtils.getHandler().postDelayed(() -> {
                    if (context instanceof Activity)
                        SystemUtils.hideKeyboard((Activity) context);
                }, 200);
            }
        });

    }
}
