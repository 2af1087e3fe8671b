/*
 * Runs a third-party login (Weibo, Renren or Baidu) in a `WebView` and turns the final redirect
 * into stored user info and a listener callback. Provider type, client id and flags come from the
 * launch extras, or from the saved state after recreation. `setupWebView` picks the title, base
 * URL and the provider manager's static listener from the type. `LoginWebViewClient` checks each
 * navigation for a redirect whose query holds `sgid`. It then renames fields, persists the info,
 * calls `onSuccess` once, clears the listener and finishes. Backing out past the first page or a
 * load error reports through `dispatchFail`.
 */
package com.evrovan.passportsdk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.passportsdk.BaiduLoginManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.RenLoginManager;
import com.evrovan.passportsdk.UserInfoManager;
import com.evrovan.passportsdk.WeiboLoginManager;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ViewUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页登录
 */
public class WebViewLoginActivity extends PassportActivity {
    /**
     * Taken from the provider manager in `setupWebView`; set to null after success, so later
     * redirects or cancels report nothing more.
     */
    private IResponseUIListener listener;
    private WebView webView;
    /**
     * Chooses the URL, title, listener and Baidu gender mapping; it must be non-null wherever it
     * is logged with `toString`.
     */
    private LoginManagerFactory.ProviderType providerType;

    private String clientId;
    /**
     * Held as "1" or "0" and appended to the login URL as it is.
     */
    private String thirdInfo;
    private String thirdAppId;
    private ProgressBar progressBar;
    private TextView titleView;

    /**
     * Set to this in `setupWebView`; read by the inner client through the static `getContext`.
     */
    private Context context;

    private static final String logTag = WebViewLoginActivity.class.getSimpleName();

    /**
     * `NEW_TASK` lets this start from a non-Activity context; `providerType` must not be null
     * because it is logged with `toString`.
     */
    public static void startActivity(Context context, String clientId, LoginManagerFactory.ProviderType providerType, boolean isThirdInfo, String thirdAppid) {
        Logger.d(logTag, String.format("[startActivity] clientId=%s, type=%s, thirdAppid=%s", clientId, providerType.toString(), thirdAppid));
        Intent intent = new Intent(context, WebViewLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", providerType);
        bundle.putString("clientId", clientId);
        bundle.putString("thirdInfo", isThirdInfo ? "1" : "0");
        bundle.putString("thirdAppid", thirdAppid);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // Every view under the window's decor is removed before the activity finishes.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }

    /**
     * Steps back through `WebView` history; at the first page it counts as a user cancel,
     * reporting `ERR_CODE_LOGIN_CANCEL` and closing.
     */
    public void onBack(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            dispatchFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, ResourceUtil.getString(context, "passport_error_user_cancel"));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            int layoutId = ResourceUtil.getLayoutId(this, "passport_web_view");
            // The layout is looked up by name at run time, and 0 means it was not found.
            if (layoutId != 0) {
                setContentView(layoutId);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // A fresh launch reads the intent extras; a recreation reads the bundle from
        // `onSaveInstanceState`, which uses the same keys.
        if (savedInstanceState == null)
            restoreState(getIntent().getExtras());
        else
            restoreState(savedInstanceState);
        setupWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果是返回键，则回退到上一个页面，如果退无可退，则退出登录流程
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors `onBack`. When the history is exhausted, the cancel is reported, the
            // activity finishes, and the key also goes on to the superclass.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                dispatchFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, ResourceUtil.getString(context, "passport_error_user_cancel"));
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onRefresh(View view) {
        // Clears the cache and history before reloading, so pressing back afterwards ends the flow
        // instead of returning to earlier pages.
        webView.clearCache(true);
        webView.clearHistory();
        webView.reload();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.d(logTag, "[onSaveInstanceState] clientId=" + clientId);
        // Writes the four launch values under the keys `startActivity` uses, so `restoreState` can
        // read either source.
        outState.putSerializable("type", providerType);
        outState.putString("clientId", clientId);
        outState.putString("thirdInfo", thirdInfo);
        outState.putString("thirdAppid", thirdAppId);
    }

    // 初始化WebView并加载登录页
    private void setupWebView() {
        context = this;
        titleView = (TextView) findViewById(ResourceUtil.getId(this, "passport_activity_base_title_tv"));
        webView = (WebView) findViewById(ResourceUtil.getId(this, "passport_login_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // Disables the text-selection action-mode menu items, but only when the user entity asks
        // for it.
        if (LoginManagerFactory.userEntity != null && LoginManagerFactory.userEntity.isDisabledWebActionModeMenuItems())
            ViewUtil.reflectDisabledActionModeMenuItems(webView);
        progressBar = (ProgressBar) findViewById(ResourceUtil.getId(this, "passport_view_loading"));

        String url = "";
        LoginWebViewClient client = new LoginWebViewClient();
        webView.setWebViewClient(client);
        webView.getSettings().setSavePassword(false);
        // Removes these named JavaScript interfaces on API 11 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        }

        // Each provider gets a default title (only if the layout left it empty), a base URL and
        // its manager's listener. Any other type leaves the URL base empty and the listener null,
        // so no redirect is ever handled.
        if (providerType == LoginManagerFactory.ProviderType.WEIBO) {
            if (TextUtils.isEmpty(titleView.getText())) {
                titleView.setText(ResourceUtil.getString(context, "passport_login_type_weibo"));
            }
            url = PassportInternalConstant.PASSPORT_URL_WAP_WEIBO;
            listener = WeiboLoginManager.mListener;
        } else if (providerType == LoginManagerFactory.ProviderType.RENREN) {
            if (TextUtils.isEmpty(titleView.getText())) {
                titleView.setText(ResourceUtil.getString(context, "passport_login_type_renren"));
            }
            url = PassportInternalConstant.PASSPORT_URL_WAP_REN;
            listener = RenLoginManager.mListener;
        } else if (providerType == LoginManagerFactory.ProviderType.BAIDU) {
            if (TextUtils.isEmpty(titleView.getText())) {
                titleView.setText(ResourceUtil.getString(context, "passport_login_type_baidu"));
            }
            url = PassportInternalConstant.PASSPORT_URL_WAP_BAIDU;
            listener = BaiduLoginManager.mListener;
        }

        // The final URL is the base, then `clientId`, "&thirdInfo=" plus "1" or "0", then
        // "&third_appid=" plus the app id when one is given.
        url += clientId + "&thirdInfo=" + thirdInfo;
        if (!TextUtils.isEmpty(thirdAppId)) {
            url += "&third_appid=" + thirdAppId;
        }
        webView.loadUrl(url);
    }

    /**
     * 处理URL的request
     */
    public class LoginWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A handled URL closes the activity. If both callbacks see the same URL, the second
            // returns early because success has already cleared the listener.
            if (handleRedirectUrl(url)) {
                finish();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error is reported with the `WebView` error code and description, but the
            // activity stays open.
            reportFailure(errorCode, description);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // On an SSL error the user chooses: one button proceeds with the load, the other
            // cancels it.
            ViewUtil.showSSLErrorAlert(WebViewLoginActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d(logTag, "[shouldOverrideUrlLoading] url=" + url);
            // Returning true stops the `WebView` from loading the result URL.
            if (handleRedirectUrl(url)) {
                finish();
                return true;
            }
            return false;
        }

        /**
         * 处理重定向的url，从中提取登录成功后的信息
         */
        public boolean handleRedirectUrl(String url) {
            if (listener == null) {
                return false;
            }
            JSONObject result = null;
            String[] redirectArr = null;
            try {
                redirectArr = url.split("\\?");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            if (redirectArr != null && redirectArr.length == 2) {
                result = parseQuery(redirectArr[1]);
            }

            // An `sgid` key in the query marks a successful login.
            if (result != null && result.has("sgid")) {
                handleLoginResult(result);
                return true;
            } else
                return false;
        }

        /**
         * 处理登录成功后的信息，包括信息的整理和通知activity finish
         */
        private void handleLoginResult(JSONObject info) {
            try {
                if (getProviderType(WebViewLoginActivity.this) == LoginManagerFactory.ProviderType.BAIDU) {
                    if (info.has("gender")) {
                        String genderStr = info.getString("gender");
                        // Baidu gender is flipped: "1" becomes "0", and any other value becomes
                        // "1".
                        info.put("gender", genderStr.equals("1") ? "0" : "1");
                    }
                }
                if (info.has("userid")) {
                    String userId = info.getString("userid");
                    // For a userid containing "@qq", the part before it is saved as the
                    // third-party open id; "abc@qq" stores "abc".
                    int qqOpenIdIndex = userId.indexOf("@qq");
                    if (qqOpenIdIndex != -1) {
                        PreferenceUtil.setThirdPartOpenId(getContext(WebViewLoginActivity.this), userId.substring(0, qqOpenIdIndex));
                    }
                }

                // The avatar keys are renamed to `large_avatar`, `mid_avatar` and `tiny_avatar`
                // before anything is written, so stored info uses the new names.
                if (info.has("avatarLarge")) {
                    info.put("large_avatar", info.getString("avatarLarge"));
                    info.remove("avatarLarge");
                }
                if (info.has("avatarMiddle")) {
                    info.put("mid_avatar", info.getString("avatarMiddle"));
                    info.remove("avatarMiddle");
                }
                if (info.has("avatarSmall")) {
                    info.put("tiny_avatar", info.getString("avatarSmall"));
                    info.remove("avatarSmall");
                }

                UserInfoManager.getInstance(getContext(WebViewLoginActivity.this)).writeUserInfo(info, false);

                if (info.has("sgid")) {
                    PreferenceUtil.setSgid(getContext(WebViewLoginActivity.this), info.getString("sgid"));
                }
                // The whole JSON is also kept in preferences together with the provider type name.
                PreferenceUtil.setUserinfo(getContext(WebViewLoginActivity.this), info.toString(), getProviderType(WebViewLoginActivity.this).toString());
                if (getListener(WebViewLoginActivity.this) != null) {
                    Logger.d(getLogTag(), "[dealInfo] [login success] result=" + info + ",type=" + getProviderType(WebViewLoginActivity.this).toString());
                    // `onSuccess` fires once; clearing the listener then blocks duplicate
                    // callbacks and later `dispatchFail` calls.
                    getListener(WebViewLoginActivity.this).onSuccess(info);
                    setListener(WebViewLoginActivity.this, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private JSONObject parseQuery(String query) {
            JSONObject result = new JSONObject();
            // Each key=value pair is URL-decoded, and a pair that does not split into exactly two
            // parts is dropped: "a=1&b&c=x=y&d=" keeps only a.
            String[] strArr = query.split("&");
            if (strArr == null) {
                return result;
            }
            try {
                for (int i = 0; i < strArr.length; i++) {
                    String[] split = strArr[i].split("=");
                    if (split.length == 2) {
                        result.put(URLDecoder.decode(split[0]), URLDecoder.decode(split[1]));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return new JSONObject();
            }
            return result;
        }
    }

    /**
     * Static accessors let the inner client read and change the activity's private fields;
     * `setListener` returns the listener it was given.
     */
    public static IResponseUIListener setListener(WebViewLoginActivity activity, IResponseUIListener listener) {
        activity.listener = listener;
        return listener;
    }

    public static IResponseUIListener getListener(WebViewLoginActivity activity) {
        return activity.listener;
    }

    public static LoginManagerFactory.ProviderType getProviderType(WebViewLoginActivity activity) {
        return activity.providerType;
    }

    public static Context getContext(WebViewLoginActivity activity) {
        return activity.context;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static ProgressBar getProgressBar(
            WebViewLoginActivity activity) {
        return activity.progressBar;
    }

    private void restoreState(Bundle state) {
        // A null bundle leaves every field unset.
        if (state != null) {
            providerType = (LoginManagerFactory.ProviderType) state.getSerializable("type");
            clientId = state.getString("clientId");
            thirdInfo = state.getString("thirdInfo");
            thirdAppId = state.getString("thirdAppid");
        }
    }

    private void reportFailure(int errCode, String errorMsg) {
        dispatchFail(errCode, errorMsg);
    }

    private void dispatchFail(int errCode, String errMsg) {
        // Failures are only logged and reported while a listener is present.
        if (listener != null) {
            Logger.e(logTag, "[onFail] errCode=" + errCode + ",errMsg=" + errMsg + ",type=" + providerType.toString());
            listener.onFail(errCode, errMsg);
        }
    }
}
