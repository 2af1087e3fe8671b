package com.evrovan.passportsdk.util;

import com.evrovan.passportsdk.LoginManagerFactory;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Small helpers of the passport library: request signatures, input format checks, installed
 * apps, the request language.
 */
public class CommonUtil {

    private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE_CN = Pattern.compile("^1\\d{10}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; "" when the input is null.
     */
    public static String String2MD5(String input) {
        if (input == null) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.e("CommonUtil", "[String2MD5] " + e.getMessage());
            return "";
        }
    }

    /**
     * Request signature: MD5 of the parameter values in the map's order, then the secret.
     */
    public static String getParamsMD5(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (String value : params.values()) {
                if (value != null) {
                    sb.append(value);
                }
            }
        }
        if (secret != null) {
            sb.append(secret);
        }
        return String2MD5(sb.toString());
    }

    public static boolean checkMailFormat(String mail) {
        return !TextUtils.isEmpty(mail) && MAIL.matcher(mail.trim()).matches();
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkPhoneFormat(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE_CN.matcher(phone.trim()).matches();
    }

    /**
     * With country code "86" (or none) the mainland rule; else 5 to 15 digits.
     */
    public static boolean checkPhoneFormat(String countryCode, String phone) {
        if (TextUtils.isEmpty(countryCode) || "86".equals(countryCode) || "+86".equals(countryCode)) {
            return checkPhoneFormat(phone);
        }
        return !TextUtils.isEmpty(phone) && isNumeric(phone.trim()) && phone.trim().length() >= 5
                && phone.trim().length() <= 15;
    }

    public static boolean checkPhoneFormat(int countryCode, String phone) {
        return checkPhoneFormat(countryCode <= 0 ? null : String.valueOf(countryCode), phone);
    }

    /**
     * Whether the app a provider's login needs is on the device (QQ, WeChat, Weibo); other
     * providers need none.
     */
    public static boolean isProvideTypeInstall(Context context, LoginManagerFactory.ProviderType type) {
        if (type == null) {
            return true;
        }
        switch (type) {
            case QQ:
                return isQQInstalled(context);
            case WECHAT:
                return isInstalledApp(context, "com.tencent.mm");
            case WEIBO:
                return isInstalledApp(context, "com.sina.weibo");
            default:
                return true;
        }
    }

    /**
     * The note shown when a provider's app is missing.
     */
    public static String getUninstallProviderNote(Context context, LoginManagerFactory.ProviderType type) {
        if (type == LoginManagerFactory.ProviderType.WECHAT) {
            return ResourceUtil.getString(context, "passport_error_weixin_not_install", "微信未安装");
        }
        return ResourceUtil.getString(context, "passport_toast_app_not_installed", "未安装对应客户端");
    }

    /**
     * A phone number or a mail address.
     */
    public static boolean checkAccountFormat(String account) {
        return checkPhoneFormat(account) || checkMailFormat(account);
    }

    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && DIGITS.matcher(str).matches();
    }

    public static boolean isInstalledApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalledApp(context, "com.tencent.mobileqq") || isInstalledApp(context, "com.tencent.tim");
    }

    /**
     * The device language as the server names it, e.g. "zh_cn", "en_us".
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(country)) {
            return language.toLowerCase(Locale.ROOT);
        }
        return (language + "_" + country).toLowerCase(Locale.ROOT);
    }

    public static void addLanguage(Map<String, String> headers) {
        if (headers != null) {
            headers.put("Accept-Language", getLanguage());
        }
    }

    public static void addDefaultLanguage(Map<String, String> headers) {
        if (headers != null) {
            headers.put("Accept-Language", "zh_cn");
        }
    }
}
