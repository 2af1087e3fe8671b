/*
 * Holds the app's shared constants in one class whose members are all static, so callers read them
 * through the class name. Most fields are short key strings, endpoint addresses, numeric codes and
 * on/off switches. Fields that are static final with literal values are compile-time constants
 * that javac copies into every class that reads them, so changing one means recompiling its users.
 * The fields without final are plain shared state that any code may reassign at runtime. The one
 * method, getSearchHost, picks a base address from DEBUG, and lbsSubdomain feeds the addresses
 * built while the class initializes.
 */
package com.evrovan.translator.common;

/**
 * 常量定义
 */
public class Consts {
    /**
     * For key strings, the literal value is what gets stored or looked up, not the Java field
     * name. Renaming a field is harmless, but editing its literal changes the key that every
     * reader and writer must agree on.
     */
    public static final String APP_NAME = "app_name";
    public static final String META_DATA_NAME = "UMENG_CHANNEL";
    // 应用市场版本的渠道号
    public static final String APP_MARKET_VERSION_CHANNEL = "1350";
    /**
     * BUILD_TIME and JENKINS_BUILD_NUMBER are final compile-time constants. A class that reads
     * them keeps the value copied in when that class was compiled, not the value at run time.
     */
    public static final String BUILD_TIME = "2017-05-03 19:01";
    public static final String JENKINS_BUILD_NUMBER = "notJenkins";

    /** 调试模式开关 **/
    public static final boolean DEBUG = true;

    /**
     * From here on, fields that lack final are mutable shared state. Any code may reassign them,
     * and readers get whatever value was last assigned rather than a copy fixed at compile time.
     */
    public static boolean DEBUG_CODE_COVERY = false;
    public static String CITY = "";

    // 是否是第一版安装包
    public static boolean IS_FIRST_RELEASE_APK = false;
    /**
     * FIRST_RELEASE_CHANNEL_ID starts at 1, the same value as FIRST_RELEASE_YYB. The
     * FIRST_RELEASE_* finals number the channels 0 through 7 with no gaps, so a value outside 0..7
     * matches none of them.
     */
    public static int FIRST_RELEASE_CHANNEL_ID = 1;
    public static final int FIRST_RELEASE_BAIDU = 0;
    public static final int FIRST_RELEASE_YYB = 1;
    public static final int FIRST_RELEASE_LENOVO = 2;
    public static final int FIRST_RELEASE_MOBILE_MARKET = 3;
    public static final int FIRST_RELEASE_SOGOU = 4;
    public static final int FIRST_RELEASE_HUAWEI = 5;
    public static final int FIRST_RELEASE_JINLI = 6;
    public static final int FIRST_RELEASE_360 = 7;

    /**
     * DEV_RN is final and false, so any test of it is a constant expression and its branch is
     * fixed at build time, just as with DEBUG.
     */
    public static final boolean DEV_RN = false;
    /** 当前是否是sdk版本 **/
    public static boolean IS_SDK_VERSION = false;
    /** 是否自动检查新版本 **/
    public static boolean IS_AUTO_CHECK_NEW_VERSION = true;
    public static boolean IS_SHOW_NOTIFICATIONBAR_SEARCHBOX = true;
    // 是否显示流量声明
    public static boolean IS_NEED_SHOW_FLOW_STATEMENT = false;
    // 是否需要显示启动页面
    public static boolean IS_NEED_SHOW_START_PAGE = true;
    /** 是否需要创建快捷方式 **/
    public static boolean IS_INSTALL_SHORTCUT_SOGOUSEARCH = true;
    /** 是否需要创建微信列表快捷方式 **/
    public static boolean IS_INSTALL_SHORTCUT_WECHAT_TOPIC = true;

    public static boolean IS_INSTALL_SHORTCUT_NATIVE_BOOKRACK = true;
    public static boolean IS_SHOW_INSTALL_SHORTCUT_NATIVE_BOOKRACK_ALERT = false;

    public static boolean SHORTCUT_STYLE_WHITE = false;

    /** 是否需要进行软件介绍 **/
    public static boolean IS_NEED_INTRODUCTION = true;

    /** 是否是旧版本下载方式 **/
    public static boolean IS_NOVEL_DOWNLOAD_VERSION1 = false;
    /** 是否是第二种版本下载方式 **/
    public static boolean IS_NOVEL_DOWNLOAD_NEW_VERSION2 = false;
    /** 是新版本下载方式 **/
    public static boolean IS_NOVEL_DOWNLOAD_NEW_VERSION3 = false;
    /**
     * The four download-mode flags, IS_NOVEL_DOWNLOAD_VERSION1 through
     * IS_NOVEL_DOWNLOAD_NEW_VERSION_LOCAL, all start false. Nothing in this class makes them
     * mutually exclusive, so any combination can be set at once.
     */
    public static boolean IS_NOVEL_DOWNLOAD_NEW_VERSION_LOCAL = false;
    public static boolean FLAG_ALWAYS_SHOW_VR_BUTTON = true;
    /** 是否显示wifi下自动检查更新设置菜单 **/
    public static boolean IS_SHOW_WIFI_AUTO_CHECK_UPDATE_SETTING = true;
    /** 是否wifi下自动检查更新 **/
    public static boolean IS_WIFI_AUTO_CHECK_UPDATE = true;
    /** 是否需要注册系统管理员权限 **/
    public static boolean IS_NEED_REGIST_DEVICE_ADMIN = false;

    /** 搜索框插件是否带热词 **/
    public static boolean IS_SEARCHBOX_WIDGET_WITH_HOTWORD = false;

    /** 是否需要第一次启动直接进入书架 **/
    public static boolean IS_NEED_GOTO_BOOKRACK_FIRST_START = false;
    /**
     * IS_NEED_OPEN_URL_FIRST_START and FIRST_START_OPEN_URL are separate fields. Setting the flag
     * does not fill in the address, and the address starts out empty.
     */
    public static boolean IS_NEED_OPEN_URL_FIRST_START = false;
    public static String FIRST_START_OPEN_URL = "";
    public static boolean IS_NEED_GOTO_SCAN_FIRST_START = false;

    // 是否显示网宅
    public static boolean IS_SHOW_WANGZAI = false;

    /**
     * Several key strings here share a value. STATUS and STATUS_STR are both "status", and URL and
     * REPORT_URL are both "url". Each such pair names the same entry and is interchangeable
     * wherever keys are compared by equals.
     */
    public static final String IS_INTENT_COLLECT = "is_intent_collect";
    public static final String INTENT_IS_UNLIKE = "intent_is_unlike";
    public static final String INTENT_NEWS_LINK = "intent_news_link";
    public static final String ACTION = "action";
    public static final String FROM = "from";
    public static final String PERCENT = "percent";
    public static final String OP = "op";
    public static final String CARDS = "cards";
    public static final String TITLE = "title";
    public static final String URLS = "urls";
    public static final String TEXT = "text";
    public static final String KEY = "key";
    public static final String CONTENT = "content";
    public static final String APP = "sogousearch";
    public static final String PIC_URL = "pic_url";
    public static final String STATUS = "status";
    public static final String _ID = "_id";
    public static final String COVER = "cover";
    public static final String AUTHOR = "author";
    public static final String BRIEF = "brief";
    public static final String INTENT_IS_VOTE = "intent_is_vote";
    public static final String PATH = "path";
    public static final String STATUS_STR = "status";
    public static final String NAME = "name";
    public static final String ICON = "icon";
    public static final String TYPE = "type";
    public static final String CODE = "code";
    public static final String TIME = "time";
    public static final String MODEL = "model";
    public static final String DPI = "model";
    public static final String FREQUENCY = "frequency";
    public static final String ORIGINAL_CHANNEL = "original_channel";
    public static final String CHANNEL = "channel";
    public static final String LATEST = "latest";
    public static final String INFO_URL = "info_url";
    public static final String DOWNLOAD_URL = "downloadurl";
    public static final String LINK = "link";
    public static final String ID = "id";
    public static final String DOCID = "docid";
    public static final String CODEID = "codeid";
    public static final String URL = "url";
    public static final String COLLECT_URL = "collect_url";
    public static final String DATA = "data";
    public static final String JSON = "json";
    public static final String VER = "ver";
    public static final String SID = "sid";
    public static final String SGID = "sgid";
    public static final String WIFI = "wifi";
    public static final String GPRS = "gprs";
    public static final String SPEED = "speed";
    public static final String DAILY = "daily";
    public static final String DISTRIBUTION = "distribution";
    public static final String REDIRECT = "redirect";
    public static final String RECALL = "recall";
    public static final String CHAPTER = "chapter";
    public static final String CHAPTER_FILE = "chapter_file";
    public static final String BANNER = "banner";
    public static final String ARTICLE_LIST = "article_list";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    /**
     * GMT8 is in the custom-ID form that java.util.TimeZone.getTimeZone accepts. It gives a fixed
     * offset eight hours ahead of GMT, with no daylight-saving rule.
     */
    public static final String GMT8 = "GMT+08:00";

    public static final String IS_NEW = "is_new";
    public static final String IS_HOT = "is_hot";
    public static final String PATTERN = "pattern";
    public static final String PUB_TIME = "pub_time";
    public static final String LATEST_ID = "latest_id";
    public static final String LATEST_PUBLISHTIME = "latestPublishTime";
    public static final String IS_CLICKED = "is_clicked";
    public static final String ACTIVITY_TYPE = "activity_type";
    public static final String APPENDIX = "appendix";
    /**
     * TYPE_TRUE, TYPE_FALSE and TYPE_NOT_INIT form a three-valued int flag. The value -1 marks
     * "not yet set" and is kept apart from both 0 and 1, so an unset state is never read as false.
     */
    public static final int TYPE_TRUE = 1;
    public static final int TYPE_FALSE = 0;
    public static final int TYPE_NOT_INIT = -1;
    public static final String PACKAGE_NAME = "packagename";
    public static final String STANDARD = "standard";
    public static final String REPORT_URL = "url";

    public static final String EXTEND_DATA = "extend_data";
    public static final String CARD_TYPE = "card_type";
    public static final String TYPE_CAPTURE_PALM_ACTIVITY = "capture_palm_activity";

    public static final String PROGRESS_ID = "progress_id";
    public static final String PROGRESS = "progress";
    public static final String SKID = "skid";
    public static final String HAS_SHOW_TIMES = "has_show_times";
    public static final String SHOW_TIMES = "show_times";
    public static final String DURATION_TIME = "duration_time";
    public static final String COLLECTSTATUS = "collectstatus";
    public static final String MIME_TYPE = "mimetype";
    public static final String CATEGORY_LIST = "category_list";
    public static final String SPECIAL_NOVEL_MD_FOR_SCHEME = "special_novel_md_for_scheme";
    public static final String EXCHANGE_CREDITS = "exchange_credits";
    public static final String APP_MAIN_VIEW_URL = "http://wap.portal.example/app/index";
    public static final String IS_UPDATED = "is_updated";
    public static final String REQ_VER = "req_ver";
    public static final String AUTOFOLLOW = "autofollow";
    public static final String NOFOLLOW = "nofollow";
    public static final String USERFOLLOW = "userfollow";
    public static final String USERSKIN = "userskin";
    public static final String LOCATION = "location";
    public static final String SKIN_DEFAULT_ID = "default";
    public static final String STORE_KEY_SKIN2 = "store_key_skin2";
    public static final String STORE_KEY_CARTOON_EXTEND = "store_key_cartoon_extend";
    public static final String CARD_VER = "cardver";
    /**
     * CARD_VER_VALUE is the value paired with the CARD_VER key. Because it is a String, "1.1" is
     * compared as text: a version written "1.10" would not equal it, even though the numbers
     * match.
     */
    public static final String CARD_VER_VALUE = "1.1";
    public static final String SRC_ID = "src_id";
    public static final String DEVICE_ID = "device_id";
    public static final String CLIENT_ID = "clientid";
    public static final String CARD_DATA = "carddata";
    public static final String CARD_CONFIG = "cardconfig";

    public static final String FINDMORELINK = "findmorelink";
    public static final String ACTIVITYS = "activities";

    /**
     * Every CARD_KEY_* value ends in "_data" except CARD_KEY_CARTOON, whose value is
     * "card_key_cartoon". CARD_KEY_JOKE has the same text as JOKE_DATA, and CARD_KEY_NAVIGATION
     * the same as NAVIGATION_DATA, so each of those pairs names one entry.
     */
    public static final String CARD_KEY_CARTOON = "card_key_cartoon";
    public static final String CARD_KEY_FANS = "fans_data";
    public static final String CARD_KEY_NOVEL = "novel_data";
    public static final String CARD_KEY_HOTWORD = "hotword_data";
    public static final String CARD_KEY_JOKE = "joke_data";
    public static final String CARD_KEY_WEATHER = "weather_data";
    public static final String CARD_KEY_ZHIHU = "zhihu_data";
    public static final String CARD_KEY_NAVIGATION = "navigation_data";

    public static final String CARD_KEY_ADVERTISEMENT = "advertisement_data";
    public static final String CARD_KEY_OLYMPIC_NEWS = "olympicnews_data";
    public static final String CARD_KEY_OLYMIPC_OVERVIEW = "olympicoverview_data";
    public static final String CARDLIST = "cardslist";
    public static final String CARD_KEY_LBS = "lbs_data";
    public static final String CARD_KEY_WEIXIN = "weixin_data";
    public static final String LASTGET = "lastget";
    public static final String ENABLE = "enable";

    public static final String CARTON_SECRETE = "YOUR_SECRET_HERE";
    public static final String CARTOONS = "cartoons";
    /**
     * Result codes are compared as text. CODE_FAIL ("fail") and CODE_FAILED ("failed") are
     * different strings, so an equals check against one never matches the other.
     */
    public static final String CODE_OK = "ok";
    public static final String CODE_FAIL = "fail";
    public static final String CODE_DUPLICATE = "duplicate";
    public static final String CODE_EXCEEDLIMIT = "exceedlimit";
    public static final String CODE_DISABLE = "disable";
    public static final String CODE_FAILED = "failed";
    // 定义状态码.
    public static final String CODE_NOCHANGE = "nochange";// 定义状态码::未变化
    public static final String TIMESTAMP = "timestamp";
    //小说下载用到的地址
    public static final String FREE_NOVEL_DOWNLOAD_CHAPTER_INFO_URL = "http://api.aps.k.portal.example/api/aps/menu?";
    public static final String FREE_NOVEL_DOWNLOAD_CHAPTER_DATA_URL = "http://api.aps.k.portal.example/api/aps/chapter?";
    public static final String FREE_NOVEL_CHANGE_SOURCE_URL = "http://api.aps.k.portal.example/api/aps/similar?";
    public static final String AUTH_NOVEL_DOWNLOAD_CHAPTER_INFO_URL = "http://ot.yuedu.portal.example/api/aps/android/menu?";
    public static final String AUTH_NOVEL_DOWNLOAD_CHAPTER_DATA_URL = "http://ot.yuedu.portal.example/api/aps/android/chapter?";
    public static final String NOVEL_VR_DOWNLOAD_CHAPTER_INFO_URL = "http://x.portal.example/api/aps/menu?";
    public static final String NOVEL_VR_DOWNLOAD_CHAPTER_DATA_URL = "http://x.portal.example/api/aps/chapter?";
    /**
     * FREE_NOVEL_DETAIL_URL already carries a query string, so any further parameter must begin
     * with '&', not '?'.
     */
    public static final String FREE_NOVEL_DETAIL_URL = "http://k.portal.example/android/list?v=5&gf=e-d-p-i";

    public static final String AUTH_NOVEL_DETAIL_URL = "http://10.134.31.217/api/aps/android/cpt/detail?";
    public static final String IS_FREE_VR = "isfreevr";

    public static final String KEY_3G = "3g";

    public static final String WAP_URL = "wap_url";
    public static final String URL_SERVICE_SEARCH = "http://fw.wap.portal.example/app/dialog/com/talking.html";
    public static final String FEEDBACK_FROM_WEBVIEW = "3";// 来自webview
    public static final String FEEDBACK_FROM_PROFILE = "33";// 个人中心-意见反馈
    public static final String FEEDBACK_FROM_WEICHAT = "39";// 微信公众号--意见反馈
    public static final String FEEDBACK_FROM_NOVEL = "46";// 个人中心-意见反馈-小说相关
    public static final String FEEDBACK_FROM_LBS = "55";// 生活服务-意见反馈
    public static final String FEEDBACK_FROM_APP_DOWNLOAD = "56";// app下载-意见反馈
    /**
     * FEEDBACK_FROM_USEHELP_RIGHT_ENTRY and FEEDBACK_FROM_USEHELP_UNSOLVE extend the
     * FEEDBACK_FROM_PROFILE code "33" with three more digits, 001 and 002. As Strings,
     * "33".equals("33001") is false, so each is matched exactly, though startsWith("33") would
     * accept all three.
     */
    public static final String FEEDBACK_FROM_USEHELP_RIGHT_ENTRY = "33001";// 个人中心-常见问题
    public static final String FEEDBACK_FROM_USEHELP_UNSOLVE = "33002";// 常见问题-无法解决此问题


    public static final String FEEDBACK_CHECK_URL = "http://sa.portal.example/wxpage/api/sgcd_feedback_check.php?";
    public static final String URL_Q_and_A = "http://sa.portal.example/wxpage/faq_main.html#hot";
    public static final String URL_FEEDBACK = "http://sa.portal.example/wxpage/feedback.html?type=1";

    public static final String NOVEL_FEEDBACK_URL = "http://m.ce.portal.example/redirect/app?";
    public static final String LBS_MAIN_VIEW_URL = "http://fuwu.wap.portal.example/?fr=appbottom";

    public static final String IMG_URL = "http://pic.portal.example/pic/index.jsp?v=5&from=app_bottom_bar";
    public static final String NOVEL_COMMENT_URL = "http://k.portal.example/searchapp/comment?";
    public static final boolean USE_COMMENT = true;

    /**
     * CLOSE_PERCENTAGE is a fraction, not a whole-number percent. The value 0.5f stands for one
     * half of whatever extent it is applied to.
     */
    public static final float CLOSE_PERCENTAGE = 0.5f; // 关闭时，百分比
    public static final int CLOSE_VELOCITY = 450;// 关闭时，速率
    public static final long QUERY_DELAY = 150;// 智能框查询连续输入后联想时间

    /** 滑动关闭的定值 **/
    public static final int CLOSE_SLOPE = 3;

    public static final String PARA = "para";
    public static final String PROFILE_PARA = "profile_para";
    public static final String HOTWORD = "hotword";

    public static final int STATUS_SUCCESS = 1;

    public static final String TS = "ts";
    public static final String RATIO = "ratio";
    public static final String FOLLOW = "follow";
    public static final String INTEGRITY = "integrity";
    public static final String LEVEL = "level";
    public static final String ENTRYTYPE = "entrytype";
    public static final String POPURL = "popUrl";
    public static final String IMAGEURL = "imageurl";
    public static final String ICONURL = "iconUrl";
    public static final String BKEY = "bkey";
    public static final String EXPRESSTEXT = "expressText";
    public static final String NEKKETSUURL = "nekketsuUrl";
    public static final String NEWURL = "newUrl";
    public static final String QUERYKEY = "queryKey";
    public static final String SUGGKEY = "suggKey";
    public static final String SEARCHURL = "searchUrl";

    /**
     * NEW_APP_PARA starts with '&', so it can only follow an address that already has a query
     * string. IS_FROM_LBS_VIEW starts with '?', so it must open the query. Appending
     * "&newapp=true" to an address with no '?' leaves the text in the path rather than making it a
     * parameter.
     */
    public static final String NEW_APP_PARA = "&newapp=true";
    public static final String IS_FROM_LBS_VIEW = "?appcenter=1";
    /**
     * Here success is 0 and failure is 1, the reverse of STATUS_SUCCESS and TYPE_TRUE, which use 1
     * for the positive case. A share result therefore cannot be read as a truth value.
     */
    public static final int SHARE_SUCCESS = 0;
    public static final int SHARE_FAIL = 1;

    /**
     * URL_ACTION_SEARCH is a prefix ending in "q=", and the query text is concatenated after it. A
     * '&' or '#' inside the query ends the value early unless it is percent-encoded.
     */
    public static final String URL_ACTION_SEARCH = "action:search?q=";

    /**
     * NOVEL_NO_LONG_PRESS1 and NOVEL_NO_LONG_PRESS2 are non-final. Both page addresses can be
     * replaced at runtime, and readers see the replacement.
     */
    public static String NOVEL_NO_LONG_PRESS1 = "http://k.portal.example/appnovel/bookrack.html";
    public static String NOVEL_NO_LONG_PRESS2 = "http://k.portal.example/touch/bookshelf";

    /**
     * These charset names suit String.getBytes(String) and new String(byte[], String). The name is
     * looked up at call time, so an unknown name throws UnsupportedEncodingException at that call,
     * not here.
     */
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String CHARSET_GBK = "GBK";
    /**
     * "ISO8859_1" is an alias that Java's charset lookup accepts for ISO-8859-1. That charset maps
     * each char from 0 to 255 to a single byte.
     */
    public static final String CHARSET_ISO88591 = "ISO8859_1";

    /**
     * ID_ALL is negative (-2), so it cannot equal any of the positive IDs. ID_SWITCH through
     * ID_SWITCH_SKIN run from 1000 to 1005, and ID_GET_TOPIC_DATA through ID_UPLOAD_CONTACT_DATA
     * run from 2000 to 2006, so the two groups never overlap.
     */
    public static final int ID_NOVEL = 2;
    public static final int ID_CARTOON = 20;
    public static final int ID_ALL = -2;
    public static final int ID_SWITCH = 1000;
    public static final int ID_ADD_CARD_ITEM = 1001;
    public static final int ID_DELETE_CARD_ITEM = 1002;
    public static final int ID_SYNC_DATA = 1003;
    public static final int ID_GET_SKIN_LIST = 1004;
    public static final int ID_SWITCH_SKIN = 1005;
    public static final int ID_GET_TOPIC_DATA = 2000;

    public static final int ID_USERACT = 2001;
    public static final int ID_USERCENTER = 2002;
    public static final int ID_UPLOAD_CHANNEL_DATA = 2003;
    public static final int ID_UPLOAD_APP_LIST_DATA = 2004;
    public static final int ID_GET_CHANNEL_DATA = 2005;
    public static final int ID_UPLOAD_CONTACT_DATA = 2006;

    /**
     * REQUEST_CODE_WEIXIN_READ and REQUEST_CODE_VOTE_READ differ only from each other. The values
     * 1 and 2 also appear in other int constants in this class, so a bare value of 1 does not show
     * which group it came from.
     */
    public static final int REQUEST_CODE_WEIXIN_READ = 1;
    public static final int REQUEST_CODE_VOTE_READ = 2;

    public static final String FILE_NAME = "fileName";



    public static final String KEY_CONTACTS_INFO_EMAIL = "email";
    public static final String KEY_CONTACTS_INFO_EMAILS = "emails";
    public static final String KEY_CONTACTS_INFO_NAME = "name";
    public static final String KEY_CONTACTS_INFO_NUMBER = "number";
    public static final String KEY_CONTACTS_INFO_NUMBERS = "numbers";
    public static final String KEY_CONTACTS_INFO_PHONE = "phone";

    public static final String KEY_CONTACTS_INFO_REQUEST = "req";
    public static final String KEY_CONTACTS_INFO_SIM = "sim";
    public static final int TIME_OUT_NUM = 5000;
    public static final String PERIOD = "period";
    public static final int DOWNLOAD_CHAPTER_COUNT = 20;

    /** 联网状况,如3G、Wi-Fi **/
    public static final String NETWORK = "network";
    /** 网络运营商名称，如中国移动、中国联通、中国电信 **/
    public static final String NETWORK_OPERATOR = "carrier";
    public static final String SIG = "sig";
    public static final String SERVERTIME = "servertime";
    public static final String VERSION = "version";
    public static final String MID = "mid";
    public static final String UID = "uid";
    public static final String XID = "xid";
    public static final String TAG = "tag";
    public static final String IMSI = "imsi";
    public static final String SIGN = "sign";
    public static final String SCREEN_WIDTH = "screen_width";
    public static final String SCREEN_HEIGHT = "screen_height";
    public static final String PASSPORT_LOGIN_TYPE_QQ = "qq";
    public static final String PASSPORT_LOGIN_TYPE_WEIXIN = "wechat";
    public static final String PASSPORT_LOGIN_TYPE_TEL = "sogou";
    public static final String SETTYPE = "set_type";
    public static final String CFG_IP = "cfg_ip";
    public static final String REQUEST_TYPE = "request_type";

    public static final String LINKS = "links";

    public static final String TYPE_LOTTERY = "lottery";
    public static final String TYPE_WEIXIN_LOTTERY = "weixin_lottery";
    public static final String TYPE_HOTWORD = "hotword";
    public static final String TYPE_NOVEL = "novel";
    public static final String TYPE_CARTOON = "cartoon";
    public static final String STATE = "state";
    public static final String STOCK_STATUS = "stock_status";

    public static final int UPGRADE_APK_MD5_ERROR_TARGET_NUM = 2;

    public static final String DOWNLOAD_BOOK_JSON_FOR_VER1 = "download_book";
    public static final String DOWNLOAD_BOOK_SPECIAL_VER1 = "download_book_special_ver1";
    public static final String DOWNLOAD_BOOK_SPECIAL_VER2 = "download_book_special_ver2";
    public static final String DOWNLOAD_BOOK_SPECIAL_VER3 = "download_book_special_ver3";
    /**
     * BOOK_INFO_ENTITY is a dotted, package-style key, which keeps it from matching any of the
     * short keys elsewhere in this class.
     */
    public static final String BOOK_INFO_ENTITY = "com.evrovan.activity.src.book_info_entity";
    public static final String DOWNLOAD_BOOK_BKEY_FOR_VER3 = "download_book_bkey_for_ver3";

    public static final String SPECIAL_NOVEL_INFO_FOR_VER2 = "special_novel_info_for_ver2";

    public static final String ACTION_TYPE = "action_type";
    public static final String ACTION_TYPE_CHECK_IN = "check_in";
    public static final String ACTION_TYPE_CHECK_IN_STR = "每日签到";

    public static final String ACTION_IS_SHOW_RED_POINT_FOR_NEW_FEEDBACK = "action_is_show_red_point_for_new_feedback";
    public static final String HOST = "host";
    public static final String UAHOSTS = "uahosts";
    public static final String NOTIFICATIONS = "notifications";
    public static final String BLACKLIST = "blacklist";
    /**
     * The value of BLACKLIST_VERSION is "versioncode", which differs from its field name. Lookups
     * go by that literal text.
     */
    public static final String BLACKLIST_VERSION = "versioncode";
    public static final String URL_BLACKLIST_VERSION = "urlblversion";

    public static final String UMENG_PUSHID = "umpid";
    public static final String MI_PUSHID = "mipid";
    public static final String PASSPORT_ID = "passportid";

    public static final String OP_PARA = "op_para";

    public static final String RES = "res";

    public static final String ANDROID_SDK_VER = "android_sdk_ver";

    /**
     * HOTWORD_DATA ("hotworddata"), HOT_WORD ("hot_word") and HOTWORD ("hotword") are three
     * different texts. TYPE_HOTWORD and HOTWORD both hold "hotword", so those two name the same
     * value.
     */
    public static final String HOTWORD_DATA = "hotworddata";
    public static final String NEW_HOTWORDS = "new_hotwords";
    public static final String READ_HOTWORDS = "read_hotwords";

    public static final String HOT_WORD = "hot_word";
    public static final String MD = "md";
    public static final String UA = "ua";

    public static final String EVADE_PACKAGENAME_360_BROWSER = "com.qihoo.browser";
    public static final String EVADE_PACKAGENAME_360_YUNPAN = "com.qihoo.yunpan";
    public static final String EVADE_PACKAGENAME_360_MOBILESAFE = "com.qihoo360.mobilesafe";
    public static final String EVADE_PACKAGENAME_360_APPSTORE = "com.qihoo.appstore";

    public static final String EVADE_PACKAGENAME_JS_DUBA = "com.ijinshan.duba";
    public static final String EVADE_PACKAGENAME_JS_MGUARD = "com.ijinshan.mguard";


    public static final String URL_NOVEL_READ = "http://k.portal.example/appnovel/read.html";
    public static final String READER_SAVED_INSTANCE_STATE = "reader_saved_instance_state";

    public static final String NOVEL_DATA = "noveldata";
    public static final String JOKE_DATA = "joke_data";
    public static final String DIC_TEXT = "dic_text";
    public static final String DEFAULT_NAVIGATION_DATA = "default_navigation_data";
    public static final String NAVIGATION_DATA = "navigation_data";
    public static final String HOT_NAVIGATION_DATA = "hot_navigation_data";
    public static final String NAVIGATION_FAVORITE = "navigation_favorite";
    /**
     * NOT_CRYPT and CRYPTED are the text flags "0" and "1" stored under the IS_CRYPTED key. They
     * are Strings, so they never equal the ints TYPE_FALSE or TYPE_TRUE, and must be compared with
     * equals.
     */
    public static final String NOT_CRYPT = "0";      //不做加密
    public static final String CRYPTED = "1";         //需要加密
    public static final String IS_CRYPTED = "crypt";
    public static final String NEED_CRYPTED = "encrypt";  //需要加密参数
    public static final String PINGBACK_CONFIG = "pingback_config";
    public static final String PINGBACK_ENCRYPT_KEY = "PINGBACK_KEY_16B"; // 默认的加密key
    public static final String HOMEPAGE_AD = "homepage_ad";
    public static final String PINGBACK_HOST = "pingback_host";

    public static final String RECOMMEND_BOOK = "recommend_book";
    public static final String RECOMMEND_DATA = "recommend_data";
    public static final String RECOMMEND_CONTENTS = "recommend_contents";
    public static final String RECOMMEND_STATUS = "recommend_status";
    public static final String NEED_RECOMMEND_BOOK = "need_recommend_book";

    /**
     * Group 1 captures one of four key names, which match the values of MIME_TYPE, DOWNLOAD_URL,
     * PACKAGE_NAME and DOCID. Group 2 captures everything after '=' up to the next '&'. For
     * example, in "a=1&docid=42&b=2", find() matches "docid=42", giving group 1 "docid" and group
     * 2 "42". An empty value yields an empty group 2.
     */
    public static final String FAST_DOWNLOAD_MATCHER_STR = "(mimetype|downloadurl|packagename|docid)=([^&]*)";

    /**
     * The doubled backslashes in the Java source become single ones, so the regex sees \d{1,3}.
     * After the leading 10 it expects three groups of one to three digits. The ^ anchors the match
     * at the start of the input.
     */
    public static final String GESTURE_OFF_REEXP = "^http://(sa.portal.example/portallottery/.*|10.\\d{1,3}.\\d{1,3}.\\d{1,3}/portallottery/.*)";

    public static final String READ_LIST_VIEW_MORE_GZH_URL =
            "http://sa.portal.example/wxpage/sgs_keyword_more.php";

    public static final String READ_LIST_INTEREST_SELECTION_URL =
            "http://sa.portal.example/wxpage/sgs_interest.php";

    /**
     * NULL_SIG is JSON text, not a parsed object: an array holding one object whose only key is
     * the value of SIG. The escaped quotes exist only in the Java source and are plain quotes in
     * the string itself.
     */
    public static final String NULL_SIG = "[{\"sig\":\"\"}]";

    public static final String DOWNLOAD_BOOK_FROM_SCHEME_OLD = "download_book_from_scheme_old";
    public static final String BOOK_JSON_DATA_FILE_NAME = "data/book_json.data";
    public static final String BOOK_JSON_DATA_FILE_NAME_NEW_LOCAL = "data/new_local_book_json.data";
    public static final String NEED_RECALL = "need_recall";
    public static final String OPEN_CHAPTER_LIST = "open_chapter_list";
    public static final String START_FROM_NOTIFICATION = "start_from_notification";

    public static final String BOOK_INFO_JSON_FROM_WAP = "book_info_json_from_wap";
    public static final String BOOK_INFO_JSON_FROM_SHORTCUT = "book_info_json_from_shortcut";
    public static final String OPEN_BOOKRACK_FROM_WAP = "open_bookrack_from_wap";
    public static final String NOVEL_UPDATE_CHAPTER_NUM = "update_chapter_num";
    public static final String SPECIAL_AUTH_NOVEL_BKEY_FILE_NAME = "data/special_auth_novel_bkey.data";
    public static final String NORMAL_REPORT = "normalreport";
    public static final String SLOW_REPORT = "slowreport";

    public static final String IS_HAVE_NEW = "is_have_new";

    public static final String RESOUCE_PAGE = "resoucepage";
    public static final String MY_LBS_SEARCH_RESULT_URL = "http://fuwu.wap.portal.example/f/fuwusearch.jsp?keyword=";
    public static final String MY_LBS_SEARCH_URL = "http://fuwu.wap.portal.example/f/index4Search.jsp";
    public static final String MY_LBS_SEARCH_URL2 = "http://fuwu.wap.portal.example/index4Search.jsp";
    public static final String WENWEN_URL = "http://wenwen.portal.example/mobile/world/?viewsrc=1&value=searchapp.lds.wap";
    public static final String IMG_TITLE = "图片";
    public static final String WENWEN_TITLE = "略懂";

    /**
     * Channel IDs are Strings. The five constants from 1427 to 1431 are consecutive numbers, and
     * the test ID "1" sits well apart from them.
     */
    public static final String CHANNEL_WENWEN_TEST = "1";// 测试id
    public static final String CHANNEL_WENWEN_BOTTOM_BANNER = "1427";
    public static final String CHANNEL_WENWEN_TOPIC = "1428";
    public static final String SOGOU_IMG_BIG_IMG_DOWNLOAD = "1429";
    public static final String SOGOU_IMG_BIG_IMG_SHARE = "1430";
    public static final String SOGOU_IMG_SUG = "1431";

    public static final String REGISTER_URL = "register_url";

    public static final String PREFERENCES_GENERAL_SEARCH_URL = "GeneralSearchUrl";


    public static final String TIME_STAMP_UPLOAD = "TimeStampUpload";
    public static final String START_PAGE = "startpage";
    public static final String BOOK_STORE_TOP_URL = "http://aps2k.portal.example/api/aps/android/ranking?gf=esssc-d-p-i";
    public static final String BOOK_STORE_SELECTION_URL = "http://aps2k.portal.example/api/aps/android/index?gf=esssc-d-p-i";
    public static final String BOOK_STORE_CATEGORY_URL = "http://aps2k.portal.example/api/aps/android/sort?gf=esssc-d-p-i";
    public static final String TRANSLATOR_TEXT = "translator_text";
    public static final String SOGOU_BILLBOARD = "sogou_billboard_url";
    /**
     * REQUEST_ID_* run from 0 to 4 in order. These values also appear in other int constants here,
     * so they tell requests apart only within this group.
     */
    public static final int REQUEST_ID_GET_ALL_CARD = 0;
    public static final int REQUEST_ID_REFRESH_CARD = 1;
    public static final int REQUEST_ID_SWITCH = 2;
    public static final int REQUEST_ID_RESOURCE_PAGE = 3;
    public static final int REQUEST_ID_GET_BLACKLIST = 4;
    public static final String SUGGESTIONURL = "suggestionUrl";

    /**
     * These fields are non-final, so unlike the finals around them they are read at run time and
     * may be reassigned.
     */
    public static String SOGOU_BILLBOARD_URL = "http://wap.portal.example/web/hotwordBoard/HotWordBoardWeixin.jsp";
    /**
     * This template holds one %s placeholder for String.format, which inserts the argument
     * unchanged. The query must be URL-encoded first; for example, "a b" should become "a+b" or
     * "a%20b" before formatting.
     */
    public static String URL_SEARCH_GOOGLE = "http://www.google.com/search?ie=UTF-8&sourceid=navclient&gfns=1&q=%s";
    public static String NOVEL_HELP_ID = "000000";

    public static String ABOUT_BLANK = "about:blank";

    /**
     * Both hosts end with '/', so a path joined after them should not start with one, or the
     * result contains a double slash.
     */
    public static final String SEARCH_HOST_ONLINE = "http://sa.portal.example/";
    public static final String SEARCH_HOST_DEBUG = "http://dev.appsearch.m.portal.example/";

    /**
     * getSearchHost picks the host by testing DEBUG. Because DEBUG is a final compile-time
     * constant set to true, the compiler resolves the test and this returns SEARCH_HOST_DEBUG. It
     * returns SEARCH_HOST_ONLINE only after DEBUG is changed to false and the code is rebuilt.
     */
    public static String getSearchHost() {
        if (Consts.DEBUG) {
            return SEARCH_HOST_DEBUG;
        } else {
            return SEARCH_HOST_ONLINE;
        }
    }

    public static final String GET_ALL_URL = "http://sa.portal.example/allcards";

    public static final String GET_APK_DOWNLOAD_INFO_URL = "http://pack.sa.portal.example/app?";

    /**
     * lbsSubdomain is package-private and non-final, so the MY_LBS_* addresses below are not
     * compile-time constants. They are concatenated once during class initialization, which runs
     * in declaration order after this field is set, so they pick up "ot". Reassigning lbsSubdomain
     * later leaves them unchanged.
     */
    static String lbsSubdomain = "ot";

    /**
     * Each of the five addresses is the scheme, then lbsSubdomain, then a fixed host and path.
     * Changing this field's initial value changes all five together.
     */
    public static final String MY_LBS_URL = "http://" + lbsSubdomain + ".wap.portal.example/web/fuwu/usercenter.jsp";
    public static final String MY_LBS_PHONE_URL = "http://" + lbsSubdomain + ".wap.portal.example/f/mytel.jsp";
    public static final String MY_LBS_TAKE_URL = "http://" + lbsSubdomain + ".wap.portal.example/f/mysubscription.jsp";
    public static final String MY_LBS_ADD_TAKE_URL = "http://" + lbsSubdomain + ".wap.portal.example/f/subscribeList.jsp";
    public static final String MY_LBS_ORDER_URL = "http://" + lbsSubdomain + ".wap.portal.example/f/myorder.jsp";

    public static final String CONFIG = "config";
    public static final String LAST_READ_TIME_STAMP = "last_read_timestamp";

    public static final String SODOU_GIFT_URL = "http://dev.appsearch.m.portal.example/sgsearch/sodou.php?req=";
    public static final String OP_GET_ACC_STATEMENT = "get_acc_statement";
    public static final String OP_GET_SODOU_GIFT = "get_sodou_gift";
    public static final String OP_EXCHANGE_SODOU = "exchange_sodou";
    public static final String OP_CONVERT_SODOU_CODE = "convert_sodou_code";
    public static final String OP_GET_ACTIVITY_LIST = "get_activity_list";

    public static final String OP_GET_DYNAMIC_LINK = "get_dynamic_link";
    public static final String OP_BUY_NOVEL_TRANSACTION = "buy_novel_transaction";
    public static final String OP_OBTAIN_CREDITS = "obtain_credits";
    public static final String OP_AUTOEXCHANGE_SODOU = "autoexchange_sodou";
    public static final String OP_GET_CREDIT_SUMMARY = "get_credit_summary";

    public static final String SEND_DOWNLOAD_ID_HOST = "http://10.129.152.156";

    public static final String BOOKRACK_UPDATE_URL = "http://k.portal.example/api/appwap/update";
    public static final String CREDIT_RELEASE_URL = "http://sa.portal.example/credits";
    public static final String HAITAO_URL = "http://gouwu.portal.example/haitao/h5/release/orderlist.html?hideToolbar=1";
    public static final String COMMENTS_URL = "http://sa.portal.example/comments";
    public static final String URL_CONTENT_WARNING = "http://sa.portal.example/wxpage/report.php?";
    public static final String SEARCH_BARCODE = "http://wap.gouwu.portal.example/sogouapp_barcode?barcode=";

    public static final String CREDIT_URL = "http://dev.appsearch.m.portal.example/credits";

    public static final String GET_TINY_URL = "http://sa.portal.example/gettiny?url=";

    public static final String WENWEN_SSO_LOGIN_URL = "http://ptlogin2.qq.com/jump?u1=";

    public static final String SUGGESTION_NAVIGATION_URL = "http://10.134.72.196:5000";
    public static final String SUGGESTION_HOST_RELEASE = "http://w.sugg.portal.example.z.portal-op.example/sugg/ajaj_json.jsp";

    public static final String TRANSLATOR_HOST_TEST = "http://10.142.111.210:8080/reventondc/";
    public static final String TRANSLATOR_HOST_RELEASE = "http://fanyi.portal.example/reventondc/";
    public static final String UPLOAD_HOST_RELEASE = "http://pic.portal.example/ocr";

    public static final String SOGOU_XID = "sogou_xid";

}
