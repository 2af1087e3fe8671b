/*
 * Holds app-wide constants: string keys, status values, charset names, numeric thresholds, service
 * endpoint addresses built as strings, and a few mutable flags that are read at run time.
 */
package com.evrovan.translator.constants;

public class Consts {

    public final static boolean DEBUG = false;

    /**
     * Three-state values: TYPE_NOT_INIT is kept apart from both TYPE_TRUE and TYPE_FALSE so an
     * unset value can be told from either.
     */
    public final static int TYPE_TRUE = 1;

    public final static int TYPE_FALSE = 0;

    public final static int TYPE_NOT_INIT = -1;

    public final static String VERSION = "version";

    public final static String UID = "uid";

    public final static String MID = "mid";

    public final static String SIG = "sig";

    public final static String XID = "xid";

    public final static String NETWORK = "network";

    public final static String MODEL = "model";

    public final static String DISTRIBUTION = "distribution";

    public final static String STATUS = "status";

    public final static String TAG = "tag";

    public final static String CODE = "code";

    public final static String CODE_OK = "ok";

    public final static String FROM = "from";

    public final static String DIC_TEXT = "dic_text";

    public final static String TRANSLATOR_TEXT = "translator_text";

    /**
     * These are charset names that Java's Charset lookup accepts; "ISO8859_1" is a Java alias of
     * ISO-8859-1.
     */
    public final static String CHARSET_GBK = "GBK";

    public final static String CHARSET_ISO88591 = "ISO8859_1";

    public final static String CHARSET_UTF8 = "UTF-8";

    public final static int CLOSE_SLOPE = 3;

    public static final int CLOSE_VELOCITY = 450;

    public static final float CLOSE_PERCENTAGE = 0.5f;

    public static final String META_DATA_NAME = "UMENG_CHANNEL";

    public static final String SETTYPE = "set_type";

    /**
     * Unlike DEBUG, this flag is not final, so it can change at run time and is not inlined into
     * callers at compile time.
     */
    public static boolean DEBUG_CODE_COVERY = false;

    public static final String TRANSLATOR_HOST_RELEASE = "http://translate.app.example/reventondc/";

    public static final String UPLOAD_HOST_RELEASE = "http://pic.app.example/ocr";

    public static final String SUGGESTION_HOST_RELEASE = "http://w.sugg.app-op.example/sugg/ajaj_json.jsp";

    public static final String SOGOU_XID = "sogou_xid";

    public static final String PASSPORT_LOGIN_TYPE_TEL = "sogou";

    public static final String PASSPORT_LOGIN_TYPE_WEIXIN = "wechat";

    public static final String PASSPORT_LOGIN_TYPE_QQ = "qq";

    /**
     * Ends with the query parameter name, so the value is appended by plain concatenation.
     */
    public static final String GET_TINY_URL = "http://sa.app.example/gettiny?url=";

    public static final String MY_LBS_SEARCH_URL = "http://fuwu.wap.app.example/f/index4Search.jsp";
    public static final String MY_LBS_SEARCH_URL2 = "http://fuwu.wap.app.example/index4Search.jsp";
    /**
     * As with GET_TINY_URL, the keyword value is appended directly after "keyword=".
     */
    public static final String MY_LBS_SEARCH_RESULT_URL = "http://fuwu.wap.app.example/f/fuwusearch.jsp?keyword=";

    public static final String URL_SERVICE_SEARCH = "http://fw.wap.app.example/app/dialog/com/talking.html";

    public static final String HOMEPAGE_AD = "homepage_ad";

    public static final String SCREEN_WIDTH = "screen_width";

    /**
     * Not final, so its value can change at run time.
     */
    public static boolean IS_SHOW_WANGZAI = false;

    /**
     * Package-private and not final, but the URLs below read it once during class initialization,
     * so later changes to it do not reach them.
     */
    static String lbsSubdomain = "fuwu";
    public static final String MY_LBS_URL = "http://" + lbsSubdomain
            + ".wap.app.example/web/fuwu/usercenter.jsp";
    public static final String MY_LBS_PHONE_URL = "http://" + lbsSubdomain
            + ".wap.app.example/f/mytel.jsp";
    public static final String MY_LBS_TAKE_URL = "http://" + lbsSubdomain
            + ".wap.app.example/f/mysubscription.jsp";
    public static final String MY_LBS_ADD_TAKE_URL = "http://" + lbsSubdomain
            + ".wap.app.example/f/subscribeList.jsp";
    public static final String MY_LBS_ORDER_URL = "http://" + lbsSubdomain
            + ".wap.app.example/f/myorder.jsp";
	
	/**
	 * Not final, so readers get its current value instead of a compile-time copy.
	 */
	public static String ABOUT_BLANK = "about:blank";
}
