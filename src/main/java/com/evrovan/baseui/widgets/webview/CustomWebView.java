/*
 * A WebView subclass that applies fixed settings at construction, makes callers go through its own
 * client subclasses, and can swap the text-selection menu for caller-supplied titles. When the
 * system menu is turned off, startActionMode rebuilds the menu from mActionList. A tap on an item
 * injects JavaScript that reads the page selection and calls back through the "JSInterface"
 * bridge, which passes the title and the text to the ActionSelectListener. The nested
 * CustomWebViewClient sends non-web URLs to other apps and shows SSL error and certificate
 * dialogs. CustomWebChromeClient handles geolocation, file picking and JS dialogs, and
 * linkJSInterface must run before any selection result can arrive.
 */
package com.evrovan.baseui.widgets.webview;

import com.evrovan.translator.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.baseui.BaseActivity;
import com.evrovan.baseui.widgets.dlg.HttpsAlertDialog;
import com.evrovan.translator.app.SogouApplication;

import app.core.common.web.helper.JsDialogHelper;
import app.webview.WebViewUtils;
import app.display.SystemUtils;
import ocr.translate.Logger2;
import app.util2.ScreenUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// 优化扩展WebView类，辅助内核设置和功能增强
@SuppressLint("NewApi")
public class CustomWebView extends FixedWebView {

    /**
     * Tag for the debug log written by initUserAgent.
     */
    private static String TAG = "CustomWebView";
    public static final String ABOUT_BLANK = "about:blank";

    /**
     * Context given at construction; initUserAgent reads the version code from it.
     */
    public Context mContext;

    /**
     * Optional listener, null-checked on every over-scroll before it is called.
     */
    private OverScrollCallback mOnOverScrollListener;

    /**
     * Optional listener, null-checked before each scroll change is reported.
     */
    private ScrollChangeCallback onScrollChangeListener;

    /**
     * 文字选择回调
     */
    public ActionSelectListener mActionSelectListener;

    /**
     * Titles shown, in this order, in the custom selection menu. setActionList stores the caller's
     * list reference as given, and if it is never set the custom menu is left empty.
     */
    public List<String> mActionList = new ArrayList<>();

    //是否需要打开系统的选择框
    private boolean mNeedSystemMenu = true;

    /**
     * Action mode that currently shows the custom menu, kept so releaseActionMode can finish it;
     * null when none is showing.
     */
    private ActionMode mActionMode;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned before initializeOptions, because initUserAgent reads mContext for the version
        // code.
        mContext = context;
        // In the layout editor isInEditMode is true, so no settings are applied there.
        if (!isInEditMode()) {
            initializeOptions(getSettings());
        }
    }

    // 覆盖WebChromeClient类型，使用外部引用
    @Deprecated
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Throws every time, so each chrome client must come through the typed setter below.
        throw new RuntimeException("请调用setCustomWebChromeClient()");
    }

    // 用于替代setWebChromeClient(WebChromeClient)，以提供更强大的外部WebChromeClient接口
    public void setCustomWebChromeClient(CustomWebChromeClient client) {
        // Calls the platform setter directly, which skips the throwing override above.
        super.setWebChromeClient(client);
    }

    // 覆盖WebViewClient类型，使用外部引用
    @Deprecated
    @Override
    public void setWebViewClient(WebViewClient client) {
        throw new RuntimeException("请调用setCustomWebViewClient()");
    }

    // 用于替代setWebViewClient(WebViewClient)，以提供更强大的外部WebViewClient接口
    public void setCustomWebViewClient(CustomWebViewClient client) {
        super.setWebViewClient(client);
    }

    /**
     * Returns true only when the history had an earlier entry and a back step was started.
     */
    public boolean tryGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * Forwards to the settings; initializeOptions has already set this to false at construction.
     */
    @Deprecated
    public void setSupportMultipleWindows(boolean support) {
        getSettings().setSupportMultipleWindows(support);
    }

    public void setOnOverScrollListener(OverScrollCallback callback) {
        mOnOverScrollListener = callback;
    }

    public void setOnScrollChangeListener(ScrollChangeCallback callback) {
        onScrollChangeListener = callback;
    }

    /**
     * Registers the bridge under the name "JSInterface", which the script built in getSelectedData
     * calls. Without this call, selection results never reach the listener.
     */
    public void linkJSInterface() {
        addJavascriptInterface(new JavascriptBridge(this), "JSInterface");
    }

    public class JavascriptBridge
    {
        public JavascriptBridge(CustomWebView view) {
        }

        /**
         * Called from page JavaScript, which per WebView rules runs off the UI thread. The bridge
         * passes title first and text second, matching the listener's (action, text) order.
         */
        @JavascriptInterface
        public void callback(final String selectedText, final String title){
            if (mActionSelectListener != null) {
                mActionSelectListener.onActionSelected(title, selectedText);
            }
        }
    }

    public void setActionSelectListener(ActionSelectListener listener) {
        mActionSelectListener = listener;
    }

    public void setActionList(List<String> titleList) {
        mActionList = titleList;
    }

    /**
     * Uses the item's own title as the action name, then closes the menu; returning true consumes
     * the click.
     */
    private boolean handleMenuItemClick(MenuItem menuItem) {
        getSelectedData((String) menuItem.getTitle());
        releaseActionMode();
        return true;
    }

    private void getSelectedData(String  title) {
        // Builds a self-invoking script that reads the selection through whichever selection API
        // the page supports, then hands it with the title to JSInterface.callback. The result
        // comes back through the bridge, never as a return value.
        final String url = "(function getSelectedText() {var txt;var title = \""+title+"\";if (window.getSelection) {txt = window.getSelection().toString();} else if (window.document.getSelection) {txt = window.document.getSelection().toString();} else if (window.document.selection) {txt = window.document.selection.createRange().text;}JSInterface.callback(txt,title);})()";
        // evaluateJavascript exists from API 19; older versions run the same script through
        // loadUrl with the javascript: scheme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript("javascript:" + url, null);
        } else {
            loadUrl("javascript:" + url);
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // With the system menu off, the mode created by super is sent through resolveActionMode so
        // its items are replaced.
        if (!mNeedSystemMenu) {
            return resolveActionMode(super.startActionMode(callback));
        }
        return super.startActionMode(callback);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // Same replacement for the typed variant that takes an action mode type.
        if (!mNeedSystemMenu) {
            return resolveActionMode(super.startActionMode(callback, type));
        }
        return super.startActionMode(callback, type);
    }

    /**
     * Clears the menu, adds one item for each title in mActionList, then gives every item a click
     * listener. For example, ["Translate","Copy"] gives two items, and tapping "Copy" runs
     * getSelectedData("Copy"). A null mode is returned unchanged.
     */
    public ActionMode resolveActionMode(ActionMode actionMode) {
        if (actionMode != null) {
            Menu menu = actionMode.getMenu();
            mActionMode = actionMode;
            menu.clear();
            for (int i = 0; i < mActionList.size(); i++) {
                menu.add(mActionList.get(i));
            }
            // Listeners are attached in a second pass over the menu after all items have been
            // added.
            for (int i = 0; i < menu.size(); ++i) {
                MenuItem item = menu.getItem(i);
                item.setOnMenuItemClickListener(menuItem -> {
                    return handleMenuItemClick(menuItem);
                });
            }
        }
        // Also stores null, so a failed start leaves nothing for releaseActionMode to finish.
        mActionMode =actionMode;
        return actionMode;
    }

    /**
     * Finishes the menu and clears the field, so a second call does nothing.
     */
    public void releaseActionMode() {
            if (mActionMode != null) {
                mActionMode.finish();
                mActionMode = null;
        }
    }



    /**
     * 回退时跳过空白页
     * @return 是否执行了回退
     */
    private boolean handleGobackUseBlankPage() {
        Set<String> blankPages = new HashSet<>();
        blankPages.add(ABOUT_BLANK);
        WebBackForwardList wbfl = copyBackForwardList();
        if (wbfl != null && wbfl.getCurrentIndex() > 1) {
            int currentIndex = wbfl.getCurrentIndex();
            WebHistoryItem currentWhi = wbfl.getItemAtIndex(currentIndex);
            int gobackIndex = 2;
            if (currentWhi != null
                    && blankPages.contains(currentWhi.getUrl())) {
                //比如回退到一下一页,发现上一页还有空白页,就需要多返回一页
                for (int i = currentIndex - 1; i >= 0; i--) {
                    WebHistoryItem prevItem = wbfl.getItemAtIndex(i);
                    if (prevItem != null
                            && blankPages.contains(prevItem.getUrl())) {
                        gobackIndex++;
                    } else if (i - 1 >= 0) {
                        prevItem = wbfl.getItemAtIndex(i - 1);
                        if (prevItem != null
                                && ABOUT_BLANK.equals(wbfl
                                .getItemAtIndex(i - 1).getUrl())) {
                            gobackIndex++;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else {
                //不是空白页,需要回到一页前
                int prevIndex = currentIndex - 1;
                if (prevIndex != 0 || wbfl.getItemAtIndex(prevIndex) == null
                        || !ABOUT_BLANK.equals(wbfl
                                .getItemAtIndex(prevIndex).getUrl())) {
                    gobackIndex = 1;
                }
            }

            if (currentIndex - gobackIndex < 0) {
                return false;
            }
            goBackOrForward(-gobackIndex);
            return true;
        }
        return false;
    }

    /**
     * Reports atBottom as true when the view cannot scroll further down, or when the vertical
     * scroll was clamped at a nonzero offset. A short page that fits on screen reports true even
     * at scrollY 0.
     */
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (mOnOverScrollListener != null){
            boolean atBottom  = !canScrollVertically(1);
            mOnOverScrollListener.onOverScroll(this, atBottom || (scrollY != 0 && clampedY));
        }
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Once isDestroyed reports true, scroll changes are neither reported nor passed to super.
        if (isDestroyed()) {
            return;
        }
        if (onScrollChangeListener != null) {
            // Listener runs before super, and computeVerticalScrollRange is passed as the content
            // height.
            onScrollChangeListener.onScrollChange(scrollX, scrollY, oldScrollX, oldScrollY, computeVerticalScrollRange());
        }
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Takes focus on each touch down so the page can receive input. Any exception is printed,
        // and the event is still dispatched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void reload() {
        // Sets the user agent again before reloading; initUserAgent adds its marker only once, so
        // repeated reloads do not make the string grow.
        initUserAgent(getSettings());
        super.reload();
    }

    /**
     * All steps sit inside one Throwable catch, so a failure skips the settings after it without
     * failing construction.
     */
    public void initializeOptions(WebSettings webSettings) {
        try {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
            webSettings.setUseWideViewPort(true);       // 关键点
            webSettings.setLoadWithOverviewMode(true);  // the same above
            webSettings.setSaveFormData(true);
            webSettings.setSupportMultipleWindows(false);
            initUserAgent(webSettings);
            CookieManager.getInstance().setAcceptCookie(true);

            // Zoom and its controls are turned off when ScreenUtils.isColorOs() reports true;
            // otherwise zoom support is turned on.
            if(ScreenUtils.isColorOs()) {
                webSettings.setSupportZoom(false);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setDisplayZoomControls(false);
            } else {
                webSettings.setSupportZoom(true);
            }

            setLongClickable(true);
            setScrollbarFadingEnabled(true);
            setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            setDrawingCacheEnabled(true);

            setOverScrollMode(WebView.OVER_SCROLL_NEVER);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);

            // Lets HTTPS pages load some HTTP subresources under the platform's compatibility
            // rules (API 21 and up).
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }catch(Throwable t) {
            t.printStackTrace();
        }
    }

    /** 初始化useragent，追加SogouTranslator标识 */
    public void initUserAgent(WebSettings settings) {
        // Null settings are ignored.
        if (settings == null) {
            return;
        }
        String us = settings.getUserAgentString();
        // The contains check keeps this idempotent: "UA" becomes "UA
        // SogouTranslator/<versionCode>" the first time and stays that way after.
        if (!us.contains("SogouTranslator/")) {
            us += " SogouTranslator/" + SystemUtils.getVersionCode(mContext);
        }
        Logger2.logDebugWithTag(TAG, "uaconfig userAgent = " + us);
        settings.setUserAgentString(us);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        try {
            // Null or empty URLs are dropped silently, and exceptions from the platform load are
            // printed, not thrown.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            super.loadUrl(url, additionalHttpHeaders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadUrl(String url) {
        try {
            // Same guard for the single-argument load, which getSelectedData also reaches on old
            // API levels.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            super.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNeedSystemMenu(boolean mNeedSystemMenu) {
        this.mNeedSystemMenu = mNeedSystemMenu;
    }

    public void dismissAction() {
        releaseActionMode();
    }

    public interface ActionSelectListener {
        void onActionSelected(String action, String text);
    }

    /**
     * Abstract base for every client passed to setCustomWebViewClient.
     */
    public static abstract class CustomWebViewClient extends WebViewClient {

        /**
         * Final, so subclasses cannot change the routing. Non-web URLs go to launchIntentUrl and
         * are reported as handled even if no app opens them. Other URLs load in the same view, and
         * a view that is not a CustomWebView throws.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (WebViewUtils.isNonWebUrl(url)) {
                launchIntentUrl(view.getContext(), url);
                return true;
            }else if(!(view instanceof CustomWebView)){
                throw new RuntimeException("CustomWebViewClient只能用于CustomWebView及其子类");
            } else {
                view.loadUrl(url);
                return true;
            }
        }

        /**
         * Rewrites intent URLs, then starts an ACTION_VIEW intent in the browsable category.
         * Returns false for empty input or when any exception occurs, such as no activity that can
         * handle the intent, and that failure is logged as a warning.
         */
        public boolean launchIntentUrl(Context context, String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            try {
                Uri uri = Uri.parse(resolveIntentUrl(url));
                if (canOpenExternally(uri)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(uri);
                    context.startActivity(intent);
                    return true;
                }
            } catch (Exception exception) {
                Logger2.logWarn("shouldInterceptRequest 打开程序失败, " + exception.getMessage());
            }
            return false;
        }

        public final String resolveIntentUrl(String url) {
            /**
             * 对于intent<a href="intent://#Intent;scheme=bdnetdisk;package=com.baidu.netdisk;end">intent</a>，需要进行特殊处理
             * 将上述网页中的intent链接转换为如下格式可以跳转外部App:bdnetdisk://
             */
            if (url != null && url.startsWith("intent://")) {
                String schemePrefix = "scheme=";
                int idx = url.indexOf(schemePrefix);
                int endIdx = url.indexOf(";", idx);
                if (idx > 0 && idx > 0) {
                    url = url.replace("intent://", url.substring(idx + schemePrefix.length(), endIdx) + "://");
                }
            }
            return url;
        }


        /**
         * Final and returns true for every URI, so launchIntentUrl tries each parsed URI.
         */
        public final boolean canOpenExternally(Uri uri) {
            return true;
        }



        /**
         * Final and returns false, so showSslErrorDialogWithButtons always goes on to build the
         * dialog.
         */
        public final boolean shouldIgnoreSslError(SslErrorHandler handler) {
            return false;
        }

        /**
         * Shows the certificate's issued-to, issued-by and validity fields. OK re-runs
         * onReceivedSslError, which goes back to the error dialog unless interceptSslError takes
         * over, so the handler still waits for a proceed or cancel there.
         */
        public void showSslCertificateDialog(WebView view, SslErrorHandler handler, final SslError sslError) {
            try {
                AlertDialog a = new HttpsAlertDialog(view.getContext());
                a.setTitle(R.string.ssl_certificate_title);
                a.setMessage(
                        "发布至:\n\n" + "常用名称:\n" + sslError.getCertificate().getIssuedTo().getCName() + "\n机构:\n" + sslError.getCertificate().getIssuedTo().getOName()
                                + "\n机构单位:\n" + sslError.getCertificate().getIssuedTo().getUName()
                                + "\n\n发布者:\n\n" + "常用名称:\n" + sslError.getCertificate().getIssuedBy().getCName() + "\n机构:\n" + sslError.getCertificate().getIssuedBy().getOName()
                                + "\n机构单位:\n" + sslError.getCertificate().getIssuedBy().getUName()
                                + "\n\n有效时间:\n\n" + "发布日期:\n" + sslError.getCertificate().getValidNotBeforeDate() + "\n" + "到期日:\n" + sslError.getCertificate().getValidNotAfterDate()
                                + "\n");

                a.setButton(AlertDialog.BUTTON_POSITIVE, SogouApplication.Companion.getInstance().getText(R.string.dialog_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                ((HttpsAlertDialog) dialog).dismiss(true);
                                onReceivedSslError(view, handler, sslError);
                            }
                        });

                a.setCancelable(false);
                a.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Hook for subclasses: return true to handle the error yourself and skip the dialog. The
         * default false always shows it.
         */
        public boolean interceptSslError(final WebView view, final SslErrorHandler handler, final SslError sslError) {
            return false;
        }

        /**
         * Uses the default action for all three buttons.
         */
        public HttpsAlertDialog showSslErrorDialog(WebView view, final SslErrorHandler handler, final SslError error) {
            return showSslErrorDialogWithButtons(view, handler, error, null, null, null);
        }

        /**
         * Each null listener gets a default: OK calls proceed, Cancel calls cancel, and Details
         * swaps to the certificate dialog. Returns the shown dialog, or null if building it threw.
         */
        public HttpsAlertDialog showSslErrorDialogWithButtons(WebView view, final SslErrorHandler handler, final SslError sslError, DialogInterface.OnClickListener okOnClickListener, DialogInterface.OnClickListener cancelOnClickListener, DialogInterface.OnClickListener detailOnClickListener) {
            if (shouldIgnoreSslError(handler)) {
                return null;
            }

            try {
                HttpsAlertDialog a = new HttpsAlertDialog(view.getContext());
                a.setTitle(R.string.ssl_error_title);
                a.setMessage(view.getContext().getResources().getString(R.string.ssl_error_message));
                a.setButton(AlertDialog.BUTTON_POSITIVE, SogouApplication.Companion.getInstance().getText(R.string.dialog_ok),
                        okOnClickListener != null ? okOnClickListener : new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                handler.proceed();
                                dialog.dismiss();
                            }
                        });

                a.setButton(AlertDialog.BUTTON_NEGATIVE, SogouApplication.Companion.getInstance().getText(R.string.dialog_cancel),
                        cancelOnClickListener != null ? cancelOnClickListener : new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                handler.cancel();
                                ((HttpsAlertDialog) dialog).dismiss(true);
                            }
                        });

                a.setButton(AlertDialog.BUTTON_NEUTRAL, SogouApplication.Companion.getInstance().getText(R.string.ssl_error_details),
                        detailOnClickListener != null ? detailOnClickListener : new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                ((HttpsAlertDialog) dialog).dismiss(false);
                                showSslCertificateDialog(view, handler, sslError);
                            }
                        });
                // Not cancelable, so the dialog cannot be dismissed without a button, and the
                // handler always gets a decision through one of them.
                a.setCancelable(false);
                a.show(true);
                return a;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * interceptSslError is checked first; only when it returns false is the dialog shown.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (interceptSslError(view, handler, error)) {
                return;
            }
            showSslErrorDialog(view, handler, error);
        }
    }

    public static class CustomWebChromeClient extends WebChromeClient {
        /**
         * Defaults to false, and in that case geolocation prompts return without ever calling the
         * callback.
         */
        public boolean geolocationEnabled;

        /**
         * Activity used as the host for alert, confirm and prompt dialogs.
         */
        public BaseActivity activity;

        public CustomWebChromeClient(BaseActivity activity) {
            this.activity = activity;
        }

        /**
         * Empty by default; subclasses pick a file and pass its Uri, or null, to the callback.
         */
        public void startFileChooser(ValueCallback<Uri> valueCallback, String acceptTypes){

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                return;
            }
            // invokeCallback confirms at once, so the origin is allowed with remember set to false
            // and is asked for again next time.
            invokeCallback(origin, new PermissionCallback() {
                @Override
                public void onConfirmed() {
                    callback.invoke(origin, true /* allow */, false /* remember */);
                }
            });
        }


        public final void invokeCallback(String origin, PermissionCallback callback) {
            if (callback != null) {
                callback.onConfirmed();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams param){
            try {
                startFileChooser(new ValueCallback<Uri>(){

                    @Override
                    public void onReceiveValue(Uri value) {
                        if (value != null) {
                            Uri[] results = {value};
                            filePathCallback.onReceiveValue(results);
                        } else {
                            filePathCallback.onReceiveValue(null);
                        }
                    }
                }, "image/*");
                return true;
            } catch (Throwable e) {
                return false;
            }
        }

        @Override
          public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
             return JsDialogHelper.showAlert(activity, view, url, message, result);
          }

           @Override
          public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
              return JsDialogHelper.showConfirm(activity, view, url, message, result);
          }

          @Override
          public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
              // Matched by substring in this order: a message containing "setEnhance" is cancelled
              // with no dialog. A message containing "speak" runs bobaoCallback(1) in the page and
              // confirms. Any other message gets a prompt dialog.
              if(message.contains("setEnhance")) {
                  result.cancel();
                  return true;
              }
              if(message.contains("speak")) {
                  view.loadUrl("javascript:bobaoCallback(1)");
                  result.confirm();
                  return true;
              }
              return JsDialogHelper.showPrompt(activity, view, url, message, defaultValue, result);
          }
    }

    /**
     * Single-method callback that invokeCallback runs to grant a permission.
     */
    public interface PermissionCallback {
        void onConfirmed();
    }
    //滚动到边界时回调的接口
    public interface OverScrollCallback {
        /**
         * atBottom follows the rule computed in onOverScrolled.
         */
        void onOverScroll(CustomWebView view, boolean atBottom);
    }

    public interface ScrollChangeCallback {
         /**
          * contentHeight receives computeVerticalScrollRange() at the moment the scroll changes.
          */
         void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY, float contentHeight);
    }
}
