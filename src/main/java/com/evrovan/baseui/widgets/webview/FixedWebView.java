/*
 * A WebView subclass that patches framework internals through reflection so that known crashes do
 * not escape. When the class loads, it may switch off accessibility state on old WebView versions.
 * Each constructor wraps the contents client adapter's UI handler so that message failures are
 * logged instead of thrown. The first load call may swap the zoom manager's buttons controller for
 * one whose setVisible swallows errors. destroy marks the view destroyed, releases resources and
 * recovers from one text-to-speech IllegalArgumentException, while canGoBack and getSettings
 * consult that state and the version checks. Every reflective step catches Exception and Error, so
 * on an unexpected internal layout the view behaves like a plain WebView.
 */
package com.evrovan.baseui.widgets.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ZoomButtonsController;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.evrovan.translator.app.SogouApplication;

import com.taltevel.common.util.ReflectUtils;
import app.util2.ScreenUtils;
import ocr.translate.Logger2;
import app.util2.StreamUtils;
import app.util2.StringUtils;
import app.common.util.WebViewCleaner;
import app.common.util.WebViewVersions;
import app.webview.WebSettingsWrapper;
import g.l.p.startup.StoragePaths;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Map;

public class FixedWebView extends WebView{

    /**
     * Set once in init from WebViewVersions; it decides whether the first load call installs the
     * replacement zoom controller.
     */
    private boolean mNeedFixZoomButtonControllerNotRegisteredBug;
    /**
     * Latched after the first attempt whether or not the reflection succeeded, so the zoom fix
     * runs at most once per instance.
     */
    private boolean mHasFixZoomButtonControllerNotRegisteredBug;
    /**
     * Set by destroy and never cleared; once set, canGoBack returns false without asking the
     * framework.
     */
    private boolean mIsDestroyed = false;
    /**
     * Created lazily and reused across getSettings calls, only on versions where
     * isTtsErrorSdkVersion holds.
     */
    private WebSettingsWrapper mWebSettingWrapper;

    static {
        // Runs once when the class is first loaded, before any instance exists, using the
        // application instance as the context.
        forceDisableAccessibilityIfNeed(SogouApplication.Companion.getInstance());
    }

    /**
     * Called from every constructor after super, so the framework provider already exists when its
     * private fields are read by reflection.
     */
    private void init() {
        mNeedFixZoomButtonControllerNotRegisteredBug = needFixZoomButtonControllerNotRegisteredBug();
        initSafeWebViewContentsClientAdapter();
    }

    public FixedWebView(Context context) {
        super(context);
        init();
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs before each load entry point, but only the first call on an instance does any work.
     */
    private void checkFixZoomButtonControllerNotRegisteredBug() {
        if (mNeedFixZoomButtonControllerNotRegisteredBug && !mHasFixZoomButtonControllerNotRegisteredBug) {
            fixZoomButtonControllerNotRegisteredBug(this);
            mHasFixZoomButtonControllerNotRegisteredBug = true;
        }
    }

    /**
     * Scans the nested classes declared by the zoom controls object and returns the first whose
     * toString contains "ZoomListener", or null when none matches.
     */
    private static Class findZoomListenerClass(Object zoomControls) {
        Class[] classes = zoomControls.getClass().getDeclaredClasses();
        for (Class c : classes) {
            if (c.toString().contains("ZoomListener")) {
                return c;
            }
        }
        return null;
    }

    /**
     * Reached only from destroy after the text-to-speech exception is matched. It clears the
     * accessibility injector's callback and the provider's reference to the injector, then calls
     * destroyJava and destroyNative on the provider directly. Any reflective failure is swallowed.
     */
    private void fixTtsConnNotRegisterExceptionWhenDestroy() {
        try {
            Object webViewClassic = ReflectUtils.getField(this, "mProvider");

            Object webViewInputConnection = ReflectUtils.getField(webViewClassic, "mAccessibilityInjector");
            // Without an injector nothing is cleared, and the provider destroy calls are skipped
            // as well.
            if (webViewInputConnection != null) {
                //清除TTS语音服务相关变量
                ReflectUtils.setField(webViewInputConnection, "mCallback", null);
                ReflectUtils.setField(webViewClassic, "mAccessibilityInjector", null);

                ReflectUtils.invokeMethod(webViewClassic, "destroyJava");
                ReflectUtils.invokeMethod(webViewClassic, "destroyNative");
            }
        } catch (Exception | Error e) {
            //ignored
        }
    }

    /**
     * 修复放大器控制器（ZoomButtonsController）未注册导致崩溃的问题
     */
    private static boolean fixZoomButtonControllerNotRegisteredBug(WebView webView) {
        // When ScreenUtils.isColorOs holds, nothing is touched; onTouchEvent skips its zoom
        // handling on the same check.
        if (ScreenUtils.isColorOs()) {
            return false;
        }
        try {
            // 取mAwContents对象
            Object webViewClassic = ReflectUtils.getField(webView, "mProvider");
            Object mContentViewCore = ReflectUtils.getField(webViewClassic, "mAwContents");

            // 获取其中的mZoomControls对象
            Object mZoomManager = ReflectUtils.getField(mContentViewCore, "mZoomControls");
            // The replacement controller is built on the container view that the content view core
            // returns.
            Object mContainerView = ReflectUtils.invokeMethod(ReflectUtils.invokeMethod(mContentViewCore, "getContentViewCore"), "getContainerView");
            ZoomButtonsController controller = new SafeZoomButtonsController((ViewGroup) mContainerView);

            // 通过监听器的构造函数，使用ZoomManager实例化该监听器
            Class listenerInnerClass = findZoomListenerClass(mZoomManager);
            if (listenerInnerClass != null) {
                // Takes the first declared constructor and passes the zoom manager as its only
                // argument, so the new listener is bound to the existing manager.
                Constructor cons = listenerInnerClass.getDeclaredConstructors()[0];
                cons.setAccessible(true);
                controller.setOnZoomListener((ZoomButtonsController.OnZoomListener) cons.newInstance(mZoomManager));

                // 运行时替换mZoomButtonsController值，并且放大按钮对齐右侧
                ViewGroup.LayoutParams layoutParams = controller.getZoomControls().getLayoutParams();
                // Right gravity is applied only when the controls carry FrameLayout params; any
                // other params are left as they are.
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.RIGHT;
                }
                // Because the field is written last, the manager keeps its original controller if
                // any earlier step throws.
                ReflectUtils.setField(mZoomManager, "mZoomButtonsController", controller);

                Logger2.logDebug("ZoomButtonController fixed success!");
                return true;
            }
        } catch (Exception | Error e) {
            //ignored
        }
        // Also reached when no listener class is found, which leaves the original controller in
        // place.
        return false;
    }

    public static boolean needFixZoomButtonControllerNotRegisteredBug() {
        return WebViewVersions.isNeedFixZoomBug();
    }

    private static void forceDisableAccessibilityIfNeed(Context context) {
        // Runs only on old WebView versions that lack the legacy accessibility fix. It gives the
        // shared AccessibilityManager a main-looper handler and then sets its accessibility state
        // to false.
        if (WebViewVersions.isOldWebViewVersion() && !WebViewVersions.isLegacyAccessibilityFix()) {
            try {
                AccessibilityManager mA11yManager = (AccessibilityManager) ReflectUtils.invokeStaticMethod(AccessibilityManager.class,
                        "getInstance", new Class[] {Context.class}, context);
                ReflectUtils.setField(mA11yManager, "mHandler", new Handler(context.getMainLooper()));
                ReflectUtils.invokeMethodWithTypes(mA11yManager, "setAccessibilityState",
                        new Class[] {boolean.class}, false);
            } catch (Exception | Error e) {
                //ignored
            }
        }
    }

    /**
     * Runs only when WebViewVersions.isContentsAdapterNeeded holds, replacing the adapter's
     * mUiThreadHandler with a SafeUiThreadHandler that forwards each message to the original.
     */
    private void initSafeWebViewContentsClientAdapter() {
        if (WebViewVersions.isContentsAdapterNeeded()) {
            try {
                Object webViewChromium = ReflectUtils.getField(this, "mProvider");
                Object contentsClientAdapter =
                        ReflectUtils.getField(webViewChromium, "mContentsClientAdapter");
                Handler uiThreadHandler = (Handler)
                        ReflectUtils.getField(contentsClientAdapter, "mUiThreadHandler");
                SafeUiThreadHandler safeUiThreadHandler = new SafeUiThreadHandler(uiThreadHandler);
                ReflectUtils.setField(contentsClientAdapter, "mUiThreadHandler", safeUiThreadHandler);
            } catch (Exception | Error e) {
                //ignored
            }
        }
    }

    /**
     * True for old WebView versions that do not also need the zoom fix; it gates both the recovery
     * in destroy and the settings wrapper.
     */
    private boolean isTtsErrorSdkVersion() {
        return WebViewVersions.isOldWebViewVersion() && !WebViewVersions.isNeedFixZoomBug();
    }

    /**
     * Matching is case-insensitive: "Service not registered:
     * android.speech.tts.TextToSpeech$Connection" lowercases to contain both substrings and
     * returns true. On other versions the result is false and the text is never inspected.
     */
    private boolean isTtsConnNotRegisterException(String error) {
        boolean ttsError = isTtsErrorSdkVersion();
        if (ttsError) {
            String strLower = error.toLowerCase();
            return strLower.indexOf("android.speech.tts.texttospeech") != -1
                    && strLower.indexOf("service not registered") != -1;
        }
        return false;
    }

    @Override
    public void destroy() {
        // The flag is set first, so canGoBack already reports false if a later step throws.
        mIsDestroyed = true;
        removeAllViews();
        setVisibility(GONE);
        WebViewCleaner.releaseResources(this);
        try {
            // Only an IllegalArgumentException matching the text-to-speech pattern is absorbed;
            // any other is rethrown after the cleanup above has already run.
            super.destroy();
        } catch (IllegalArgumentException e) {
            if (isTtsConnNotRegisterException(e.toString())) {
                fixTtsConnNotRegisterExceptionWhenDestroy();
            } else {
                throw e;
            }
        }
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    @Override
    @Nullable
    public WebBackForwardList copyBackForwardList() {
        // Any exception from the framework turns into null, so callers must handle a null list.
        try {
            return super.copyBackForwardList();
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public boolean canGoBack() {
        return mIsDestroyed ? false : super.canGoBack();
    }

    @Override
    public void loadUrl(String url) {
        // Each load entry point runs the one-time zoom fix first, so it happens after construction
        // and before the first page.
        checkFixZoomButtonControllerNotRegisteredBug();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        checkFixZoomButtonControllerNotRegisteredBug();
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimetype,
                                    String encoding, String historyUrl) {
        checkFixZoomButtonControllerNotRegisteredBug();
        super.loadDataWithBaseURL(baseUrl, data, mimetype, encoding, historyUrl);
    }

    @Override
    @UiThread
    public WebSettings getSettings() {
        WebSettings webSettings = super.getSettings();
        // On affected versions callers get a WebSettingsWrapper instead of the framework object.
        // If the framework later returns a different instance, the wrapper is repointed rather
        // than rebuilt, and if wrapping throws, the raw settings are returned.
        if (isTtsErrorSdkVersion() && webSettings != null) {
            try {
                if (mWebSettingWrapper == null) {
                    mWebSettingWrapper = new WebSettingsWrapper(webSettings);
                } else if (mWebSettingWrapper.getDelegate() != webSettings) {
                    mWebSettingWrapper.setDelegate(webSettings);
                }
                return mWebSettingWrapper;
            } catch(Exception | Error ex) {
                Logger2.logWarn("getSettings ex " + ex);
                return webSettings;
            }
        }
        return webSettings;
    }

    private static void writeDebugLog(String title, String str) {
        File debugLogFile = null;
        String externalDirPath = StoragePaths.getInstance().crashLogDir;
        debugLogFile = new File(externalDirPath);
        StreamUtils.writeText(debugLogFile, title, str);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When ScreenUtils.isColorOs holds, the event goes straight to WebView and the settings
        // stay unchanged.
        boolean isOppo = ScreenUtils.isColorOs();
        if (isOppo) {
            return super.onTouchEvent(event);
        }

        // getAction is not masked, so the pointer index sits in bits 8 to 15. ACTION_POINTER_DOWN
        // (5) plus 0x0100 gives 261 for index 1, and plus 0x0200 gives 517 for index 2; higher
        // indexes fall through to default.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // 手指按下屏幕
            case MotionEvent.ACTION_POINTER_DOWN:
                // 多指按下
            case MotionEvent.ACTION_POINTER_DOWN + 0x0100:
            case MotionEvent.ACTION_POINTER_DOWN + 0x0200:
                try {
                    // Both branches turn off built-in zoom controls and zoom support, so zoom
                    // stays disabled whatever the pointer count.
                    if (event.getPointerCount() > 1) {
                        //多指放到屏幕触发手势
                        getSettings().setBuiltInZoomControls(false);
                        getSettings().setSupportZoom(false);
                    } else {
                        getSettings().setBuiltInZoomControls(false);
                        getSettings().setSupportZoom(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Finger lifts for the same pointer indexes repeat the disabling, and after the switch
            // every event is passed on to WebView.
            case MotionEvent.ACTION_UP:
                // 手指离开屏幕
            case MotionEvent.ACTION_POINTER_UP:
                // 多指离开
            case MotionEvent.ACTION_POINTER_UP + 0x0100:
            case MotionEvent.ACTION_POINTER_UP + 0x0200:
                try {
                    getSettings().setBuiltInZoomControls(false);
                    getSettings().setSupportZoom(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Catches exceptions thrown by the wrapped UI thread handler.
     */
    public static class SafeUiThreadHandler extends Handler {
        /**
         * The adapter's original handler; every message is forwarded to it.
         */
        public Handler wrapped;

        /**
         * The superclass no-argument constructor binds this handler to the looper of the thread
         * that creates it.
         */
        public SafeUiThreadHandler(Handler handler) {
            this.wrapped = handler;
        }

        /**
         * Expects message.obj to be a WebViewTransport. It appends each history URL followed by
         * ";", or "list=0" for an empty history, or "webview=null." when the transport holds no
         * view. Cast and null failures propagate to handleMessage, which catches them.
         */
        public final void appendBackForwardList(Message message, StringBuilder sb) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
            WebView webView = transport.getWebView();
            if (webView == null) {
                sb.append("webview=null.");
            } else {
                WebBackForwardList wbfl = webView.copyBackForwardList();
                int historySize = wbfl.getSize();
                if (historySize > 0) {
                    for (int i = 0; i < historySize; i++) {
                        sb.append(wbfl.getItemAtIndex(i).getUrl());
                        sb.append(";");
                    }
                } else {
                    sb.append("list=0");
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                wrapped.handleMessage(msg); //实际是 ContentsClientAdapter.handleMessage
            } catch (Exception | Error ex) {
                // A failure in the wrapped handler is logged with the target view's history
                // instead of propagating. A failure while building that text is recorded as "ex2="
                // plus the message truncated to 100 characters.
                StringBuilder sb = new StringBuilder();
                try {
                    appendBackForwardList(msg, sb);
                } catch (Exception | Error ex2) {
                    sb.append("ex2=" + StringUtils.getTruncatedMessage(ex2, 100));
                }
                Logger2.logWarn(sb.toString());
            }
        }
    }


    /**
     * Installed by the zoom fix in place of the framework controller; its setVisible ignores any
     * Exception or Error.
     */
    public static class SafeZoomButtonsController extends ZoomButtonsController {

        public SafeZoomButtonsController(View container) {
            super(container);
        }

        @Override
        public void setVisible(boolean visible) {
            try {
                super.setVisible(visible);
            } catch (Exception | Error e) {
                //ignored
            }
        }
    }
}
