/*
 * Patches WebView internals through reflection on the SDK or WebView versions that WebViewVersions
 * flags, and passes through on the rest. A static block runs the accessibility patch once, when
 * the class loads. Each constructor then wraps the provider's UI-thread handler, and the
 * zoom-controller patch runs at most once, before the first page load. getSettings() may return a
 * wrapper, which onTouchEvent uses to turn zoom on only while several fingers are down. destroy()
 * marks the view destroyed before teardown, and handles the TTS "service not registered" exception
 * by finishing the provider teardown itself.
 */
package com.evrovan.translator.widgets.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import app.webview.WebSettingsWrapper;
import android.widget.FrameLayout;
import android.widget.ZoomButtonsController;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.utils.Logger;
import g.l.p.startup.StoragePaths;
import app.common.util.WebViewCleaner;
import app.util2.ScreenUtils;
import app.util2.StringUtils;
import com.taltevel.common.util.FileUtils;
import com.taltevel.common.util.ReflectUtils;
import app.common.util.WebViewVersions;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * WebView that, only on SDK versions flagged by WebViewVersions, patches framework internals through
 * reflection, and that remembers whether destroy() has run.
 */
public class FixedWebView extends WebView {
    /**
     * Set as the first step of destroy() and never cleared; once true, canGoBack() reports false
     * without asking the framework.
     */
    private boolean mIsDestroyed = false;
    /**
     * Created on the first getSettings() call on TTS-affected versions and reused after that; only
     * its delegate changes.
     */
    private WebSettingsWrapper mWebSettingWrapper;

    static {
        // Runs once per process, when the class loads, so the accessibility patch is in place
        // before any instance is built.
        forceDisableAccessibilityIfNeed(SogouApplication.getInstance());
    }

    /**
     * 通过反射为AccessibilityManager设置主线程的handler，并关闭其辅助功能状态
     *
     * @param context
     */
    private static void forceDisableAccessibilityIfNeed(Context context) {
        // Skips unless the WebView version is old and the legacy accessibility flag is off.
        if (!WebViewVersions.isOldWebViewVersion() || WebViewVersions.isLegacyAccessibilityFix()) {
            return;
        }
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) ReflectUtils.invokeStaticMethod(
                    AccessibilityManager.class, "getInstance", new Class[]{Context.class}, context);
            // The AccessibilityManager singleton gets a handler on the main looper, whatever
            // thread loads this class; its accessibility state is then forced to false.
            Object mHandler = new Handler(context.getMainLooper());
            ReflectUtils.setField(accessibilityManager, "mHandler", mHandler);
            ReflectUtils.invokeMethod(accessibilityManager, "setAccessibilityState", new Class[]{boolean.class},
                    new Object[]{false});
        } catch (Exception | Error e) {
        }
    }

    public FixedWebView(Context context) {
        super(context);
        init();
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    private void init() {
        // The zoom-bug decision is cached here, and the patch itself waits until the first load
        // call.
        mNeedFixZoomButtonControllerNotRegisteredBug = needFixZoomButtonControllerNotRegisteredBug();
        initSafeWebViewContentsClientAdapter();
    }

    /*
     * 在特定的系统版本上返回包装后的WebSettings，包装失败时返回原始的WebSettings
     */
    @Override
    @UiThread
    public WebSettings getSettings() {
        WebSettings settings = super.getSettings();
        if (!isTtsErrorSdkVersion()) {
            return settings;
        }

        try {
            if (settings != null) {
                // The wrapper is built lazily; if the framework ever hands back a different
                // WebSettings object, the existing wrapper is pointed at it, so callers always
                // reach the live settings.
                if (this.mWebSettingWrapper == null) {
                    this.mWebSettingWrapper = new WebSettingsWrapper(settings);
                } else if (this.mWebSettingWrapper.getDelegate() != settings) {
                    this.mWebSettingWrapper.setDelegate(settings);
                }
                return this.mWebSettingWrapper;
            }
        } catch (Exception | Error e) {
        }
        // Reached when settings is null or wrapping threw, so callers may get the unwrapped
        // object.
        return settings;
    }

    /*
     * 多指按下时开启缩放，抬起时关闭，这样不影响其他的touch响应功能
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ScreenUtils.isColorOs()) {
            return super.onTouchEvent(ev);
        }

        // getAction() is compared without masking, so pointer-down and pointer-up codes match only
        // for pointer indices 0 to 2; other indices fall through to the plain super call.
        int action = ev.getAction();

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_1_DOWN || action == MotionEvent.ACTION_POINTER_2_DOWN
                || action == MotionEvent.ACTION_POINTER_3_DOWN) {
            try {
                // Example: one finger down gives a count of 1, so zoom is switched off; a second
                // finger gives 2 and switches it on. Any up event switches it off again.
                if (ev.getPointerCount() > 1) {
                    getSettings().setBuiltInZoomControls(true);
                    getSettings().setSupportZoom(true);
                } else {
                    getSettings().setBuiltInZoomControls(false);
                    getSettings().setSupportZoom(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_POINTER_1_UP || action == MotionEvent.ACTION_POINTER_2_UP
                || action == MotionEvent.ACTION_POINTER_3_UP) {
            try {
                getSettings().setBuiltInZoomControls(false);
                getSettings().setSupportZoom(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void destroy() {
        // Set before teardown, so canGoBack() already returns false while the steps below run.
        mIsDestroyed = true;
        removeAllViews();
        setVisibility(GONE);
        WebViewCleaner.releaseResources(this);
        try {
            super.destroy();
        } catch (IllegalArgumentException e) {
            String exception = e.toString();
            // Only an IllegalArgumentException whose text names the TextToSpeech service and
            // "service not registered" is handled here; any other is rethrown unchanged.
            if (isTtsConnNotRegisterException(exception)) {
                fixTtsConnNotRegisterExceptionWhenDestroy();
            } else {
                throw e;
            }
        }
    }

    private boolean isTtsConnNotRegisterException(String exception) {
        if (!isTtsErrorSdkVersion()) {
            return false;
        }
        // Lower-casing makes both substring checks ignore case.
        exception = exception.toLowerCase();
        return exception.indexOf("android.speech.tts.texttospeech") != -1
                && exception.indexOf("service not registered") != -1;

    }

    private boolean isTtsErrorSdkVersion() {
        // True only for old WebView versions that do not also need the zoom fix.
        return WebViewVersions.isOldWebViewVersion() && !WebViewVersions.isNeedFixZoomBug();
    }

    private void fixTtsConnNotRegisterExceptionWhenDestroy() {
        try {
            Object mProvider = ReflectUtils.getField(this, "mProvider");
            Object mAccessibilityInjector = ReflectUtils.getField(mProvider, "mAccessibilityInjector");
            // The teardown runs only if an accessibility injector exists. Its callback is cleared,
            // and the injector detached, before destroyJava and destroyNative are invoked on the
            // provider directly.
            if (mAccessibilityInjector != null) {
                ReflectUtils.setField(mAccessibilityInjector, "mCallback", (Object) null);
                ReflectUtils.setField(mProvider, "mAccessibilityInjector", (Object) null);
                ReflectUtils.invokeMethod(mProvider, "destroyJava", new Object[0]);
                ReflectUtils.invokeMethod(mProvider, "destroyNative", new Object[0]);
            }
        } catch (Exception e) {
            // 各种反射异常
        } catch (Error e) {
        }
    }

    @Override
    public boolean canGoBack() {
        if (mIsDestroyed) {
            return false;
        }
        return super.canGoBack();
    }

    @Override
    public void loadUrl(String url) {
        // All three load methods go through this check, so the zoom patch is applied before the
        // first content loads.
        checkFixZoomButtonControllerNotRegisteredBug();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        checkFixZoomButtonControllerNotRegisteredBug();
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        checkFixZoomButtonControllerNotRegisteredBug();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * Both flags start false; the first is filled in by init(), and the second is set after one
     * attempt whether the patch succeeded or not, so it is never retried.
     */
    private boolean mNeedFixZoomButtonControllerNotRegisteredBug = false;
    private boolean mHasFixZoomButtonControllerNotRegisteredBug = false;

    private void checkFixZoomButtonControllerNotRegisteredBug() {
        if (mNeedFixZoomButtonControllerNotRegisteredBug && !mHasFixZoomButtonControllerNotRegisteredBug) {
            fixZoomButtonControllerNotRegisteredBug(this);
            // Marked done even when the patch returned false.
            mHasFixZoomButtonControllerNotRegisteredBug = true;
        }
    }

    @Nullable
    @Override
    public WebBackForwardList copyBackForwardList() {
        // Returns null instead of throwing, so callers, including LBSWebView and SafeHandler, must
        // handle a null list.
        try {
            return super.copyBackForwardList();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean needFixZoomButtonControllerNotRegisteredBug() {
        return WebViewVersions.isNeedFixZoomBug();
    }

    private static boolean fixZoomButtonControllerNotRegisteredBug(WebView webView) {
        if (ScreenUtils.isColorOs()) {
            return false;
        }
        try {
            // Walks provider → mAwContents → content view core → container view by reflection; a
            // missing field or method throws and the patch returns false.
            Object mProvider = ReflectUtils.getField(webView, "mProvider");
            Object mAwContents = ReflectUtils.getField(mProvider, "mAwContents");
            Object mContentViewCore = ReflectUtils.invokeMethod(mAwContents, "getContentViewCore", new Object[0]);
            ViewGroup mContainerView = (ViewGroup) ReflectUtils.invokeMethod(mContentViewCore, "getContainerView",
                    new Object[0]);
            Object mZoomControls = ReflectUtils.getField(mAwContents, "mZoomControls");
            // 这里直接初始化了一个安全的ZoomButtonsController
            ZoomButtonsController mZoomButtonsController = new SafeZoomButtonsController(mContainerView);
            // If no inner class matches, this returns null and the next line throws, which the
            // catch turns into false.
            Class zoomListenerClass = findZoomListenerClass(mZoomControls);
            Constructor[] constructors = zoomListenerClass.getDeclaredConstructors();
            // Only the first declared constructor is used, with mZoomControls as its argument, so
            // the listener created is bound to the existing zoom controls.
            Constructor constructor = constructors[0];
            constructor.setAccessible(true);
            mZoomButtonsController.setOnZoomListener((ZoomButtonsController.OnZoomListener) constructor.newInstance(mZoomControls));
            ViewGroup.LayoutParams lps = mZoomButtonsController.getZoomControls().getLayoutParams();
            if (lps instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lps).gravity = Gravity.RIGHT;
            }
            // The framework's controller is replaced only at this last step, so a failure earlier
            // leaves the original in place.
            ReflectUtils.setField(mZoomControls, "mZoomButtonsController", mZoomButtonsController);
            Logger.i("ZoomButtonController fixed success!");
            return true;
        } catch (Exception e) {
            return false;
        } catch (Error e) {
            return false;
        }
    }

    private static void writeDebugLog(String text, String extra) {
        String logPath = StoragePaths.getInstance().crashLogDir;
        File file = new File(logPath);
        FileUtils.writeLog(file, text, extra);
    }

    private static Class findZoomListenerClass(Object mZoomListener) {
        // Matches by the text of Class.toString(), so the first declared inner class whose name
        // contains "ZoomListener" wins.
        Class clazz = mZoomListener.getClass();
        Class[] clazzes = clazz.getDeclaredClasses();
        for (Class innerClass : clazzes) {
            String name = innerClass.toString();
            if (name.contains("ZoomListener")) {
                return innerClass;
            }
        }
        return null;
    }

    private static class SafeZoomButtonsController extends ZoomButtonsController {

        public SafeZoomButtonsController(View ownerView) {
            super(ownerView);
        }

        @Override
        public void setVisible(boolean visible) {
            // Any Exception or Error from showing or hiding the zoom buttons is swallowed, so
            // visibility may silently stay unchanged.
            try {
                super.setVisible(visible);
            } catch (Exception e) {
            } catch (Error e) {
            }
        }
    }

    private void initSafeWebViewContentsClientAdapter() {
        // The provider's contents-client adapter keeps its handler, wrapped so that exceptions
        // thrown while handling a message are logged rather than rethrown.
        if (WebViewVersions.isContentsAdapterNeeded()) {
            try {
                Object mProvider = ReflectUtils.getField(this, "mProvider");
                Object mContentsClientAdapter = ReflectUtils.getField(mProvider, "mContentsClientAdapter");
                Object mUiThreadHandler = ReflectUtils.getField(mContentsClientAdapter, "mUiThreadHandler");
                // The no-argument Handler constructor binds the wrapper to the looper of the
                // thread building this view.
                mUiThreadHandler = new SafeHandler((Handler) mUiThreadHandler);
                ReflectUtils.setField(mContentsClientAdapter, "mUiThreadHandler", mUiThreadHandler);
            } catch (Exception e) {
            } catch (Error e) {
            }
        }
    }

    private static class SafeHandler extends Handler {
        /**
         * Receives each message directly through handleMessage, not through its own dispatch.
         */
        Handler target;

        public SafeHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // On failure, the URLs in the back-forward history of the WebView carried by the
                // message are logged. If collecting them fails too, for example because obj is not
                // a WebViewTransport or the list is null, a truncated message of that second
                // exception is logged instead.
                target.handleMessage(msg);
            } catch (Exception | Error e) {
                StringBuilder url = new StringBuilder();
                try {
                    appendHistoryUrls(msg, url);
                } catch (Exception | Error e2) {
                    url.append("ex2=" + StringUtils.getTruncatedMessage(e2, 100));
                }
                Logger.e(url.toString());
            }
        }

        private void appendHistoryUrls(Message msg, StringBuilder url) {
            Object mWebView = ((WebView.WebViewTransport) msg.obj).getWebView();
            if (mWebView == null) {
                url.append("webview=null.");
            } else {
                WebBackForwardList list = ((WebView) mWebView).copyBackForwardList();
                int size = list.getSize();
                if (size <= 0) {
                    url.append("list=0");
                } else {
                    int i = 0;
                    for (i = 0; i < size; ++i) {
                        WebHistoryItem item = list.getItemAtIndex(i);
                        url.append(item.getUrl());
                        url.append(";");
                    }
                }
            }
        }
    }
}
