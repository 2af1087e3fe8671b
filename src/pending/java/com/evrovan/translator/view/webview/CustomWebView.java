/*
 * A WebView subclass that applies fixed settings and a user-agent marker when built, records the
 * last URL given to loadUrl, and offers history helpers that can step back over blank pages.
 * Clients must be installed through setCustomWebViewClient and setCustomWebChromeClient, because
 * the plain setters throw. CustomWebViewClient sends each link through external-app launching, a
 * subclass interception hook and a rewrite hook, and builds the SSL warning and certificate
 * dialogs. CustomWebChromeClient passes progress to a wrapper and the window, answers some
 * JavaScript prompts itself and hands file choosing to the owning BaseActivity.
 */
package com.evrovan.translator.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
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
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.app.stat.SogouMTA;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.base.UrlManager;
import com.evrovan.translator.base.view.dlg.HttpsAlertDialog;
import com.evrovan.translator.common.Consts;
import com.evrovan.translator.utils.Logger;
import com.taltevel.common.b.g;
import com.taltevel.common.b.m;
import com.taltevel.common.b.v;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 自定义WebView
 */
@SuppressLint("NewApi")
public class CustomWebView extends FixedWebView {
    /**
     * Holds the last non-empty URL given to either loadUrl overload, set before the load starts;
     * only resetLoadedUrl clears it.
     */
    private String mLoadedUrl;
    //搜索框真实地址，因返回的url可能与源Url不一致
    private String mLoadingUrl;

    /**
     * Log tag shared by this view and both nested clients.
     */
    private static String TAG = "CustomWebView";
    /**
     * Only one listener is held; setting a new one replaces the old, and null stops notifications.
     */
    private OnScrollChangeListener onScrollChangeListener;
    /**
     * Nothing in this class sets this except notifyPageStarted and notifyPageFinished, so
     * isLoading is only as accurate as the callers of those two methods.
     */
    private boolean mIsLoading = false;

    /**
     * URLs that handleGobackUseBlankPage treats as skippable history entries; seeded with
     * Consts.ABOUT_BLANK, and extended by shouldOverrideUrlLoading when blank pages are inserted.
     */
    private Set<String> mIgnoreUrls = new HashSet<String>();

    /**
     * Context from the constructor; tryRefresh and tryRefreshWithToast pass it to the network
     * check.
     */
    protected Context mContext;

    /**
     * Deferred action that CustomWebChromeClient.runPermissionAction runs.
     */
    interface PermissionAction {
        void execute();
    }

    public CustomWebView(Context context) {
        this(context, null);
    }

    /**
     * Settings are skipped when isInEditMode() is true, as in a layout editor; the ignore list is
     * seeded either way.
     */
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        if (!isInEditMode()) {
            initializeOptions(this.getSettings());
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
        // On each ACTION_DOWN the view requests focus before normal dispatch; an exception from
        // requestFocus is printed and the touch is still dispatched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                this.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Once isDestroyed() reports true, scroll changes are dropped and neither the listener nor
        // the superclass sees them; otherwise the listener is told first.
        if (!this.isDestroyed()) {
            if (onScrollChangeListener != null) {
                onScrollChangeListener.onScrollChange(l, t, oldl, oldt);
            }
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private void initIgnoreUrls() {
        mIgnoreUrls.add(Consts.ABOUT_BLANK);
    }

    /**
     * Static and returning false, so tryGoBack, destroy and shouldOverrideUrlLoading each take
     * their non-blank branch; being static, it cannot be overridden per instance.
     */
    protected static boolean needAddBlankPage() {
        return false;
    }

    @Deprecated
    private void loadBlankUrlIfNeeded() {
        if (needAddBlankPage()) {
            loadUrl(Consts.ABOUT_BLANK);
        }
    }

    @Deprecated
    public void setSupportMultipleWindows(boolean supportMultipleWindows) {
        // Writes straight to the settings; initializeOptions sets this to false during
        // construction.
        WebSettings webSettings = getSettings();
        webSettings.setSupportMultipleWindows(supportMultipleWindows);
    }

    protected void initializeOptions(WebSettings webSettings) {
        // The whole block sits in one Throwable catch, so if any setter throws, the settings after
        // it are not applied and the error is only printed.
        try {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSaveFormData(true);

            // Password saving, render priority and plugin state are set only below API 18, and
            // default zoom only below API 19.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webSettings.setSavePassword(true);
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }

            /*
             * 关闭系统默认提供多窗口的特性
             */
            webSettings.setSupportMultipleWindows(false);

            initUserAgent(webSettings);

            // 用以设置cookie
            CookieManager.getInstance().setAcceptCookie(true);

            /*
             * 缩放功能设置
             */
            if (g.d()) {
                // When g.d() is true, zoom and both zoom-control settings are turned off;
                // otherwise only setSupportZoom(true) is called and the control settings keep
                // their defaults.
                webSettings.setSupportZoom(false);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setDisplayZoomControls(false);
            } else {
                webSettings.setSupportZoom(true);
            }

            setLongClickable(true);

            /*
             * 优化滚动
             */
            setScrollbarFadingEnabled(true);
            setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            setDrawingCacheEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // Over-scroll effects are turned off on API 9 and up.
                setOverScrollMode(OVER_SCROLL_NEVER);
            }

            /*
             * 默认缓存策略
             */
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // DOM storage and file access are on; from API 21 mixed content follows compatibility
            // mode.
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * UA统一管理
     */
    protected void initUserAgent(WebSettings webSettings) {
        // Null settings are ignored. The version marker plus the application version code is
        // appended only when the marker is absent, so the call from every reload leaves a single
        // copy rather than stacking one per reload.
        if (webSettings != null) {
            String userAgent = webSettings.getUserAgentString();
            if (!userAgent.contains("TTNews AppVersion/")) {
                userAgent = userAgent + " TTNews AppVersion/" + SogouApplication.VERSION_CODE;
            }
            Logger.d(TAG, "uaconfig userAgent = " + userAgent);
            webSettings.setUserAgentString(userAgent);
        }
    }

    @Override
    public void loadUrl(String url) {
        try {
            // Null or empty URLs are ignored and leave mLoadedUrl unchanged; exceptions from the
            // load are printed, not thrown, so callers get no sign of failure.
            if (!TextUtils.isEmpty(url)) {
                mLoadedUrl = url;
                super.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as the single-argument overload; the header map is passed through as given.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        try {
            if (!TextUtils.isEmpty(url)) {
                mLoadedUrl = url;
                super.loadUrl(url, additionalHttpHeaders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyPageStarted() {
        // isLoading reports true from this call until notifyPageFinished is called.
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
        // After this, getLoadedUrl returns null until the next non-empty loadUrl.
        mLoadedUrl = null;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener {
        void onScrollChange(int l, int t, int oldl, int oldt);
    }

    /**
     * 设置搜索框rul
     */
    public void setLoadingUrl(final String url) {
        // Empty URLs and those UrlManager.isErrorUrl flags are ignored and the previous value is
        // kept, so getLoadingUrl keeps the last accepted address.
        if (!TextUtils.isEmpty(url) && !UrlManager.isErrorUrl(url)) {
            mLoadingUrl = url;
        }
    }

    /**
     * 获取当前加载的url
     */
    public String getLoadingUrl() {
        return mLoadingUrl;
    }

    @Override
    public void destroy() {
        // With needAddBlankPage returning false, this only delegates to super.destroy().
        if (needAddBlankPage()) {
            loadUrl(Consts.ABOUT_BLANK);
        }
        super.destroy();
    }

    public boolean tryGoBack() {
        boolean canUseBack = false;
        // Returns false when there is no history to go back to; otherwise, with needAddBlankPage
        // false, it goes back one entry and returns true.
        if (!canGoBack()) {
            canUseBack = false;
        } else {
            if (needAddBlankPage()) {
                canUseBack = handleGobackUseBlankPage();
            } else {
                goBack();
                canUseBack = true;
            }
        }
        return canUseBack;
    }

    /**
     * 处理插入空白页面，向前点击导致多次back的问题
     * 
     */
    private boolean handleGobackUseBlankPage() {
        // 从当前url返回至少需要跳转的步数
        int stepCount = 2;
        boolean canUseBack = false;
        // Works on a snapshot of the history, and does nothing unless the current index is above
        // 1, so at least two entries lie behind the current page.
        WebBackForwardList backList = copyBackForwardList();
        int currIdx;
        // intent-->blank-->encode1-->
        if (null != backList && backList.getCurrentIndex() > 1) {
            currIdx = backList.getCurrentIndex();
            WebHistoryItem currItem = backList.getItemAtIndex(currIdx);
            // If the current entry is ignored, walk backwards, adding a step for each further
            // ignored entry and also stepping over a kept entry whose predecessor is about:blank.
            // Example: history [A, B, blank, blank] at index 3 starts at 2 steps; index 2 is
            // ignored, giving 3; B at index 1 stops the walk because A is not blank; so the view
            // moves back 3, to A.
            if (currItem != null && mIgnoreUrls.contains(currItem.getUrl())) {
                int i = currIdx - 1;
                while (i >= 0) {
                    WebHistoryItem item = backList.getItemAtIndex(i);
                    if (item != null && mIgnoreUrls.contains(item.getUrl())) {
                        stepCount++;
                        i--;
                    } else {
                        // 跳过二次赋值的Url
                        if (i - 1 >= 0 && backList.getItemAtIndex(i - 1) != null
                                && Consts.ABOUT_BLANK.equals(backList.getItemAtIndex(i - 1).getUrl())) {
                            i--;
                            stepCount++;
                        } else {
                            break;
                        }
                    }
                }
            } else { // 跳过二次赋值的Url
                // If the current entry is a real page, the current index is above 1 here, so
                // currIdx - 1 is never 0; stepCount falls to 1 and a single step back is taken.
                if (currIdx - 1 != 0 || backList.getItemAtIndex(currIdx - 1) == null
                        || !Consts.ABOUT_BLANK.equals(backList.getItemAtIndex(currIdx - 1).getUrl())) {
                    stepCount = 1;
                }
            }
            // The jump happens only if it stays inside the list; otherwise false is returned and
            // the history is left as it is.
            if (currIdx - stepCount >= 0) {
                goBackOrForward(-stepCount);
                canUseBack = true;
            } else {
                canUseBack = false;
            }
        } else {
            canUseBack = false;
        }

        return canUseBack;
    }

    /**
     * 提前检测Blank页面，避免Activity多次返回
     */
    protected int checkBlankWebExit(int historyLenth) {
        // Looks at the entry historyLenth steps behind the current one; -1 is returned when the
        // view cannot go back or that position would fall before index 0.
        int result = historyLenth;
        if (canGoBack()) {
            WebBackForwardList backList = copyBackForwardList();
            if (null != backList && (backList.getCurrentIndex() - historyLenth) >= 0) {
                int position = backList.getCurrentIndex() - historyLenth;
                WebHistoryItem item = backList.getItemAtIndex(position);
                // The entry matches when its URL occurs within Consts.ABOUT_BLANK. Then one more
                // step is counted, or -1 is returned if it is the first entry. Example: index 4
                // and length 2 give position 2; a blank there yields 3, and a normal page yields
                // 2.
                if (item != null && Consts.ABOUT_BLANK.contains(item.getUrl())) {
                    if (position == 0) {
                        result = -1;
                    } else {
                        result++;
                    }
                }
            } else {
                result = -1;
            }
        } else {
            result = -1;
        }
        return result;
    }

    protected void printWebViewBackListIfDebug() {
        // Logs with an empty tag prefix.
        printWebViewBackListIfDebug("");
    }

    public void printWebViewBackListIfDebug(String tag) {
        // A null tag becomes " : ", otherwise " : " is appended; then the current index, the size
        // and each entry URL go to Logger.d.
        tag = tag == null ? " : " : tag + " : ";
        WebBackForwardList list = copyBackForwardList();
        if (list != null) {
            Logger.d(tag + "current index = : " + list.getCurrentIndex());
            int listSize = list.getSize();
            Logger.d(tag + "CustomWebView history list size : " + listSize);
            for (int i = 0; i < listSize; i++) {
                Logger.d(tag + "CustomWebView history list item url : " + list.getItemAtIndex(i).getUrl());
            }
        }
    }

    @Override
    @Deprecated
    public void setWebViewClient(WebViewClient client) {
        // Always throws, so the only way to install a client is setCustomWebViewClient, which
        // makes every navigation pass through CustomWebViewClient's rules.
        throw new RuntimeException("请调用setCustomWebViewClient()");
    }

    public void setCustomWebViewClient(CustomWebViewClient client) {
        // Calls the superclass setter directly, skipping the throwing override above.
        super.setWebViewClient(client);
    }

    @Override
    @Deprecated
    public void setWebChromeClient(WebChromeClient client) {
        // Always throws; use setCustomWebChromeClient instead.
        throw new RuntimeException("请调用setCustomWebChromeClient()");
    }

    public void setCustomWebChromeClient(CustomWebChromeClient client) {
        super.setWebChromeClient(client);
    }

    public boolean tryRefresh() {
        try {
            Logger.d(TAG, "tryRefresh. loadedUrl : " + getLoadedUrl());
            Logger.d(TAG, "tryRefresh. OriginalUrl : " + getOriginalUrl());
            Logger.d(TAG, "tryRefresh. url : " + getUrl());
            // Returns false only when m.a(mContext) is false, and then does not reload. Otherwise
            // it returns true, even when reload throws, because that exception is printed and
            // swallowed.
            if (!m.a(mContext)) {
                return false;
            }
            this.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean tryRefreshWithToast() {
        try {
            Logger.d(TAG, "tryRefresh. loadedUrl : " + getLoadedUrl());
            Logger.d(TAG, "tryRefresh. OriginalUrl : " + getOriginalUrl());
            Logger.d(TAG, "tryRefresh. url : " + getUrl());
            // Same as tryRefresh, except that when m.a fails it first shows the no_network_alert
            // text through v.a.
            if (!m.a(mContext)) {
                v.a(getContext(), R.string.no_network_alert);
                return false;
            }
            this.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void reload() {
        // Re-applies the user agent before every reload; the check in initUserAgent keeps the
        // marker to one copy.
        initUserAgent(this.getSettings());
        super.reload();
    }

    /**
     * Base class for this view's clients. It declares no abstract methods, so subclasses override
     * only the hooks they need, such as shouldInterceptUrl, rewriteUrl and onReceivedSslError.
     */
    public abstract static class CustomWebViewClient extends WebViewClient {
        private static final int SSL_IGNORE_NONE = -1;

        /**
         * Static, so every client instance shares one SSL-ignore decision: -1 means not yet read,
         * 1 means proceed automatically, 0 means ask.
         */
        private static int sslIgnoreState = SSL_IGNORE_NONE;

        protected final boolean canOpenUri(Uri uri) {
            // Always allows; it is final, so subclasses cannot narrow it.
            return true;
        }

        protected final String fixIntentUrl(String intentUrl) {
            if (intentUrl != null && intentUrl.startsWith("intent://")) {
                int schemeIndex = intentUrl.indexOf("scheme=");
                int colonIndex = intentUrl.indexOf(";", schemeIndex);
                String scheme = null;
                if (schemeIndex > 0 && colonIndex > 0) {
                    scheme = intentUrl.substring(schemeIndex + "scheme=".length(), colonIndex);
                    // "intent://" -> "scheme://"
                    intentUrl = intentUrl.replace("intent://", scheme + "://");
                }
            }
            return intentUrl;
        }

        protected boolean openExternalApp(Context context, String url) {
            // Returns true only when startActivity succeeds. An empty URL returns false; a parse
            // failure or a start with no matching activity also returns false, after a warning
            // log.
            if (!TextUtils.isEmpty(url)) {
                try {
                    String fixedUrl = fixIntentUrl(url);
                    Uri uri = Uri.parse(fixedUrl);
                    if (canOpenUri(uri)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        context.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    Logger.w("shouldInterceptRequest 打开程序失败, " + e.getMessage());
                }
            }
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default cancels the load on any SSL error; subclasses that override this can use
            // showSslDialog and showCertificateDialog.
            handler.cancel();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Final, so the order is fixed: external-app URLs come first and are always consumed,
            // even if the launch fails; then the view-type check, then the shouldInterceptUrl
            // hook, then rewriting.
            if (WebViewUtils.needOpenExternalApp(url)) {
                openExternalApp(view.getContext(), url);
                return true;
            }

            if (!(view instanceof CustomWebView)) {
                throw new RuntimeException("CustomWebViewClient只能用于CustomWebView及其子类");
            }
            if (shouldInterceptUrl(view, url)) {
                return true;
            }

            // rewriteUrl must not return null, because equals is called on its result. A changed
            // URL is loaded explicitly and true returned; an unchanged one returns false, so the
            // WebView loads it itself.
            String rewriteUrl = rewriteUrl(view, url);
            // 需要插入空白页
            if (CustomWebView.needAddBlankPage()) {
                // In blank-page mode, when the hit test reports UNKNOWN_TYPE, the original URL is
                // added to mIgnoreUrls so that later back navigation steps over it.
                WebView.HitTestResult hrt = view.getHitTestResult();

                if (hrt != null && hrt.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    ((CustomWebView) view).mIgnoreUrls.add(url);
                }
                view.loadUrl(rewriteUrl);
                return true;
            } else if (!rewriteUrl.equals(url)) {
                view.loadUrl(rewriteUrl);
                return true;
            }

            return false;
        }

        /**
         * 子类可拦截url，返回true表示已处理，默认不拦截
         * 
         * @param view
         * @param shouldOverrideUrl
         */
        protected boolean shouldInterceptUrl(WebView view, String shouldOverrideUrl) {
            return false;
        }

        /**
         * 用于重写Url，默认不截取
         * 
         * @param originUrl
         */
        protected String rewriteUrl(WebView view, String originUrl) {
            return originUrl;
        }

        public HttpsAlertDialog showSslDialog(WebView view, final SslErrorHandler handler, final SslError error) {
            // Shorthand that keeps all three default button actions.
            return showSslDialog(view, handler, error, null, null, null);
        }

        /**
         * 显示ssl证书询问框
         * 
         * @param view
         * @param handler
         * @param error
         * @return 已显示的SSL证书警告弹框；已忽略证书校验或出错时为null
         */
        public HttpsAlertDialog showSslDialog(final WebView view, final SslErrorHandler handler, final SslError error,
                final DialogInterface.OnClickListener proceedListener, final DialogInterface.OnClickListener cancelListener,
                final DialogInterface.OnClickListener certificateListener) {
            /* 当手机未设置http绕过ssl证书校验,触发此回调，有弹窗 */
            if (shouldIgnoreSslError(handler)) {
                // When shouldIgnoreSslError returns true, the handler has already been told to
                // proceed and no dialog is built.
                return null;
            }

            try {
                // Any exception while building or showing the dialog is printed and null is
                // returned, and the handler gets no answer on that path.
                HttpsAlertDialog dialog = new HttpsAlertDialog(view.getContext());
                dialog.setTitle(R.string.defense_title);
                dialog.setMessage(view.getContext().getResources().getString(R.string.ssl_error));
                // Each button uses the caller's listener if one is given, else a default. The
                // default positive action proceeds with the load, dismisses the dialog and records
                // safe_page_continue.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, SogouApplication.getInstance().getText(R.string.ok),
                        proceedListener == null ? new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                                dialog.dismiss();

                                SogouMTA.trackCustomEvent("safe_page_continue");
                            }
                        } : proceedListener);

                // The default negative action dismisses with true and records safe_page_close.
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, SogouApplication.getInstance().getText(R.string.cancel),
                        cancelListener == null ? new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((HttpsAlertDialog) dialog).dismiss(true);

                                SogouMTA.trackCustomEvent("safe_page_close");
                            }
                        } : cancelListener);

                // The default neutral action dismisses with false and opens the certificate
                // details for the same handler and error.
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, SogouApplication.getInstance().getText(R.string.check_ssl_certain),
                        certificateListener == null ? new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((HttpsAlertDialog) dialog).dismiss(false);
                                showCertificateDialog(view, handler, error);

                                SogouMTA.trackCustomEvent("safe_page_certification");
                            }
                        } : certificateListener);
                // Not cancelable, so only one of the three buttons closes it.
                dialog.setCancelable(false);
                dialog.show(true);

                SogouMTA.trackCustomEvent("safe_page_view");

                return dialog;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        private boolean shouldIgnoreSslError(SslErrorHandler handler) {
            boolean shouldIgnore = true;
            // The first call reads whether the "ignoressl" log tag is enabled at DEBUG and caches
            // 1 or 0. With 1, the handler proceeds here and true is returned; with 0, false is
            // returned and the handler is left alone.
            if (sslIgnoreState == SSL_IGNORE_NONE) {
                sslIgnoreState = Log.isLoggable("ignoressl", Log.DEBUG) ? 1 : 0;
            }
            if (sslIgnoreState == 1) {
                handler.proceed();
            } else {
                shouldIgnore = false;
            }
            return shouldIgnore;
        }

        public void showCertificateDialog(WebView view, final SslErrorHandler handler, final SslError error) {
            try {
                HttpsAlertDialog dialog = new HttpsAlertDialog(view.getContext());
                dialog.setTitle(R.string.safe_certificate);
                StringBuilder sb = new StringBuilder();
                sb.append("发布至:").append("\n\n");
                sb.append("常用名称:").append("\n");
                // Lists the subject's and issuer's common name, organization and unit, then the
                // validity dates, all read from error.getCertificate(); a null certificate lands
                // in the catch, and then no dialog appears.
                sb.append(error.getCertificate().getIssuedTo().getCName()).append("\n");
                sb.append("机构:").append("\n");
                sb.append(error.getCertificate().getIssuedTo().getOName()).append("\n");
                sb.append("机构单位:").append("\n");
                sb.append(error.getCertificate().getIssuedTo().getUName()).append("\n\n");

                sb.append("发布者:").append("\n\n");
                sb.append("常用名称:").append("\n");
                sb.append(error.getCertificate().getIssuedBy().getCName()).append("\n");
                sb.append("机构:").append("\n");
                sb.append(error.getCertificate().getIssuedBy().getOName()).append("\n");
                sb.append("机构单位:").append("\n");
                sb.append(error.getCertificate().getIssuedBy().getUName()).append("\n\n");

                sb.append("有效时间:").append("\n\n");
                sb.append("发布日期:").append("\n");
                sb.append(error.getCertificate().getValidNotBeforeDate()).append("\n");
                sb.append("到期日:").append("\n");
                sb.append(error.getCertificate().getValidNotAfterDate()).append("\n");
                dialog.setMessage(sb.toString());

                dialog.setButton(DialogInterface.BUTTON_POSITIVE, SogouApplication.getInstance().getText(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((HttpsAlertDialog) dialog).dismiss(true);
                        // Dismisses and re-enters onReceivedSslError with the same handler and
                        // error, so the outcome is whatever that method or a subclass override
                        // does.
                        onReceivedSslError(view, handler, error);
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chrome client bound to a BaseActivity, which receives file chooser requests and whose window
     * shows page progress.
     */
    public static class CustomWebChromeClient extends WebChromeClient {
        /**
         * When false, geolocation prompts are never answered.
         */
        private boolean geoPromptEnabled;

        public CustomWebChromeClient(BaseActivity activity) {
            this(activity, null);
        }

        public CustomWebChromeClient(BaseActivity activity, WebViewProgressBarWrapper progressBarWrapper) {
            this(activity, progressBarWrapper, false);
        }

        public CustomWebChromeClient(BaseActivity activity, WebViewProgressBarWrapper progressBarWrapper, boolean geoPromptEnabled) {
            super();
            this.activity = activity;
            this.progressBarWrapper = progressBarWrapper;
            this.geoPromptEnabled = geoPromptEnabled;
        }

        /**
         * Optional; when null, progress updates are ignored completely, including the window
         * feature.
         */
        private WebViewProgressBarWrapper progressBarWrapper;

        /**
         * Must be non-null for progress with a wrapper, for JavaScript dialogs and for file
         * choosing.
         */
        protected BaseActivity activity;

        public void onSelectionStart(WebView view) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBarWrapper != null) {
                // Window progress runs from 0 to 10000, so page progress from 0 to 100 is scaled
                // by 100; for example 45 becomes 4500.
                activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
                Logger.d(TAG, "onProgressChanged, progress/url = " + newProgress + "/" + view.getUrl());
                progressBarWrapper.setProgress(newProgress, view.getUrl());
            }
        }

        @Override
        public boolean onJsAlert(final WebView view, String url, String message, JsResult result) {
            return CustomJsWebChromeHandler.onJsAlert(activity, view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(final WebView view, String url, String message, JsResult result) {
            return CustomJsWebChromeHandler.onJsConfirm(activity, view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(final WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Checked in order: a message containing setEnhance is cancelled; one containing speak
            // runs bobaoCallback(1) in the page and is confirmed; only other messages reach
            // CustomJsWebChromeHandler. A message with both words is treated as setEnhance.
            if (message.contains("setEnhance")) {
                result.cancel();
                return true;
            } else if (message.contains("speak")) {
                view.loadUrl("javascript:bobaoCallback(1)");
                result.confirm();
                return true;
            }
            return CustomJsWebChromeHandler.onJsPrompt(activity, view, url, message, defaultValue, result);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geoPromptEnabled) {
                runPermissionAction(origin, new PermissionAction() {
                    @Override
                    public void execute() {
                        // Grants access to the origin without asking, and with retain false the
                        // grant is not remembered, so the prompt can come again on later requests.
                        callback.invoke(origin, true, false);
                    }
                });
            }
        }

        private void runPermissionAction(String origin, PermissionAction action) {
            if (null != action) {
                // Runs the action at once on the calling thread; a null action is ignored.
                action.execute();
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            handleOpenFileChooserEvent(uploadMsg, "image/*");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            handleOpenFileChooserEvent(uploadMsg, "*/*");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            handleOpenFileChooserEvent(uploadMsg, "image/*");
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, final ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            try {
                handleOpenFileChooserEvent(new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri value) {
                        handleUri(value);
                    }

                    public void handleUri(Uri uri) {
                        if (uri != null) {
                            Uri[] uris = { uri };
                            filePathCallback.onReceiveValue(uris);
                        } else {
                            filePathCallback.onReceiveValue(null);
                        }
                    }
                }, "image/*");
                return true;
            } catch (Throwable th) {
                return false;
            }
        }

        public void handleOpenFileChooserEvent(ValueCallback<Uri> uploadMsg, String acceptType) {
            // Delegates to the activity, which must be non-null.
            activity.handleOpenFileChooserEvent(uploadMsg, acceptType);
        }
    }
}
