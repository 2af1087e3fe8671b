/*
 * Turns deep-link URIs into in-app navigation. routeUri sends the "word" host to the word
 * translator, the "web" host to the in-app web page, and the app's own host to the text
 * translation page; any other host does nothing. parseTranslateInfo checks a link's text,
 * languages and source before building a JumpTranslateInfo. openWebPage adds login parameters only
 * to addresses that isOwnWebPage accepts. Each parser catches its own exceptions, so a malformed
 * link never propagates an exception to its caller.
 */
package app.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evrovan.translator.feed.CommonWebViewActivity;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;

import app.language.picker.LanguageSupport;
import app.login2.LoginSogouManager;
import ocr.translate.Logger2;
import app.util2.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

public class UrlJumpHelper {

    /**
     * isOwnWebPage matches a host either exactly or as a subdomain of one of these.
     */
    private static final String[] OWN_WEB_DOMAINS = {"translator.example", "account.example", "evrovan.com"};

    public static String appendLoginParams(String url) throws UnsupportedEncodingException {
        StringBuilder urlBuilder = new StringBuilder(url);

        //检查是否带有 ？ 的参数
        int appendFlag = (int) (url.contains("?") ? '&' : '?');
        urlBuilder.appendCodePoint(appendFlag);

        String passportId = LoginSogouManager.getInstance().getUnionId();
        if (!TextUtils.isEmpty(passportId)) {
            passportId = URLEncoder.encode(passportId, "utf-8");
        }

        String sgid = LoginSogouManager.getInstance().getSgid();
        if (!TextUtils.isEmpty(sgid)) {
            sgid = URLEncoder.encode(sgid, "utf-8");
        }

        String sgunionid = LoginSogouManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(sgunionid)) {
            sgunionid = URLEncoder.encode(sgunionid, "utf-8");
        }

        urlBuilder.append("passportid=").append(passportId).append("&")
                .append("sgunionid=").append(sgunionid).append("&")
                .append("sgid=").append(sgid);
        return urlBuilder.toString();
    }

    /**
     * 解析Scheme链接  Page_Text_Translate参数
     */
    public static JumpTranslateInfo parseTranslateInfo(Uri uri) {
        Logger2.logDebugWithTag("Scheme", "uri: " + uri.toString());
        String text = uri.getQueryParameter("text");
        String pos = uri.getQueryParameter("result");
        String from = uri.getQueryParameter("from");
        String to = uri.getQueryParameter("to");
        //source 来源, 做校验用
        String source = uri.getQueryParameter("source");
        try {
            // All four of text, from, to and source are required; result is optional.
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(from) || TextUtils.isEmpty(to) || TextUtils.isEmpty(source)) {
                Logger2.logErrorWithTag("Scheme", "Scheme: text, from, to is Empty. Or page is not page_text_translate");
                return null;
            }

            //验证字段是否合法,非法不跳转。
            if (!isInvalidLanguagePair(source, from, to)) {
                if (TextUtils.isEmpty(pos)) {
                    pos = "";
                }
                // A missing result parameter becomes an empty string.
                return new JumpTranslateInfo(from, to, 13, text, TextUtils.isEmpty(pos) ? "" : pos, false);
            } else {
                Logger2.logErrorWithTag("Scheme", "Source map from to, is invalid");
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void routeUri(Activity mContext, Uri uri) {
        String host = uri.getHost();
        // The hosts are compared case-sensitively.
        if ("word".equals(host)) {
            //翻译内跳
            openWordTranslate(mContext, uri);
        } else if ("web".equals(host)) {
            //跳转到指定页面
            openWebPage(mContext, uri);
        } else if (isOwnHost(uri)) {
            //文本翻译: the text page reads the link itself (TranslateActivity.getJumpTranslateInfo)
            mContext.startActivity(new Intent(mContext, NormalStackTranslateActivity.class).setData(uri));
        }
    }

    /**
     * Returns true (invalid) when either language has no full name in LanguageSupport, or when
     * source is neither "source_common" nor "source_oppo".
     */
    public static boolean isInvalidLanguagePair(String source, String from, String to) {
        return LanguageSupport.getFullName(from) == null
                || LanguageSupport.getFullName(to) == null
                || (!"source_common".equals(source)
                && !"source_oppo".equals(source));
    }

    public static boolean isOwnHost(Uri uri) {
        return uri != null && "com.evrovan.translator".equals(uri.getHost());
    }

    /**
     * Whether the address is an http(s) page of the app's own sites (translator.example,
     * account.example, evrovan.com or a subdomain of these): only those get the login parameters
     * and the in-app page's bridge.
     */
    public static boolean isOwnWebPage(String url) {
        if (url == null) {
            return false;
        }
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            // Only http and https addresses that have a host can match; a relative or scheme-less
            // address returns false.
            if (host == null || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))) {
                return false;
            }
            // The host is lowercased with Locale.ROOT, so mixed-case hosts match and the result
            // does not depend on the device locale.
            host = host.toLowerCase(Locale.ROOT);
            for (String domain : OWN_WEB_DOMAINS) {
                // The dot prefix makes "m.evrovan.com" match while "notevrovan.com" does not.
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    return true;
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void openWebPage(Context mContext, Uri uri) {
        String key;
        try {

            // The jumpLink parameter holds the target address URL-encoded. An empty value opens
            // nothing, and any failure is only printed.
            key = uri.getQueryParameter("jumpLink");
            if (!TextUtils.isEmpty(key)) {
                key = URLDecoder.decode(key, "utf-8");
                if (isOwnWebPage(key)) {
                    key = appendLoginParams(key);
                }
                CommonWebViewActivity.Companion.start(mContext, key, true, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openWordTranslate(Context context, Uri uri) {
        //eg: word?key=i%20love&result=1&transform=en&transto=zh-CHS
        String key = uri.getQueryParameter("key");
        String pos = uri.getQueryParameter("result");
        try {
            if (TextUtils.isEmpty(key))
                return;
            key = URLDecoder.decode(key, "utf-8");
            if (TextUtils.isEmpty(pos)) {
                pos = "";
            } else {
                pos = URLDecoder.decode(pos, "utf-8");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        String from;
        String to;
        String spTransform = uri.getQueryParameter("transform");
        //transto 参数读取后未使用
        uri.getQueryParameter("transto");
        //默认为en和中文
        if (TextUtils.isEmpty(spTransform)) {
            if (StringUtils.containsChinese(key)) {
                from = "zh-CHS";
                to = "en";
            } else if (StringUtils.containsLetter(key)) {
                from = "en";
                to = "zh-CHS";
            } else {
                //乱码
                return;
            }
        } else {
            // Only the exact value "zh-CHS" selects Chinese to English; any other transform value
            // gives English to Chinese.
            if (spTransform.equals("zh-CHS")) {
                from = "zh-CHS";
                to = "en";
            } else {
                from = "en";
                to = "zh-CHS";
            }
        }

        JumpTranslateInfo info = new JumpTranslateInfo(from, to, 13, key, TextUtils.isEmpty(pos) ? "" : pos, false);
        NormalStackTranslateActivity.jumpToTranslator(context, info);
    }

}
