/*
 * Shows one policy page in a WebView, with a back button, a title bar and a progress bar.
 * Builder.start passes the URL and title as intent extras "webUrl" and "showTitle". onCreate reads
 * them, or reads the same keys from saved state after recreation, and onSaveInstanceState writes
 * them back. Titles reported by pages are cached per URL, so onPageFinished can restore the right
 * title when a cached page loads again. Back presses move through WebView history before closing,
 * and opening and closing both run without transition animations.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ViewUtil;

import java.util.HashMap;

public class WebPolicyActivity extends PassportActivity {
    public String url;
    public String title;
    public WebView webView;
    /**
     * Maps a page URL to the last non-empty title received for it; entries are added but never
     * removed, and onPageFinished reads them.
     */
    public HashMap<String, String> titleByUrl = new HashMap<String, String>();

    public ImageView backButton;
    public TextView titleView;
    public ProgressBar progressBar;

    private void initViews() {
        // Views are found by resource name, so the layout must be set first, which onCreate does
        // before calling initViews.
        backButton = (ImageView) findViewById(ResourceUtil.getId(this, ("passport_dialog_policy_web_back")));
        titleView = (TextView) findViewById(ResourceUtil.getId(this, "passport_dialog_policy_web_title"));
        webView = (WebView) findViewById(ResourceUtil.getId(this, ("passport_dialog_policy_webview")));
        progressBar = (ProgressBar) findViewById(ResourceUtil.getId(this, ("passport_dialog_policy_Bar")));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing back in the title bar closes the activity directly, without stepping
                // through web history.
                try {
                    WebPolicyActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // initWebView configures webView, so it must run after the lookups above assign it.
        initWebView();
    }

    private void initWebView() {
        // The static userEntity decides, for the whole app, whether the WebView's text-selection
        // action menu items are disabled; no user entity leaves them enabled.
        UserEntity userEntity = LoginManagerFactory.userEntity;
        if (userEntity != null && userEntity.isDisabledWebActionModeMenuItems()) {
            ViewUtil.reflectDisabledActionModeMenuItems(webView);
        }

        WebSettings webSettings = webView.getSettings();
        // Pages may run JavaScript, open windows from script, and read files.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Zoom is supported, but both built-in zoom settings are off, so no on-screen zoom
        // controls appear.
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // 不支持多窗口，新窗口链接在当前页面打开
        webSettings.setSupportMultipleWindows(false);
        //离线缓存
        webSettings.setAppCacheEnabled(true);
        //本地储存
        webSettings.setDomStorageEnabled(true);
        //地理位置
        webSettings.setGeolocationEnabled(true);

        //Android 3.0 及以上 移除风险接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides only at exactly 100; for example, progress 40 shows the bar at 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // An empty title or this one fixed title is ignored, so the previous title stays
                // on screen.
                if (!TextUtils.isEmpty(title) && !"找不到该网页".equals(title)) {
                    titleView.setText(title);
                    // The cache key is the view's URL when the title arrives, which may differ
                    // from the URL passed to onPageFinished after a redirect.
                    titleByUrl.put(view.getUrl(), title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself rather than handing it
                // to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A revisited URL gets its cached title back even if no new title is reported.
                if (titleByUrl.containsKey(url)) {
                    String title = titleByUrl.get(url);
                    titleView.setText(title);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // While finishing, no dialog is shown and the handler is neither continued nor
                // cancelled.
                if (WebPolicyActivity.this.isFinishing()) {
                    return;
                }
                // The first listener continues loading despite the certificate error; the second
                // cancels the load.
                ViewUtil.showSSLErrorAlert(WebPolicyActivity.this, new DialogInterface.OnClickListener() {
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
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called after finish, this removes the closing animation, matching the one removed in
        // onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only when the current page's URL equals the start URL exactly.
        // Otherwise it steps back in history if it can, and leaves the activity if it cannot.
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        WebHistoryItem currentItem = null;
        if (null == webBackForwardList) {
            currentItem = null;
        } else {
            currentItem =webBackForwardList.getCurrentItem();
        }
        // TextUtils.equals also treats two nulls as equal, so a null start URL matches a null
        // current URL.
        if (currentItem != null && TextUtils.equals(currentItem.getUrl(), url)) {
            super.onBackPressed();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes through super.setContentView, so any override of setContentView in this
        // class or a subclass is skipped.
        super.setContentView(ResourceUtil.getLayoutId(this, ("passport_dialog_policy_web")));
        overridePendingTransition(0, 0);
        // Saved state takes priority over the intent, and uses the same keys that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("webUrl");
            title = savedInstanceState.getString("showTitle");
        } else {
            url = getIntent().getStringExtra("webUrl");
            // The title is read as a String under the "showTitle" key, matching what Builder.start
            // stores.
            title = getIntent().getStringExtra("showTitle");
        }
        initViews();
        // Loading starts only after initViews has installed both clients and settings.
        webView.loadUrl(url);
        titleView.setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup runs after super.onDestroy, and any exception is only printed so that teardown
        // continues.
        try {
            if (webView != null) {
                webView.destroyDrawingCache();
                webView.clearFormData();
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("showTitle", title);
        outState.putString("webUrl", url);
    }

    /**
     * Collects a title, a URL and an optional activity class, then start builds the launch intent.
     */
    public static class Builder {
        public String title;
        public String url;
        private Class<?> policyActivityCls;
        public Activity mContext;

        public Builder(Activity context) {
            this.mContext = context;
        }

        public Builder setPolicyActivityCls(Class<?> cls) {
            this.policyActivityCls = cls;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public void start() {
            Intent intent = new Intent();
            // A supplied class lets a subclass of this activity be launched with the same extras;
            // without one, this class is used.
            if (policyActivityCls != null) {
                intent.setClass(mContext, policyActivityCls);
            } else {
                intent.setClass(mContext, WebPolicyActivity.class);
            }
            // These are the keys onCreate reads, so renaming one here requires the same change
            // there and in onSaveInstanceState.
            intent.putExtra("showTitle", title);
            intent.putExtra("webUrl", url);
            mContext.startActivity(intent);
        }
    }
}
