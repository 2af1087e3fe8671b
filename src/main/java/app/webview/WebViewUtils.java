/*
 * Static helpers around WebView that classify a URL string, run lifecycle calls on a
 * CustomWebView, and write cookies through CookieManager. The lifecycle and cookie helpers catch
 * any Throwable and print its stack trace instead of propagating it. The three cookie entry points
 * all funnel into setWebCookie and pass the url string as the cookie domain.
 */
package app.webview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.evrovan.baseui.widgets.webview.CustomWebView;
import com.evrovan.translator.app.SogouApplication;

import ocr.translate.Logger2;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class WebViewUtils {
    private static final String TAG = "WebViewUtils";

    public static boolean isNonWebUrl(String url) {
        if (TextUtils.isEmpty(url) ||
                url.startsWith("wtai://wp/mc;") ||
                url.startsWith("tel:") ||
                url.matches("^(https?|ftp)://.*") ||
                url.equalsIgnoreCase("about:blank") || url.startsWith("sogoucreditsutil://opencreditscenter")) {
            return false;
        }
        return true;
    }

    /**
     * Hidden and detached from its parent, if any, before destroy. Any throwable is printed and
     * stops the remaining steps.
     */
    public static void destroyWebView(CustomWebView wv) {
        try {
            if (wv != null) {
                wv.setVisibility(View.GONE);
                wv.removeAllViews();
                // The parent is cast to ViewGroup. A parent of any other ViewParent type makes the
                // cast throw, which the catch absorbs before destroy is reached.
                ViewGroup parent = (ViewGroup) wv.getParent();
                if (parent != null) {
                    parent.removeView(wv);
                }
                wv.setTag(null);
                wv.clearHistory();
                wv.destroy();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Null is ignored, and errors from onPause are printed, not thrown. resumeWebView follows the
     * same pattern with onResume.
     */
    public static void pauseWebView(CustomWebView wv) {
        try {
            if (wv != null) {
                wv.onPause();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void resumeWebView(CustomWebView wv) {
        try {
            if (wv != null) {
                wv.onResume();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * @param keepAge       when true no expires attribute is written
     * @param nullSemicolon when true only "name=value;" is set, without further attributes
     */

    public static void setWebCookie(String url, String domain, String path, String name, String value, boolean keepAge, long expiresTimeMillis, boolean enabledSecure, boolean enabledHttpOnly, boolean nullSemicolon) {
        // Nothing is written when name, value or domain is null or empty. Only path may be
        // missing, and it becomes empty, which yields "path=" with no value.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value) || TextUtils.isEmpty(domain)) {
            return;
        }
        if (path == null) {
            path = "";
        }
        try {
            // The sync manager is created for the application instance before getInstance is used
            // for the sync at the end. Cookie acceptance is switched on during each call.
            CookieSyncManager.createInstance(SogouApplication.Companion.getAppInstance());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            StringBuilder sbCookie = new StringBuilder();
            sbCookie.append(name)
                    .append("=")
                    .append(value)
                    .append(";");
            String nameValue = sbCookie.toString();
            sbCookie.append("domain=").append(domain).append(";");
            // With name a, value b, domain x, path / and keepAge true with no flags, the string
            // ends as a=b;domain=x;path=/ with no trailing semicolon. When any attribute follows,
            // a semicolon separates it.
            sbCookie.append("path=").append(path).append(keepAge && !enabledSecure && !enabledHttpOnly ? "" : ";");
            if (!keepAge) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E,dd-MMM-yy HH:mm:ss 'GMT'", Locale.US);
                TimeZone timeZone = TimeZone.getTimeZone("GMT");
                simpleDateFormat.setTimeZone(timeZone);
                GregorianCalendar gc = new GregorianCalendar(timeZone);
                gc.setTimeInMillis(System.currentTimeMillis());
                // The expiry is expiresTimeMillis formatted in GMT with a US-locale day name. With
                // keepAge false and both flags set, the full string reads
                // a=b;domain=x;path=/;expires=...;secure;HttpOnly.
                sbCookie.append("expires=").append(simpleDateFormat.format(Long.valueOf(expiresTimeMillis)));
                sbCookie.append(enabledSecure || enabledHttpOnly ? ";" : "");
            }
            if (enabledSecure) {
                sbCookie.append("secure").append(enabledHttpOnly ? ";" : "");
            }
            if (enabledHttpOnly) {
                sbCookie.append("HttpOnly");
            }
            // nullSemicolon discards domain, path, expiry and flags, so only name=value; is sent
            // to the url.
            String cookie = nullSemicolon ? nameValue : sbCookie.toString();
            cookieManager.setCookie(url, cookie);
            Logger2.logInfoWithTag(TAG, "setCookie(" + url + ", " + name + ")");
            CookieSyncManager.getInstance().sync();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void setHostCookie(String url, String path, String name) {
        // Writes name=empty with the url as domain and expiry 0, which formats as the epoch
        // instant, a moment already in the past.
        setWebCookie(url, url, path, name, "empty", false, 0, false, false, false);
    }

    public static void setCookieValue(String url, String path, String name, String value) {
        setCookieWithFlags(url, path, name, value, false, false, false);
    }

    public static void setCookieWithFlags(String url, String path, String name, String value, boolean enabledSecure, boolean enabledHttpOnly, boolean nullSemicolon) {
        // keepAge is fixed to true, so the expiry argument 0 is never formatted.
        setWebCookie(url, url, path, name, value, true, 0, enabledSecure, enabledHttpOnly, nullSemicolon);
    }
}
