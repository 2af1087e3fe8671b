/*
 * Wraps the platform WebView with fixed settings, records the last requested and the last loading
 * URL, and passes scroll changes on to one listener. It also supplies two client classes.
 * BaseWebViewClient routes each navigation to an external app, a subclass hook, a rewritten load
 * or the default load, and shows SSL error dialogs. BrowserChromeClient handles progress,
 * JavaScript dialogs, geolocation and file choosing. The constructor applies the settings and user
 * agent, and reload applies the user agent again. The plain client setters throw, so clients must
 * be attached through setCustomWebViewClient and setCustomWebChromeClient. The view and its client
 * share the ignore-URL set: the client adds to it and the back-navigation logic reads it.
 */
package com.evrovan.translator.widgets.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.translator.R;
import com.evrovan.translator.app.stat.SogouMTA;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.base.UrlManager;
import com.evrovan.translator.config.CoverageConfig;
import com.evrovan.translator.utils.Logger;
import com.evrovan.translator.widgets.dlg.HttpsAlertDialog;
import app.util2.ScreenUtils;
import app.util2.NetworkUtils;
import com.taltevel.common.util.ToastUtils;
import com.evrovan.translator.common.BuildConfig;
import app.core.common.web.helper.JsDialogHelper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class CustomWebView extends FixedWebView {
    private static String TAG = CustomWebView.class.getSimpleName();

    /**
     * Stored so that tryRefresh and tryRefreshWithToast can check the network without going
     * through getContext().
     */
    protected Context mContext;
    /**
     * 页面加载状态变量，页面开始加载时设true，页面加载完毕时设false
     */
    private boolean mIsLoading = false;
    /**
     * Changed only by setLoadingUrl, so it holds the most recent non-empty URL that UrlManager
     * does not treat as an error URL, or null until one arrives.
     */
    private String mLoadingUrl;
    /**
     * Set by both loadUrl overloads before the real load starts, so it holds the new URL even when
     * the load throws; resetLoadedUrl sets it back to null.
     */
    private String mLoadedUrl;
    /**
     * History URLs that back navigation in blank-page mode steps over; it starts with the blank
     * URL and shouldOverrideUrlLoading adds the URLs that were left by a redirect.
     */
    private Set<String> mIgnoreUrls = new HashSet<>();

    public CustomWebView(Context context) {
        this(context, null);
    }

    /**
     * Settings and user agent are applied only outside the layout editor preview, while the
     * listener and ignore-set setup run in both cases.
     */
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if (!isInEditMode()) {
            WebSettings settings = this.getSettings();
            initializeOptions(settings);
        }

        initListener();
        initIgnoreUrls();
    }

    private void initListener() {
        if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * range is computeVerticalScrollRange(), the full content height, so a listener can derive a
     * fraction: for example t = 500 with range = 2000 means a quarter of the page has scrolled
     * past.
     */
    public static interface ScrollListener {
        public void onScrollChanged(int l, int t, int oldl, int oldt, float range);
    }

    private ScrollListener onScrollChangeListener;
    private long mTotalLen = 0;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Once the view reports it is destroyed, scroll changes are dropped and neither the
        // listener nor super is called.
        if (isDestroyed()) {
            return;
        }
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(l, t, oldl, oldt, computeVerticalScrollRange());
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }


    private void initIgnoreUrls() {
        mIgnoreUrls.add(CoverageConfig.BLANK_URL);
    }

    @Deprecated
    private void loadBlankUrlIfNeeded() {
        if (needAddBlankPage()) {
            this.loadUrl(CoverageConfig.BLANK_URL);
        }
    }

    /**
     * Overrides the false value that initializeOptions sets, so call it after construction to
     * allow multiple windows.
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    public void setSupportMultipleWindows(boolean support) {
        WebSettings webSettings = getSettings();
        webSettings.setSupportMultipleWindows(support);
    }

    /**
     * 初始化WebView设置
     */
    protected void initializeOptions(WebSettings settings) {
        try {
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSaveFormData(true);

            // These setters apply only below API 18, where they still have an effect.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                settings.setSavePassword(true);
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }

            // Applied after the JavaScript window flag, so window-opening requests are still
            // governed by this false value.
            settings.setSupportMultipleWindows(false);

            // Runs again from reload(); the check inside initUserAgent keeps the token from being
            // appended twice.
            initUserAgent(settings);


            // CookieManager is a process-wide singleton, so accepting cookies here affects every
            // WebView in the app.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Devices that ScreenUtils identifies get every form of zoom turned off; all others
            // only enable zoom support and keep the default built-in controls.
            if (ScreenUtils.isColorOs()) {
                settings.setSupportZoom(false);
                settings.setBuiltInZoomControls(false);
                settings.setDisplayZoomControls(false);
            } else {
                settings.setSupportZoom(true);
            }
            setLongClickable(true);
            setScrollbarFadingEnabled(true);
            setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            setDrawingCacheEnabled(true);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                this.setOverScrollMode(OVER_SCROLL_NEVER);
            }

            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
            // From Lollipop on, compatibility mode lets HTTPS pages load some HTTP sub-resources
            // that the stricter default would block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends the app-version token only when it is missing, which makes repeated calls
     * idempotent; for example, with VERSION_CODE 123 the default agent gains the suffix
     * "AppVersion/123" once, however many reloads follow. A null settings object is ignored.
     */
    protected void initUserAgent(WebSettings settings) {
        if (settings == null) {
            return;
        }
        String userAgentString = settings.getUserAgentString();
        if (!userAgentString.contains("TTNews AppVersion/")) {
            userAgentString += " TTNews AppVersion/" + BuildConfig.VERSION_CODE;
        }
        settings.setUserAgentString(userAgentString);
    }

    /**
     * Null or empty URLs are dropped silently, and exceptions from the platform load are printed
     * and not rethrown.
     */
    @Override
    public void loadUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            mLoadedUrl = url;
            super.loadUrl(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            mLoadedUrl = url;
            super.loadUrl(url, additionalHttpHeaders);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The loading flag changes only through notifyPageStarted and notifyPageFinished, so isLoading
     * is accurate only if callers report both events.
     */
    public void notifyPageStarted() {
        mIsLoading = true;
    }

    public void notifyPageFinished() {
        mIsLoading = false;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public String getLoadedUrl() {
        return mLoadedUrl;
    }

    public void resetLoadedUrl() {
        mLoadedUrl = null;
    }

    public void setOnScrollChangeListener(ScrollListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    /**
     * Empty URLs and URLs that UrlManager.isErrorUrl flags are ignored, so an error page never
     * replaces the last real URL reported by getLoadingUrl.
     */
    public void setLoadingUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (UrlManager.isErrorUrl(url)) {
            return;
        }
        mLoadingUrl = url;
    }

    /**
     * 返回正在加载的URL
     */
    public String getLoadingUrl() {
        return mLoadingUrl;
    }

    /**
     * 销毁webview
     */
    @Override
    public void destroy() {
        if (needAddBlankPage()) {
            this.loadUrl(CoverageConfig.BLANK_URL);
        }
        super.destroy();
    }

    /**
     * Static and constant false, so every blank-page branch (destroy, tryGoBack,
     * shouldOverrideUrlLoading) takes its ordinary path.
     */
    protected static boolean needAddBlankPage() {
        return false;
    }

    /**
     * Returns false when there is no history; otherwise it goes back one entry through the
     * platform and returns true.
     */
    public boolean tryGoBack() {
        if (!canGoBack()) {
            return false;
        }

        if (needAddBlankPage()) {
            return handleGobackUseBlankPage();
        } else {
            goBack();
            return true;
        }
    }

    /**
     * 使用空web页面做后退功能的处理
     */
    private boolean handleGobackUseBlankPage() {
        WebBackForwardList list = copyBackForwardList();
        if (list != null && list.getCurrentIndex() > 1) {
            int currentIndex = list.getCurrentIndex();
            WebHistoryItem checkedItem = list.getItemAtIndex(currentIndex);
            int goBackCount = 2;
            if (checkedItem != null && mIgnoreUrls.contains(checkedItem.getUrl())) {
                // 如果当前页为空白web页面，根据前一页的url决定返回几个页面
                int checked = currentIndex - 1;
                // Counts each ignored entry, then steps past one blank entry that sits just before
                // a real page. For example, [A, blank, B, blank] at index 3 counts B's preceding
                // blank and that blank itself, giving 4; 3 - 4 is negative, so nothing moves.
                while (checked >= 0) {
                    WebHistoryItem item = list.getItemAtIndex(checked);
                    if (item != null && mIgnoreUrls.contains(item.getUrl())) {
                        goBackCount++;
                        checked--;
                        continue;
                    }
                    // 如果前一页的url为空白web页面，就跳过空白页面
                    int blankIndex = checked - 1;
                    if (blankIndex < 0 || list.getItemAtIndex(blankIndex) == null
                            || !CoverageConfig.BLANK_URL.equals(list.getItemAtIndex(blankIndex).getUrl())) {
                        break;
                    }
                    goBackCount++;
                    checked--;
                }
            } else {
                // 如果当前页不为空白web页面，根据当前页的前一页决定是否要多返回一页
                int checked = currentIndex - 1;
                if (checked != 0 || list.getItemAtIndex(checked) == null
                        || !CoverageConfig.BLANK_URL.equals(list.getItemAtIndex(checked).getUrl())) {
                    goBackCount = 1;
                }
            }

            if (currentIndex - goBackCount < 0) {
                return false;
            }
            goBackOrForward(-goBackCount);
            return true;
        }

        return false;
    }

    /**
     * Returns -1 when going back is impossible or when backCount reaches past index 0. If the
     * target entry matches the blank URL, it returns backCount + 1 so that the blank entry is
     * skipped, or -1 when that entry is the first in history. For example, backCount 1 at index 3
     * with a blank entry at index 2 gives 2.
     */
    protected int checkBlankWebExit(int backCount) {
        boolean canBack = canGoBack();
        if (!canBack) {
            return -1;
        }

        WebBackForwardList list = copyBackForwardList();
        if (list == null || list.getCurrentIndex() - backCount < 0) {
            return -1;
        } else {
            int index = list.getCurrentIndex() - backCount;
            WebHistoryItem item = list.getItemAtIndex(index);
            if (item != null && CoverageConfig.BLANK_URL.contains(item.getUrl())) {
                if (index == 0) {
                    return -1;
                } else {
                    return backCount + 1;
                }
            } else {
                return backCount;
            }
        }
    }

    /**
     * 仅用于辅助调试，当前不作任何处理
     */
    protected void printWebViewBackListIfDebug() {
        printWebViewBackListIfDebug("");
    }


    /**
     * 仅用于辅助调试，当前不作任何处理
     */
    public void printWebViewBackListIfDebug(String prefix) {
    }

    /**
     * @deprecated 请调用setCustomWebViewClient()
     */
    @Override
    @Deprecated
    public void setWebViewClient(WebViewClient client) {
        throw new RuntimeException("请调用setCustomWebViewClient()");
    }

    public void setCustomWebViewClient(BaseWebViewClient client) {
        super.setWebViewClient(client);
    }

    /**
     * @deprecated 请调用setCustomWebChromeClient()
     */
    @Override
    @Deprecated
    public void setWebChromeClient(WebChromeClient client) {
        throw new RuntimeException("请调用setCustomWebChromeClient()");
    }


    public void setCustomWebChromeClient(BrowserChromeClient client) {
        super.setWebChromeClient(client);
    }

    /**
     * Returns false only when NetworkUtils reports no network; if reload throws, the exception is
     * printed and true is still returned.
     */
    public boolean tryRefresh() {
        try {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                return false;
            }
            reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same result rules as tryRefresh, but it also shows the no-network toast when it returns
     * false.
     */
    public boolean tryRefreshWithToast() {
        try {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.show(getContext(), R.string.no_network_alert);
                return false;
            }
            reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void reload() {
        initUserAgent(getSettings());
        super.reload();
    }

    /**
     * 自定义WebViewClient所需的基类
     */
    public static abstract class BaseWebViewClient extends WebViewClient {
        private static int sState = -1;

        /**
         * 处理自定义URL，返回true不会执行{@link #rewriteUrl(WebView, String)}
         */
        protected boolean handleCustomUrl(WebView like, String url) {
            return false;
        }

        /**
         * 返回与原url不同时，调用loadUrl加载重写后的URL
         */
        protected String rewriteUrl(WebView like, String url) {
            return url;
        }

        /**
         * 是否处理SSL问题，返回false继续执行{@link #showSslErrorDialog(WebView, SslErrorHandler, SslError)}
         */
        protected boolean handleSslError(WebView like, SslErrorHandler handler, SslError error) {
            return false;
        }

        /**
         * 获取Intent执行的URL
         */
        protected final String resolveIntentUrl(String url) {
            String str = url;
            if (str != null && str.startsWith("intent://")) {
                final String keySchem = "scheme=";
                final int beginIndex;
                final int endIndex;
                beginIndex = str.indexOf(keySchem);
                endIndex = str.indexOf(";", beginIndex);
                if (beginIndex > 0 && endIndex > 0) {
                    str = str.replace("intent://", str.substring(beginIndex + keySchem.length(), endIndex) + "://");
                }
            }
            return str;
        }

        /**
         * 打开第三方URL
         */
        protected boolean openExternalUrl(Context context, String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            try {
                Uri uri = Uri.parse(resolveIntentUrl(url));
                if (isExternalAllowed(uri)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setData(uri);
                    context.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                Logger.w("shouldInterceptRequest 打开程序失败, " + e.getMessage());
            }


            return false;

        }

        /**
         * 是否允许使用第三方程序打开URL
         *
         * @param uri 待打开的Uri
         */
        protected final boolean isExternalAllowed(Uri uri) {
            return true;
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (handleSslError(view, handler, error)) {
                return;
            }
            showSslErrorDialog(view, handler, error);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (WebViewUtils.needOpenExternalApp(url)) {
                openExternalUrl(view.getContext(), url);
                return true;
            }

            if (!(view instanceof CustomWebView)) {
                throw new RuntimeException("CustomWebViewClient只能用于CustomWebView及其子类");
            }
            // 先看url是否为内部使用的特殊URL，如果是，则执行指定操作后返回
            if (handleCustomUrl(view, url)) {
                return true;
            }

            String rewriteUrl = rewriteUrl(view, url);
            if (needAddBlankPage()) {
                WebView.HitTestResult result = view.getHitTestResult();
                // For redirects with no user click, the URL being left is recorded so that back
                // navigation can skip it later.
                if (result != null && result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    // 点击类型未知时，记录重定向之前的url
                    ((CustomWebView) view).mIgnoreUrls.add(url);
                }

                view.loadUrl(rewriteUrl);
                return true;
            } else {
                if (!rewriteUrl.equals(url)) {
                    view.loadUrl(rewriteUrl);
                    return true;
                }

                return false;
            }
        }

        /**
         * 显示SSL弹出框
         */
        public HttpsAlertDialog showSslErrorDialog(final WebView view, final SslErrorHandler handler,
                                                   final SslError error) {
            return createSslErrorDialog(view, handler, error, null, null, null);
        }

        public HttpsAlertDialog createSslErrorDialog(final WebView view, final SslErrorHandler handler,
                                                     final SslError error, DialogInterface.OnClickListener btnProceedListener,
                                                     DialogInterface.OnClickListener btnCancelListener, DialogInterface.OnClickListener btnCheckCertificationListener) {
            // Returns null without showing a dialog when shouldSkipSslDialog says so, which at
            // present it never does; a failure while building the dialog also returns null.
            if (shouldSkipSslDialog(handler)) {
                return null;
            }

            try {
                HttpsAlertDialog alert = new HttpsAlertDialog(view.getContext());
                alert.setTitle(R.string.defense_title);
                alert.setMessage(view.getContext().getResources().getString(R.string.ssl_error));
                // Only the default proceed listener calls the handler, letting the load continue.
                // The default cancel and certificate listeners call neither proceed nor cancel;
                // they close through HttpsAlertDialog.dismiss with true and false respectively.
                alert.setButton(DialogInterface.BUTTON_POSITIVE, SogouApplication.getInstance().getText(R.string.ok),
                        btnProceedListener == null ? new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                                dialog.dismiss();
                                //点击继续
                                SogouMTA.trackCustomEvent("safe_page_continue");
                            }
                        } : btnProceedListener);
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, SogouApplication.getInstance().getText(R.string.cancel),
                        btnCancelListener == null ? new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 取消https
                                ((HttpsAlertDialog) dialog).dismiss(true);
                                //点击关闭页面
                                SogouMTA.trackCustomEvent("safe_page_close");
                            }
                        } : btnCancelListener);
                // Showing the certificate closes this dialog, and the certificate dialog's OK
                // button calls onReceivedSslError again, so the user returns here until they
                // choose proceed or cancel.
                alert.setButton(DialogInterface.BUTTON_NEUTRAL, SogouApplication.getInstance().getText(R.string.check_ssl_certain),
                        btnCheckCertificationListener == null ? new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 查看证书信息
                                ((HttpsAlertDialog) dialog).dismiss(false);
                                showCertificateDialog(view, handler, error);
                                //点击查看证书
                                SogouMTA.trackCustomEvent("safe_page_certification");
                            }
                        } : btnCheckCertificationListener);
                // Back and outside touches cannot close the dialog, so one of the three buttons
                // must be chosen; each choice, like each showing, is reported to the statistics
                // tracker under its event name.
                alert.setCancelable(false);
                alert.show(true);
                //展示弹窗
                SogouMTA.trackCustomEvent("safe_page_view");
                return alert;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        private boolean shouldSkipSslDialog(SslErrorHandler btnProceedListener) {
            return false;
        }

        public void showCertificateDialog(final WebView view, final SslErrorHandler handler, final SslError error) {
            try {
                HttpsAlertDialog alert = new HttpsAlertDialog(view.getContext());
                alert.setTitle(R.string.safe_certificate);
                // Every field is read from error.getCertificate(), so a null certificate or name
                // throws; the exception is caught and printed, and no certificate dialog appears.
                String content = "发布至:\n\n"
                        + "常用名称:\n" + error.getCertificate().getIssuedTo().getCName() + "\n"
                        + "机构:\n" + error.getCertificate().getIssuedTo().getOName() + "\n"
                        + "机构单位:\n" + error.getCertificate().getIssuedTo().getUName() + "\n\n"

                        + "发布者:\n\n"
                        + "常用名称:\n" + error.getCertificate().getIssuedBy().getCName() + "\n"
                        + "机构:\n" + error.getCertificate().getIssuedBy().getOName() + "\n"
                        + "机构单位:\n" + error.getCertificate().getIssuedBy().getUName() + "\n\n"

                        + "有效时间:\n\n"
                        + "发布日期:\n" + error.getCertificate().getValidNotBeforeDate() + "\n"
                        + "到期日:\n" + error.getCertificate().getValidNotAfterDate() + "\n";

                alert.setMessage(content);
                alert.setButton(DialogInterface.BUTTON_POSITIVE, SogouApplication.getInstance().getText(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 返回https提示页
                        ((HttpsAlertDialog) dialog).dismiss(true);
                        onReceivedSslError(view, handler, error);
                    }
                });
                alert.setCancelable(false);
                alert.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 地理位置授权完成后执行的回调
     */
    static interface GeoPermissionAction {
        void execute();
    }

    /**
     * Passes page progress to an optional listener and the window's progress feature, shows
     * JavaScript dialogs through JsDialogHelper, grants geolocation only when geoAllowed is set,
     * and sends every file-chooser request to chooseFile.
     */
    public static class BrowserChromeClient extends WebChromeClient {
        protected BaseActivity activity;
        private ProgressListener progressListener;
        private boolean geoAllowed;


        public BrowserChromeClient(BaseActivity context) {
            this(context, null);
        }

        public BrowserChromeClient(BaseActivity activity, ProgressListener progressListener) {
            this(activity, progressListener, false);
        }

        public BrowserChromeClient(BaseActivity activity, ProgressListener progressListener, boolean geoAllowed) {
            this.activity = activity;
            this.progressListener = progressListener;
            this.geoAllowed = geoAllowed;
        }

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            // Progress is reported only when a listener is set, and activity must then be
            // non-null. The 0–100 value is scaled to the window's 0–10000 range; for example, 45
            // becomes 4500.
            if (progressListener != null) {
                activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
                progressListener.onProgressChanged(newProgress, view.getUrl());
            }
        }

        @Override
        public boolean onJsAlert(WebView like, String url, String message, final JsResult result) {
            return JsDialogHelper.showAlert(activity, like, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView like, String url, String message, final JsResult result) {
            return JsDialogHelper.showConfirm(activity, like, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView like, String url, String message, String defaultValue, final JsPromptResult result) {
            // Prompts act as a page-to-app channel. "setEnhance" is checked first and cancels the
            // prompt. "speak" runs bobaoCallback(1) in the page and confirms the prompt. Any other
            // message opens a real prompt. A null message throws here.
            if (message.contains("setEnhance")) {
                result.cancel();

            } else if (message.contains("speak")) {
                like.loadUrl("javascript:bobaoCallback(1)");
                result.confirm();
            } else
                return JsDialogHelper.showPrompt(activity, like, url, message, defaultValue, result);
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // When geolocation is not allowed, the callback is never invoked, so the page's
            // request gets no answer.
            if (!geoAllowed) {
                return;
            }

            requestGeoPermission(origin, new GeoPermissionAction() {
                @Override
                public void execute() {
                    // Grants access for this origin without asking WebView to remember it (retain
                    // = false).
                    callback.invoke(origin, true, false);
                }
            });
        }

        private void requestGeoPermission(String origin, GeoPermissionAction callback) {
            if (callback != null) {
                callback.execute();
            }
        }

        // 未公开的文件选择回调，不能加@Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            chooseFile(uploadMsg, "image/*");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            chooseFile(uploadMsg, "*/*");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            chooseFile(uploadMsg, "image/*");
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView like, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            try {
                chooseFile(new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri value) {
                        // android 5.0及以上
                        if (value != null) {
                            Uri[] uris = new Uri[]{value};
                            filePathCallback.onReceiveValue(uris);
                        } else {
                            filePathCallback.onReceiveValue(null);
                        }
                    }
                }, "image/*");
            } catch (Throwable e) {
                return false;
            }
            return true;
        }

        /**
         * An override must eventually pass a Uri, or null, to uploadMsg, because onShowFileChooser
         * has already returned true to WebView by the time it runs.
         */
        public void chooseFile(ValueCallback<Uri> uploadMsg, String types) {
            // 由子类实现
        }
    }
}
