/*
 * WebView subclass that, on SDK versions picked out by SdkUtils checks, reaches into framework
 * internals by reflection so that known crashes are caught instead of thrown. A static initializer
 * may turn off the accessibility state once per class load. Each constructor runs init, which
 * records whether the zoom-controller replacement is needed and may wrap the provider's UI-thread
 * handler. getSettings may hand out a wrapper, and the first load call installs
 * SafeZoomButtonsController. destroy sets mIsDestroyed, which canGoBack reads. Reflection failures
 * are caught, logged, and mostly written to timestamped files under the crash log path.
 */
package com.evrovan.translator.view.webview;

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
import android.widget.FrameLayout;
import android.widget.ZoomButtonsController;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.utils.AppFileUtils;
import com.evrovan.translator.utils.Logger;
import com.evrovan.translator.utils.ViewUtils;
import com.taltevel.common.util.ExceptionUtils;
import com.taltevel.common.util.FileUtils;
import com.taltevel.common.util.PlatformUtils;
import com.taltevel.common.util.ReflectUtils;
import com.taltevel.common.util.SdkUtils;

import android.a.a_2;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Map;

public class FixedWebView extends WebView {
    /**
     * Already lowercase, because isTtsConnNotRegisterException lowercases the exception text
     * before searching for it.
     */
    private static final String ERROR_MSG_FOR_BUG = "service not registered";

    /**
     * Created lazily by getSettings, and only on TTS-error SDK versions; it stays null everywhere
     * else.
     */
    private a_2 mWebSettingWrapper;

    /**
     * Computed once in init from SdkUtils.isZoomBugSdk, before any load call reads it.
     */
    private boolean mNeedFixZoomButtonControllerNotRegisteredBug;

    /**
     * Set after the first attempt whatever its result, so the reflective replacement runs at most
     * once per instance.
     */
    private boolean mHasFixZoomButtonControllerNotRegisteredBug;

    /**
     * Set first thing in destroy; canGoBack then returns false and isDestroyed exposes it.
     */
    private boolean mIsDestroyed = false;

    static {
        // Runs once when the class is first loaded, before any instance exists, so it uses the
        // application context rather than a view context.
        forceDisableAccessibilityIfNeed(SogouApplication.getInstance());
    }

    /**
     * 在部分系统版本上强制关闭辅助功能
     */
    private static void forceDisableAccessibilityIfNeed(Context context) {
        // Acts only when the SDK has the TTS problem and is not one where accessibility is already
        // handled.
        if (SdkUtils.isTtsBugSdk() && !SdkUtils.isAccessibilityFixedSdk()) {
            try {
                // Gets the AccessibilityManager singleton through its static getInstance(Context),
                // swaps its mHandler for one on the main looper, then calls
                // setAccessibilityState(false); any Exception or Error is printed and ignored, so
                // class loading still succeeds.
                AccessibilityManager am = (AccessibilityManager) ReflectUtils.invokeStaticMethod(AccessibilityManager.class, "getInstance",
                        new Class[]{Context.class}, context);
                Handler handler = new Handler(context.getMainLooper());
                ReflectUtils.setFieldValue(am, "mHandler", handler);
                ReflectUtils.invokeMethodWithTypes(am, "setAccessibilityState", new Class[]{boolean.class}, new Object[]{Boolean.valueOf(false)});
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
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

    public FixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    private void init() {
        // Must be set before any loadUrl or loadDataWithBaseURL, because
        // checkFixZoomButtonControllerNotRegisteredBug reads it.
        mNeedFixZoomButtonControllerNotRegisteredBug = needFixZoomButtonControllerNotRegisteredBug();
        // Runs after the super constructor, when mProvider already exists for the reflective
        // lookup.
        initSafeWebViewContentsClientAdapter();
    }

    @UiThread
    @Override
    public WebSettings getSettings() {
        WebSettings ws = super.getSettings();
        // True only on a TTS-bug SDK that is not also a zoom-bug SDK.
        if (isTtsErrorSdkVersion()) {
            //使用包装类代理WebSettings
            if (ws != null) {
                try {
                    // The same a_2 instance is reused; a(ws) is called only when a() does not
                    // return the settings object super just gave.
                    if (null == mWebSettingWrapper) {
                        mWebSettingWrapper = new a_2(ws);
                    } else if (mWebSettingWrapper.a() != ws) {
                        mWebSettingWrapper.a(ws);
                    }
                    // If constructing or updating the wrapper throws, the unwrapped super settings
                    // are returned instead.
                    ws = mWebSettingWrapper;
                } catch (Exception | Error e) {
                    String info = "getSettings ex " + e;
                    Logger.w(info);
                }
            }
        }
        return ws;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // Zoom is toggled by hand only on older WebView platforms; newer ones pass the event
        // straight through.
        if (!PlatformUtils.isNewWebViewPlatform()) {
            // 多指按下时开启缩放，抬起时关闭
            int action = event.getAction();
            // Raw getAction values are compared with the indexed pointer constants, e.g.
            // ACTION_POINTER_2_DOWN for a second finger going down.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN || action
                    == MotionEvent.ACTION_POINTER_2_DOWN || action == MotionEvent.ACTION_POINTER_3_DOWN) {
                try {

                    // Example: a second finger down gives getPointerCount 2, so zoom turns on; a
                    // single-finger ACTION_DOWN gives 1, so zoom turns off.
                    if (event.getPointerCount() > 1) {
                        // Each call goes through the overridden getSettings, so on TTS-error SDKs
                        // these settings reach the wrapper.
                        getSettings().setBuiltInZoomControls(true);
                        getSettings().setSupportZoom(true);
                    } else {
                        getSettings().setBuiltInZoomControls(false);
                        getSettings().setSupportZoom(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action
                    == MotionEvent.ACTION_POINTER_2_UP || action == MotionEvent.ACTION_POINTER_3_UP) {
                try {
                    // Any pointer lifting turns zoom off, so zoom stays on only from a
                    // multi-pointer down until the next up.
                    getSettings().setBuiltInZoomControls(false);
                    getSettings().setSupportZoom(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both branches hand the event to super; only the zoom toggling differs.
            result = super.onTouchEvent(event);
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    public void destroy() {
        // Set before the steps that can throw, so canGoBack already returns false if destroy fails
        // partway.
        mIsDestroyed = true;
        removeAllViews();
        this.setVisibility(GONE);

        // The view is hidden and detached from its parent before super.destroy tears down the
        // provider.
        ViewUtils.removeParentIfExist(this);
        try {
            super.destroy();
        } catch (IllegalArgumentException e) {
            // Only the TextToSpeech "service not registered" IllegalArgumentException on TTS-error
            // SDKs is swallowed; every other IllegalArgumentException is rethrown.
            if (isTtsConnNotRegisterException(e.toString())) {
                fixTtsConnNotRegisterExceptionWhenDestroy();
            } else {
                throw e;
            }
        }
    }

    /**
     * 判断是否TTS版本的Bug
     *
     * @param errorMsg 错误消息
     */
    private boolean isTtsConnNotRegisterException(String errorMsg) {
        if (!isTtsErrorSdkVersion()) {
            return false;
        }
        // Example: "java.lang.IllegalArgumentException: Service not registered:
        // android.speech.tts.TextToSpeech$Connection" becomes lowercase and contains both
        // substrings, so this returns true.
        String err = errorMsg.toLowerCase();
        return err.indexOf("android.speech.tts.texttospeech") != -1 && err.indexOf(ERROR_MSG_FOR_BUG) != -1;
    }

    /**
     * 检查是否TTS版本错误的版本
     */
    private boolean isTtsErrorSdkVersion() {
        // Because this requires isZoomBugSdk to be false, the settings wrapper and the TTS destroy
        // handling never apply on an SDK where the zoom replacement is needed.
        return (SdkUtils.isTtsBugSdk()) && !SdkUtils.isZoomBugSdk();
    }

    /**
     * 修复Destroy的时候报TextToSpeech未注册的奔溃
     */
    private void fixTtsConnNotRegisterExceptionWhenDestroy() {
        // 清除mProvider中的mAccessibilityInjector后，再手动执行destroyJava和destroyNative
        try {
            // Reads mProvider and its mAccessibilityInjector. If an injector exists, its mCallback
            // and the provider's reference to it are cleared, and destroyJava and destroyNative
            // are called directly because super.destroy stopped partway. With no injector, nothing
            // more is done.
            Object provider = ReflectUtils.getFieldValue(this, "mProvider");
            Object injector = ReflectUtils.getFieldValue(provider, "mAccessibilityInjector");

            if (injector != null) {
                ReflectUtils.setFieldValue(injector, "mCallback", (Object) null);
                ReflectUtils.setFieldValue(provider, "mAccessibilityInjector", (Object) null);
                ReflectUtils.invokeMethod(provider, "destroyJava", new Object[0]);
                ReflectUtils.invokeMethod(provider, "destroyNative", new Object[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String err = "tts fix failed, exception = " + e.toString();
            // Gives a unique file per failure, e.g. "tts_fix_ex_" plus the current milliseconds
            // plus ".txt".
            String subFix = System.currentTimeMillis() + ".txt";
            String path = "tts_fix_ex_" + subFix;
            writeDebugLog(path, err);
        } catch (Error e) {
            Logger.w(e.toString());
            String err = "tts fix failed, error = " + e.toString();
            String subFix = System.currentTimeMillis() + ".txt";
            String path = "tts_fix_err_" + subFix;
            writeDebugLog(path, err);
        }
    }

    @Override
    public boolean canGoBack() {
        // A destroyed view reports no history without touching the provider.
        if (mIsDestroyed) {
            return false;
        }
        return super.canGoBack();
    }

    @Override
    public void loadUrl(String url) {
        // Every load path calls this first; only the first call on a zoom-bug SDK does any work.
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

    private void checkFixZoomButtonControllerNotRegisteredBug() {
        if (mNeedFixZoomButtonControllerNotRegisteredBug && !mHasFixZoomButtonControllerNotRegisteredBug) {
            fixZoomButtonControllerNotRegisteredBug(this);
            // Set even when the attempt returns false, so a failed replacement is not retried on
            // later loads.
            mHasFixZoomButtonControllerNotRegisteredBug = true;
        }
    }

    @Nullable
    @Override
    public WebBackForwardList copyBackForwardList() {
        WebBackForwardList result = null;
        try {
            // Any Exception from the framework is swallowed and the method returns null, so
            // callers must handle a null list.
            result = super.copyBackForwardList();
        } catch (Exception e) {
            // 出错时返回null
        }
        return result;
    }

    /**
     * 是否需要修复ZoomButtonsController未注册的问题
     */
    public static boolean needFixZoomButtonControllerNotRegisteredBug() {
        // Same condition that makes isTtsErrorSdkVersion false.
        return SdkUtils.isZoomBugSdk();
    }

    /**
     * 用捕获异常的ZoomButtonsController替换WebView内部的ZoomButtonsController，
     * 避免其未注册到WindowManager时抛出异常
     *
     * @return true 如果修复执行了
     */
    private static boolean fixZoomButtonControllerNotRegisteredBug(WebView webView) {
        // The newer WebView platform lacks these internals, so nothing is attempted and false is
        // returned.
        if (PlatformUtils.isNewWebViewPlatform()) {
            return false;
        }
        try {
            // Walks mProvider to mAwContents; the container view from
            // getContentViewCore().getContainerView() becomes the owner of the new controller, and
            // mZoomControls is the object whose controller is replaced.
            Object awContents = ReflectUtils.getFieldValue(ReflectUtils.getFieldValue(webView, "mProvider"), "mAwContents");
            ViewGroup containerView = (ViewGroup) ReflectUtils.invokeMethod(ReflectUtils.invokeMethod(awContents, "getContentViewCore", new Object[0]), "getContainerView",
                    new Object[0]);
            Object zoomControls = ReflectUtils.getFieldValue(awContents, "mZoomControls");
            ZoomButtonsController btnsController = new SafeZoomButtonsController(containerView);
            // If no inner class matches, the null result makes the next line throw, and the catch
            // below logs it and returns false.
            Class loadListenerClass = findZoomListenerClass(zoomControls);
            // Takes the first declared constructor and calls it with zoomControls as its only
            // argument to build the zoom listener.
            Constructor constructor = loadListenerClass.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            Object loadListener = constructor.newInstance(zoomControls);
            btnsController.setOnZoomListener(((ZoomButtonsController.OnZoomListener) loadListener));

            // The zoom buttons are aligned right, but only when their layout params are
            // FrameLayout params.
            ViewGroup.LayoutParams params = btnsController.getZoomControls().getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.RIGHT;
            }
            // Overwrites the field so the WebView now drives SafeZoomButtonsController instead of
            // its own controller.
            ReflectUtils.setFieldValue(zoomControls, "mZoomButtonsController", btnsController);
            Logger.d("ZoomButtonController fixed success!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            String err = "ZoomButtonController fix failed, exception = " + e.toString();
            String subFix = System.currentTimeMillis() + ".txt";
            String path = "zoom_fix_ex_" + subFix;
            writeDebugLog(path, err);
        } catch (Error e) {
            Logger.w(e.toString());
            String err = "ZoomButtonController fix failed, error = " + e.toString();
            String subFix = System.currentTimeMillis() + ".txt";
            String path = "zoom_fix_err_" + subFix;
            writeDebugLog(path, err);
        }
        return false;
    }

    /**
     * 输出日志到文件中
     */
    private static void writeDebugLog(String name, String msg) {
        // name is used as the file name inside the crash log directory from AppFileUtils.
        File dir = new File(AppFileUtils.getCrashLogPath());
        FileUtils.writeFile(dir, name, msg);
    }

    /**
     * 在ZoomControls的内部类中查找ZoomListener类
     */
    @Nullable
    private static Class findZoomListenerClass(Object awZoomController) {
        Class retClass = null;
        String keyword = "ZoomListener";
        // Searches only classes declared directly in the runtime class. A Class prints as e.g.
        // "class pkg.Outer$ZoomListener", so a substring match works, and the first match wins.
        Class[] clazz = awZoomController.getClass().getDeclaredClasses();
        for (Class cls : clazz) {
            if (cls.toString().contains(keyword)) {
                retClass = cls;
                break;
            }
        }
        return retClass;
    }

    private void initSafeWebViewContentsClientAdapter() {
        // Only popup-bug SDKs get the handler wrapper.
        if (!SdkUtils.isPopupBugSdk()) {
            return;
        }
        try {
            // Replaces the provider's mContentsClientAdapter.mUiThreadHandler with a wrapper
            // around the original handler.
            Object awProvider = ReflectUtils.getFieldValue(this, "mProvider");
            Object mContentsClientAdapter = ReflectUtils.getFieldValue(awProvider, "mContentsClientAdapter");
            Handler mCallbackHandler = (Handler) ReflectUtils.getFieldValue(mContentsClientAdapter, "mUiThreadHandler");
            Handler wrapper = new CallbackHandlerWrapper(mCallbackHandler);
            ReflectUtils.setFieldValue(mContentsClientAdapter, "mUiThreadHandler", wrapper);
        } catch (Exception e) {
            e.printStackTrace();
            String err = "Popupwindow fix failed, exception = " + e.toString();
            String subFix = System.currentTimeMillis() + ".txt";
            String path = "popwin_fix_ex_" + subFix;
            writeDebugLog(path, err);
        } catch (Error e) {
            Logger.w(e.toString());
            String err = "Popupwindow fix failed, error = " + e.toString();
            String subFix = System.currentTimeMillis() + ".txt";
            String path = "popwin_fix_err_" + subFix;
            // Writing the file is skipped when the view is drawn by a layout editor.
            if (!isInEditMode()) {
                writeDebugLog(path, err);
            }
        }
    }

    /**
     * Handler whose handleMessage forwards each message to the original handler and logs any
     * Exception or Error instead of letting it crash. Being built with the no-argument Handler
     * constructor, it is tied to the looper of the thread constructing the view.
     */
    private static class CallbackHandlerWrapper extends Handler {
        Handler target;

        public CallbackHandlerWrapper(Handler handler) {
            target = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Calls the target's handleMessage directly, on this wrapper's thread, rather than
                // posting to the target.
                target.handleMessage(msg);
            } catch (Exception | Error e) {
                StringBuilder sbInfo = new StringBuilder();
                try {
                    // If building the history report throws, a short stack trace of that failure
                    // is logged instead.
                    appendHistoryInfo(msg, sbInfo);
                } catch (Exception | Error ex2) {
                    sbInfo.append("ex2=").append(ExceptionUtils.getShortStackTrace(ex2, 100));
                }
                Logger.w(sbInfo.toString());
            }
        }

        private void appendHistoryInfo(Message msg, StringBuilder sbInfo) {
            // Expects msg.obj to be a WebViewTransport; any other type, or a null history list,
            // throws and is reported by the caller.
            WebView.WebViewTransport trans = (WebView.WebViewTransport) msg.obj;
            WebView webview = trans.getWebView();
            if (webview == null) {
                sbInfo.append("webview=null.");
            } else {
                WebBackForwardList list = webview.copyBackForwardList();
                // Each history URL is followed by ";", e.g. two entries give "a;b;", while an
                // empty list gives "list=0".
                int count = list.getSize();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        WebHistoryItem hisInfo = list.getItemAtIndex(i);
                        sbInfo.append(hisInfo.getUrl()).append(";");
                    }
                } else {
                    sbInfo.append("list=0");
                }
            }
        }
    }

    /**
     * Zoom controller whose setVisible catches any Exception or Error, prints it, and writes it to
     * a "zoom_catch_ex_" file rather than crashing.
     */
    private static class SafeZoomButtonsController extends ZoomButtonsController {
        public SafeZoomButtonsController(View ownerView) {
            super(ownerView);
        }

        @Override
        public void setVisible(boolean visible) {
            try {
                super.setVisible(visible);
            } catch (Exception | Error e) {
                e.printStackTrace();
                String err = "ZoomButtonController setVisible exception = " + e.toString();
                String subFix = System.currentTimeMillis() + ".txt";
                String path = "zoom_catch_ex_" + subFix;
                writeDebugLog(path, err);
            }
        }
    }
}
