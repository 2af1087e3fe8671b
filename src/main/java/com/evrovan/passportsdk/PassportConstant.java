/*
 * Holds the SDK's shared constants: request codes, JSON and intent-extra keys, OAuth scopes and
 * redirect values, UI and length limits, and the integer error codes passed to listener onFail
 * calls. Most members are final, but several error codes and ISLANDSPACEFULLSCREEN are plain
 * static fields whose values can be changed at run time. Nothing here has behavior, so callers
 * depend only on the values themselves.
 */
package com.evrovan.passportsdk;

public class PassportConstant {

    //sdk版本号
    public static final String SDK_VERSION = "1.4.47.0";
    /**
     * The request codes from 11261 through 11270 are all distinct, so a result handler can tell
     * which screen returned; a new code must not reuse any of them.
     */
    public static final int REQUEST_CODE_SOGOU_AUTH = 11262;
    public static final int REQUEST_HUAWEI_SIGN_IN_AUTH = 11261;//华为帐号登录请求码
    public static final int REQUEST_GOOGLE_SIGN_IN_AUTH = 11270;//Google帐号登录请求码
    public static final int REQUEST_CODE_SMS_LOGIN = 11263;
    public static final int REQUEST_CODE_CHECK_CODE = 11264;
    public static final int REQUEST_CODE_COUNTRY_SELECT = 11265;
    public static final int REQUEST_CODE_ACCOUNT_LOGIN = 11266;
    public static final int REQUEST_CODE_SMS_BIND = 11267;
    public static final int REQUEST_CODE_BIND_MOBILE = 11268;
    public static final int REQUEST_CODE_PHOTO = 11269;
    /**
     * CACHE_DIR_NAME carries its own leading slash, while CACHE_FILE_NAME has none.
     */
    public static final String CACHE_DIR_NAME = "/com.evrovan.passport";
    public static final String CACHE_FILE_NAME = "packagecache.txt";

    /**
     * Keys of the user JSON; NubiaLoginManager reads SGID from the passport response and stores it
     * when present.
     */
    public static final String SGID = "sgid";
    public static final String GENDER = "gender";
    public static final String USERID = "userid";

    public static final String UNIQNAME = "uniqname";

    public static final String TINY_AVATAR = "tiny_avatar";
    public static final String MID_AVATAR = "mid_avatar";
    public static final String LARGER_AVATAR = "large_avatar";

    public static final String META_SDK_VERSION = "sg_passport_sdk_version";

    /**
     * 腾讯滑动验证码默认的app_id
     */
    public static final String DEFAULT_TENCENT_DRAG_APP_ID = "YOUR_TENCENT_DRAG_APP_ID";

    //-------------------------------------------------------------------
    //-------------------------web页面请求参数key---------------------------
    //-------------------------------------------------------------------

    public static final String INTENT_EXTRA_WEB_URL = "webUrl";
    public static final String INTENT_EXTRA_WEB_SHOW_TITLE = "showTitle";
    /**
     * Share results use the -4000 range: -4000 success, -4001 cancel, -4002 fail, and -4003 to
     * -4007 for a bad share type and per-service parameter errors.
     */
    public static final int ERR_CODE_USER_SHARE_CANCEL = -4001;

    /**
     * Sits next to ERR_CODE_LOGIN_OFTEN (20257) in the 202xx group.
     */
    public static int ERR_CODE_LOGIN_SSO_AFTER_AUTH = 20256;

    public static final int ERR_CODE_USER_SHARE_FAIL = -4002;
    //转json过程中出现异常
    public static final int ERR_CODE_JSON_ERR = -8;

    /**
     * The codes -1 through -15 in this class are each used once, so any of them identifies a
     * single failure without looking at the message.
     */
    public static final int ERR_CODE_UNKNOWN_ERR = -11;

    //str->uri
    public static final int ERR_CODE_BAD_URL = -3002;
    //参数不正确
    public static final int ERR_CODE_BAD_PARAMS = -3001;
    //context无效，传入的context无效
    public static final int ERR_CODE_INVALID_CONTEXT = -9;
    //用户取消了登录
    public static final int ERR_CODE_RESULT_CANCEL = -7;
    public static final int ERR_CODE_AUTH_NO_APP = -12;
    public static final int ERR_CODE_FACEBOOK_ERR = -30;
    //分享type错误
    public static int ERR_CODE_SHARE_TYPE_ERR = -4003;
    //腾讯分享参数错误
    public static int ERR_CODE_QQ_PARAM_ERR = -4005;
    //微信分享参数错误
    public static int ERR_CODE_WECHAT_PARAM_ERR = -4006;
    //facebook分享参数错误
    public static int ERR_CODE_FACEBOOK_PARAM_ERR = -4007;
    //微博分享参数错误
    public static int ERR_CODE_WB_PARAM_ERR = -4004;
    //分享成功
    public static final int ERR_CODE_USER_SHARE_SUCC = -4000;
    /**
     * -2001 and -2002 form the user-info pair, kept apart from the -3000 and -4000 ranges.
     */
    public static int ERR_CODE_USERINFO_NO_CONTENT = -2002;
    //还未登录，请先登录
    public static int ERR_CODE_USERINFO_NOT_LOGIN = -2001;
    //server端通用404,未找到
    public static final int ERR_CODE_HTTP_FAIL_NOTFOUND = 404;
    //服务器错误
    public static final int ERR_CODE_HTTP_FAIL_SERVERERROR = 500;
    /**
     * Intent extra keys; sender and receiver must use the same constant, and INTENT_EXTRA_SGID
     * shares the string "sgid" with SGID.
     */
    public static final String INTENT_EXTRA_RESULT = "resultData";
    public static final String INTENT_EXTRA_MAP = "mapStr";
    public static final String INTENT_EXTRA_BUNDLE = "bundle";
    public static final String INTENT_EXTRA_USER = "userName";
    public static final String INTENT_EXTRA_PASSWORD = "password";
    public static final String INTENT_EXTRA_SGID = "sgid";
    public static final String INTENT_EXTRA_CLIENT_SECRET = "clientSecret";
    public static final String INTENT_EXTRA_REQUEST_CODE = "requestCode";
    public static final String INTENT_EXTRA_PHONE_COUNTRY_NAME = "phoneCountryName";
    public static final String INTENT_EXTRA_PHONE_COUNTRY_CODE = "phoneCountryCode";
    public static final String INTENT_EXTRA_PHONE_NUM = "phoneNum";
    public static final String INTENT_EXTRA_SMS_CHECK_CODE = "smsCheckCode";
    public static final String INTENT_EXTRA_SMS_TOKEN = "smsToken";
    public static final String INTENT_EXTRA_SMS_SEND = "sms_send";
    public static final String INTENT_EXTRA_CLIENT_ID = "clientId";
    public static final String INTENT_EXTRA_ACCOUNT_PAGE_TYPE = "accountPageType";

    /**
     * A mutable process-wide flag that starts false; whatever sets it changes it for every reader
     * in the process.
     */
    public static boolean ISLANDSPACEFULLSCREEN = false;

    public static final String INTENT_EXTRA_IS_PHONE = "isPhone";

    /**
     * Fixed redirect and token endpoints; in OAuth a redirect must match the one registered for
     * the client exactly.
     */
    public static final String REDIRECT_URL_FOR_WEIBO = "https://api.weibo.com/oauth2/default.html";

    public static final String REDIRECT_URL_FOR_MI = "https://account.example";

    /**
     * Ends in "?", so query parameters can be appended straight after it.
     */
    public static final String ACCESS_TOKEN_FOR_MI = "https://account.xiaomi.com/oauth2/token?";

    /**
     * Drag-check results are 0 success, 1 fail and 2 close; CHECK_CODE_TYPE_* reuse 0 and 1 with
     * another meaning, so the two sets must not be mixed.
     */
    public static final int CHECK_CODE_DRAG_CLOSE = 2;
    public static final int CHECK_CODE_DRAG_FAIL = 1;
    public static final int CHECK_CODE_DRAG_SUCCESS = 0;
    public static final int CHECK_CODE_TYPE_DRAG = 1;
    public static final int CHECK_CODE_TYPE_OLD = 0;

    /**
     * Account errors mostly sit in the 202xx range, with ERR_CODE_ACOUNT_NOTEXIST_OR_ERROR at
     * 10009.
     */
    public static final int ERR_CODE_ACCOUNT_BIND_NOTEXIST = 20207;
    public static final int ERR_CODE_ACCOUNT_KILLED = 20232;
    public static final int ERR_CODE_ACCOUNT_NO_ACTIVED_FAILED = 20231;
    public static final int ERR_CODE_ACCOUNT_PHONE_OBTAIN_FAILED = 20217;
    public static final int ERR_CODE_ACCOUNT_PHONE_REGISTERED = 20225;
    public static final int ERR_CODE_ACCOUNT_PHONE_UNBINDED = 20233;
    public static final int ERR_CODE_ACCOUNT_USERNAME_IP_INBLACKLIST = 20230;
    public static final int ERR_CODE_ACCOUNT_USERNAME_PWD_ERROR = 20206;
    public static final int ERR_CODE_ACOUNT_NOTEXIST_OR_ERROR = 10009;
    public static int ERR_CODE_AUTH_DENIED = 100020;
    public static int ERR_CODE_AUTH_EXCEPTION = 100018;
    public static final int ERR_CODE_CHECKCODE_WRONG_OR_OVERDUE = 20216;
    /**
     * 400, 401, 405, 408, 411, 500 and 503 in this block, with 404 above, equal the standard HTTP
     * status codes of the same names.
     */
    public static final int ERR_CODE_HTTP_FAIL_BADREQUEST = 400;
    public static final int ERR_CODE_HTTP_FAIL_CONNECTTIMEOUT = -15;
    public static final int ERR_CODE_HTTP_FAIL_EXCEPTION_CLIENTPROTOCOL = -14;
    public static final int ERR_CODE_HTTP_FAIL_EXCEPTION_IO = -13;
    public static final int ERR_CODE_HTTP_FAIL_LENGTHREQUIRED = 411;
    public static final int ERR_CODE_HTTP_FAIL_METHODNOTALLOWED = 405;
    public static final int ERR_CODE_HTTP_FAIL_REQUESTTIMEOUT = 408;
    public static final int ERR_CODE_HTTP_FAIL_SERVERUNAVAILABLE = 503;
    public static final int ERR_CODE_HTTP_FAIL_UNAUTHORIZED = 401;
    public static final int ERR_CODE_HTTP_REQUEST_THROWABLE = -10;
    public static int ERR_CODE_LOGIN_CANCEL = -1;
    public static int ERR_CODE_LOGIN_CANCEL_AUTH = 30016;
    public static final int ERR_CODE_LOGIN_CHECKCODE = 20221;
    public static int ERR_CODE_LOGIN_CLIENT_ID = 10010;
    public static int ERR_CODE_LOGIN_NETWORK_QUALITY = -30001;
    /**
     * NubiaLoginManager reports this code (100030) when its permission request is refused.
     */
    public static int ERR_CODE_LOGIN_NOT_AUTH_APP = 100030;
    public static final int ERR_CODE_LOGIN_OFTEN = 20257;
    public static int ERR_CODE_LOGIN_PARAM = 10002;
    public static int ERR_CODE_LOGIN_SENT_FAILED = 100021;
    public static int ERR_CODE_LOGIN_SIGN_CODE = 10003;
    public static int ERR_CODE_LOGIN_SYSTEM = 10001;
    public static int ERR_CODE_LOGIN_TOKEN_CHECK_FAIL = 100016;
    public static int ERR_CODE_LOGIN_TOKEN_EXPIRE = 100014;
    public static int ERR_CODE_LOGIN_TOKEN_INVALIDATE = 100015;
    public static int ERR_CODE_NOT_INSTALL = 100019;
    public static int ERR_CODE_NO_NETWORK = -2;
    public static final int ERR_CODE_NO_SUCH_ACCOUNT = 20205;
    /**
     * Has no initializer, so it holds Java's default int value 0.
     */
    public static int ERR_CODE_OK;
    public static final int ERR_CODE_PHONE_FORMAT = 20203;
    public static final int ERR_CODE_PHONE_NOT_EXIST = 20213;
    public static int ERR_CODE_QQ_INFO_NULL = 100026;
    public static int ERR_CODE_QQ_UNINSTALL = 100025;
    public static int ERR_CODE_REQUEST_CODE_FAILED = 100022;
    public static int ERR_CODE_RESULT_FORMAT = -6;
    public static final int ERR_CODE_RESULT_GETDATA = -4;
    public static final int ERR_CODE_RESULT_GETRESPONSE = -3;
    public static final int ERR_CODE_RESULT_JSONEXCEPTION = -5;
    public static int ERR_CODE_SIGN_ERROR = 100017;
    public static final int ERR_CODE_SMS_CODE_LIMIT = 20202;
    public static int ERR_CODE_STATE_FAILED = 100023;
    public static int ERR_CODE_UNIONPHONE_AUTH_FAIL = -10089;
    public static int ERR_CODE_UNIONPHONE_AUTH_NOT_SUPPORT = -10088;
    public static int ERR_CODE_UNIONPHONE_AUTH_NO_PHONE_SCRIP = -10086;
    public static int ERR_CODE_UNIONPHONE_AUTH_NO_TOKEN = -10087;
    public static int ERR_CODE_WEIBO_ASSIT_ERR = 100027;
    public static int ERR_CODE_WEIXIN_NOT_SUPPORT_SSO = 100024;

    /**
     * FIND_PSW_TYPE_PHONE (1), MAIL (16) and APPEAL (256) have no set bits in common.
     */
    public static final int FIND_PSW_TYPE_ALL = 286331153;
    public static final int FIND_PSW_TYPE_APPEAL = 256;
    public static final int FIND_PSW_TYPE_MAIL = 16;
    public static final int FIND_PSW_TYPE_PHONE = 1;

    public static final int LIMIT_SIZE_NUM = 11;
    /**
     * Repeats PASSWORD_MAX_LENGTH (16); the two must change together.
     */
    public static final int LIMIT_SIZE_PSW = 16;

    /**
     * The account page types take the distinct values 0 to 3.
     */
    public static final int PASSPORT_ACCOUNT_PAGE_BIND_CHANGE = 2;
    public static final int PASSPORT_ACCOUNT_PAGE_BIND_RELATION = 1;
    public static final int PASSPORT_ACCOUNT_PAGE_CENTER = 0;
    public static final int PASSPORT_ACCOUNT_PAGE_USER_CENTER = 3;
    public static final int PASSPORT_LANDSCAPE_MARGIN = 58;
    public static final int PASSPORT_PORTRAIT_MARGIN = 36;
    public static final int PASSWORD_MAX_LENGTH = 16;
    /**
     * Together with PASSWORD_MAX_LENGTH this sets the password length range of 6 to 16.
     */
    public static final int PASSWORD_MIN_LENGTH = 6;

    public static final String PERMISSIONS_FOR_FB = "public_profile";
    public static final String SCOPE_FOR_QQ = "all";
    /**
     * The scope constants are comma-separated lists with no spaces; each list is one string.
     */
    public static final String SCOPE_FOR_WEIBO = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    public static final String SCOPE_FOR_WEIXIN = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_timeline";
    /**
     * A fixed state value, the same on every request.
     */
    public static final String STATE_FOR_WEIXIN = "passport_sdk";
    public static final boolean USEDRAGCODE = true;
}
