/*
 * Declares named string constants, nearly all short runs of decimal digits, with no methods, no
 * mutable state and no call order to respect. Names are grouped by prefix: CATEGORY_ names hold
 * category codes, several of them negative, while the other prefixes hold codes that start again
 * from small numbers in each group, so the same digits recur under many names. A few PROP_
 * constants hold lowercase key words instead. Every field is a public static final String set from
 * a literal, so each is a compile-time constant the Java compiler copies into any class that reads
 * it; a changed value reaches a caller only after that caller is recompiled.
 */
package com.evrovan.translator.app;

/**
 * Every member is static, so callers read values as DsConsts.NAME without an instance. Each field
 * is initialised from a string literal, so fields with equal values are the same interned String
 * object: CATEGORY_ENTRY == CATEGORY_CHANNEL is true because both hold "2". For the same reason,
 * no identity or equality test can recover which of two equal-valued constants a caller passed.
 */
public class DsConsts {

    /**
     * Codes are stored as text, so compare them with equals rather than ==. A string made at run
     * time, for example String.valueOf(1) or one cut out of a parsed message, is generally a
     * separate object from the literal "1". An == test against CATEGORY_WIDGET can then be false
     * even though equals returns true.
     */
    public static final String CATEGORY_WIDGET = "1";                   // 桌面插件
    public static final String CATEGORY_ENTRY = "2";                    // 入口
    public static final String CATEGORY_BOOKMARK_HISTORY = "4";         // 历史&书签
    public static final String CATEGORY_IMAGE_BROWSER = "6";            // 图片浏览
    /**
     * This constant and CATEGORY_SEARCH on the next line both hold "7". Both are constant
     * expressions with equal values, so a switch on a category string can use only one of them as
     * a case label; naming both in the same switch is a compile-time error for duplicate case
     * labels.
     */
    public static final String CATEGORY_IMAGE_SCAN = "7";               // 扫一扫
    public static final String CATEGORY_SEARCH = "7";                   // 搜索
    public static final String CATEGORY_SETTING = "8";                  // 设置
    /**
     * CATEGORY_PUSH ("60") has the same value as CATEGORY_SEARCH_FROM declared further down. A map
     * keyed by these strings therefore holds one entry for both: putting both into a HashMap
     * leaves size 1, with the second put replacing the first value.
     */
    public static final String CATEGORY_PUSH = "60";                    // 推送
    public static final String CATEGORY_FLOW_STATEMENT_WINDOW = "40";   // 流量声明dialogPV上报
    /**
     * Negative codes keep their minus sign in the text, and Integer.parseInt("-200") yields -200.
     * A check that accepts only digit characters would reject this value and every other negative
     * category code, so a validator for category strings has to allow one leading '-'.
     */
    public static final String CATEGORY_APKPATH = "-200";               // 安装包路径上报
    public static final String CATEGORY_ZOMBIE_USER = "-20";            // 僵尸用户率
    public static final String CATEGORY_CRASH = "-100";                 // crash上报
    public static final String CATEGORY_WEIXIN_READ = "39";             // 微信UV,PV

    /**
     * Parsed as numbers, the CATEGORY_ values range from -1000 here up to "9999" near the end of
     * the class, all well inside int, so Integer.parseInt on any of them neither overflows nor
     * throws. The negative values in this block and the one near the end are -1000, -500, -300,
     * -200, -109 to -105, -100, -80, -50, -20, -11 to -9 and -5 to -2; a new negative category
     * must avoid all of them.
     */
    public static final String CATEGORY_HUATUO = "-1000";               // 热修复crash上报
    public static final String CATEGORY_ACTIVE_TIME = "-50";            // uv,pv及首次安装时间上报
    public static final String CATEGORY_BOOK_RECOMMEND = "61";          // 书籍推荐系列PV上报
    public static final String CATEGORY_BOOK_CENTER = "62";             // 书库系列PV上报
    public static final String CATEGORY_CAMERA_SCAN = "63";             // 相机扫描系列PV上报
    public static final String CATEGORY_BOOKRACK = "46";                // 书架系列PV上报
    public static final String CATEGORY_READ_PAGE = "47";               // 阅读系列PV上报
    public static final String CATEGORY_HISTORY_AND_HOTWORD = "52";     // 历史与热词系列PV上报
    public static final String CATEGORY_PAGE_PV = "-80";                // b端pv上报
    /**
     * CONTENT_ACTIVITY_RESUME lacks the CATEGORY_ prefix yet sits in this block with a negative
     * value. Its "-10" equals NATIVE in the menu group further down, so both names refer to one
     * interned String and cannot be told apart once the value is passed on.
     */
    public static final String CONTENT_ACTIVITY_RESUME = "-10";         // 内容页activity resume上报
    /**
     * String order differs from numeric order here. "-5".compareTo("-50") is negative because "-5"
     * is a prefix of CATEGORY_ACTIVE_TIME's "-50", so a sorted list of strings puts -5 first
     * although -5 is the larger number. Sort by the result of Integer.parseInt when numeric order
     * matters.
     */
    public static final String CATEGORY_SUGGESTION_SPEED = "-5";        // 首页sgsug打开速度上报
    public static final String CATEGORY_QUERY_HISTORY = "17";           // 查询页面历史查询上报
    /**
     * A positive case of the same effect: CATEGORY_QUERY ("11") sorts before CATEGORY_CHANNEL
     * ("2") as text, since '1' precedes '2', although 11 is the larger number.
     */
    public static final String CATEGORY_QUERY_PV = "12";                // 查询页面PV上报
    public static final String CATEGORY_QUERY = "11";                   // 查询相关统计
    public static final String CATEGORY_BRIGHTNESS = "16";              // 是否跟随系统修改亮度统计
    /**
     * CATEGORY_CHANNEL repeats the "2" of CATEGORY_ENTRY, and CATEGORY_CREDIT_HOME_PAGE near the
     * end of the class also holds "2", so three category names share one value.
     */
    public static final String CATEGORY_CHANNEL = "2";                  // 频道相关统计
    public static final String CATEGORY_SUGGESTION = "18";              // Suggestion相关统计
    public static final String CATEGORY_FAST_DOWNLOAD = "30";           // 快速下载相关统计
    public static final String CATEGORY_PAGE_SWITCH = "15";             // 页内搜索需求转为业务量统计
    public static final String CATEGORY_HTTPS = "-300";                 // https相关统计
    public static final String CATEGORY_LBS = "55";                     // 个人中心天气模块统计
    public static final String CATEGORY_NEW_WINDOW_NAVIGATION = "57";   // 多窗口统计
    public static final String CATEGORY_SOGOUSEARCH = "3";              // 首页搜索DAU、PV
    public static final String CATEGORY_DOWNLOAD = "5";                 // 下载、下载完成、下载中
    public static final String CATEGORY_WECHAT_READ_FROM_PUSH = "44";// stat_wechat_read_from_push微信文章阅读
    public static final String CATEGORY_WECHAT_READ_FROM_PUSH_BACK_TO_WECHAT_LIST = "45";// stat_wecht_read_from_push_back_to_wechat_list微信文章阅读页退出首页
    public static final String CATEGORY_PUSH_MSG = "29";                // push相关统计
    public static final String CATEGORY_APP_LIST = "-2";                // 应用列表
    /**
     * CATEGORY_LOGIN shares "6" with CATEGORY_IMAGE_BROWSER. Likewise, CATEGORY_DOWNLOAD above
     * shares "5" with CATEGORY_READ near the end, so these four names reduce to two distinct
     * strings.
     */
    public static final String CATEGORY_LOGIN = "6";                    // 登录相关
    public static final String CATEGORY_VIDEO_PLAYER = "32";            // 视频播放
    public static final String CATEGORY_PROFILE = "33";                 // 个人中心
    public static final String CATEGORY_SOGOUIME_START_APP = "34";      // 搜狗输入法开启APP
    public static final String CATEGORY_NOTIFICATION_SEARCH = "36";     // 通知栏搜索
    public static final String CATEGORY_DEFENSE_DIALOG = "35";          // 防验证码dialog上报
    /**
     * At four digits, CATEGORY_OTHER is among the largest category values: only "9999" near the
     * end is larger. CATEGORY_ACTIVIYT_ENTRY_QUIT, declared well away from this block, holds
     * "1000".
     */
    public static final String CATEGORY_OTHER = "2000";                 // 归类之外查询，一般是从别的APP点闪查返回来
    public static final String CATEGORY_FROM_OTHER_APP = "26";          // 从其他app返回
    public static final String CATEGORY_INTEREST = "42";                // 兴趣统计
    /**
     * CATEGORY_SUBSCRIBE holds "3", the same value as the first-page search category a few lines
     * above, so the two are interchangeable wherever only the value is passed.
     */
    public static final String CATEGORY_SUBSCRIBE = "3";                // 订阅统计
    public static final String CATEGORY_VOICE = "58";                   // 语音关怀版
    public static final String CATEGORY_NOVEL_RECOMMEND = "-500";        // 小说推荐

    public static final String CATEGORY_HOTWORD_SEARCH = "50";          //历史记录页  pv&uv 用户向下滑动时,只在滑动触发一次
    public static final String CATEGORY_BILLBOARD_SEARCH = "51";        //历史记录页 ,历史记录搜索框点击
    public static final String CATEGORY_HISTORYPAGE_MORE = "49";        //历史记录页 ，更多页按钮点击
    /**
     * The comment describing this constant sits on the line below it rather than at its end. Its
     * "60" is the same value as CATEGORY_PUSH.
     */
    public static final String CATEGORY_SEARCH_FROM = "60";
    //搜索类型，from_hotword
    public static final String CATEGORY_TAKE_PICTURE = "53";            // 拍摄图片统计
    /**
     * The negative values -2 through -5 are spread over four names: CATEGORY_APP_LIST, these two,
     * and CATEGORY_SUGGESTION_SPEED. A new small negative category must pick a value outside that
     * run.
     */
    public static final String CATEGORY_LOAD_COST = "-3";               // 页面加载耗时
    public static final String CATEGORY_LOAD_CONSUME = "-4";            // 页面加载流量
    public static final String CATEGORY_QRCODE_SCAN = "24";             // 二维码扫描
    public static final String CATEGORY_SHORTCUT = "23";                // 快捷方式

    public static final String CATEGORY_CARD_DETAIL = "19";             // 卡片明细
    public static final String CATEGORY_CHAPTER_LIST = "48";            // 章节列表
    public static final String CATEGORY_CARD_SETTING = "21";            // 卡片设定
    public static final String CATEGORY_CARD_SUB = "25";                // 订阅卡片排版展示
    /**
     * "-9" here and "-11" on the next line, together with CONTENT_ACTIVITY_RESUME's "-10", fill -9
     * to -11 with no gap.
     */
    public static final String CATEGORY_FROM_SLOW_CASE = "-9";          // slowcase相关数据统计
    public static final String CATEGORY_FROM_SPEED = "-11";             // 微光相关数据统计
    public static final String CATEGORY_WEIXIN_TOPIC = "38";            // 微信搜索专题统计
    public static final String CATEGORY_WEIXIN_CHANNEL_LOGIN = "43";    // 微信频道登陆统计
    /**
     * Both this constant and CATEGORY_PAGE_URL on the next line hold "0", the only category value
     * of zero. Their comments describe different page situations, but that distinction is not
     * carried by the value itself.
     */
    public static final String CATEGORY_NO_PAGE = "0";                    // 页面无参数场景，公共事件id相关统计
    public static final String CATEGORY_PAGE_URL = "0";                   // 页面有url场景，公共事件id相关统计
    public static final String CATEGORY_PERSONAL_CENTER_LBS = "54";     //个人中心天气
    public static final String CATEGORY_SKIN = "56";     //个人中心皮肤换肤
    /**
     * CARTOON_CATEGORY carries the word CATEGORY as a suffix rather than a prefix, so a search for
     * names starting with CATEGORY_ misses it. Its "64" follows CATEGORY_CAMERA_SCAN's "63"
     * numerically.
     */
    public static final String CARTOON_CATEGORY = "64";     //动漫


    // 流量声明监听
    public static final String FLOW_STATEMENT_SHOW = "1";
    public static final String FLOW_STATEMENT_OK = "2";
    public static final String FLOW_STATEMENT_CANCEL = "3";

    // 桌面插件统计的事件监听
    public static final String WIDGET_NORMAL_SEARCH = "0";             // 桌面插件(android_normal_widget)点击文本事件
    public static final String WIDGET_NORMAL_VOICE = "1";              // 桌面插件(android_normal_widget)点击语音事件
    /**
     * Install and uninstall codes do not follow one arithmetic rule. For the normal, nav and card
     * widgets, uninstall is install plus three (101→104, 102→105, 103→106); for the datetime
     * widget it is plus one (107→108). Derive neither from the other; use the named constant.
     */
    public static final String WIDGET_NORMAL_UNINSTALL = "104";        // 桌面插件(android_normal_widget)被卸载
    public static final String WIDGET_NORMAL_INSTALL = "101";          // 桌面插件(android_normal_widget)被安装
    public static final String WIDGET_NORMAL_CLICK_APPICON = "113";    // 桌面插件点击快捷应用
    public static final String WIDGET_NORMAL_CLICK_QRCODE = "114";     // 桌面插件点击二维码扫描
    public static final String WIDGET_NORMAL_SEARCHBOX_HOTWORD = "115";  // 桌面插件点击搜索框热词

    public static final String WIDGET_NAV_INSTALL = "102";              // 桌面插件(android_nav_widget)被安装
    public static final String WIDGET_NAV_UNINSTALL = "105";            // 桌面插件(android_nav_widget)被卸载
    /**
     * WIDGET_NAV_ click codes run from 2 to 13 without gaps, in declaration order, ending with the
     * left and right entries. The normal widget's two click codes take 0 and 1 just before them.
     */
    public static final String WIDGET_NAV_SEARCH = "2";                 // 桌面插件(android_nav_widget)点击文本事件
    public static final String WIDGET_NAV_VOICE  = "3";                 // 桌面插件(android_nav_widget)点击语音事件
    public static final String WIDGET_NAV_WEB    = "4";                 // 桌面插件(android_nav_widget)网址元素的点击事件
    public static final String WIDGET_NAV_NEWS   = "5";                 // 桌面插件(android_nav_widget)新闻元素的点击事件
    public static final String WIDGET_NAV_PIC    = "6";                 // 桌面插件(android_nav_widget)图片元素的点击事件
    public static final String WIDGET_NAV_MUSIC  = "7";                 // 桌面插件(android_nav_widget)音乐元素的点击事件
    public static final String WIDGET_NAV_NOVEL  = "8";                 // 桌面插件(android_nav_widget)小说元素的点击事件
    public static final String WIDGET_NAV_MAP    = "9";                 // 桌面插件(android_nav_widget)地图元素的点击事件
    public static final String WIDGET_NAV_NAVIGATION = "10";      // 桌面插件(android_nav_widget)导航元素的点击事件
    public static final String WIDGET_NAV_APP    = "11";                // 桌面插件(android_nav_widget)应用元素的点击事件
    /**
     * The nav left/right pair takes 12 and 13, while the card widget's pair further down takes 21
     * and 22, so the page-turn codes differ for each widget.
     */
    public static final String WIDGET_NAV_LEFT = "12";

    public static final String WIDGET_NAV_RIGHT = "13";
    public static final String WIDGET_DATETIME_INSTALL = "107";             // 桌面插件(android_datetime_widget)被安装
    public static final String WIDGET_DATETIME_UNINSTALL = "108";           // 桌面插件(android_datetime_widget)被卸载
    public static final String WIDGET_DATETIME_CLICK_APPICON = "109";       // 桌面插件(android_datetime_widget)点击应用图标
    public static final String WIDGET_DATETIME_CLICK_SEARCH = "110";        // 桌面插件(android_datetime_widget)点击搜索框
    public static final String WIDGET_DATETIME_CLICK_QRCODE = "111";        // 点击二维码图标
    public static final String WIDGET_DATETIME_CLICK_VOICE = "112";        //点击语音图标
    public static final String WIDGET_DATETIME_SEARCH_HOTWORD = "116";        //桌面搜索框热词

    /**
     * This code, 117, carries no widget-type word in its name and is the highest WIDGET_ value.
     * The datetime widget's own hotword code just above is 116.
     */
    public static final String WIDGET_SEARCH_HOTWORD_CLICK = "117"; // 桌面搜索框热词点击
    public static final String WIDGET_CARD_INSTALL = "103";                 // 桌面插件(android_card_widget)被安装
    public static final String WIDGET_CARD_UNINSTALL = "106";               // 桌面插件(android_card_widget)被卸载
    /**
     * Card widget click codes use 14 to 17 and then 20 to 22, leaving 18 and 19 unused under the
     * WIDGET_ prefix.
     */
    public static final String WIDGET_CARD_SEARCH = "14";                   // 桌面插件(android_card_widget)点击文本事件
    public static final String WIDGET_CARD_VOICE = "15";                    // 桌面插件(android_card_widget)点击语音事件
    public static final String WIDGET_CARD_WEATHER = "16";                  // 桌面插件(android_card_widget)天气元素的点击事件
    public static final String WIDGET_CARD_STOCK = "17";                    // 桌面插件(android_card_widget)股票元素的点击事件
    public static final String WIDGET_CARD_NOVEL = "20";                    // 桌面插件(android_card_widget)小说元素的点击事件
    public static final String WIDGET_CARD_LEFT = "21";                     // 桌面插件(android_card_widget)左键翻所有页统计
    public static final String WIDGET_CARD_RIGHT = "22";                    // 桌面插件(android_card_widget)右键翻所有页统计

    // 首页  专题首页
    public static final String HOME_NATIVE = "106";             // 原生应用点击量
    public static final String HOME_USER_CENTER = "313";      // 个人中心按钮
    public static final String HOME_SEARCH = "311";         //搜索激活率
    public static final String HOME_VOICE = "312";     // 点击语音 
    /**
     * This pair holds "0" and "1", single digits among the three-digit HOME_ codes around them. By
     * value alone they look like any other 0/1 pair in the class, such as APKPATH_SYSTEM and
     * APKPATH_USER.
     */
    public static final String HOME_SEARCH_FEIXIDING = "0";     // 非息屏 
    public static final String HOME_SEARCH_XIDING = "1"; // 息屏
    public static final String HOME_SLIDE_XIDING = "314"; //息屏右划解锁 进App
    
    
    public static final String HOME_WEIXIN_FEEDBACK = "17";     // 微信入口右滑反馈
    public static final String HOME_SIGNBUTTON_CLICK = "213";   // 首页浮层钥匙按钮点击事件上报
    public static final String HOME_SIGNWINDOW_SHOW = "214";    //  首页签到弹出框展示事件上报
    public static final String HOME_SIGNWINDOW_POINTSHOP_CLICK = "215";     // 首页签到弹出框点击积分商城埋点上报
    public static final String HOME_SIGNWINDOW_BANNER_CLICK = "216"; // 首页签到弹出框点击广告位上报
    public static final String HOME_TAB_SEARCH_SCAN_CODE = "27";    //  首页目前入口网址页用户点击扫码独立入口
    /**
     * HOME_UPDATE_FAIL's "166" is also held by UPGRADE_APK_MD5_FAIL and NEWS_VIDEO_MODEL_PLAY. The
     * two voice codes after it, 167 and 168, equal NEWS_VIDEO_MODEL_REPLAY and
     * NEWS_VIDEO_MODEL_REC_SHOW.
     */
    public static final String HOME_UPDATE_FAIL = "166";    //  搜索框错误上报
    public static final String HOME_VOICE_LONG_PRESS = "167";
    public static final String HOME_VOICE_CLICK = "168";
    public static final String HOME_FEEDBACK = "160";


    // 首页 搜索结果页
    public static final String SEARCH_GOFORWARD = "13";// 向前
    public static final String SEARCH_GOBACK = "14";// 返回
    public static final String SEARCH_RELOAD = "51";// 刷新
    public static final String SEARCH_BAR_HOME = "50";// 搜索结果页按钮点击量(home)

    public static final String SEARCH_BAR_PAGE_SWITCH = "52"; //搜索结果页按钮点击量（页面切换）
    public static final String SEARCH_BAR_CLOSE_PAGE = "64"; //搜索结果页按钮点击量（关闭多页）
    public static final String SEARCH_GESTURE_CLOSE_PAGE = "65";// 搜索结果页手势服务(点击关闭多页)

    public static final String SEARCH_START_SEARCH = "40";// 系统level2键搜索
    public static final String SEARCH_VOICE = "12";    // 系统level2键语音

    public static final String SEARCH_KEY_BACK = "20";// 按硬件返回键退出
    public static final String SEARCH_KEY_MENU = "18";// 按硬件menu键

    /**
     * The eight SEARCH_MORE_ constants use each value from 55 to 62 exactly once, though not in
     * declaration order: FULL, declared first, is 58, while MARK, declared fourth, is 55.
     */
    public static final String SEARCH_MORE_FULL = "58";//全屏
    public static final String SEARCH_MORE_BRIGHTNESS = "56";//亮度调节
    public static final String SEARCH_MORE_SHARE = "57";    //分享
    public static final String SEARCH_MORE_MARK = "55";    //添加书签
    public static final String SEARCH_MORE_SETTING = "61";    //系统设置
    public static final String SEARCH_MORE_DOWNLOAD = "60";   //下载内容
    public static final String SEARCH_MORE_EXIT = "62";    //退出
    public static final String SEARCH_MORE_BOOKMARK = "59";    //书签

    /**
     * The five SEARCH_RESULT_TTS_ codes run from 96 to 100 in declaration order and are the
     * highest SEARCH_ values. The last, "100", also equals BILLBOARD_HOTWORD_CARD_CLICK.
     */
    public static final String SEARCH_RESULT_TTS_PLAY = "96";
    public static final String SEARCH_RESULT_TTS_CLOSE = "97";
    public static final String SEARCH_RESULT_TTS_SETTING = "98";
    public static final String SEARCH_RESULT_TTS_DOWNLOAD_DIALOG = "99";
    public static final String SEARCH_RESULT_TTS_DOWNLOADED = "100";


    // 首页BILLBOARD页面 点击量

    public static final String BILLBOARD_PAGE_SHOW = "0";// BILLBOARD页面展示量

    public static final String BILLBOARD_SEARCHBOX_CLICK = "1"; // BILLBOARD页面搜索框发起搜索

    public static final String BILLBOARD_VOICE_SEARCH = "2";// BILLBOARD页面语言搜索衡量


    /**
     * Unlike the codes around them, the PROP_ constants hold lowercase words, so they are not
     * numbers at all: Integer.parseInt("count") throws NumberFormatException. The two constants
     * right after this one hold "1" and "2".
     */
    public static final String PROP_WEIXIN_SUB_TYPE = "type";              // 内容tab用于判别公众号或搜索订阅
    public static final String PROP_WEIXIN_SUB_TYPE_GZH = "1";
    public static final String PROP_WEIXIN_SUB_TYPE_KEYWORD = "2";
    public static final String PROP_COUNT = "count";
    public static final String PROP_DURATION = "dur";                      // 上报时间间隔时的属性key

    /**
     * The stored key text is shorter than the constant names: PROP_HTTP_THROWABLE_TYPE is "extype"
     * and PROP_HTTP_THROWABLE_MSG is "exmsg". Anyone reading records keyed by these strings has to
     * look the key up here rather than derive it from the field name.
     */
    public static final String PROP_HTTP_CODE = "code";
    public static final String PROP_HTTP_DESC = "desc";
    public static final String PROP_HTTP_SUCCESS_FLAG = "success";
    public static final String PROP_HTTP_THROWABLE_TYPE = "extype";
    public static final String PROP_HTTP_THROWABLE_MSG = "exmsg";
    public static final String PROP_URL = "url";
    /**
     * Success and failure are the strings "1" and "0", not booleans. Boolean.parseBoolean("1")
     * returns false, so read them back by comparing with HTTP_REQUEST_SUCCESSED via equals, or by
     * parsing to int and testing for 1.
     */
    public static final String HTTP_REQUEST_SUCCESSED = "1";
    public static final String HTTP_REQUEST_FAILED = "0";


    // 热词展现
    public static final String HOTWORD_PAGE_SHOW = "0";     //热词展现
    public static final String HOTWORD_CLICK = "1";       //热词点击
    public static final String HOTWORD_SEARCHBOX_CLICK = "1";       //热词搜索框
    public static final String HOTWORD_WORD_CLICK = "2";  //热词词卡点击

    // 内容
    public static final String APP_LOGIN_PASSPORTID = "5";
    public static final String APP_NOVEL_ID = "1";    // 用户打开内容页的小说ID
    public static final String APP_NOVEL_MD = "2";      // 用户打开内容页的小说MD5值
    public static final String APP_NOVEL_NAME = "3";    // 用户打开内容页的小说名称
    public static final String APP_NOVEL_WRITER = "4";  // 用户打开内容页的小说作者

    // 首页TAB打开量
    public static final String ENTRY_CHANNEL_NEWS = "2";
    public static final String ENTRY_CHANNEL_PIC = "3";
    public static final String ENTRY_CHANNEL_MUSIC = "4";
    public static final String ENTRY_CHANNEL_NOVEL = "5";
    public static final String ENTRY_CHANNEL_MAP = "6";
    public static final String ENTRY_CHANNEL_RESOURCE = "130";
    public static final String ENTRY_CHANNEL_SHOPPING = "44";
    public static final String ENTRY_CHANNEL_NAVIGATION = "11";
    public static final String ENTRY_CHANNEL_VIDEO = "12";
    public static final String ENTRY_CHANNEL_APP = "10";
    public static final String ENTRY_CHANNEL_ASK = "45";        // 问一问
    public static final String ENTRY_CHANNEL_GAME = "46";       // 游戏
    public static final String ENTRY_CHANNEL_BAIKE = "43";      // 百科
    public static final String ENTRY_CHANNEL_WEIXIN = "72";     // 微信
    public static final String ENTRY_CHANNEL_ZHIHU = "113";     // 知乎日报
    public static final String ENTRY_CHANNEL_ENGLISH = "173";   // 英语学习
    public static final String ENTRY_CHANNEL_DICT = "175";      // 词典
    public static final String ENTRY_CHANNEL_XUESHU = "174";    // 学术
    /**
     * ENTRY_CHANNEL_CATOON (306) and ENTRY_CHANNEL_PAGE (310) sit just below the ENTYR_ card codes
     * 315–318 and ENTRY_CAMERA_ICON_CLICK's 319. A new ENTRY_ or ENTYR_ code above 300 must avoid
     * that band.
     */
    public static final String ENTRY_CHANNEL_CATOON = "306";    // 周边
    public static final String ENTRY_CHANNEL_LOCAL = "99";      // 周边附近
    public static final String ENTRY_CHANNEL_EMOJI = "207";     // 表情
    public static final String ENTRY_CHANNEL_DOCTOR = "209";    // 医生
    public static final String ENTRY_CHANNEL_PAGE = "310";      // 网页打开方式收集


    public static final String ENTRY_LOGO_CLICK = "104";
    /**
     * ENTRY_EDIT_TEXT and ENTRY_VOICE take 8 and 9, values that no ENTRY_CHANNEL_ constant uses,
     * so they do not clash with the channel codes above.
     */
    public static final String ENTRY_EDIT_TEXT = "8";
    public static final String ENTRY_VOICE = "9";

    //底部tab切换事件
    public static final String ENTRY_BOTTOM_ADDCARD_BTN = "48";
    public static final String ENTRY_BOTTOM_PROFILE = "84";
    public static final String ENTRY_BOTTOM_MORE = "85";

    public static final String ENTRY_TAB_HOME = "50";
    public static final String ENTRY_TAB_FIND = "51";

    public static final String PUSH_MESSAGE_HANDLE = "5";           // 用户打开/关闭 － 内容页对应的推送
    // xid 消息推送 push id 埋点
    // 初始化时id添加
    public static final String PUSH_ID_MI = "7";        // 初始化时，mipush id 添加统计
    public static final String PUSH_ID_UMENG = "8";     // 初始化时，umeng push id 添加统计

    // 打开登录界面
    public static final String LOGIN_ACTIVITY = "1";        // 登录页面pv


    /**
     * PROFILE_LOGIN's "1" begins the plain PROFILE_ codes. With the collection block (3, 4, 6, 7)
     * and the news block (8–10) further down, the only values below 11 that no PROFILE_ name uses
     * are 2 and 5.
     */
    public static final String PROFILE_LOGIN = "1";         // 个人中心登录页pv

    /**
     * TOST_DOWNLOAD_SHOW and TOST_DOWNLOAD_CLICK hold 77 and 78, the same pair of values as
     * DOWNLOAD_ALERT_SHOW and DOWNLOAD_ALERT_CLICK_CHECK, so these four names reduce to two
     * distinct strings.
     */
    public static final String TOST_DOWNLOAD_SHOW = "77";       // 降级策略失败：在线版十分钟弹出提示下载toast
    public static final String TOST_DOWNLOAD_CLICK = "78";      // 降级策略失败：用户点击toast,跳转至离线版下载

    public static final String ENTRY_SETTING_SHOW = "21";       // 设置页面点击pv
    public static final String ENTRY_SETTING_HIDE = "22";       // 设置页面关闭pv
    /**
     * ENTRY_EXIT's "-1" is one of only three negative values held by names without the CATEGORY_
     * prefix. The other two are NATIVE and CONTENT_ACTIVITY_RESUME, both "-10".
     */
    public static final String ENTRY_EXIT = "-1";               // 程序退出pv
    public static final String ENTRY_QRCODE_START_BTN = "27";   // 二维码扫描页面的“开始扫描”按钮点击数

    // 系统通知栏文章统计
    public static final String NOTIFICATION_STATUS = "1";    // 系统通知栏打开量
    public static final String NOTIFICATION_SEARCH = "2";       // 系统通知栏搜索量
    public static final String NOTIFICATION_HOT_WORD = "3";     // 系统通知栏热词词卡点击量
    public static final String NOTIFICATION_VOICE = "4";        // 系统通知栏语音搜索量
    public static final String NOTIFICATION_SETTING = "5";      // 系统通知栏设置点击量
    public static final String NOTIFICATION_REFRESH = "6";      // 系统通知栏刷新按钮点击量
    public static final String NOTIFICATION_EXTRA_OPEN = "1";  // 系统通知栏更多按钮点开量
    public static final String NOTIFICATION_EXTRA_CLOSE = "0";  // 系统通知栏更多按钮收起量
    public static final String NOTIFICATION_SHOW_WITH_HOTWORD = "8";        // 系统通知栏带热词的展示量
    public static final String NOTIFICATION_SHOW_WITHOUT_HOTWORD = "9";     // 系统通知栏不带热词的展示量
    public static final String NOTIFICATION_SEARCH_WITHOUT_HOTWORD = "10";   // 系统通知栏不带热词的搜索量

    /**
     * CARD_SETTING_ constants are declared here, in the four-line block below and again near the
     * end. Taken together they use 1–3 and 6–30, each exactly once, so 4 and 5 are the only unused
     * values under 31.
     */
    public static final String CARD_SETTING_WEATHER = "1";          // 个人中心我的卡片添加天气组件的次数
    public static final String CARD_SETTING_NOVEL = "2";            // 个人中心我的卡片添加小说的次数
    public static final String CARD_SETTING_STOCK = "3";            // 个人中心我的卡片添加股票的次数
    public static final String CARD_SETTING_STOCK_OFF = "8";        // 个人中心我的卡片关闭股票的次数
    public static final String CARD_SETTING_STOCK_ON = "9";            // 个人中心我的卡片开启股票的次数


    //我的卡片新增的统计项
    public static final String CARD_SETTING_NOVEL_ADD = "10";       // 个人中心我的卡片添加小说
    public static final String CARD_SETTING_STOCK_ADD = "11";       // 个人中心我的卡片添加股票
    public static final String CARD_SETTING_NOVEL_ADDED = "12";
    public static final String CARD_SETTING_STOCK_ADDED = "13";

    // 个人中心top入口点击
    public static final String PROFILE_PERSONAL_SKIN_CLICK = "42";          // 个人中心皮肤入口底部导航
    public static final String PROFILE_PERSONAL_COLLECT_HISTORY_CLICK = "41";// 个人中心收藏．历史底部导航
    public static final String PROFILE_PERSONAL_HOTACTIVITY_CLICK = "45";   // 个人中心热门活动入口套图入口
    public static final String PROFILE_PERSONAL_COLLECTPAGE_SHOW = "46";    // 个人中心收藏页进入量．入口进入收藏页
    public static final String PROFILE_PERSONAL_COLLECTPAGE_ADDBUTTON_CLICK = "47";// 点击收藏页添加浏览器书签按钮
    public static final String PROFILE_PERSONAL_COLLECTPAGE_WEIXIN_CLICK = "49";   // 微信收藏页点击
    public static final String PROFILE_PERSONAL_COLLECTPAGE_WEB_CLICK = "50";      // 网址收藏点击
    public static final String PROFILE_PERSONAL_COLLECTPAGE_WEB_DELETE = "51";     // 网址收藏删除
    public static final String PROFILE_PERSONAL_COLLECTPAGE_WEB_EDIT = "52";       // 网址收藏编辑


    public static final String PROFILE_PERSONAL_MY_NATIVE = "14";
    public static final String PROFILE_PERSONAL_NOVEL = "15";           // 小说入口点击量
    public static final String PROFILE_PERSONAL_FEEDBACK = "16";        // (微信)反馈入口的点击量数据
    public static final String PROFILE_PERSONAL_SET = "17";             // 设置入口排除、widget激活、渠道包激活、正常；上报设置pv
    public static final String PROFILE_PERSONAL_EXIT = "18";            // 退出入口的点击量数据
    public static final String PROFILE_PERSONAL_LOCAL_SEARCH = "19";    // 排除、widget激活、渠道包激活、正常；上报设置pv
    public static final String PROFILE_PERSONAL_FEEDBACK_CLICK = "20";  // (浏览器)反馈入口的点击量数据
    public static final String PROFILE_PERSONAL_HELP_CLICK = "21";      // 帮助入口
    public static final String PROFILE_PERSONAL_NEWVERSION_CLICK = "22";// 检查新版

    public static final String PERSONAL_POINTSHOP_CLICK = "25";// 积分商城入口点击
    public static final String PERSONAL_MYPOINTCENTER_CLICK = "26";    // 进入我的积分中心
    public static final String PERSONAL_MYPOINTCENTER_HIS_CLICK = "27";// 点击积分记录
    public static final String PERSONAL_MYPOINTCENTER_SIGN_CLICK = "28";   // 点击每日签到
    public static final String PERSONAL_MYPOINTCENTER_POINTSHOP_CLICK = "29";// 点击积分商城按钮
    public static final String PERSONAL_MYPOINTCENTER_BANNER_CLICK = "30";  // 点击主题广告服按钮

    /**
     * PERSONAL_SHOW (31) sits between the PERSONAL_ codes ending at 30 and the PERSONEL_ codes
     * starting at 32. A search for the PERSONAL_ prefix alone misses 32 to 37.
     */
    public static final String PERSONAL_SHOW = "31";
    public static final String PERSONEL_POINTGETAREA_CLICK = "32";   // 点击赚取积分区域按钮
    public static final String PERSONEL_TASKPAGE_SHOW = "33";        // 点击赚取积分区域显示任务页
    public static final String PERSONEL_TASKPAGE_COMPLETE_CLICK = "34";  // 点击任务页完成任务
    public static final String PERSONEL_TASKCOMPLETE_SHOW = "35";    // 点击我的任务展示
    public static final String PERSONEL_TASKCOMPLETE_CLICK = "36";   // 点击点击我的任务项
    public static final String PERSONEL_HIDETASKCOMPLETE_SHOW = "37"; // 展示点击我的任任务

    public static final String PERSONAL_HISTORYPAGE_SHOW = "48";        // 个人中心历史页面展示量

    /**
     * BILLBOARD_HOTWORD_CARD_CLICK's "100" equals SEARCH_RESULT_TTS_DOWNLOADED.
     * BILLBOARD_SEARCH_HOTWORD's "7" continues the BILLBOARD_ 0–2 run declared earlier, with 3 to
     * 6 skipped.
     */
    public static final String BILLBOARD_HOTWORD_CARD_CLICK = "100";   // 包含服务端热词的展现效果
    public static final String BILLBOARD_SEARCH_HOTWORD = "7";

    // 微信
    public static final String WEIXIN_SUBSCRIBECHANNEL_PERSONAL_SUBSCRIBE_CLICK = "90";       // 草稿箱点击"点击这里或按钮订阅咨询"按钮
    public static final String WEIXIN_SUBSCRIBECHANNEL_PERSONAL_LOOK_CLICK = "91";            // 草稿箱点击"看看订阅用户有哪些"按钮


    public static final String WEIXIN_SUBSCRIBECHANNEL_GUESS_SHOW = "56";           //猜你喜欢展现量
    public static final String WEIXIN_SUBSCRIBECHANNEL_GUESS_CLICK = "57";           //猜你喜欢点击量
    public static final String WEIXIN_SUBSCRIBECHANNEL_ARTICLE_CLICK = "58";        //文章点击量
    public static final String WEIXIN_SUBSCRIBECHANNEL_MORE_CLICK = "59";           //更多按钮点击量
    public static final String WEIXIN_SUBSCRIBECHANNEL_CARDTITLE_CLICK = "60";      //卡片标题点击量
    public static final String WEIXIN_SUBSCRIBECHANNEL_CARD_DELETE = "61";          //删除卡片按钮点击量
    public static final String WEIXIN_SUBSCRIBECHANNEL_PULLREFRESH = "62";          //订阅页面可刷新次数


    public static final String WEIXIN_SUBSCRIBE_STARTSUBSCRIBE = "50";           //订阅开始展现
    public static final String WEIXIN_SUBSCRIBESTART_SUBSCRIBE_SUCCEED = "51";           //订阅开始订阅成功
    public static final String WEIXIN_SUBSCRIBE_CANCELSUBSCRIBE = "52";           //取消订阅展现
    public static final String WEIXIN_SUBSCRIBE_CANCELSUBSCRIBE_SUCCEED = "53";           //取消订阅成功

    //窗后微信
    public static final String WEIXIN_SUBSCRIBE_FEED_KEYWORD_CLICK = "42";           //使用信息流
    public static final String WEIXIN_SUBSCRIBE_FEED_KEYWORD_SHOW = "43";         //源词卡片信息流展现量

    public static final String WEIXIN_SUBSCRIBE_READPAGE_KEYWORD_CLICK = "44";         //详情页重点词点击量
    public static final String WEIXIN_SUBSCRIBE_READPAGE_GZH_CLICK = "45";         //详情页关注按钮点击量
    public static final String WEIXIN_SUBSCRIBE_READPAGE_KEYWORD = "46";         //详情页底部订阅当前文章关键词
    public static final String WEIXIN_SUBSCRIBE_TOPBAR_MORE = "47";         //详情页更多的点击事件
    public static final String WEIXIN_SUBSCRIBE_TOPBAR_REFRESH = "48";         //详情页刷新的点击事件
    public static final String WEIXIN_SUBSCRIBE_TOPBAR_SHARE = "49";         //详情页分享的点击事件

    /**
     * The channel codes here use 2, 4, 5, 6 and 13–15; 3 is skipped between the first two.
     */
    public static final String WEIXIN_CHANNEL_BOTTOM_SHOW = "2";               //订阅入口
    public static final String WEIXIN_CHANNEL_BOTTOM_SECOND_SHOW = "4";         //订阅入口二次点击
    public static final String WEIXIN_CHANNEL_BOTTOM_LOGIN = "5";               //订阅入口点击登陆
    public static final String WEIXIN_CHANNEL_BOTTOM_CANCEL = "6";              //订阅入口点击取消
    public static final String WEIXIN_CHANNEL_ADD = "13";                       //微信换肤入口添加微信入口菜单
    public static final String WEIXIN_CHANNEL_DEL = "14";                       //微信换肤入口删除微信入口菜单
    public static final String WEIXIN_CHANNEL_REORDER = "15";                   //微信换肤入口微信入口菜单排序


    //书签、资源收藏、历史记录
    public static final String HISTORYPAGE_MORE = "1";           //设置按钮点击
    public static final String HISTORYPAGE_HISTORY = "2";        //最新微信读过文章点击量
    public static final String HISTORYPAGE_HISTORY_CLEAR = "3";    //清除历史记录按钮点击量
    public static final String HISTORYPAGE_PRESS_CLEAR = "4";    //确认清除弹出框点击量
    public static final String HISTORYPAGE_HISTORY_PRESS = "5";   //长安历史记录弹出框点击量
    public static final String HISTORYPAGE_HISTORY_DEL = "6";      //删除历史记录弹出框点击量

    //历史记录页
    public static final String HISTORY_MENU_OPEN = "7";               //    首页页面pv，此页面用于统计外层统计hashcode
    public static final String HISTORY_MENU_DELETE = "8";             //  首页长按，删除
    public static final String HISTORY_MENU_MARK = "9";               //  首页长按，下载
    public static final String HISTORY_TITLE = "10";               // 首页长按，cancel
    public static final String HISTORY_CLEAN = "18";               // 清除按钮点击量
    public static final String HISTORY_OPEN = "24";               //     tab页面打开
    public static final String HISTORY_BACK = "19";               //   返回按钮点击量
    public static final String HISTORY_MARK = "6";                //  历史记录长按弹出框上添加移除书架的点击量
    public static final String HISTORY_TODAY = "25";              //  今天历史记录点击量
    public static final String HISTORY_YESTERDAY = "26";          //  昨天历史记录点击量
    public static final String HISTORY_LAST_WEEK = "27";          //  最近一周历史记录点击量

    //搜索历史页
    public static final String SEARCHHISTORY_LOGIN = "11";                    // 登陆统计
    public static final String SEARCHHISTORY_MOREHISTORYBAR_SHOW = "12";      //更多历史场景信息流
    public static final String SEARCHHISTORY_MOREHISTORY_HISTORY_CLICK = "2";                    //搜索历史列表点击率
    public static final String SEARCHHISTORY_MOREHISTORY_CLEANBUTTON_CLICK = "3";               //清理按钮点击率
    public static final String SEARCHHISTORY_MOREHISTORY_CLEANBUTTON_CONFIRM = "4";              //删除历史记录按钮点击率

    public static final String SEARCHHISTORY_MOREHISTORY_SHOW = "1";                      //搜索历史列表点击率
    public static final String SEARCHHISTORY_MOREHISTORY_HISTORY_HOLD = "5";                      //搜索历史列表长按率
    public static final String SEARCHHISTORY_MOREHISTORY_HISTORY_DELETE = "6";                //长按移除历史点击率
    public static final String SEARCHHISTORY_MOREHISTORY_CLICK = "13";                        //更多历史记录入口点击量

    // 下载部
    public static final String DOWNLOADING_TITLE = "0";            // 下载中页面pv
    public static final String DOWNLOADING_PAUSE = "3";            // 下载中列表项长按 －暂停按钮
    public static final String DOWNLOADING_CANCEL = "5";            // 下载中列表项长按 －取消按钮
    public static final String DOWNLOADING_RESUME = "4";           // 下载中页面，点击一段时间暂停后该下载项的量（量不大要优化）

    public static final String DOWNLOAD_ALERT_SHOW = "77";          // 后台下载，取消下载弹窗的展示
    public static final String DOWNLOAD_ALERT_CLICK_CHECK = "78";   // 后台下载，取消下载弹窗的取消按钮

    public static final String DOWNLOAD_DONE_TITLE = "1";          // 下载完成页面打开pv
    public static final String DOWNLOAD_DONE_IMAGE = "7";          // 下载完成页面，图片打开（包括套图内点击）
    public static final String DOWNLOAD_IMAGE_OPEN = "0";          // 套图页，其中某图长按item［打开］的量
    public static final String DOWNLOAD_IMAGE_BACK = "2";          // 套图页，左上角返回按钮的量
    public static final String DOWNLOAD_IMAGE_MENU_OPEN = "3";     // 套图页，菜单中打开按钮
    public static final String DOWNLOAD_DONE_MENU_DELETE = "11";     //下载完成页，菜单中删除按钮量
    public static final String DOWNLOAD_DONE_MENU_SHIFT_DELETE = "12";     // 下载完成页，shift＋长按item中删除按钮量
    public static final String DOWNLOAD_IMAGE_MENU_DELETE = "4";   // 套图页，菜单中删除按钮
    public static final String DOWNLOAD_IMAGE_MENU_SHIFT_DELETE = "5"; // 套图页，菜单中删除多个按钮
    public static final String DOWNLOAD_DONE_DELETE = "8";          // 下载完成页面点击某条删除后用户点击确定删除量
    public static final String DOWNLOAD_DONE_SELECT_ALL = "15";          // 下载完成页面点击某条全选表述量

    // 菜单部
    public static final String NATIVE = "-10";              // 点击原生应用的量啊
    public static final String NATIVE_VOICE = "0";                 // 原生应用－语音按钮点击量
    public static final String NATIVE_SEARCH = "1";               // 点击原生应用搜索搜索统计
    public static final String NATIVE_BACK = "2";                 // 点击原生应用返回量统计
    public static final String NATIVE_CLOSE = "3";              // 点击原生应用关闭量统计
    public static final String NATIVE_MENU = "4";                  // 点击原生应用切换统计
    public static final String NATIVE_MY = "5";
    public static final String NATIVE_REFRESH = "6";
    public static final String NATIVE_SHARE = "7";
    public static final String NATIVE_HOME = "8";
    public static final String NATIVE_SHARE_SUCC = "9";         //分享成功统计

    //搜索结果页
    public static final String SEARCH_TABPAGE_CLOSE_SLIPOFF = "91"; // 滑动关闭页面

    //微信
    public static final String WEIXIN_SUCTION_TOP_STATE_READING_PAGE_SHOW = "44";//带订阅源的置顶公众号展现量
    public static final String WEIXIN_HOME_XIDING = "139";//首页订阅入口点击量
    public static final String WEIXIN_UI_KEYWORD_CLICK = "135";           //用户点击信息流词
    /**
     * The codes declared around here cover 131 to 137 and 139, leaving 138 unused.
     * HOMEPAGE_SEARCH_HOTWORD's 208, declared among them, uses a different prefix.
     */
    public static final String WEIXIN_TIME_READING_PAGE = "132";        //点击带订阅源的置顶公众号
    public static final String WEIXIN_TIME_KEYWORDS_PAGE = "133";       //点击带订阅源的置顶源词
    public static final String WEIXIN_TIME_ACCOUNTS_PAGE = "134";       //点击带订阅源的置顶key
    public static final String WEIXIN_TIME_FEED = "131";
    /**
     * HOMEPAGE_SEARCH_HOTWORD uses the HOMEPAGE_ prefix, not HOME_, so a search for HOME_
     * constants misses it; its 208 matches no HOME_ value.
     */
    public static final String HOMEPAGE_SEARCH_HOTWORD = "208";  //首页搜索框热词点击量
    public static final String WEIXIN_TAB_NUMBER_CLICK = "137";       //订阅源提醒 点击回到首页按钮量
    public static final String WEIXIN_TAB_NUMBER_SHOW = "136";

    public static final String WEIXIN_HOME_READING_PAGE_SHOW = "43";    // 公众号文章内容页UV、PV

    // 微信话题
    public static final String WEIXIN_TOPIC_CHOOSE_CITY_PV = "27";           // 跳转城市选择页面PV
    public static final String WEIXIN_TOPIC_CHOOSE_CITY_RELOCATE = "28";     //城市选择页重新定位按钮点击
    public static final String WEIXIN_TOPIC_CHOOSE_CITY_LATECITY = "29";     //城市选择页最近打开的城市点击量
    public static final String WEIXIN_TOPIC_CHOOSE_CITY_ALLCITY = "30";      //城市选择页点击全部城市点击量
    public static final String WEIXIN_TOPIC_CHOOSE_CITY_CITYCHANGE_SHOW = "31";    //浏览期间城市定位改变 事件上报
    public static final String WEIXIN_TOPIC_CHOOSE_CITY_CITYCHANGE_IMMEDIATE = "32";  //浏览期间城市定位未来及上报

    public static final String WEIXIN_TOPIC_H5_NEWS_PV = "33";         //原地建站h5版新闻页PV
    public static final String WEIXIN_TOPIC_CHANNEL_PV = "1";         //以图片形式展示的专题话题PV
    public static final String WEIXIN_TOPIC_CHANNEL_PAGE = "2";       //进入图片频道页
    public static final String WEIXIN_TOPIC_CHANNEL_ACTIVITT = "12";     //图片专题频道内活动频道展示
    public static final String WEIXIN_TOPIC_CHANNEL = "11";           //图片频道页专题模块
    public static final String WEIXIN_TOPIC_ARTICLE = "9";            //图片专题自动对话脚本发起活动

    public static final String WEIXIN_TOPIC_FAVOR_ACTIVITY = "8";     //微信话题收藏页PV
    public static final String WEIXIN_TOPIC_REFRESH = "3";            //下拉刷新按钮点击量
    public static final String WEIXIN_TOPIC_PULL_TO_REFRESH = "4";     //下拉刷新操作
    /**
     * Of the refresh outcomes, too-often, success and empty take 5 to 7, but failure takes 21. The
     * next value, 8, is already held by the favourites-page code above.
     */
    public static final String WEIXIN_TOPIC_REFRESH_TO_OFTEN = "5";    //刷新太频繁
    public static final String WEIXIN_TOPIC_REFRESH_SUCC = "6";        //刷新成功
    public static final String WEIXIN_TOPIC_REFRESH_EMPTY = "7";       //刷新无数据
    public static final String WEIXIN_TOPIC_REFRESH_FAIL = "21";        //刷新失败
    public static final String WEIXIN_TOPIC_FAVOR = "17";               //收藏按钮点击量
    public static final String WEIXIN_TOPIC_UNFAVOR = "18";             //取消收藏按钮点击量
    public static final String WEIXIN_TOPIC_UNLIKE = "20";               //不喜欢按钮点击量
    public static final String WEIXIN_TOPIC_MORE = "16";      //更多按钮点击量
    public static final String WEIXIN_TOPIC_SHARE = "19";     //分享按钮点击量
    public static final String WEIXIN_TOPIC_SEARCH = "22";     //搜索按钮点击量

    public static final String WEIXIN_TOPIC_REFRESH_BAR_CLICK = "26";   //悬浮刷新点击量
    public static final String WEIXIN_TOPIC_REFRESH_BAR = "25";

    public static final String WEIXIN_FEI_XIDING = "158";//非息屏在线搜索点击
    public static final String WEIXIN_HOME_PULL_DOWN_REFRESH = "159";//非息屏右划浏览器图标刷新

//------------------------------------------------------------------------------------------------
    // Voice
    public static final String VOICE_PAGE_VIEW               = "1";    // 语音录入界面PV
    public static final String VOICE_LONG_PRESS              = "2";    // 长按语音按钮触发语音搜索的次数
    public static final String VOICE_SEARCH                  = "3";    // 通过语音点击搜索的次数

    // suggestion
    public static final String SUGGESTION_CLICK              = "0";    //点击suggestion的网址
    public static final String SUGGESTION_UP                 = "1";    //上词展现PV(suggestion展现PV)
    public static final String SUGGESTION_APP_CLICK          = "2";    //点击suggestion的app
    public static final String SUGGESTION_APP_MORE           = "3";    //点击suggestion的独立地图
    public static final String SUGGESTION_CONTACT_CLICK      = "4";    //点击suggestion的联系人
    public static final String SUGGESTION_CONTACT_DIAL       = "5";    //点击suggestion的联系人上的电话
    public static final String SUGGESTION_CONTACT_SMS        = "6";    //点击Suggestion的联系人上 的短信
    public static final String SUGGESTION_CONTACT_MORE       = "7";    //点击suggestion的更多联系人
    public static final String SUGG_APP_CLICK                = "10";    //点击sug上的应用
    public static final String SUGG_WEBSITE_CLICK            = "11";    //点击网址按钮，上报sug打开的网站

    // 推送
    public static final String PUSH_PAYLOAD_ARRIVAL = "1";      //透传逻辑：能到达
    public static final String PUSH_PAYLOAD_REPEAT = "2";       //透传消息：能去重

    public static final String PUSH_NOTIFICATION_SHOW = "3";        //通知栏展现
    public static final String PUSH_NOTIFICATION_CLICK = "4";        //通知栏点击

    // 收藏
    public static final String PROFILE_BOOKMARK = "3";          // 收藏访问
    public static final String PROFILE_DRAGON_CARD = "6";            // 微卡点击
    public static final String PROFILE_DOWNLOAD = "4";          // 下载访问
    public static final String PROFILE_AWARD = "7";                //摸摸领奖

    // 我的新闻收藏
    public static final String PROFILE_MY_FAVOR_NEWS = "8";         // IS_PINGBACK_FORMAT1（新闻收藏定义为事件时使用8起始的号）
    public static final String PROFILE_FAVOR_NEWS_OPEN = "9";           // IS_PINGBACK_FORMAT1
    public static final String PROFILE_FAVOR_NEWS_DELETE = "10";    // 删除某条新闻收藏IS_PINGBACK_FORMAT1
    // 查询页面
    public static final String SEARCH_URL_SHARE = "32";
    public static final String SEARCH_URL_MARK = "34";			//上报URL收藏量
    public static final String SEARCH_DOUBLE_CLICK = "46";	//上报双击操作量
    public static final String SEARCH_URL_DOWNLOAD = "39";    //页面下载量，不管是否需要VR

    //推荐词
    public static final String SEARCH_QUERY_TEXT = "8";
    public static final String SEARCH_CLEAR_QUERY = "9";    		// 搜索页面【清除】按钮的点击量
    public static final String SEARCH_CANCEL = "11";

    public static final String SOGOUIME_START_APP = "1";                 // 搜狗输入法开启APP


    //搜索联想词复制
    public static final String SEARCH_COPY_LINK = "74";
    public static final String SEARCH_CAMERA_ICON_CLICK = "75"; //图像搜索切换标签页

    /**
     * This CATEGORY_ constant is declared far from the category block at the top, as are those
     * under the other-categories heading near the end. Checking a new category value for clashes
     * means looking in all three places.
     */
    public static final String CATEGORY_ACTIVIYT_ENTRY_QUIT = "1000"; // 浏览器退出原因上报

    //首页广告位
    public static final String HOME_AD_SHOW_COUNT = "5";//广告位展示量
    public static final String HOME_AD_CLICK = "6";//广告位点击量统计
    public static final String HOME_AD_CLOSE = "7";//广告位关闭量


    //公用事件
    public static final String ENTRY_SWITCH_TO_WINDOW = "34";// 切换至多窗口（公共事件）
    /**
     * All three PAGE_SWITCH_ constants hold "0", so select, new and close cannot be told apart by
     * value. A switch on the string can list only one of them as a case label.
     */
    public static final String PAGE_SWITCH_SELECT = "0";// 选择页面
    public static final String PAGE_SWITCH_NEW = "0";// 新建页面
    public static final String PAGE_SWITCH_CLOSE = "0";// 关闭页面

    /**
     * These LOGIN_ constants take 2 to 11 in declaration order, in three-step runs of click,
     * success and logout, followed by a final error code. NOVEL_PAY_VERIFY_ERROR, declared among
     * them, holds "8", like LOGIN_TELE_CLICK and NOVEL_BACK_APP.
     */
    public static final String LOGIN_QQ_CLICK = "2";
    public static final String LOGIN_QQ_SUCCESS = "3";
    public static final String LOGIN_QQ_LOGOUT = "4";
    public static final String LOGIN_WECHAT_CLICK = "5";
    public static final String LOGIN_WECHAT_SUCCESS = "6";
    public static final String LOGIN_WECHAT_LOGOUT = "7";
    public static final String NOVEL_PAY_VERIFY_ERROR = "8";
    public static final String LOGIN_TELE_CLICK = "8";
    public static final String LOGIN_TELE_SUCCESS = "9";
    public static final String LOGIN_TELE_LOGOUT = "10";
    public static final String LOGIN_NOVEL_LOGOUT_ERROR = "11";

    /**
     * NOVEL_ values are 8 (held twice), 9–19, 26–29, 48–50 and 53–56, plus NOVEL_READER_ codes
     * 65–67 and 101–103. NOVELCENTER_LOGIN's 20 uses a different prefix.
     */
    public static final String NOVEL_BACK_APP = "8";        // 小说的返回键返回来源APP量
    public static final String NOVEL_MENU = "10";           // 小说的更多点击量
    public static final String NOVEL_SEARCH = "9";                  // 小说的查找
    public static final String NOVEL_REFRESH = "11";                // 小说的刷新
    public static final String NOVEL_BACK = "12";                   // 小说的返回
    public static final String NOVEL_CLOSE = "13";                  // 小说的关闭
    public static final String NOVEL_BOOKCASE = "14";               // 小说的切换到书架
    public static final String NOVEL_CHOICE = "15";                 // 小说TAB
    public static final String NOVEL_CLASSIFY = "16";               // 分类
    public static final String NOVEL_RANK = "17";                   // 排行版
    public static final String NOVEL_FIND_BOOK = "18";              // 找书入口
    public static final String NOVEL_BOOK_CLOUD = "19";             // 云端书籍
    /**
     * The cloud-book codes are declared in the order 28, 26, 27, 29, so their values do not follow
     * the order of the lines.
     */
    public static final String NOVEL_BOOK_CLOUD_CLICK_DELETE = "28";       // 云端书籍点击删除
    public static final String NOVEL_BOOK_CLOUD_EDIT = "26";               // 云端书籍编辑
    public static final String NOVEL_BOOK_CLOUD_COMPLETE = "27";               // 云端书籍编辑完成
    public static final String NOVEL_BOOK_CLOUD_DELETE = "29";               // 云端书籍删除
    public static final String NOVEL_SHARE_CLICK = "49";            // 书架左上分享
    public static final String NOVEL_MORE_CLICK = "48";             // 书架左上更多
    public static final String NOVEL_REFRESH_CLICK = "50";          // 书城的刷新按钮
    public static final String NOVEL_READMODE_READPAGE_SHOW = "54";         // 阅读模式内容页展现量
    public static final String NOVEL_READMODE_LOADING_SHOW = "53";         // 阅读模式加载页展现量
    public static final String NOVEL_READMODE_BACKTOWEB_CLICK = "55";   // 阅读模式回到页面点击
    public static final String NOVEL_READMODE_ADDSHELF_CLICK = "56";   // 阅读模式加入书架

    /**
     * SEARCHRESULT_BOOK_ codes run from 13 to 17 in declaration order. They share values with
     * SEARCH_GOFORWARD (13) and SEARCH_GOBACK (14), though not their prefix.
     */
    public static final String SEARCHRESULT_BOOK_SHOW = "13";         // 联想小说展现量
    public static final String SEARCHRESULT_BOOK_ADD = "14";    //联想小说详情页点击量统计
    public static final String SEARCHRESULT_BOOK_DELETE = "15";         // 联想小说阅读量
    public static final String SEARCHRESULT_BOOK_MORE = "16";   //联想小说更多点击量
    public static final String SEARCHRESULT_BOOK_USERNUM = "17";  //搜索框点击量

    /**
     * The BOOKCENTER_ constants here take 1 to 7, and the four declared with them under two other
     * prefixes take 8 to 11, so each value from 1 to 11 is used once in this block.
     */
    public static final String FREEBOOK_PV = "21";          // 免费专区pv
    public static final String NOVELCENTER_LOGIN = "20";        // 个人中心登陆点击量
    /**
     * AUTHBOOK_PV's 82 follows the BOOK_READMODE_ run 71–81 declared further down.
     */
    public static final String AUTHBOOK_PV = "82";
    public static final String BOOKCENTER_SHOW = "1";
    public static final String BOOKCENTER_SODOURULE_CLICK = "2";
    public static final String BOOKCENTER_SODOUEXCHANGE_CLICK = "3";
    public static final String SODOUEXCHANGEPAGE_SHOW = "8";
    public static final String SODOUEXCHANGEPAGE_CHANGEBUTTON_CLICK = "9";
    public static final String SODOUEXCHANGEPAGE_GETJIFEN_CLICK = "10";
    public static final String BUYRECORDPAGE_CLICK = "11";
    public static final String BOOKCENTER_AUTOBUY_CONDITION = "4";
    public static final String BOOKCENTER_RECHARGE_CLICK = "5";
    public static final String BOOKCENTER_RECHARGERECORD_CLICK = "6";
    public static final String BOOKCENTER_BUYRECORD_CLICK = "7";

    public static final String BOOK_BOOKCASE_LIST = "9";            // 书架列表
    public static final String BOOK_BOOKCASE_VIEW = "10";           // 书架小说封面

    public static final String BOOK_READPAGE_SHELF_CLICK = "35";           // 书架小说封面
    public static final String BOOK_READPAGE_COMMENT_CLICK = "36";           // 书评
    public static final String BOOK_READPAGE_CHANGESOURCE = "39";           // 换源

    public static final String BOOK_READPAGE_LIGHT = "33";           // 调节亮度，
    public static final String BOOK_READPAGE_SYSTEM_LIGHT = "34";           // 开启系统亮度
    public static final String BOOK_READPAGE_READFUNCTION_SHOW = "44";  //阅读器四按钮展现
    public static final String BOOK_READPAGE_READFUNCTION_CLOSE = "47";  //点击area3

    public static final String BOOK_READPAGE_LOGINGUIDE_SHOW= "68";            // 阅读页登录引导展示
    public static final String BOOK_READPAGE_LOGINGUIDE_CONFIRM_CLICK= "69";    // 阅读页登录引导点击确定
    public static final String BOOK_READPAGE_LOGINGUIDE_CANCEL_CLICK= "70";     // 阅读页登录引导点击取消
    /**
     * READPAGE_ENTER_COUNT's 23 fills a gap in the READPAGE_ block further down, which uses 1–11,
     * 16–20, 22 and 24. With it included, 12–15 and 21 are the values still free up to 24.
     */
    public static final String READPAGE_ENTER_COUNT = "23";               // 入口数
    public static final String NOVEL_READER_AUTO_START_DIALOG = "65";      // 进入免费小说(无广告)后上报 带广告/无广告
    public static final String NOVEL_READER_AUTO_START_DIALOG_OK= "66";    // 进入免费小说(无广告)后上报 带广告/无广告 OK
    public static final String NOVEL_READER_AUTO_START_DIALOG_CANCEL= "67";    // 进入免费小说(无广告)后上报 带广告/无广告 信任

    public static final String NOVEL_READER_BUTTON_SHOW = "101";
    public static final String NOVEL_READER_BUTTON_CLICK = "102";
    public static final String NOVEL_READER_TOAST_SHOW = "103";

    // 页面进入/退出
    public static final String ACTIVITY_PAGE_START = "0";
    public static final String ACTIVITY_PAGE_END = "1";

    // 安装包路径
    public static final String APKPATH_SYSTEM = "0";
    public static final String APKPATH_USER = "1";

    // 书架
    public static final String BOOKCASE_LOGINGUIDE = "20";
    public static final String BOOKCASE_LOGINGUIDE_LOGIN = "21";
    public static final String BOOKCASE_LOGINGUIDE_CANCEL = "22";
    public static final String BOOKCASE_CLOUDWINDOW = "23";
    public static final String BOOKCASE_CLOUDWINDOW_CONFIRM = "24";
    public static final String BOOKCASE_CLOUDWINDOW_CANCEL = "25";
    public static final String BOOKCASE_H_WEBLIST = "32";
    public static final String BOOKCASE_WEBLIST_CLICK = "34";
    public static final String BOOKCASE_WEBLIST_DELETE = "35";

    /**
     * Values 1 to 8 are each used once, but under three spellings: BOOKRACK_, BOOK_RACK_ (3) and
     * BOORACK_ (4). A search for BOOKRACK_ alone finds only six of the eight.
     */
    public static final String BOOKRACK_BACK = "1";
    public static final String BOOKRACK_CONTENT = "2";
    public static final String BOOK_RACK_GOBOOKSTORE = "3";
    public static final String BOORACK_ADDBOOK = "4";
    public static final String BOOKRACK_ICON = "5";
    public static final String BOOKRACK_UV = "6";
    public static final String BOOKRACK_BOOK_COUNT = "7";
    public static final String BOOKRACK_ICON_CLICKED = "8";

    /**
     * Together, the BOOKSHELF_ and BOOK_SHELF_ names use 30, 31, 37–41 and 43–47 with no repeats,
     * leaving 42 as the only gap from 37 to 47.
     */
    public static final String BOOKSHELF_BOOKCENTER_CLICK = "40";
    public static final String BOOKSHELF_ADBANNER_CLICK = "41";
    public static final String BOOKSHELF_AUTOEXCHANGE_SHOW = "43";

    public static final String BOOK_SHELF_MORE = "30";
    public static final String BOOK_SHELF_MORE_SHORTCUT = "31";
    public static final String BOOK_SHELF_RECOMMEND_SHOW = "37";
    public static final String BOOK_SHELF_RECOMMEND_CLOSE_CLICK = "38";
    public static final String BOOK_SHELF_RECOMMEND_BOOK_CLICK = "39";
    public static final String BOOK_SHELF_AUTOEXCHANGE_CONFIRM_CLICK = "44";
    public static final String BOOK_SHELF_AUTOEXCHANGE_CLOSE_CLICK = "45";
    public static final String BOOK_SHELF_AUTOEXCHANGE_MANUAL_CLICK = "46";
    public static final String BOOK_SHELF_AUTOEXCHANGE_OPEN = "47";

    // 书签
    public static final String BOOKMARK_TITLE = "0";
    public static final String BOOKMARK_MENU_OPEN = "1";
    public static final String BOOKMARK_MENU_EDIT = "4";
    public static final String BOOKMARK_MENU_DELETE = "5";
    public static final String BOOKMARK_ADD = "13";
    public static final String BOOKMARK_BACK = "17";
    public static final String BOOKMARK_OPEN = "20";
    public static final String BOOKMARK_EDIT = "22";

    // 书城阅读模式
    public static final String BOOK_CENTER_READ_MODE_SHOW = "12";
    public static final String BOOK_CENTER_READ_MODE_CONFIRM_CLICK = "13";
    public static final String BOOK_CENTER_READ_MODE_CANCEL_CLICK = "14";
    public static final String BOOK_CENTER_READ_MODE_INPUTBOX_CLICK = "15";
    public static final String BOOK_CENTER_READ_MODE_LOGIN_SHOW = "16";
    public static final String BOOK_CENTER_READ_MODE_LOGIN_CONFIRM_CLICK = "17";
    public static final String BOOK_CENTER_READ_MODE_LOGIN_CANCEL_CLICK = "18";
    public static final String BOOK_CENTER_READ_MODE_CLICK = "19";

    // 小说
    public static final String BOOK_DETAILPAGE_TOTAL_CONFIRM = "1";
    public static final String BOOK_REQUEST_CACHE_FINISH = "6";
    public static final String BOOK_NOVEL_POPUP = "25";
    public static final String BOOK_NOVEL_POPUP_CON = "26";
    public static final String BOOK_NOVEL_POPUP_CAN = "27";
    public static final String BOOK_NOVEL_CACHE_ALL = "28";

    /**
     * BOOK_READMODE_ codes take 71 to 81 with no gap, in declaration order. AUTHBOOK_PV, declared
     * earlier, continues the run at 82.
     */
    public static final String BOOK_READMODE_ENTER_SHOW = "71";
    public static final String BOOK_READMODE_GUIDE_SHOW = "72";
    public static final String BOOK_READMODE_GUIDE_CLOSE_CLICK = "73";
    public static final String BOOK_READMODE_GUIDE_OPEN_CLICK = "74";
    public static final String BOOK_READMODE_READPAGE_UV = "75";
    public static final String BOOK_READMODE_READPAGE_MORE_CLICK = "76";
    public static final String BOOK_READMODE_READPAGE_MORE_ADD_CLICK = "77";
    public static final String BOOK_READMODE_READPAGE_ADDBOOK_SHOW = "78";
    public static final String BOOK_READMODE_READPAGE_ADDBOOK_CONFIRM = "79";
    public static final String BOOK_READMODE_READPAGE_ADDBOOK_CANCEL = "80";
    public static final String BOOK_READMODE_READPAGE_PV = "81";

    // 阅读页
    public static final String BOOK_READPAGE_CACHE_CLICK = "29";
    public static final String BOOK_READPAGE_CACHE_CONFIRM = "30";
    public static final String BOOK_READPAGE_VOLUME_PAGE = "32";
    public static final String BOOK_READPAGE_NIGHT_MODE = "37";
    public static final String BOOK_READPAGE_VOICEREADER = "38";
    public static final String BOOK_READPAGE_VOICEPACKAGE_SHOW = "39";
    public static final String BOOK_READPAGE_VOICEPACKAGE_CANCEL = "40";
    public static final String BOOK_READPAGE_VOICEPACKAGE_CONFIRM = "41";
    public static final String BOOK_READPAGE_VOICEPACKAGE_DLCOMPLETE = "42";
    public static final String BOOK_READPAGE_VOICEPACKAGE_USE = "43";
    /**
     * From here down, values 40 to 45 repeat ones already held by the BOOK_READPAGE_ constants
     * above. Each of 39 through 45 belongs to two names of this prefix; for example, 39 is both
     * CHANGESOURCE and VOICEPACKAGE_SHOW, and 45 is both CHANGESOURCE_ERROR and READSPEED_ADD.
     */
    public static final String BOOK_READPAGE_CHANGESOURCE_FAIL = "40";
    public static final String BOOK_READPAGE_CHANGESOURCE_SHOW = "41";
    public static final String BOOK_READPAGE_CHANGESOURCE_SOURCE = "42";
    public static final String BOOK_READPAGE_CHANGESOURCE_SOURCE_FAIL = "43";
    public static final String BOOK_READPAGE_CHANGESOURCE_WEB = "44";
    public static final String BOOK_READPAGE_CHANGESOURCE_ERROR = "45";
    public static final String BOOK_READPAGE_READSPEED_ADD = "45";
    public static final String BOOK_READPAGE_READSPEED_DECRESE = "46";
    public static final String BOOK_READPAGE_MORE = "48";
    public static final String BOOK_READPAGE_MORE_SHORTCUT = "49";
    public static final String BOOK_READPAGE_SHORTCUTTIP_SHOW = "50";
    public static final String BOOK_READPAGE_SHORTCUTTIP_CANCEL = "51";
    public static final String BOOK_READPAGE_SHORTCUTTIP_CONFIRM = "52";
    public static final String BOOK_READPAGE_SPECIAL_NOVEL_PV = "64";

    /**
     * The numbers inside the READPAGE_CACHE_ names are not their values: READPAGE_CACHE_100, _500
     * and _1000 hold "8", "9" and "10". Compare with the constants rather than parse a count out
     * of the name.
     */
    public static final String READPAGE_SETTINGS_POPUP = "1";
    public static final String READPAGE_BACK = "2";
    public static final String READPAGE_PRE_CHAPTER = "3";
    public static final String READPAGE_NEXT_CHAPTER = "4";
    public static final String READPAGE_CHAPTERLIST_CLICKED = "5";
    public static final String READPAGE_FONT_SETTINGS = "6";
    public static final String READPAGE_NIGHT_MODE = "7";
    public static final String READPAGE_CACHE_100 = "8";
    public static final String READPAGE_CACHE_500 = "9";
    public static final String READPAGE_CACHE_1000 = "10";
    public static final String READPAGE_NO_CACHE = "11";
    public static final String READPAGE_BG_GRAY = "16";
    public static final String READPAGE_BG_YELLOW = "17";
    public static final String READPAGE_BG_LIGHT_BLUE = "18";
    public static final String READPAGE_BG_GREEN = "19";
    public static final String READPAGE_BG_DEEP_BLUE = "20";
    public static final String READPAGE_UV = "22";
    public static final String READPAGE_STAY_TIME = "24";

    /**
     * READ_PAGE_ codes take 57 to 60, right after NOVEL_READMODE_'s 53–56. READ_PAGE_ and
     * READPAGE_ are separate prefixes, and their values do not overlap.
     */
    public static final String READ_PAGE_AUTH_PV = "57";
    public static final String READ_PAGE_AUTO_BUY_DIALOG_SHOWN = "58";
    public static final String READ_PAGE_AUTO_BUY_DIALOG_SHOWN_CONFIRM = "59";
    public static final String READ_PAGE_AUTO_BUY_DIALOG_SHOWN_CANCEL = "60";

    // 书籍推荐
    public static final String BOOK_RECOMMENDPAGE_SHOW = "1";
    public static final String BOOK_RECOMMENDPAGE_HOTBOOK_CLICK = "2";
    public static final String BOOK_RECOMMENDPAGE_PERSONAL_CLICK = "3";

    // 章节列表
    public static final String CHAPTERLIST_USER_COUNT = "1";
    public static final String CHAPTERLIST_QUIT = "2";
    public static final String CHAPTERLIST_SORT = "3";
    public static final String CHAPTERLIST_CLICK = "4";
    public static final String CHAPTERLIST_REFRESH = "5";

    // 亮度
    public static final String BRIGHT_UP = "0";
    public static final String BRIGHT_DOWN = "1";
    public static final String BRIGHT_FOLLOW_SYSTEM = "2";
    public static final String BRIGHT_UNFOLLOW_SYSTEM = "3";

    // 相机扫描
    public static final String CAMERA_SCAN_SHOW = "1";
    public static final String CAMERA_SCAN_SHOP = "2";
    public static final String CAMERA_SCAN_SCAN = "3";
    public static final String CAMERA_SCAN_GENERAL = "4";
    public static final String CAMERA_SCAN_SHEXIANG = "5";
    public static final String CAMERA_SCAN_PRESCRIPTION = "6";
    public static final String CAMERA_SCAN_GENERAL_SHOW = "7";
    public static final String CAMERA_SCAN_GENERAL_HISTORY = "8";
    public static final String CAMERA_SCAN_GENERAL_LENS = "9";
    public static final String CAMERA_SCAN_GENERAL_CLOSE = "10";
    public static final String CAMERA_SCAN_GENERAL_PHOTO = "11";
    public static final String CAMERA_SCAN_GENERAL_ALBUM = "12";
    public static final String CAMERA_SCAN_GENERAL_LIGHT = "13";
    public static final String CAMERA_SCAN_GENERAL_ENLARGE = "14";
    public static final String CAMERA_SCAN_GENERAL_SCAN = "15";
    public static final String CAMERA_SCAN_GENERAL_PSCAN = "16";
    public static final String CAMERA_SCAN_HISTORY_SHOW = "17";
    public static final String CAMERA_SCAN_HISTORY_URL = "18";
    public static final String CAMERA_SCAN_HISTORY_DELETE = "19";
    public static final String CAMERA_SCAN_HISTORY_EMPTY = "20";
    public static final String CAMERA_SCAN_HISTORY_WORD = "21";
    /**
     * Every CAMERA_ constant from here on repeats a CAMERA_SCAN_ value: for example,
     * CAMERA_CODE_TAB is 4 like CAMERA_SCAN_GENERAL, and CAMERA_SHEXIANG_PHOTO is 21 like
     * CAMERA_SCAN_HISTORY_WORD. The shorter prefix therefore does not separate these codes from
     * the scan ones.
     */
    public static final String CAMERA_CODE_TAB = "4";
    public static final String CAMERA_PICTURE_TAB = "9";
    public static final String CAMERA_PICTURE_PAGE = "10";
    public static final String CAMERA_MEDICINE_TAB = "11";
    public static final String CAMERA_MEDICINE_PAGE = "12";
    public static final String CAMERA_LENS_FLIP_CLICK = "15";
    public static final String CAMERA_SHOPPING_SHOW = "16";
    public static final String CAMERA_SHOPPING_SEARCH = "17";
    public static final String CAMERA_SHOPPING_NUM = "18";
    public static final String CAMERA_SHEXIANG_DIAGNOSISPAGE_SHOW = "19";
    public static final String CAMERA_SHEXIANG_SEARCH = "20";
    public static final String CAMERA_SHEXIANG_PHOTO = "21";
    /**
     * SCAN_TORCH's "17" equals both CAMERA_SCAN_HISTORY_SHOW and CAMERA_SHOPPING_SEARCH.
     */
    public static final String SCAN_TORCH = "17";

    // 卡片
    public static final String CARD_MORE = "101";
    public static final String CARD_TOTOP = "102";
    public static final String CARD_CANCEL = "103";
    /**
     * CARDPROMOTION_ codes take 236 to 238. CARD_NOVEL_RECOMMENDBOOK_CLICK's 239 and the
     * ENTRY_CARD_ emoji codes 240–243 follow directly after.
     */
    public static final String CARDPROMOTION_SHOW = "236";
    public static final String CARDPROMOTION_ADD_CLICK = "237";
    public static final String CARDPROMOTION_SWITCH = "238";

    /**
     * Values 280 through 302 are shared out across ENTRY_CARD_ (280), CARD_CARTOON_ (281–284),
     * CARTOON_ (285–296, 302) and CARD_NEWS_ (298–301). In that band, 297 is the only value no
     * constant holds.
     */
    public static final String CARD_CARTOON_MYBOOKS = "281";
    public static final String CARD_CARTOON_RECOMMEND_NAME = "282";
    public static final String CARD_CARTOON_FAVORITE_NAME = "283";
    public static final String CARD_CARTOON_RECOMMENDTAG = "284";

    /**
     * CARD_DETAIL_ codes 18, 20, 21 and 22 equal four CARD_SETTING_ values, so the CARD_ prefix
     * alone does not keep values unique.
     */
    public static final String CARD_DETAIL_NOVEL_DELETE = "18";
    public static final String CARD_DETAIL_STOCK_DELETE = "20";
    public static final String CARD_DETAIL_NAVIGATION_ADD = "21";
    public static final String CARD_DETAIL_NAVIGATION_DETELE = "22";

    /**
     * CARD_FANS_ codes run from 176 to 182 in declaration order; CARD_FANS_SHOW jumps to 206.
     */
    public static final String CARD_FANS_CHANGE = "176";
    public static final String CARD_FANS_ALL = "177";
    public static final String CARD_FANS_CLICK = "178";
    public static final String CARD_FANS_SLIP_DELETE = "179";
    public static final String CARD_FANS_UP = "180";
    public static final String CARD_FANS_ADDCARD_DELETE = "181";
    public static final String CARD_FANS_ADDCARD_ADD = "182";
    public static final String CARD_FANS_SHOW = "206";

    public static final String CARD_NEWS_CLICK = "298";
    public static final String CARD_NEWS_MENU = "299";
    public static final String CARD_NEWS_SHARE = "300";
    public static final String CARD_NEWS_REFRESH = "301";

    /**
     * CARD_NOVEL_ codes run from 140 to 150 with no gap, so CARD_NOVEL_CLASS_n holds 146 + n; for
     * example, CLASS_3 is 149. The same 145–150 values belong to the ad codes near the end.
     */
    public static final String CARD_NOVEL_ADD_PAGE = "140";
    public static final String CARD_NOVEL_ADD = "141";
    public static final String CARD_NOVEL_TOPMOST_PAGE = "142";
    public static final String CARD_NOVEL_TOPMOST = "143";
    public static final String CARD_NOVEL_RECOMMEND = "144";
    public static final String CARD_NOVEL_BOOK_CLICK = "145";
    public static final String CARD_NOVEL_BOOK_ADD = "146";
    public static final String CARD_NOVEL_CLASS_1 = "147";
    public static final String CARD_NOVEL_CLASS_2 = "148";
    public static final String CARD_NOVEL_CLASS_3 = "149";
    public static final String CARD_NOVEL_CLASS_4 = "150";
    public static final String CARD_NOVEL_RECOMMENDBOOK_CLICK = "239";

    /**
     * These continue the CARD_SETTING_ numbering started near the top: 6 and 7 here, then 14 to 30
     * with no gap.
     */
    public static final String CARD_SETTING_NOVEL_OFF = "6";
    public static final String CARD_SETTING_NOVEL_ON = "7";
    public static final String CARD_SETTING_HOTWORD = "14";
    public static final String CARD_SETTING_DRAGON = "15";
    public static final String CARD_SETTING_JOKE = "16";
    public static final String CARD_SETTING_DRAGON_ADD = "17";
    public static final String CARD_SETTING_DRAGON_DELETE = "18";
    public static final String CARD_SETTING_JOKE_ADD = "19";
    public static final String CARD_SETTING_JOKE_DELETE = "20";
    public static final String CARD_SETTING_WEIXIN_ADD = "21";
    public static final String CARD_SETTING_WEIXIN_DELETE = "22";
    public static final String CARD_SETTING_LBS_ADD = "23";
    public static final String CARD_SETTING_LBS_DELETE = "24";
    public static final String CARD_SETTING_WEIXIN = "25";
    public static final String CARD_SETTING_LBS = "26";
    public static final String CARD_SETTING_ADD_VIEW = "27";
    public static final String CARD_SETTING_ADD_ADD = "28";
    public static final String CARD_SETTING_ADD_CANCEL = "29";
    public static final String CARD_SETTING_ADD_DELETE = "30";

    /**
     * CARD_SUB_ codes take 0 to 5. They alternate novel and stock in pairs, so the kind of card
     * cannot be read from a value's parity.
     */
    public static final String CARD_SUB_NOVEL = "0";
    public static final String CARD_SUB_NOVEL_VR = "1";
    public static final String CARD_SUB_STOCK = "2";
    public static final String CARD_SUB_STOCK_VR = "3";
    public static final String CARD_SUB_NOVEL_BROWSER = "4";
    public static final String CARD_SUB_STOCK_BROWSER = "5";

    /**
     * CARD_VIDEO_ codes take 257 to 260 in declaration order.
     */
    public static final String CARD_VIDEO_CHANGE = "257";
    public static final String CARD_VIDEO_ALL = "258";
    public static final String CARD_VIDEO_PLAY = "259";
    public static final String CARD_VIDEO_CLOSE = "260";

    // 动漫
    public static final String CARTOON_SHARE_DETAIL = "1";
    public static final String CARTOON_FINISH_COLLECT_SHOW = "2";
    public static final String CARTOON_FINISH_COLLECT_CANCEL = "3";
    public static final String CARTOON_FINISH_COLLECT_COL = "4";
    public static final String CARTOON_SHARE_READ = "5";
    public static final String CARTOON_MORE_CLICK = "45";
    public static final String CARTOON_SHARE_CLICK = "46";
    public static final String CARTOON_REFRESH_CLICK = "47";
    public static final String CARTOON_TOPFIELD_BACK = "285";
    public static final String CARTOON_TOPFIELD_SEARCH = "286";
    public static final String CARTOON_TAB_FAVORITE = "287";
    public static final String CARTOON_TAB_FINISHED = "288";
    public static final String CARTOON_TAB_RECOMMEND = "289";
    public static final String CARTOON_TAB_RANK = "290";
    public static final String CARTOON_FAVORITE_COVER = "291";
    public static final String CARTOON_FAVORITE_RECOMMEND = "292";
    public static final String CARTOON_CATALOG_FAVORITE = "293";
    public static final String CARTOON_CATALOG_UNFAVORITE = "294";
    public static final String CARTOON_SEARCH_CANCEL = "295";
    public static final String CARTOON_SEARCH_START = "296";
    public static final String CARTOON_FAVORITE_CHANGE = "302";

    // 其他分类
    public static final String CATEGORY_COMMENT = "4";
    public static final String CATEGORY_CREDIT_HOME_PAGE = "2";
    public static final String CATEGORY_CREDIT_PERSENAL_CENTER = "33";
    public static final String CATEGORY_FAST_DOWNLOAD_GET_INFO = "31";
    public static final String CATEGORY_READ = "5";
    public static final String CATEGORY_RESOURCE = "28";
    /**
     * "9999" is the largest category value. The SAVE_XID_FAILED_DIR_ codes declared later take 1
     * to 3.
     */
    public static final String CATEGORY_SAVE_XID_FAILED = "9999";
    /**
     * The CATEGORY_STAT_ codes run from -105 down to -109 with no gap, in declaration order.
     */
    public static final String CATEGORY_STAT_HTTP_WECHAT = "-105";
    public static final String CATEGORY_STAT_WEBVIEW_WECHAT = "-106";
    public static final String CATEGORY_STAT_WEBVIEW_SEARCH = "-107";
    public static final String CATEGORY_STAT_COLD_STARTUP = "-108";
    public static final String CATEGORY_STAT_WARM_STARTUP = "-109";
    public static final String CATEGORY_UPDATE = "14";
    public static final String CATEGORY_VOICE_OLD = "13";
    public static final String CATEGORY_VR = "49";

    // 二维码/拍照
    public static final String SHOW_TAKE_PALM_FUNCITON = "1";
    public static final String USE_TAKE_PALM_FUNCITON = "2";
    public static final String CHOOSE_PICTURE_FOR_TAKE_PALM = "3";
    public static final String SHOW_QRACODE_SCAN_FUNCITON = "4";
    public static final String USE_QRACODE_SCAN_FUNCITON = "5";
    public static final String CHOOSE_PICTURE_FOR_QRACODE_SCAN = "6";

    /**
     * QRCODE_SCAN_ codes fill 0 to 16 with no gap. The RESULT_ kinds among them are 5, 6, 7 and
     * 16, so they are not one contiguous range.
     */
    public static final String QRCODE_SCAN_SUCCEED = "0";
    public static final String QRCODE_SCAN_FAILED = "1";
    public static final String QRCODE_SCAN_LOAD_IMAGE_FROM_PHOTOS = "2";
    public static final String QRCODE_SCAN_LOAD_IMAGE_FROM_PHOTOS_SCAN_SUCCEED = "3";
    public static final String QRCODE_SCAN_LOAD_IMAGE_FROM_PHOTOS_SCAN_FAILED = "4";
    public static final String QRCODE_SCAN_RESULT_URL = "5";
    public static final String QRCODE_SCAN_RESULT_CARD = "6";
    public static final String QRCODE_SCAN_RESULT_OTHER = "7";
    public static final String QRCODE_SCAN_URL_COPY = "8";
    public static final String QRCODE_SCAN_URL_OPEN = "9";
    public static final String QRCODE_SCAN_CARD_SAVE_CONTACT = "10";
    public static final String QRCODE_SCAN_CARD_DAIL = "11";
    public static final String QRCODE_SCAN_CARD_MSG = "12";
    public static final String QRCODE_SCAN_CARD_EMAIL = "13";
    public static final String QRCODE_SCAN_TEXT_COPY = "14";
    public static final String QRCODE_SCAN_TEXT_OPEN = "15";
    public static final String QRCODE_SCAN_RESULT_BARCODE = "16";

    // 评论
    public static final String COMMENT_MORE_CLICK = "30";
    public static final String COMMENT_PARENT = "38";
    public static final String COMMENT_WEIXIN_READ = "39";
    public static final String COMMENT_BOX_CLICK = "63";
    public static final String COMMENT_SEE_COMMENT_CLICK = "64";
    public static final String COMMENT_SEE_COMMENT_PV = "65";
    public static final String COMMENT_TOKE_SOFA_PV = "66";
    public static final String COMMENT_TO_SEND_COMMENT = "67";
    public static final String COMMENT_TOKE_SOFA_CLICK = "68";
    public static final String COMMENT_SUBMIT_COMMENT_SUCCESS = "69";
    public static final String COMMENT_COMMENT_COUNT = "70";

    // 积分任务提示开关
    public static final String CREDIT_TASK_TOAST_SWITCHER = "58";
    public static final String CREDIT_TASK_TOAST_SWITCHER_CHECKED = "0";
    public static final String CREDIT_TASK_TOAST_SWITCHER_UNCHECK = "1";

    // 防验证码弹窗
    public static final String DEFENSE_SHOW = "1";
    public static final String DEFENSE_DOWNLOAD = "2";
    public static final String DEFENSE_NO_LONGER_TIPS = "3";
    public static final String DEFENSE_CANCEL = "4";

    // 桌面快捷方式
    public static final String DESKTOP_BOOKSHELF = "10";
    public static final String DESKTOP_NOVEL = "11";
    public static final String SHORTCUT_NATIVE_BOOKRACK_WHITE = "0";
    public static final String SHORTCUT_LBS_WHITE = "5";
    public static final String SHORTCUT_SCAN_WHITE = "6";
    public static final String SHORTCUT_NATIVE_BOOKRACK_COLORFUL = "7";
    public static final String SHORTCUT_LBS_COLORFUL = "8";
    public static final String SHORTCUT_SCAN_COLORFUL = "9";
    public static final String SHOTCUT_CLICK_WECHAT = "3";
    public static final String SHOTCUT_SEARCH_ICON = "4";

    // 首页入口
    public static final String ENTRY_MORE_SHOW = "19";
    public static final String ENTRY_MORE_HIDE = "20";
    @Deprecated
    public static final String ENTRY_MENU_BOOKMARK = "30";
    @Deprecated
    public static final String ENTRY_MENU_DOWNLOAD = "31";
    public static final String ENTRY_MENU_SETTING = "32";
    public static final String ENTRY_MENU_EXIT = "33";
    public static final String ENTRY_TOP_ADDCARD_BTN = "47";
    public static final String ENTRY_TOP_REFRESH_ALL_BTN = "49";
    public static final String ENTRY_ADVERTISEMENT_CLICK = "82";
    public static final String ENTRY_ADVERTISEMENT_CLOSE = "83";
    public static final String ENTRY_DRAGON_DIALOG = "86";
    public static final String ENTRY_DRAGON_DIALOG_COMMIT = "87";
    public static final String ENTRY_TAB_WECHAT = "88";
    public static final String ENTRY_INDEX_SKIN_ICON = "107";
    public static final String ENTRY_TOP_WEATHER = "251";
    public static final String ENTRY_CAMERA_ICON_CLICK = "319";

    // 首页卡片
    public static final String ENTRY_CARD_INTEREST_SHOW = "1";
    public static final String ENTRY_CARD_INTEREST_ITEM_SELECTED = "2";
    public static final String ENTRY_CARD_INTEREST_SKIP = "3";
    public static final String ENTRY_CARD_ACTIVITY = "36";
    public static final String ENTRY_CARD_JOKE_CONTENT = "74";
    public static final String ENTRY_CARD_JOKE_TOP = "75";
    public static final String ENTRY_CARD_JOKE_SWITCH = "76";
    public static final String ENTRY_CARD_DRAGON_SETTING = "77";
    public static final String ENTRY_CARD_DRAGON_CONTENT = "78";
    public static final String ENTRY_CARD_DRAGON_TOP = "79";
    public static final String ENTRY_CARD_DRAGON_SHARE = "80";
    public static final String ENTRY_CARD_DRAGON_CHECK = "81";
    public static final String ENTRY_CARD_WEIXIN_SWITCH = "90";
    public static final String ENTRY_CARD_WEIXIN_MORE = "91";
    public static final String ENTRY_CARD_LBS_TOP = "95";
    public static final String ENTRY_CARD_LBS_MORE = "96";
    public static final String ENTRY_CARD_LBS_SITE = "97";
    public static final String ENTRY_CARD_LBS_SETTING = "98";
    /**
     * This code and the four after it take 114 to 118; the add code that follows takes 121,
     * leaving 119 and 120 unused here.
     */
    public static final String ENTRY_CARD_ZHIHU_BIG_IMG_DAILY = "114";
    public static final String ENTRY_CARD_ZHIHU_DAILY = "115";
    public static final String ENTRY_CARD_ZHIHU_HOTWORD = "116";
    public static final String ENTRY_CARD_ZHIHU_CHANGE = "117";
    public static final String ENTRY_CARD_ZHIHU_FIND_MORE = "118";
    public static final String ENTRY_CARD_ZHIHU_ADD = "121";
    public static final String ENTRY_CARD_LIST_SCROLL_EVENT = "210";
    public static final String ENTRY_CARD_EMOJI_CHANGE = "240";
    public static final String ENTRY_CARD_EMOJI_CHECK_ALL = "241";
    public static final String ENTRY_CARD_EMOJI_CLICK = "242";
    public static final String ENTRY_CARD_EMOJI_TAG_CLICK = "243";
    public static final String ENTRY_CARD_WEIXIN_BIG_IMG = "247";
    public static final String ENTRY_CARD_WEIXIN_IMG1 = "248";
    public static final String ENTRY_CARD_WEIXIN_IMG2 = "249";
    public static final String ENTRY_CARD_WEIXIN_CAT = "250";
    public static final String ENTRY_CARD_EMOJI_CAT_DESP = "280";

    /**
     * The ENTYR_ constants use 38, 40–42, 52–64, 73 and 315–318, and none of these values is held
     * by any ENTRY_ constant. A search for the ENTRY_ prefix does not find them, so check both
     * prefixes before adding a card code.
     */
    public static final String ENTYR_CARD_HOTWORD_ITEM = "38";
    public static final String ENTYR_CARD_HOTWORD_REFRESH = "40";
    public static final String ENTYR_CARD_HOTWORD_TOTOP = "41";
    public static final String ENTYR_CARD_HOTWORD_SETTING = "42";
    public static final String ENTYR_CARD_WEATHER_FIRST_ROW = "52";
    public static final String ENTYR_CARD_WEATHER_SETTING = "53";
    public static final String ENTYR_CARD_WEATHER_TOTOP = "54";
    public static final String ENTYR_CARD_WEATHER_EXPAND = "55";
    public static final String ENTYR_CARD_WEATHER_CLOSE = "56";
    public static final String ENTYR_CARD_WEATHER_OTHER_ROW = "57";
    /**
     * The weather codes (52–57) and the stock codes (58–64) together run from 52 to 64 without a
     * gap.
     */
    public static final String ENTYR_CARD_STOCK_FIRST_3_ROW = "58";
    public static final String ENTYR_CARD_STOCK_SETTING = "59";
    public static final String ENTYR_CARD_STOCK_TOTOP = "60";
    public static final String ENTYR_CARD_STOCK_EXPAND = "61";
    public static final String ENTYR_CARD_STOCK_CLOSE = "62";
    public static final String ENTYR_CARD_STOCK_NOT_FIRST_3_ROW = "63";
    public static final String ENTYR_CARD_STOCK_REFRESH = "64";
    public static final String ENTYR_CARD_JOKE_SETTING = "73";
    public static final String ENTYR_CARD_NOVEL_CLOSE = "315";
    public static final String ENTYR_CARD_NOVEL_GOTO_BOOKSHELF = "316";
    public static final String ENTYR_CARD_NOVEL_GOTO_RECOMMEND_BOOK = "317";
    public static final String ENTYR_CARD_NOVEL_GOTO_BOOK = "318";

    // 快速下载
    public static final String FAST_DOWNLOAD_START_INTENT = "1";
    public static final String FAST_DOWNLOAD_DONE_INTENT = "2";
    public static final String FAST_DOWNLOAD_START_NEW = "3";
    public static final String FAST_DOWNLOAD_DONE_NEW = "4";

    public static final String FROM_OTHER_APP_OPEN_URL = "0";

    // 首页
    public static final String HOME_CHANNEL_RESOURCE = "130";
    public static final String HOME_FROM_PUSH_CLICK_TAB_SEARCH = "10";
    public static final String HOME_FROM_PUSH_CLICK_TAB_USERCENTER = "11";
    public static final String HOME_FROM_PUSH_CLICK_TAB_MORE = "12";

    // https
    public static final String HTTPS_SHOW = "1";
    public static final String HTTPS_CANCEL = "2";
    public static final String HTTPS_CONTINUE = "3";
    public static final String HTTPS_CERTIFICATE = "4";

    // 图片浏览
    public static final String IMAGE_SCAN_WALLPAPER = "0";
    public static final String IMAGE_SCAN_SHARE = "1";
    public static final String IMAGE_SCAN_BACK = "3";

    // 导航栏/导航页
    public static final String NAVBAR_SLIP = "92";
    public static final String NAVBAR_CLICK = "93";
    /**
     * NAVIPAGE_ICONn holds the digit n itself, so String.valueOf(n) for n from 1 to 9 equals the
     * matching constant by equals; for example, String.valueOf(7) equals NAVIPAGE_ICON7. The four
     * codes after them continue from 10 to 13.
     */
    public static final String NAVIPAGE_ICON1 = "1";
    public static final String NAVIPAGE_ICON2 = "2";
    public static final String NAVIPAGE_ICON3 = "3";
    public static final String NAVIPAGE_ICON4 = "4";
    public static final String NAVIPAGE_ICON5 = "5";
    public static final String NAVIPAGE_ICON6 = "6";
    public static final String NAVIPAGE_ICON7 = "7";
    public static final String NAVIPAGE_ICON8 = "8";
    public static final String NAVIPAGE_ICON9 = "9";
    public static final String NAVIPAGE_SEARCH = "10";
    public static final String NAVIPAGE_PHOTO = "11";
    public static final String NAVIPAGE_SCANCODE = "12";
    public static final String NAVIPAGE_CANCEL = "13";

    // 新闻视频
    public static final String NEWS_VIDEO_LIST_PLAY = "107";
    public static final String NEWS_VIDEO_LIST_PAUSE = "108";
    public static final String NEWS_VIDEO_LIST_FULLSCREEN = "109";
    public static final String NEWS_VIDEO_LIST_PROGRESS = "110";
    public static final String NEWS_VIDEO_LIST_FULLSCREEN_BACK = "111";
    public static final String NEWS_VIDEO_LIST_FULLSCREEN_PAUSE = "112";
    public static final String NEWS_VIDEO_LIST_FULLSCREEN_PLAY = "113";
    public static final String NEWS_VIDEO_LIST_FULLSCREEN_PROGRESS = "115";
    public static final String NEWS_VIDEO_LIST_PLAY_RECOMMEND = "120";
    public static final String NEWS_VIDEO_LIST_PAUSE_RECOMMEND = "121";
    public static final String NEWS_VIDEO_LIST_FULLSCREEN_RECOMMEND = "122";
    public static final String NEWS_VIDEO_LIST_PROGRESS_RECOMMEND = "123";
    public static final String NEWS_VIDEO_LIST_FULLSCREEN_BACK_RECOMMEND = "124";
    public static final String NEWS_VIDEO_LIST_FULLSCREEN_PAUSE_RECOMMEND = "125";
    public static final String NEWS_VIDEO_LIST_FULLSCREEN_PLAY_RECOMMEND = "126";
    public static final String NEWS_VIDEO_LIST_FULLSCREEN_EXIT_RECOMMEND = "127";
    public static final String NEWS_VIDEO_LIST_FULLSCREEN_PROGRESS_RECOMMEND = "128";
    public static final String NEWS_WEIXIN_CLICK = "160";
    /**
     * NEWS_VIDEO_ codes from here take 161 to 170, 174 and 175, leaving 171–173 unused. Values 166
     * to 168 repeat HOME_UPDATE_FAIL and the two HOME_VOICE_ codes.
     */
    public static final String NEWS_VIDEO_CLICK = "161";
    public static final String NEWS_VIDEO_BACK_CLICK = "162";
    public static final String NEWS_VIDEO_GUIDE_SHOW = "163";
    public static final String NEWS_VIDEO_GUIDE_CLICK = "164";
    public static final String NEWS_VIDEO_CHIN = "165";
    public static final String NEWS_VIDEO_MODEL_PLAY = "166";
    public static final String NEWS_VIDEO_MODEL_REPLAY = "167";
    public static final String NEWS_VIDEO_MODEL_REC_SHOW = "168";
    public static final String NEWS_VIDEO_MODEL_REC_CLICK = "169";
    public static final String NEWS_VIDEO_MODEL_REC_SLIDE = "170";
    public static final String NEWS_VIDEO_MODEL_READ = "174";
    public static final String NEWS_VIDEO_TIME_FEED = "175";

    // 无页面公共事件
    public static final String NO_PAGE_FIRST_PROCESS = "1";
    public static final String NO_PAGE_SIM_CHANGE = "2";
    public static final String NO_PAGE_NETWORK_CHANGE = "3";

    // 个人中心订单
    public static final String PERSONAL_MYORDERS_CLICK = "58";
    public static final String PERSONAL_MYORDERS_HAITAO_CLICK = "59";
    public static final String PERSONAL_MYORDERS_LOCAL_CLICK = "60";

    // push
    public static final String PUSH_ID_UPD = "6";
    public static final String PUSH_MSG_CLICKED = "0";
    public static final String PUSH_MSG_INIT_PUSH = "1";
    public static final String PUSH_MSG_NEW_USER_FIRST_DAY = "9";
    public static final String PUSH_MSG_IN_5_MINUTES = "10";
    public static final String PUSH_MSG_AIM_1 = "11";
    public static final String PUSH_MSG_MORE_THAN_MAX = "12";

    /**
     * The letters in QUERY_PV_A to QUERY_PV_C map to 1, 2 and 3 in alphabet order.
     */
    public static final String QUERY_PV_A = "1";
    public static final String QUERY_PV_B = "2";
    public static final String QUERY_PV_C = "3";

    public static final String SAVE_XID_FAILED_DIR_DIRECTORY_DCIM = "1";
    public static final String SAVE_XID_FAILED_DIR_DIRECTORY_PICTURES = "2";
    public static final String SAVE_XID_FAILED_DIR_DIRECTORY_DOWNLOADS = "3";

    // 搜索页
    public static final String SEARCHPAGE_HISTORY = "0";
    public static final String SEARCHPAGE_HISTORY_UP = "1";
    public static final String SEARCHPAGE_HISTORY_CLEAR = "2";
    public static final String SEARCHPAGE_HOTWORD_CLOSE = "3";
    public static final String SEARCHPAGE_HISTORY_SHOW = "4";
    public static final String SEARCHPAGE_HISTORY_MORE = "5";
    public static final String SEARCHPAGE_HISTORY_PRESS = "6";
    public static final String SEARCHPAGE_HISTORY_DEL = "7";
    public static final String SEARCHPAGE_HISTORY_MORE_SHOW = "8";
    public static final String SEARCHPAGE_HISTORY_QRCODE = "9";
    public static final String SEARCHPAGE_HISTORY_VOICE = "10";
    public static final String SEARCHPAGE_VOICE_CLICK = "79";
    public static final String SEARCHPAGE_VOICE_LONG_PRESS = "80";
    public static final String SEARCHPAGE_CODE_ENTRANCE = "81";

    /**
     * SEARCH_TABPAGE_SHOW and the seven _BTN_ codes take 82 to 89 with no gap. The slip-off close
     * code declared earlier adds 91.
     */
    public static final String SEARCH_TABPAGE_SHOW = "82";
    public static final String SEARCH_TABPAGE_BTN_CLOSE = "83";
    public static final String SEARCH_TABPAGE_BTN_FORWARD = "84";
    public static final String SEARCH_TABPAGE_BTN_BACK = "85";
    public static final String SEARCH_TABPAGE_BTN_HOME = "86";
    public static final String SEARCH_TABPAGE_BTN_REFRESH = "87";
    public static final String SEARCH_TABPAGE_BTN_MORE = "88";
    public static final String SEARCH_TABPAGE_BTN_MULTIWINDOWS = "89";

    // 服务搜索
    public static final String SERVICE_SEARCH_SHOW = "4";
    public static final String SERVICE_SEARCH_VOICE_SERARCH = "5";
    public static final String SERVICE_SEARCH_SEND_BTN = "6";
    public static final String SERVICE_SEARCH_SHOW_SUGGESTION = "7";
    public static final String SERVICE_SEARCH_CLICK_SUGGESTION = "8";
    public static final String SERVICE_SEARCH_SHOW2 = "13";

    // 设置
    public static final String SETTING_BACK = "13";
    public static final String SETTING_LOCAL_SEARCH = "14";
    public static final String SETTING_PRIVATE = "15";
    public static final String SETTING_AUTO_UPDATE_ON = "16";
    public static final String SETTING_AUTO_UPDATE_OFF = "17";
    public static final String SETTING_FEEDBACK = "18";
    public static final String SETTING_ABOUT = "19";
    public static final String SETTING_CONTACT_ON = "20";
    public static final String SETTING_CONTACT_OFF = "21";
    public static final String SETTING_APP_ON = "22";
    public static final String SETTING_APP_OFF = "23";
    public static final String SETTING_CLEAR_COOKIES = "24";
    public static final String SETTING_CLEAR_QUERY_HISTORY = "25";
    public static final String SETTING_QUERY_HISTORY_ON = "26";
    public static final String SETTING_QUERY_HISTORY_OFF = "27";
    public static final String SETTING_LOCATION_ON = "28";
    public static final String SETTING_LOCATION_OFF = "29";
    public static final String SETTING_CHECK_UPDATE = "30";
    public static final String SETTING_AUTO_NOTIFY_ON = "31";
    public static final String SETTING_AUTO_NOTIFY_OFF = "32";
    public static final String SETTING_OUBA_ON = "33";
    public static final String SETTING_OUBA_OFF = "34";
    public static final String SETTIMG_VOICEBROADCAST_CLOSE = "35";
    public static final String SETTING_SETUP_RETURN = "36";
    public static final String SETTING_HELP = "38";

    // 换肤
    public static final String SKIN_CLOSE = "1";
    public static final String SKIN_USE_ICON = "2";
    public static final String SKIN_PREVIEW = "3";
    public static final String SKIN_NEXTPAGE = "4";
    public static final String SKIN_PAGEBACK = "5";
    public static final String SKIN_USE_SUCCESS = "6";
    public static final String SKIN_USE_FAIL = "7";
    public static final String RESUME_DEFAULT_SKIN = "53";
    public static final String SKIN_USER_CLICK = "54";
    public static final String SKIN_MORE_CLICK = "55";
    public static final String SKIN_CHANGE_SUCC = "56";
    public static final String SKIN_CHANGE_FAILURE = "57";

    // 启动页
    public static final String STARTPAGE_LAND = "1";
    public static final String STARTPAGE_SHOW_COUNT = "4";

    // 升级
    public static final String UPDATE_NOW = "0";
    public static final String UPDATE_LATER = "1";
    public static final String UPDATE_NO_TIPS = "2";
    public static final String UPGRADE_APK_MD5_FAIL = "166";

    // 视频播放器
    public static final String VIDEO_PLAYER_AUTO_DOWNLOAD_LIB = "1";
    public static final String VIDEO_PLAYER_AUTO_DOWNLOAD_LIB_SUCCEED = "2";
    public static final String VIDEO_PLAYER_SHOW_DOWNLOAD_LIB_DIALOG = "3";
    public static final String VIDEO_PLAYER_DOWNLOAD_LIB_SUCCEED_BY_DIALOG = "4";

    // webview搜索页
    public static final String WEBVIEW_SEARCH_HOTWORD = "90";
    public static final String WEBVIEW_SEARCHPAGE_MENU_CLICK = "94";
    public static final String WEBVIEW_SEARCHPAGE_TOP_SCAN_CLICK = "104";

    // 微信评论
    public static final String WECHAT_COMMENT_LIKE_CLICK = "41";
    public static final String WECHAT_COMMENT_PAGE_LOAD = "42";

    // 从推送进入的微信文章阅读
    public static final String WECHAT_READ_FROM_PUSH_UV_AND_PV = "1";
    public static final String WECHAT_READ_FROM_PUSH_FAVORITE = "2";
    public static final String WECHAT_READ_FROM_PUSH_SHARE = "3";
    public static final String WECHAT_READ_FROM_PUSH_UNLIKE = "4";
    public static final String WECHAT_READ_FROM_PUSH_BACK = "6";
    public static final String WECHAT_READ_FROM_PUSH_MORE = "7";
    public static final String WECHAT_READ_FROM_PUSH_FEEDBACK = "8";
    public static final String WECHAT_READ_FROM_PUSH_SHARE_WEIXIN = "11";
    public static final String WECHAT_READ_FROM_PUSH_SHARE_FRIENDS = "12";
    public static final String WECHAT_READ_FROM_PUSH_SHARE_QQ = "13";
    public static final String WECHAT_READ_FROM_PUSH_SHARE_QZONE = "14";
    public static final String WECHAT_READ_FROM_PUSH_SINA = "15";
    public static final String WECHAT_READ_FROM_PUSH_COPY = "16";

    // 微信专题
    public static final String WECHAT_TOPIC_LIST_FROM_PUSH_CHANNEL_PV = "1";
    public static final String WECHAT_TOPIC_LIST_FROM_PUSH_UV = "2";
    public static final String WECHAT_TOPIC_LIST_FROM_PUSH_CHANNEL_PAGE = "3";
    public static final String WECHAT_TOPIC_LIST_FROM_PUSH_REFRESH_ICON = "4";
    public static final String WECHAT_TOPIC_LIST_FROM_PUSH_PULL_TO_REFRESH = "5";
    public static final String WECHAT_TOPIC_LIST_FROM_PUSH_FAVOR_CLICK = "6";
    public static final String WECHAT_TOPIC_LIST_FROM_PUSH_ARTICLE_CLICK = "7";
    public static final String WECHAT_TOPIC_LIST_FROM_PUSH_CHANNEL_CLICK = "8";
    public static final String WECHAT_TOPIC_LIST_FROM_PUSH_CHANNEL_SUBSCRIBE_CLICK = "9";
    public static final String WECHAT_TOPIC_LIST_FROM_PUSH_SEARCH_CLICK = "13";
    public static final String WECHAT_TOPIC_HEADER_ENTRANCE = "92";
    public static final String WECHAT_TOPIC_HEADER_ENTRANCE_PAGE_SHARE = "93";
    public static final String WECHAT_TOPIC_COMMENT_SEND = "101";
    public static final String WECHAT_TOPIC_AD_DOWNLOAD = "102";
    public static final String WECHAT_TOPIC_AD_OPEN_NOW = "117";
    public static final String WECHAT_TOPIC_AD_OPENDIALOG_OPEN = "118";
    public static final String WECHAT_TOPIC_AD_OPENDIALOG_CANCEL = "119";

    // 微信广告
    public static final String WEIXIN_AD_DOWNLOAD_CLICK = "145";
    public static final String WEIXIN_AD_PAUSE_CLICK = "146";
    public static final String WEIXIN_AD_CONTINUE_CLICK = "147";
    public static final String WEIXIN_AD_INSTALL_CLICK = "148";
    public static final String WEIXIN_AD_DOWNLOAD_OPEN_CLICK = "149";
    public static final String WEIXIN_AD_ARTICLE_CLICK = "150";

    // 微信首页
    public static final String WEIXIN_HOTWORD_SHOW = "141";
    public static final String WEIXIN_NOT_INTEREST_SHIELD_CLICK = "143";
    public static final String WEIXIN_HOTWORD_TITILE = "144";
    public static final String WEIXIN_HOTWORD_ITEM = "151";
    public static final String WEIXIN_NOVEL = "153";
    public static final String WEIXIN_CARTOON = "155";
    public static final String WEIXIN_VOTE_OPTION_CLICK = "103";
    public static final String WEIXIN_VOTE_TITLE_CLICK = "104";
    public static final String WEIXIN_SUBSCRIBE_MOREID_CLICK = "105";
    public static final String WEIXIN_RECOMMEND_INTEREST_CLICK = "106";

    // 微信图片新闻
    public static final String WEIXIN_PICTURENEWS_CLICK = "34";
    public static final String WEIXIN_PICTURENEWS_SHOW = "35";
    public static final String WEIXIN_PICTURENEWS_COLLECTCLICK = "36";
    public static final String WEIXIN_PICTURENEWS_SHARECLICK = "37";
    public static final String WEIXIN_PICTURENEWS_LONGPRESS = "38";
    public static final String WEIXIN_PICTURENEWS_LONGPRESS_SAVEPIC = "39";
    public static final String WEIXIN_PICTURENEWS_LONGPRESS_SOURCE = "40";
    public static final String WEIXIN_PICTURENEWS_LONGPRESS_DISTINGUISH = "41";

    // 微信阅读页
    public static final String WEIXIN_READPAGE_HEAD_GZH_CLICK = "21";
    public static final String WEIXIN_READPAGE_HEAD_SUBSCRIBE_CLICK = "22";
    public static final String WEIXIN_READPAGE_HEAD_LOOKBUTTON_CLICK = "23";
    public static final String WEIXIN_READPAGE_RELATEDARTICLE_CLICK = "24";
    public static final String WEIXIN_READPAGE_RELATEDWORD_CLICK = "25";
    public static final String WEIXIN_READPAGE_KEYWORD_SUBSCRIBE_CLICK = "26";
    public static final String WEIXIN_READPAGE_KEYWORD_LOOK_CLICK = "27";
    public static final String WEIXIN_READPAGE_COLLECTION_BUTTON_CLICK = "28";
    public static final String WEIXIN_READPAGE_FINISH_READING = "40";

    /**
     * The reading group uses 1–4, 6–16 and 18–20, leaving 5 and 17 unused.
     */
    public static final String WEIXIN_READ_UV_AND_PV = "1";
    public static final String WEIXIN_READ_COLLECT = "2";
    public static final String WEIXIN_READ_SHARE = "3";
    public static final String WEIXIN_READ_NO_LIKE = "4";
    public static final String WEIXIN_READ_BACK = "6";
    public static final String WEIXIN_READ_MORE = "7";
    public static final String WEIXIN_READ_FEEDBACK = "8";
    public static final String WEIXIN_READ_WAP_ENTRY = "9";
    public static final String WEIXIN_READ_ACCESS_TIME = "10";
    public static final String WEIXIN_READ_SHARE_WEIXIN = "11";
    public static final String WEIXIN_READ_SHARE_FRIENDS = "12";
    public static final String WEIXIN_READ_SHARE_QQ = "13";
    public static final String WEIXIN_READ_SHARE_QZONE = "14";
    public static final String WEIXIN_READ_SINA = "15";
    public static final String WEIXIN_READ_COPY = "16";
    public static final String WEIXIN_READ_PICTUREVIEW = "18";
    public static final String WEIXIN_READ_PICTUREVIEW_SAVE = "19";
    public static final String WEIXIN_READ_PICTUREVIEW_SHARE = "20";

    // 微信视频页
    public static final String WEIXIN_VIDEO_PAGE_FULLSCREEN_CLICK = "32";
    public static final String WEIXIN_VIDEO_PAGE_PAUSE_CLICK = "33";
    public static final String WEIXIN_VIDEO_PAGE_PLAY_CLICK = "34";
    public static final String WEIXIN_VIDEO_PAGE_PROGRAM_MOVE = "35";
    public static final String WEIXIN_VIDEO_PAGE_FULLSCREEN_PAUSE_CLICK = "36";
    public static final String WEIXIN_VIDEO_PAGE_FULLSCREEN_PLAY_CLICK = "37";
    public static final String WEIXIN_VIDEO_PAGE_FULLSCREEN_PROGRAM_MOVE = "38";
    public static final String WEIXIN_VIDEO_PAGE_FULLSCREEN_BACK_CLICK = "39";

    // 微信支付
    public static final String WXPAY = "9";
    public static final String WXPAY_SUCCESS = "10";
    public static final String WXPAY_CANCEL = "11";
    public static final String WXPAY_FAILED = "12";

    /**
     * ZOMBIE_USER holds "1". native_service_entrance is the only field named in lowercase, so a
     * search that looks only for upper-case constant names misses it; its value is "10".
     */
    public static final String ZOMBIE_USER = "1";
    public static final String native_service_entrance = "10";

}
