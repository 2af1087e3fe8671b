/*
 * Hosts a password recovery web page in a WebView and closes itself when the page navigates to a
 * configured return URL. The client credentials and an optional UserEntity come from the intent
 * extras, or else from LoginManagerFactory.userEntity. initWebView builds the page URL from them
 * and installs a WebViewClient that watches navigation. On reaching the return URL, the entity's
 * destroy flag decides the outcome: either the activity finishes at once, or the history is marked
 * to be cleared so Back no longer leads into the recovery pages. finish notifies
 * FindPasswordManager once before closing.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.evrovan.passportsdk.FindPasswordManager;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.prefs.PassportPrefs;
import com.evrovan.passportsdk.util.Logger;
import app.util2.NetworkUtils;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ViewUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG2 = FindPasswordActivity.class.getSimpleName();

    /**
     * Client credentials used in the page URL and passed to FindPasswordManager; they are the only
     * state saved across recreation.
     */
    private String clientId, clientSecret;
    /**
     * Return URL the WebView is watched for; any navigation whose URL starts with it, raw or
     * Uri-encoded, ends the flow.
     */
    private String urlRu;
    /**
     * Copied from the entity's find-password destroy flag; true finishes the activity on reaching
     * urlRu, false only clears history.
     */
    private boolean destroyWebView;
    /**
     * Set when urlRu is reached without finishing, and consumed by the next
     * doUpdateVisitedHistory, which clears the WebView history and resets this flag.
     */
    private boolean historyPending;

    private UserEntity userEntity = null;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            int layoutId = ResourceUtil.getLayoutId(FindPasswordActivity.this, "passport_activity_findpsw");
            if (layoutId != 0) {
                setContentView(layoutId);

            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // Only a fresh start reads the intent; after recreation just the credentials come back
        // from the bundle and userEntity stays null, so initWebView then uses the default return
        // URL and no skin.
        if (savedInstanceState == null) {
            initData();
        } else {
            clientId = savedInstanceState.getString("clientId");
            clientSecret = savedInstanceState.getString("clientSecret");
        }
        initWebView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.d(TAG2, "[onSaveInstanceState] clientId=" + clientId + ",clientSecret=" + clientSecret);
        outState.putString("clientId", clientId);
        outState.putString("clientSecret", clientSecret);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseWebTimers();
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the WebView's window token because the page's input fields live inside the WebView
        // rather than in native views.
        imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWebTimers();
    }

    /**
     * WebView.pauseTimers acts on all WebViews in the process, so timers are resumed before
     * destruction; otherwise other WebViews would stay paused.
     */
    @Override
    public void onDestroy() {
        resumeWebTimers();
        super.onDestroy();
    }

    /**
     * Credentials and the last logged-in UserEntity go into the extras only when both credentials
     * are non-empty; otherwise the intent carries no extras and initData falls back to
     * LoginManagerFactory.userEntity.
     */
    public static void startActivity(Activity activity, String clientId, String clientSecret) {
        Intent intent = new Intent();
        intent.setClass(activity, FindPasswordActivity.class);
        if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(clientSecret)) {
            intent.putExtra("clientId", clientId);
            intent.putExtra("clientSecret", clientSecret);
            UserEntity lastUserEntity = LoginManagerFactory.userEntity;
            if (lastUserEntity != null) {
                intent.putExtra("userEntity", lastUserEntity);
            }
        }
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        // This guard makes the FindPasswordManager callback fire at most once, even though finish
        // is reachable from the back key, the title icon, the SSL dialog and both navigation
        // callbacks.
        if (isFinishing()) {
            return;
        }
        FindPasswordManager.getInstance(clientId, clientSecret).doCallBack();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    /**
     * With extras, all three values come from the intent as given; without extras the credentials
     * are read from the last logged-in UserEntity, and if that is null all three fields stay null.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                clientId = bundle.getString("clientId");
                clientSecret = bundle.getString("clientSecret");
                userEntity = (UserEntity) bundle.getSerializable("userEntity");
            } else {
                UserEntity lastUserEntity = LoginManagerFactory.userEntity;
                if (lastUserEntity != null) {
                    userEntity = lastUserEntity;
                    clientId = userEntity.getClientId();
                    clientSecret = userEntity.getClientSecret();
                }
            }
        }
    }

    private void initWebView() {
        StringBuilder urlBuilder = new StringBuilder(PassportPrefs.getInstance(this).getFindPasswordUrl());
        urlBuilder.append("?v=5&display=native&client_id=").append(clientId);
        if (userEntity == null) {
            urlRu = "https://m.evrovan.com/";
            urlBuilder.append("&ru=https://m.evrovan.com/");
        } else {
            if (!TextUtils.isEmpty(userEntity.getWebViewSkin())) {
                urlBuilder.append("&skin=").append(userEntity.getWebViewSkin());
            }
            // A missing return URL is written back into the entity as the default before
            // normalizing, so that entity keeps the default afterwards.
            if (userEntity.getFindPasswordReturnUrl() == null) {
                userEntity.setFindPasswordReturnUrl("https://www.evrovan.com");
            }
            // urlRu keeps the normalized but unencoded form; the navigation checks try both it and
            // its encoded form.
            urlRu = normalizeReturnUrl(userEntity.getFindPasswordReturnUrl());
            urlBuilder.append("&ru=").append(Uri.encode(urlRu));
            destroyWebView = userEntity.isFindPasswordDestroyFlag();
        }
        webView = (WebView) super.findViewById(ResourceUtil.getId(this, "passport_activity_findpsw_page_webview_wv"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        UserEntity lastUserEntity = LoginManagerFactory.userEntity;
        // Reads LoginManagerFactory.userEntity rather than this.userEntity, so this setting
        // applies even when no entity was passed in or after recreation.
        if (lastUserEntity != null && lastUserEntity.isDisabledWebActionModeMenuItems()) {
            ViewUtil.reflectDisabledActionModeMenuItems(webView);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        }
        webView.loadUrl(urlBuilder.toString());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String url) {
                // Checked on every resource load; with no network a toast is shown and loading
                // stops, leaving the page as far as it got.
                if (!NetworkUtils.isNetworkAvailable(FindPasswordActivity.this)) {
                    Toast.makeText(FindPasswordActivity.this, ResourceUtil.getStringId(FindPasswordActivity.this, "passport_string_content_net_no_conn"), Toast.LENGTH_LONG).show();
                    webView.stopLoading();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                if (isFinishing()) {
                    return;
                }
                ViewUtil.showSSLErrorAlert(FindPasswordActivity.this,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                handler.proceed();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                handler.cancel();
                                finish();
                            }
                        });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d(TAG2, "[shouldOverrideUrlLoading] url=" + url
                        + ",urlRu=" + urlRu + ",isDestroyWebView=" + isDestroyWebView());
                if (!TextUtils.isEmpty(urlRu) && (url.startsWith(urlRu) || url.startsWith(Uri.encode(urlRu)))) {
                    if (isDestroyWebView()) {
                        finish();
                    } else {
                        setHistoryPending(true);
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @RequiresApi(api = 21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.d(TAG2, "[shouldOverrideUrlLoading] request=" + request.getUrl().toString());
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing here, after the return URL's entry is recorded, leaves that page as the
                // only history entry, so onBackPressed finds nothing to go back to and finishes.
                if (isHistoryPending()) {
                    webView.clearHistory();
                    setHistoryPending(false);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.d(TAG2, "[onPageStarted] url=" + url
                        + ",urlRu=" + urlRu + ",isDestroyWebView=" + isDestroyWebView());
                if (!TextUtils.isEmpty(urlRu) && (url.startsWith(urlRu) || url.startsWith(Uri.encode(urlRu)))) {
                    if (isDestroyWebView()) {
                        finish();
                    }
                }
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                // On every finished page whose URL lacks findpwd/customer, the soft keyboard is
                // forced up after 500 ms; the one-shot Timer cancels itself after running so its
                // thread ends.
                if (!url.contains("findpwd/customer")) {
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager m = (InputMethodManager) FindPasswordActivity.this
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            m.showSoftInput(webView, InputMethodManager.SHOW_FORCED);
                            timer.cancel();
                        }
                    }, 500);
                }
            }
        });
        super.setTitleLeftIv(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
        super.setTitleTv(getString(ResourceUtil.getStringId(this, "passport_string_title_findpassword")));
    }

    private boolean isHistoryPending() {
        return historyPending;
    }

    private void setHistoryPending(boolean historyPending) {
        this.historyPending = historyPending;
    }

    private String normalizeReturnUrl(String url) {
        String[] urlParts = url.split("\\?");
        if (!urlParts[0].endsWith("/")) {
            urlParts[0] += "/";
        }
        url = TextUtils.join("?", urlParts);
        return url;
    }

    private boolean isDestroyWebView() {
        return destroyWebView;
    }

    private void resumeWebTimers() {
        // Timers are paused and resumed only when the entity asks for it; with no entity both
        // methods do nothing.
        if (webView != null && userEntity != null && userEntity.isFindPasswordPauseTimers()) {
            webView.resumeTimers();
        }
    }

    private void pauseWebTimers() {
        if (webView != null && userEntity != null && userEntity.isFindPasswordPauseTimers()) {
            webView.pauseTimers();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes the activity only when no earlier page
        // remains.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's back icon is registered with this listener.
        if (view.getId() == ResourceUtil.getId(this, "passport_activity_base_title_left_iv")) {
            finish();
        }
    }
}
