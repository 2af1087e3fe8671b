/*
 * Holds the passport server addresses as mutable statics, all built from one host chosen by
 * PUBLIC_ONLINE. The static initializer fills them at class load, and refConfigUrl rebuilds them
 * after the environment flag changes. Other classes read the fields directly at request time, so a
 * request made after flipping the flag but before refConfigUrl still goes to the old host. Only
 * the host differs between environments; every path is fixed here.
 */
package com.evrovan.passportsdk;

import android.content.Context;

/**
 * Passport server addresses and switches of the library. The addresses follow the environment
 * (online or test) and are rebuilt by refConfigUrl.
 */
public class PassportInternalConstant {

    public static boolean DEBUG = false;

    /**
     * Online server when true, test server when false (LoginManagerFactory.setOnline).
     */
    public static boolean PUBLIC_ONLINE = true;

    /**
     * These two hosts are the only part refConfigUrl varies. Each address below is one of them
     * plus a fixed path; the host has no trailing slash, so each path starts with one.
     */
    public static final String ONLINE_HOST = "https://account.example";
    public static final String TEST_HOST = "https://account-test.example";

    /**
     * Host name looked up when an HTTPS request fails, to log its addresses.
     */
    public static String HTTPS_ONLINE_IP = "account.example";

    /**
     * These are null until refConfigUrl runs. Any outside access to a static field first triggers
     * class initialization, and so the static block below, so callers never see them unset.
     */
    public static String PASSPORT_URL_DYNASTIC_CONFIG;
    public static String PASSPORT_URL_AUTH_QQ;
    public static String PASSPORT_URL_AUTH_WEIBO;
    public static String PASSPORT_URL_AUTH_WEIXIN;
    public static String PASSPORT_URL_AUTH_HUAWEI;
    public static String PASSPORT_URL_AUTH_MI;
    public static String PASSPORT_URL_AUTH_FACEBOOK;
    public static String PASSPORT_URL_AUTH_GOOGLE;
    public static String PASSPORT_URL_AUTH_VIVO;
    public static String PASSPORT_URL_AUTH_MEIZU;
    public static String PASSPORT_URL_AUTH_NUBIA;
    public static String PASSPORT_URL_AUTH_ALIPAY;
    public static String PASSPORT_URL_AUTH_ALIPAY_SIGN;
    public static String PASSPORT_URL_AUTH_UNION_PHONE;
    public static String PASSPORT_URL_UNIONPHONE_BIND_MOBILE;
    public static String PASSPORT_URL_SEND_SMSCODE_LOGIN;
    public static String PASSPORT_URL_SMSCODE_LOGIN;
    public static String PASSPORT_URL_GETLOGINCODE;
    public static String PASSPORT_URL_SEND_SMSCODE_FIND_PWD;
    public static String PASSPORT_URL_CHECK_SMSCODE_FIND_PWD;
    public static String PASSPORT_URL_RESET_PASSWORD;
    public static String PASSPORT_URL_SEND_EMAIL;
    public static String PASSPORT_URL_MAIL_CODE;
    public static String PASSPORT_URL_EMAIL_CODE_CHECK_FINDPWD;
    public static String PASSPORT_URL_VERIFY_EMAIL_ACCOUNT;
    /**
     * Most addresses live under /v2. The wap index and the three wap connect pages below do not,
     * while PASSPORT_URL_WAP_LOGIN does.
     */
    public static String PASSPORT_URL_WAP_LOGIN;
    public static String PASSPORT_URL_WAP_LOGIN_INDEX;
    public static String PASSPORT_URL_WAP_BAIDU;
    public static String PASSPORT_URL_WAP_REN;
    public static String PASSPORT_URL_WAP_WEIBO;
    public static String PASSPORT_URL_USERINFO;
    public static String PASSPORT_URL_USERINFO_BY_SGID;
    public static String PASSPORT_URL_VERIFY_SGID;
    public static String PASSPORT_URL_LOGOUT;
    public static String PASSPORT_URL_UNIONPHONE_REPORT;
    public static String PASSPORT_URL_SSO_TOKEN;
    public static String PASSPORT_URL_SSO_SGID;
    public static String PASSPORT_URL_BIND_MOBILE_SMSCODE;
    public static String PASSPORT_URL_BIND_MOBILE;
    public static String PASSPORT_URL_BIND_THIRD;
    public static String PASSPORT_URL_SEND_SMSCODE_REGIST;
    public static String PASSPORT_URL_CHECK_SMSCODE_REGIST;
    public static String PASSPORT_URL_REGIST;
    public static String PASSPORT_URL_MODIFY_AVATAR;
    public static String PASSPORT_URL_MODIFY_NICKNAME;

    static {
        // This runs on first use of the class, so the addresses match the default PUBLIC_ONLINE of
        // true. For example, PASSPORT_URL_LOGOUT starts as the online host followed by /v2/logout.
        // Null is accepted because the body never touches the context.
        refConfigUrl(null);
    }

    /**
     * Rebuilds every address for the current environment.
     */
    public static void refConfigUrl(Context context) {
        // The host is chosen once per call, so every field assigned below uses the same
        // environment. After PUBLIC_ONLINE is set to false, one call makes
        // PASSPORT_URL_SMSCODE_LOGIN the test host plus /v2/sms/login. Calling again with the same
        // flag rewrites identical strings.
        String host = PUBLIC_ONLINE ? ONLINE_HOST : TEST_HOST;
        PASSPORT_URL_DYNASTIC_CONFIG = host + "/v2/sdk/config";
        PASSPORT_URL_AUTH_QQ = host + "/v2/authorize/qq";
        PASSPORT_URL_AUTH_WEIBO = host + "/v2/authorize/weibo";
        PASSPORT_URL_AUTH_WEIXIN = host + "/v2/authorize/weixin";
        PASSPORT_URL_AUTH_HUAWEI = host + "/v2/authorize/huawei";
        PASSPORT_URL_AUTH_MI = host + "/v2/authorize/xiaomi";
        PASSPORT_URL_AUTH_FACEBOOK = host + "/v2/authorize/facebook";
        PASSPORT_URL_AUTH_GOOGLE = host + "/v2/authorize/google";
        PASSPORT_URL_AUTH_VIVO = host + "/v2/authorize/vivo";
        PASSPORT_URL_AUTH_MEIZU = host + "/v2/authorize/meizu";
        PASSPORT_URL_AUTH_NUBIA = host + "/v2/authorize/nubia";
        PASSPORT_URL_AUTH_ALIPAY = host + "/v2/authorize/alipay";
        // The sign address is a sub-path of the Alipay authorize path, but each is built
        // separately from the host, so editing one path leaves the other unchanged.
        PASSPORT_URL_AUTH_ALIPAY_SIGN = host + "/v2/authorize/alipay/sign";
        PASSPORT_URL_AUTH_UNION_PHONE = host + "/v2/authorize/unionphone";
        PASSPORT_URL_UNIONPHONE_BIND_MOBILE = host + "/v2/unionphone/bindmobile";
        // The SMS flows share the /v2/sms prefix, with the action (send, check) placed before the
        // purpose (login, findpwd, regist, bindmobile).
        PASSPORT_URL_SEND_SMSCODE_LOGIN = host + "/v2/sms/send/login";
        PASSPORT_URL_SMSCODE_LOGIN = host + "/v2/sms/login";
        PASSPORT_URL_GETLOGINCODE = host + "/v2/login/code";
        PASSPORT_URL_SEND_SMSCODE_FIND_PWD = host + "/v2/sms/send/findpwd";
        PASSPORT_URL_CHECK_SMSCODE_FIND_PWD = host + "/v2/sms/check/findpwd";
        PASSPORT_URL_RESET_PASSWORD = host + "/v2/password/reset";
        PASSPORT_URL_SEND_EMAIL = host + "/v2/mail/send";
        PASSPORT_URL_MAIL_CODE = host + "/v2/mail/code";
        PASSPORT_URL_EMAIL_CODE_CHECK_FINDPWD = host + "/v2/mail/check/findpwd";
        PASSPORT_URL_VERIFY_EMAIL_ACCOUNT = host + "/v2/mail/verify";
        PASSPORT_URL_WAP_LOGIN = host + "/v2/wap/login";
        PASSPORT_URL_WAP_LOGIN_INDEX = host + "/wap/index";
        PASSPORT_URL_WAP_BAIDU = host + "/wap/connect/baidu";
        PASSPORT_URL_WAP_REN = host + "/wap/connect/renren";
        PASSPORT_URL_WAP_WEIBO = host + "/wap/connect/weibo";
        PASSPORT_URL_USERINFO = host + "/v2/userinfo";
        PASSPORT_URL_USERINFO_BY_SGID = host + "/v2/userinfo/sgid";
        PASSPORT_URL_VERIFY_SGID = host + "/v2/sgid/verify";
        PASSPORT_URL_LOGOUT = host + "/v2/logout";
        PASSPORT_URL_UNIONPHONE_REPORT = host + "/v2/unionphone/report";
        PASSPORT_URL_SSO_TOKEN = host + "/v2/sso/token";
        PASSPORT_URL_SSO_SGID = host + "/v2/sso/sgid";
        PASSPORT_URL_BIND_MOBILE_SMSCODE = host + "/v2/sms/send/bindmobile";
        PASSPORT_URL_BIND_MOBILE = host + "/v2/sms/bindmobile";
        PASSPORT_URL_BIND_THIRD = host + "/v2/account/bindthird";
        PASSPORT_URL_SEND_SMSCODE_REGIST = host + "/v2/sms/send/regist";
        PASSPORT_URL_CHECK_SMSCODE_REGIST = host + "/v2/sms/check/regist";
        PASSPORT_URL_REGIST = host + "/v2/account/regist";
        PASSPORT_URL_MODIFY_AVATAR = host + "/v2/account/avatar";
        PASSPORT_URL_MODIFY_NICKNAME = host + "/v2/account/nickname";
    }
}
