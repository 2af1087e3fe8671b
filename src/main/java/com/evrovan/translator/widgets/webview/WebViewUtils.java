/*
 * Static helpers around Android WebView: lifecycle calls that swallow any Throwable, an SDK-level
 * check, a scaled screenshot taken from the drawing cache, a test for URLs the page should not
 * load itself, and cookie writing. Every public setCookie and removeCookie overload funnels into
 * writeCookie and passes the same URL as both the cookie target and its domain. writeCookie builds
 * one cookie string and flushes it through CookieSyncManager.
 */
package com.evrovan.translator.widgets.webview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.evrovan.translator.app.SogouApplication;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class WebViewUtils {

    /**
     * Each lifecycle wrapper ignores a null view and prints, rather than rethrows, any Throwable
     * from the WebView, so callers need no guard of their own.
     */
    public static void onResume(CustomWebView webView) {
        if (webView != null) {
            try {
                webView.onResume();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void onPause(CustomWebView webView) {
        if (webView != null) {
            try {
                webView.onPause();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void onDestroy(CustomWebView webView) {
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a throwaway WebView on the application context and reflectively invokes
     * getWebViewProvider, discarding the result; the finally block destroys the view even when the
     * reflective call fails.
     */
    public static void systemOutProviderName() {
        WebView webView = null;
        try {
            webView = new WebView(SogouApplication.getInstance());
            webView.getClass().getMethod("getWebViewProvider").invoke(webView);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (webView != null) {
                webView.destroy();
            }
        }
    }

    /**
     * Decided by API level alone (KitKat, 19, or newer), not by inspecting the installed provider.
     */
    public static boolean isChromiumCore() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Crops a top-left region with the target's aspect ratio, then scales it to the target size;
     * returns null when the drawing cache is null or anything throws, including a zero targetWidth
     * in the integer division.
     */
    public static Bitmap takeScaledScreenshot(final WebView target, final int targetWidth, final int targetHeight) {
        Bitmap bitmap = null;
        try {
            target.setDrawingCacheEnabled(true);
            Bitmap src = target.getDrawingCache();
            if (src != null) {
                // Multiplying by 3 and then dividing by 3 leaves the view width itself; e.g. width
                // 1080 with target 200x100 gives srcHeight 1080*100/200 = 540, and the scale
                // becomes 200/1080 by 100/540.
                int srcWidth = target.getWidth() * 3 / 3;
                int srcHeight = srcWidth * targetHeight / targetWidth;
                // Clamping keeps the crop inside the cached bitmap, which createBitmap requires.
                srcWidth = Math.min(srcWidth, src.getWidth());
                srcHeight = Math.min(srcHeight, src.getHeight());
                Matrix matrix = new Matrix();
                matrix.postScale((float) targetWidth / srcWidth, (float) targetHeight / srcHeight);
                bitmap = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, false);
                src.recycle();
            }
            target.setDrawingCacheEnabled(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static boolean needOpenExternalApp(String url) {
        return !TextUtils.isEmpty(url)
                && !url.startsWith("wtai://wp/mc;") && !url.startsWith("tel:")
                && !url.matches("^(https?|ftp)://.*")
                && !url.equalsIgnoreCase("about:blank")
                && !url.startsWith("sogoucreditsutil://opencreditscenter");
    }

    /**
     * 本地设置会话Cookie
     */
    public static void setCookie(String url, String path, String key, String value, boolean nameValueOnly) {
        setCookie(url, path, key, value, false, false, nameValueOnly);
    }

    /**
     * 本地设置会话Cookie
     */
    public static void setCookie(String url, String path, String key, String value) {
        setCookie(url, path, key, value, false, false, false);
    }

    /**
     * 本地设置会话Cookie
     */
    public static void setCookie(String url, String path, String name, String value, boolean secure, boolean httpOnly,
                                 boolean nameValueOnly) {
        // Session cookie: isSessionValid is true, so writeCookie emits no expires and the 0 is
        // ignored.
        WebViewUtils.writeCookie(url, url, path, name, value, true, 0, secure, httpOnly, nameValueOnly);
    }

    /**
     * 本地设置Cookie
     *
     * @param expires ：Cookie有效期（时间戳）。
     */
    public static void setCookie(String url, String path, String key, String value, long expires) {
        setCookie(url, path, key, value, expires, false, false, false);
    }

    /**
     * 本地设置Cookie
     */
    public static void setCookie(String url, String path, String key, String value, long expires, boolean secure,
                                 boolean httpOnly, boolean nameValueOnly) {
        WebViewUtils.writeCookie(url, url, path, key, value, false, expires, secure, httpOnly, nameValueOnly);
    }

    /**
     * 本地删除Cookie
     */
    public static void removeCookie(String url, String path, String name) {
        // Removal stores the value "empty" with expires 0, which formats as the epoch, a moment in
        // the past, so the store treats the cookie as expired.
        WebViewUtils.writeCookie(url, url, path, name, "empty", false, 0, false, false, false);
    }

    // nameValueOnly: write only "key=value;" without domain, path, expires or flags
    private static void writeCookie(String url, String domain, String path, String key, String value,
            boolean isSessionValid, long expires, boolean secure, boolean httpOnly, boolean nameValueOnly) {
        // An empty key, value or domain makes the call a silent no-op.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || TextUtils.isEmpty(domain)) {
            return;
        }
        try {
            if (path == null) {
                path = "";
            }
            // CookieSyncManager.getInstance at the end throws unless createInstance has run first.
            CookieSyncManager.createInstance(SogouApplication.getInstance());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            StringBuilder sb = new StringBuilder();
            sb.append(key).append("=").append(value).append(";");
            sb.append("domain").append("=").append(domain).append(";");
            sb.append("path").append("=");
            // A semicolon follows path only when another attribute comes after it; a plain session
            // cookie ends as "k=v;domain=u;path=/".
            if (isSessionValid && !secure && !httpOnly) {
                sb.append(path);
            } else {
                sb.append(path).append(";");
            }
            if (!isSessionValid) {
                // A US locale with GMT gives English day and month names in the expires attribute.
                SimpleDateFormat sdf = new SimpleDateFormat("E,dd-MMM-yy HH:mm:ss 'GMT'", Locale.US);
                String dateFormat = "expires".concat("=");
                TimeZone timeZone = TimeZone.getTimeZone("GMT");
                sdf.setTimeZone(timeZone);
                GregorianCalendar c = new GregorianCalendar(timeZone);
                c.setTimeInMillis(System.currentTimeMillis());
                // Formatting a long treats it as milliseconds since the epoch.
                dateFormat = dateFormat + sdf.format(expires);
                if (secure || httpOnly) {
                    sb.append(dateFormat).append(";");
                } else {
                    sb.append(dateFormat);
                }
            }
            // "secure" gets a trailing semicolon only when HttpOnly follows it.
            if (secure) {
                if (httpOnly) {
                    sb.append("secure").append(";");
                } else {
                    sb.append("secure");
                }
            }
            if (httpOnly) {
                sb.append("HttpOnly");
            }
            // Replaces everything built above with just "key=value;", dropping domain, path,
            // expires and flags.
            if (nameValueOnly) {
                sb = new StringBuilder();
                sb.append(key).append("=").append(value).append(";");
            }
            cookieManager.setCookie(url, sb.toString());
            CookieSyncManager.getInstance().sync();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
