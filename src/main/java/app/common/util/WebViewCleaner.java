/*
 * Static helper run before a WebView is destroyed; it tears the view down in a fixed order and
 * never throws.
 */
package app.common.util;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * 销毁 WebView 前释放它持有的资源：停止加载、清掉回调和页面、从父布局移除，避免 Activity 泄漏。
 */
public final class WebViewCleaner {

    private WebViewCleaner() {
    }

    public static void releaseResources(WebView webView) {
        if (webView == null) {
            return;
        }
        // Any Exception or Error in these steps is swallowed, and the steps after a failing one
        // are skipped.
        try {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.clearHistory();
            // Swaps in an empty page so the old page's content is no longer loaded.
            webView.loadUrl("about:blank");
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
        } catch (Exception | Error e) {
            //ignored
        }
    }
}
