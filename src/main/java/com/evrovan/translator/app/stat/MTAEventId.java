/*
 * Defines string constants whose values are event ids and event property keys for the app's
 * statistics code. The class has no methods and no state, so all behavior lives in the callers
 * that pass these values along. Each field is a public static final String set from a literal,
 * which makes it a compile-time constant that Java copies into every class that reads it. Changing
 * a value therefore takes effect in a caller only after that caller is recompiled. Constant names
 * and their values often differ, so match reported data by value, not by name.
 */
package com.evrovan.translator.app.stat;

/**
 * 统计事件id 常量
 * 
 */
public class MTAEventId {

    /**
     * Each value is the exact text that identifies one event. Java compares strings by content and
     * by case, so callers should use the constant rather than retype the literal, since a
     * one-letter difference makes a separate id.
     */
    public static final String BOOK_RECOMMENDPAGE_SHOW = "book_recommendpage_show";              // 推荐策略页展示次数 
    public static final String BOOK_RECOMMENDPAGE_HOTBOOK_CLICK = "book_recommendpage_hotbook_click";   //推荐策略页热门书籍点击
    public static final String BOOK_RECOMMENDPAGE_PERSONAL_CLICK = "book_recommendpage_personal_click";    //推荐策略页个性化推荐博点击
    public static final String BOOK_SHELF_RECOMMEND_SHOW = "book_shelf_recommend_show";                 // 书架推荐策略展示
    public static final String BOOK_SHELF_RECOMMEND_BOOK_CLICK = "book_shelf_recommend_book_click";         // 书架推荐小说点击
    public static final String BOOK_SHELF_RECOMMEND_CLOSE_CLICK = "book_shelf_recommend_close_click";        // 书架推荐关闭点击
    /**
     * Adding the _shortcut suffix makes this a distinct id from BOOK_SHELF_MORE on the next line,
     * though both begin with the same text.
     */
    public static final String BOOK_SHELF_MORE_SHORTCUT = "book_shelf_more_shortcut";
    public static final String BOOK_SHELF_MORE = "book_shelf_more";       // 书架更多菜单点击
    public static final String BOOK_BOOKCASE_VIEW = "book_bookcase_view";  // 小说-书架页展示
    public static final String BOOK_BOOKCASE_LIST = "book_bookcase_list";  // 小说-书架切换筛选方式
    /**
     * Names and values diverge here: BOOKRACK_CONTENT holds book_bookcase_novel, BOORACK_ADDBOOK
     * holds book_bookcase_add and BOOKRACK_ICON holds book_bookcase_icon. Searching reported data
     * for the constant names finds nothing, so search by the value.
     */
    public static final String BOOKRACK_CONTENT = "book_bookcase_novel";          //点击书架中的“小说”订阅源的点击数
    public static final String BOORACK_ADDBOOK = "book_bookcase_add";            //点击“添加小说”按钮的点击数
    public static final String BOOKRACK_ICON = "book_bookcase_icon";              //点击小说订阅源中的“小说搜索”或“热点收藏”的点击数
    
    public static final String BOOK_REQUEST_CACHE_FINISH = "book_request_cache_finish";                //小说书籍三级下载网络请求完成回调

    /**
     * The READPAGE_ constants hold book_novel_ values. For example, READPAGE_UV gives
     * book_novel_uv and READPAGE_ENTER_COUNT gives book_novel_start, so the reported prefix is
     * book_novel_ even though the Java prefix is READPAGE_.
     */
    public static final String READPAGE_UV = "book_novel_uv";                    //网络阅读包含”小说”订阅源且有效书籍的用户数
    public static final String READPAGE_PV = "book_novel_pv";                    //点击书架中的“小说”订阅源的点击数
    public static final String READPAGE_ENTER_COUNT = "book_novel_start";        //进入小说阅读页的次数
    public static final String READPAGE_CHAPTERLIST_CLICKED = "book_novel_list"; //点击小说阅读页“书籍目录”的uv
    public static final String READPAGE_NEXT_CHAPTER = "book_novel_next";        //点击“下一章”uv
    public static final String READPAGE_PRE_CHAPTER = "book_novel_before";       //点击“上一章”uv
    public static final String READPAGE_SETTINGS_POPUP = "book_novel_set";       //点击阅读页“阅读设置”弹出阅读设置弹窗的用户数
    /**
     * Each of the five background constants ends in its own color suffix: blue, green, yellow,
     * gray or deepblue. Adding another background needs a new constant whose suffix differs from
     * all five, or its events would merge with an existing one.
     */
    public static final String READPAGE_BG_LIGHT_BLUE = "book_novel_blue"; //点击“浅蓝背景”的用户数
    public static final String READPAGE_BG_GREEN = "book_novel_green";     //点击“羊皮纸背景”的用户数
    public static final String READPAGE_BG_YELLOW = "book_novel_yellow";   //点击“淡黄背景”的用户数
    public static final String READPAGE_BG_GRAY = "book_novel_gray";       //点击“白灰”的用户数
    public static final String READPAGE_BG_DEEP_BLUE = "book_novel_deepblue"; //点击“深蓝背景”的用户数
    public static final String READPAGE_FONT_SETTINGS = "book_novel_font";    //点击“字体设置”的用户数
    public static final String READPAGE_NIGHT_MODE = "book_novel_night";      //点击“夜间模式”的用户数
    /**
     * These three values are the same strings that BOOK_NOVEL_POPUP, BOOK_NOVEL_POPUP_CON and
     * BOOK_NOVEL_POPUP_CAN hold further down. An event sent through either name arrives as the
     * same id, and changing one set without the other would split counts that now merge.
     */
    public static final String READPAGE_NOVEL_POPUP = "book_novel_popup";      //点击-阅读页文案-立即转码的用户数
    public static final String READPAGE_NOVEL_POPUP_CON = "book_novel_popup_con"; //点击阅读页文案-键转码的用户的文案继续转码 
    public static final String READPAGE_POPUP_CAN = "book_novel_popup_can";       //点击阅读页文案-键转码的文案取消中
    public static final String READPAGE_BACK = "book_novel_back";              //点击阅读页右上角“返回”按钮的用户数
    /**
     * Unlike the book_novel_ values above, these two hold readpage_ values that are simply their
     * names in lower case.
     */
    public static final String READPAGE_COMMENTBOX_CLICK = "readpage_commentbox_click";
    public static final String READPAGE_COMMENTCLICK_VIEW = "readpage_commentclick_view";
    
    /**
     * Comment-page ids: every value in this group is the lower-case form of its constant name, and
     * all start with commentpage_.
     */
    public static final String COMMENTPAGE_SHOW = "commentpage_show";    //评论列表页展示次数
    public static final String COMMENTPAGE_GETFIRST_SHOW = "commentpage_getfirst_show";       // 评论列表页-抢占沙发引导页展示
    public static final String COMMENTPAGE_GETFIRST_CLICK = "commentpage_getfirst_click";       // 评论列表页-点击抢占沙发引导页的抢占按钮
    public static final String COMMENTPAGE_COMMENTNUM = "commentpage_commentnum";        //点击-评论列表页的评论数量    
    public static final String COMMENTPAGE_SENDCOMMENT_CLICK = "commentpage_sendcomment_click";      //点击-留下您的精彩评论
    public static final String COMMENTPAGE_SENDCOMMENT_SUCCEED = "commentpage_sendcomment_succeed";     // 评论发送成功
    
    /**
     * WEIXIN_H5_SHOW holds weixin_H5_show, with upper-case letters. Because string comparison is
     * case-sensitive, weixin_h5_show would be a different id.
     */
    public static final String HOME_TAB_SEARCH_SCAN_CODE = "home_tab_search_scan_code";                         //用户通过搜索框扫码进入扫码页的次数
    public static final String WEIXIN_H5_SHOW = "weixin_H5_show";                                          //h5页面的展示量
    public static final String HOME_WEIXIN_FEEDBACK = "home_weixin_feedback";                          //微信H5页中点击右上角“退出”的次数统计
    /**
     * HOME_FEEDBACK and HOME_WEIXIN_FEEDBACK are separate ids: home_feedback and
     * home_weixin_feedback differ by the weixin_ segment in the middle.
     */
    public static final String HOME_FEEDBACK = "home_feedback";
    public static final String HOME_VOICE_CLICK = "home_voice_click";                              //语音播报异形按钮的次数

    /**
     * Home channel ids all share the home_channel_ prefix. A few suffixes differ from the Java
     * names: CATOON gives comic, EMOJI gives face and XUESHU gives scholar. The value, not the
     * name, is the reported text.
     */
    public static final String HOME_CHANNEL_APP = "home_channel_app";
    public static final String HOME_CHANNEL_ASK = "home_channel_ask";
    public static final String HOME_CHANNEL_BAIKE = "home_channel_baike";
    public static final String HOME_CHANNEL_CATOON = "home_channel_comic";
    public static final String HOME_CHANNEL_DICT = "home_channel_dict";
    public static final String HOME_CHANNEL_DOCTOR = "home_channel_doctor";
    public static final String HOME_CHANNEL_EMOJI = "home_channel_face";
    public static final String HOME_CHANNEL_ENGLISH = "home_channel_english";
    public static final String HOME_CHANNEL_GAME = "home_channel_game";
    public static final String HOME_CHANNEL_LOCAL = "home_channel_local";
    public static final String HOME_CHANNEL_MAP = "home_channel_map";
    public static final String HOME_CHANNEL_MUSIC = "home_channel_music";
    public static final String HOME_CHANNEL_NAVIGATION = "home_channel_navigation";
    public static final String HOME_CHANNEL_NEWS = "home_channel_news";
    public static final String HOME_CHANNEL_NOVEL = "home_channel_novel";
    public static final String HOME_CHANNEL_PIC = "home_channel_pic";
    public static final String HOME_CHANNEL_RESOURCE = "home_channel_resource";
    public static final String HOME_CHANNEL_SHOPPING = "home_channel_shopping";
    public static final String HOME_CHANNEL_VIDEO = "home_channel_video";
    public static final String HOME_CHANNEL_WECHAT = "home_channel_wechat";
    public static final String HOME_CHANNEL_XUESHU = "home_channel_scholar";
    public static final String HOME_CHANNEL_ZHIHU = "home_channel_zhihu";

    /**
     * Novel-page ids use the novel_ prefix. NOVEL_BACK (novel_back) and NOVEL_BACK_APP
     * (novel_back_app) are distinct strings, as are NOVEL_SEARCH and the other search ids in this
     * class.
     */
    public static final String NOVEL_MENU = "novel_menu";                                   //小说页-点击“菜单”按钮
    public static final String NOVEL_BACK = "novel_back";                                   //小说页-点击“返回”按钮
    public static final String NOVEL_REFRESH = "novel_refresh";                                //小说页-点击"刷新"按钮
    public static final String NOVEL_CLOSE = "novel_close";                                  //小说页-点击“关闭”按钮
    public static final String NOVEL_BOOKCASE = "novel_bookcase";
    public static final String NOVEL_FIND_BOOK = "novel_find_book";
    public static final String NOVEL_CHOICE = "novel_choice";
    public static final String NOVEL_RANK = "novel_rank";
    public static final String NOVEL_CLASSIFY = "novel_classify";
    public static final String NOVEL_BACK_APP = "novel_back_app";
    public static final String NOVEL_SEARCH = "novel_search";                                  //小说页-点击"搜索框"按钮
    /**
     * Navigation-bar ids use navbar_, while the navigation-page ids below use navipage_, so
     * related screens report under two different prefixes.
     */
    public static final String NAVBAR_CLICK = "navbar_click";                                  //纵向导航-点击“进入H5”按钮
    public static final String NAVBAR_SLIP = "navbar_slip";                                   //纵向导航-左右滑动导航条
    /**
     * The nine icon ids differ only by the trailing digit 1 to 9. The comment on each line is the
     * only record in this class of which frame each digit refers to.
     */
    public static final String NAVIPAGE_ICON1 = "navipage_icon1";                              //导航页-点击搜索frame图标
    public static final String NAVIPAGE_ICON2 = "navipage_icon2";                              //导航页-点击微信frame图标
    public static final String NAVIPAGE_ICON3 = "navipage_icon3";                              //导航页-点击小说frame图标
    public static final String NAVIPAGE_ICON4 = "navipage_icon4";                              //导航页-点击知乎frame图标
    public static final String NAVIPAGE_ICON5 = "navipage_icon5";                              //导航页-点击阅读frame图标
    public static final String NAVIPAGE_ICON6 = "navipage_icon6";                              //导航页-点击4G壁纸frame图标
    public static final String NAVIPAGE_ICON7 = "navipage_icon7";                              //导航页-点击手机管家frame图标
    public static final String NAVIPAGE_ICON8 = "navipage_icon8";                              //导航页-点击美图秀秀frame图标
    public static final String NAVIPAGE_ICON9 = "navipage_icon9";                              //导航页-点击语音助手frame图标
    public static final String NAVIPAGE_CANCEL = "navipage_cancel";                               //导航页-点击“cancel”按钮
    public static final String NAVIPAGE_SEARCH = "navipage_search";                              //导航页-点击“搜狗搜索”按钮
    public static final String NAVIPAGE_SCANCODE = "navipage_scancode";                            //导航页-点击“扫描二维码”按钮
    public static final String NAVIPAGE_PHOTO = "navipage_photo";                               //导航页-点击“搜图”按钮
    /**
     * All five tab-page values start with tabpage_. TABPAGE_BACK, TABPAGE_FORWARD, TABPAGE_REFRESH
     * and TABPAGE_HOMEBUTTON further down extend the same prefix.
     */
    public static final String TABPAGE_MULTIWINDOWS = "tabpage_multiwindows";                          //开启多窗口的页面统计
    public static final String TABPAGE_CLOSE_SLIPOFF = "tabpage_close_slipoff";                          //手势关闭多窗口的次数统计
    public static final String TABPAGE_SHOW = "tabpage_show";                                //tabPage展示页面的次数统计
    public static final String TABPAGE_MORE = "tabpage_more";                                //点击tabPage右上角的menu菜单项
    public static final String TABPAGE_CLOSE = "tabpage_close";                               //点击tabPage右上角的X按钮
    /**
     * Personal-center ids use the personal_ prefix. The three PERSONEL_ constants after them are
     * spelled differently in their names and hold digit strings instead of words.
     */
    public static final String PERSONAL_MY_NATIVE = "personal_my_native";                           //点击个人中心-我的原生
    public static final String PERSONAL_NEWVERSION_CLICK = "personal_newversion_click";                   //用户-点击下载新版本次数
    public static final String PERSONAL_LOCAL_SEARCH = "personal_local_search";                       //用户-点击本地搜索次数
    public static final String PERSONAL_SET = "personal_set";                                 //用户-点击个人中心的设置次数
    public static final String PERSONAL_EXIT = "personal_exit";                                //用户-点击个人中心的退出次数
    public static final String PERSONAL_MYPOINTCENTER_CLICK = "personal_mypointcenter_click";           //用户-点击我的积分中心icon入口的次数
    public static final String PERSONAL_MYPOINTCENTER_BANNER_CLICK = "personal_mypointcenter_banner_click";    //个人中心页积分说明按钮点击
    /**
     * These three values are short digit strings, but they are still plain String ids. "32"
     * matches only that exact two-character text, and sorting such ids as strings follows
     * character order, not numeric order.
     */
    public static final String PERSONEL_POINTGETAREA_CLICK = "32";           //点击点击积分
    public static final String PERSONEL_TASKPAGE_SHOW = "33";               //展示任务页面
    public static final String PERSONEL_TASKPAGE_COMPLETE_CLICK = "34";            //领取完成任务积分点击
    public static final String HOME_LOGO = "home_logo";                                   //点击logo次数统计
    /**
     * Channel-management ids under weixin_channel_ give adding, deleting and reordering a suffix
     * each, so the three actions never share an id.
     */
    public static final String WEIXIN_CHANNEL_ADD = "weixin_channel_add";                          //点击加入频道数统计
    public static final String WEIXIN_CHANNEL_DEL = "weixin_channel_del";                          //点击移除频道数统计
    public static final String WEIXIN_CHANNEL_REORDER = "weixin_channel_reorder";                      //点击频道排序次数统计
    public static final String WEIXIN_PICTURENEWS_CLICK = "weixin_picturenews_click";                             //统计点击图文新闻次数
    /**
     * Topic-channel ids share the weixin_topic_ prefix, but the two refresh-bar ids below break
     * from it: WEIXIN_TOPIC_REFRESH_BAR holds weixin_list_refreshbar, and its click variant holds
     * weixin_list_refreshbar_click.
     */
    public static final String WEIXIN_TOPIC_CHANNEL_CLICK = "weixin_topic_channel_click";                                          //微信专题频道点击
    public static final String WEIXIN_TOPIC_CHANNEL_PV = "weixin_topic_channel_pv";                               //微信专题频道PV
    public static final String WEIXIN_TOPIC_ARTICLE_CLICK = "weixin_topic_article_click";                                                      //微信专题文章（图文新闻）点击
    public static final String WEIXIN_TOPIC_MORE_EXPAND = "weixin_topic_more_expand";                                                         //点击查看更多展开图集（点击查看更多文章）
    public static final String WEIXIN_TOPIC_UNLIKE = "weixin_topic_unlike";                                                               //点击进入不喜欢统计
    /**
     * City-page and city-change ids all start with weixin_local_. The citypage ids cover the list
     * page and its three tap targets, and the citychange ids cover the switch dialog.
     */
    public static final String WEIXIN_LOCAL_CITYPAGE_SHOW = "weixin_local_citypage_show";                  //进入城市列表页的统计
    public static final String WEIXIN_TOPIC_REFRESH_BAR = "weixin_list_refreshbar";                           //微信专题频道列表刷新条展示
    public static final String WEIXIN_TOPIC_REFRESH_BAR_CLICK = "weixin_list_refreshbar_click";                              //微信专题频道列表刷新条点击
    public static final String WEIXIN_LOCAL_CITYCHANGE_SHOW = "weixin_local_citychange_show";              //本地化切换对话框展示次数
    public static final String WEIXIN_LOCAL_CITYCHANGE_IMMEDIATE = "weixin_local_citychange_immediate";           //选择立即切换的次数统计 
    public static final String WEIXIN_LOCAL_CITYPAGE_RELOCATE = "weixin_local_citypage_relocate";            //在城市列表页点击重新定位div的次数
    public static final String WEIXIN_LOCAL_CITYPAGE_LATECITY = "weixin_local_citypage_latecity";                     //在城市列表页点击最近城市div的次数
    public static final String WEIXIN_LOCAL_CITYPAGE_ALLCITY = "weixin_local_citypage_allcity";                  //在城市列表页点击全部城市div的次数

    /**
     * The name and value differ here: HOME_UPDATE_APK_MD5_FAIL reports the shorter id
     * home_update_fail, which does not mention the checksum.
     */
    public static final String HOME_UPDATE_APK_MD5_FAIL = "home_update_fail";                                                       //检查更新apk的md5校验失败的用户数
    public static final String SCAN_TORCH = "scan_torch";                                                                   //点击开启闪光灯次数

    /**
     * The HTTPS_ constants report under a safe_page_ prefix: CANCEL gives safe_page_close, SHOW
     * gives safe_page_view, CERTIFICATE gives safe_page_certification and CONTINUE gives
     * safe_page_continue.
     */
    public static final String HTTPS_CANCEL = "safe_page_close";
    public static final String HTTPS_SHOW = "safe_page_view";
    public static final String HTTPS_CERTIFICATE = "safe_page_certification";
    public static final String HTTPS_CONTINUE = "safe_page_continue";

    /**
     * LOGIN is the bare word login with no area prefix. It therefore stays distinct from compound
     * ids such as searchhistory_login and bookcase_loginguide_login.
     */
    public static final String STARTPAGE_LAND = "startpage_land";
    public static final String LOGIN = "login";
    
    /**
     * These are the home-page sign-in ids. The later SINGED constant holds signed, which is a
     * separate id from these home_sign ones.
     */
    public static final String HOME_SIGNBUTTON_CLICK ="home_signbutton_click";         //点击主页签到按钮
    public static final String HOME_SIGNWINDOW_SHOW ="home_signwindow_show";          //用户点击主页中的签到按钮，弹出签到窗口时统计一次
    public static final String  HOME_SIGNWINDOW_BANNER_CLICK = "home_signwindow_banner_click";           //在弹出的签到窗口上，点击广告位进入H5页时加1 
    /**
     * The value is homt_photo exactly as written, and any comparison or lookup must use this text,
     * not the constant name.
     */
    public static final String HOME_PHOTO = "homt_photo";                             //点击主页拍照次数

    /**
     * Chapter-list constants report under book_list_: CLICK gives book_list_click, USER_COUNT
     * gives book_list_uv, REFRESH gives book_list_refresh, QUIT gives book_list_done and SORT
     * gives book_list_order.
     */
    public static final String CHAPTERLIST_CLICK = "book_list_click";                             // 点击目录页章节次数
    public static final String CHAPTERLIST_USER_COUNT = "book_list_uv";                             // 点击目录页使用人数，去重
    public static final String CHAPTERLIST_REFRESH= "book_list_refresh";                          // 点击目录页下拉刷新
    public static final String CHAPTERLIST_QUIT = "book_list_done";                            // 退出目录页
    public static final String CHAPTERLIST_SORT = "book_list_order";                               // 点击排序按钮切换顺序
    /**
     * The subscription entry id uses weixin_subscribe_, while the three detail-page ids use
     * weixin_subscribechannel_. The two prefixes differ only by the joined word channel.
     */
    public static final String WEIXIN_SUBSCRIBE_MOREID_CLICK = "weixin_subscribe_moreid_click";              //点击订阅号入口
    public static final String WEIXIN_SUBSCRIBECHANNEL_CARDTITLE_CLICK = "weixin_subscribechannel_cardtitle_click";   // 订阅号进入详情页主订阅号信息的点击量  
    public static final String WEIXIN_SUBSCRIBECHANNEL_ARTICLE_CLICK = "weixin_subscribechannel_article_click";   // 订阅号进入详情页文章（图文新闻）点击量  
    public static final String WEIXIN_SUBSCRIBECHANNEL_MORE_CLICK = "weixin_subscribechannel_more_click";      // 订阅号进入详情页更多订阅号的点击量  
    public static final String WEIXIN_SUBSCRIBE_READPAGE_KEYWORD = "weixin_subscribe_readpage_keyword";         // 订阅号文章页订阅号文章来源文本关键字点击
    /**
     * WEIXIN_READ_SHARE_CLICK marks the share button itself, and each of the six ids after it
     * marks one share target. All seven sit under weixin_read_share_.
     */
    public static final String WEIXIN_READ_SHARE_CLICK = "weixin_read_share_click";                            // 用户点击-分享按钮
    public static final String WEIXIN_READ_SHARE_WEIXIN = "weixin_read_share_weixin";                            // 用户点击-微信分享
    public static final String WEIXIN_READ_SHARE_FRIENDS = "weixin_read_share_friends";                           // 用户点击-分享到朋友圈
    public static final String WEIXIN_READ_SHARE_QQ = "weixin_read_share_qq";                               // 用户点击-分享到QQ
    public static final String WEIXIN_READ_SHARE_QZONE = "weixin_read_share_qzone";                              // 用户点击- 分享到QQ空间
    public static final String WEIXIN_READ_SHARE_WEIBO = "weixin_read_share_weibo";                              // 用户点击- 分享到微博
    public static final String WEIXIN_READ_SHARE_COPY = "weixin_read_share_copy";                               // 用户点击-复制链接
    /**
     * These are the remaining article-page actions under weixin_read_. WEIXIN_READ_READTIME names
     * a duration rather than a click, but the class stores only its id text and no unit.
     */
    public static final String WEIXIN_READ_FAVOR_CLICK = "weixin_read_favor_click"; // 用户点击收藏按钮                    
    public static final String WEIXIN_READ_UNLIKE_CLICK = "weixin_read_unlike_click";                            // 用户点击-不喜欢 
    public static final String WEIXIN_READ_FEEDBACK = "weixin_read_feedback";   //用户点击反馈
    public static final String WEIXIN_READ_MORE = "weixin_read_more";  // 用户点击-更多 
    public static final String WEIXIN_READ_READTIME = "weixin_read_readtime";  //用户阅读阅读小说后停留的时间
    
    /**
     * The single-picture view id is the base weixin_read_pictureview. The share and save ids add a
     * suffix to that same base.
     */
    public static final String WEIXIN_READ_PICTUREVIEW = "weixin_read_pictureview";  //进入单张图片浏览页
    public static final String WEIXIN_READ_PICTUREVIEW_SHARE = "weixin_read_pictureview_share";  //单张图片-分享
    public static final String WEIXIN_READ_PICTUREVIEW_SAVE = "weixin_read_pictureview_save";  //单张图片-保存

    public static final String WEBVIEW_SEARCHPAGE_MENU_CLICK = "webview_searchpage_menu_click";      //用户点击搜索页面的菜单栏
    
    public static final String  WEBVIEW_SEARCHPAGE_PAIYIPAI_CLICK = "webview_searchpage_paiyipai_click";           //用户点击搜索页面 拍一拍
    /**
     * WEBVIEW_SEARCH_HOTWORD holds webview_search_hotword, which is distinct from
     * HOMEPAGE_SEARCH_HOTWORD and the two widget hotword ids further down.
     */
    public static final String  WEBVIEW_SEARCH_HOTWORD = "webview_search_hotword";               //用户点击搜索页面中的搜索框
    public static final String  TABPAGE_BACK = "tabpage_back"; //用户点击“向后”按钮
    public static final String  TABPAGE_FORWARD = "tabpage_forward"; //用户点击“向前”按钮
    public static final String  TABPAGE_REFRESH = "tabpage_refresh"; //用户点击“刷新”按钮
    public static final String  TABPAGE_HOMEBUTTON = "tabpage_homebutton";  //用户点击“主页”按钮
    //增加微信push点击统计
    public static final String  HOME_FROM_PUSH_CLICK_TAB_SEARCH = "home_from_push_click_tab_search";
    /**
     * Push-entry ids are split by the tab the user lands on, one for the search tab and one for
     * the user-center tab, both under home_from_push_click_tab_.
     */
    public static final String  HOME_FROM_PUSH_CLICK_TAB_USERCENTER = "home_from_push_click_tab_usercenter";
    
    //***************微信专题 *****************
    public static final String WEIXIN_TOPIC_PULL_TO_REFRESH = "weixin_topic_pull_to_refresh";//用户从服务端主动拉取前100条
    /**
     * The refresh outcomes are separate ids ending in succ, fail and empty, all under
     * weixin_topic_refresh_.
     */
    public static final String WEIXIN_TOPIC_REFRESH_SUCC = "weixin_topic_refresh_succ"; //刷新成功
    public static final String WEIXIN_TOPIC_REFRESH_FAIL = "weixin_topic_refresh_fail"; //刷新失败
    public static final String WEIXIN_TOPIC_REFRESH_EMPTY = "weixin_topic_refresh_empty"; //刷新结果为空
    public static final String WEIXIN_TOPIC_SEARCH = "weixin_topic_search"; //用户点击搜索
    /**
     * This value, weixin_topic_subscribe_channel_btn, has an underscore between subscribe and
     * channel. The detail-page ids above use the joined weixin_subscribechannel_ instead.
     */
    public static final String WEIXIN_TOPIC_SUBSCRIBE_CHANNEL_BTN = "weixin_topic_subscribe_channel_btn";//进入订阅号频道的入口
    
    /**
     * The history group has SEARCHPAGE_HISTORY as the bare searchpage_history. Its show, press,
     * del, clear, more, more_show and up ids are distinct suffixes under searchpage_history_.
     */
    public static final String SEARCHPAGE_VOICE_CLICK = "searchpage_voice_click";           //用户点击 搜索页面- 语音搜索
    public static final String SEARCHPAGE_CODE_ENTRANCE = "searchpage_code_entrance";
    public static final String SEARCHPAGE_HISTORY = "searchpage_history";
    public static final String SEARCHPAGE_HISTORY_CLEAR = "searchpage_history_clear";
    public static final String SEARCHPAGE_HISTORY_DEL = "searchpage_history_del";
    public static final String SEARCHPAGE_HISTORY_MORE = "searchpage_history_more";
    public static final String SEARCHPAGE_HISTORY_MORE_SHOW = "searchpage_history_more_show";
    public static final String SEARCHPAGE_HISTORY_PRESS = "searchpage_history_press";
    public static final String SEARCHPAGE_HISTORY_SHOW = "searchpage_history_show";
    public static final String SEARCHPAGE_HISTORY_UP = "searchpage_history_up";
    public static final String SEARCHPAGE_HOTWORD_CLOSE = "searchpage_hotword_close";
    /**
     * SEARCHHISTORY_LOGIN joins search and history into one word in its value,
     * searchhistory_login, so it does not share the searchpage_history_ prefix.
     */
    public static final String SEARCHHISTORY_LOGIN = "searchhistory_login";
    
    /**
     * App-level ids use the app_ prefix. APP_LAUNCH_TIME and APP_START_TIME are two separate ids,
     * and nothing in this class ties a time unit or payload to either.
     */
    public static final String APP_LAUNCH_TIME = "app_launch_time";
    public static final String APP_START_TIME = "app_start_time";
    public static final String APP_INTERFACE_INFO = "app_interface_info";
    public static final String APP_WEBVIEW_INFO = "app_webview_info";
    public static final String APP_WECHAT_INTERFACE_INFO = "app_wechat_interface_info";
    
    /**
     * BOOKRACK_UV holds book_bookcase_uv, so it reports under the same book_bookcase_ prefix as
     * the bookcase ids near the top, not under its name.
     */
    public static final String BOOKRACK_UV = "book_bookcase_uv";	// 使用人数
    public static final String DESKTOP_NOVEL = "desktop_novel";		// 桌面搜小说-从桌面添加快捷方式的次数
    public static final String INDEX_SKIN_ICON = "index_skin_icon";	// 首页换肤入口点击
    /**
     * Search-result book ids sit under searchresult_book_ with the suffixes add, delete, more,
     * show and usernum.
     */
    public static final String SEARCHRESULT_BOOK_ADD = "searchresult_book_add";	// 搜索结果页加入书架最后一个按钮的点击量
    public static final String SEARCHRESULT_BOOK_DELETE = "searchresult_book_delete";
    public static final String SEARCHRESULT_BOOK_MORE = "searchresult_book_more";
    public static final String SEARCHRESULT_BOOK_SHOW = "searchresult_book_show";
    public static final String SEARCHRESULT_BOOK_USERNUM = "searchresult_book_usernum";
    public static final String SINGED = "signed";	// 点击签到按钮的人数  
    
    
    /**
     * APKPATH_USER and APKPATH_SYSTEM carry the same comment but hold different values,
     * apkpath_app and apkpath_system, so the two install paths are reported apart.
     */
    public static final String APKPATH_USER = "apkpath_app";	// 点击我的原生-此方式安装的app
    public static final String APKPATH_SYSTEM = "apkpath_system";	// 点击我的原生-此方式安装的app
    
        
    /**
     * VOICE_CANCLE holds voice_cancle exactly as spelled. The voice_ prefix used here is distinct
     * from the voicepage_ prefix of the VOICEPAGE_ group.
     */
    public static final String VOICE_SEARCH = "voice_search";
    public static final String VOICE_CANCLE = "voice_cancle";
    
    public static final String VOICE_LONG_PRESS = "voice_long_press";       //长按语音
    public static final String VOICE_DETECT_FAILED = "voice_detect_failed"; //录音检测失败
    public static final String VOICE_RECORD_OVERTIME = "voice_record_overtime"; //录音超时
    public static final String VOICE_PAGE_VIEW = "voice_page_view";         //语音页面展示
    public static final String VOICE_PAGE_CLOSE = "voice_page_close";       //语音页面放弃
    
    /**
     * Read-page feature ids use book_readpage_, which differs from the book_novel_ values that the
     * READPAGE_ constants hold above.
     */
    public static final String BOOK_READPAGE_VOLUME_PAGE = "book_readpage_volume_page";  //音量翻页
    public static final String BOOK_READPAGE_VOICEREADER = "book_readpage_voicereader";  // 语音阅读
    
    /**
     * The billboard has a show id and a search-box id, both under billboard_.
     */
    public static final String BILLBOARD_SHOW = "billboard_show";
    public static final String BILLBOARD_SEARCHBOX = "billboard_searchbox";
    
    /**
     * Shortcut-icon ids pair a color variant with a white variant where both exist, for example
     * icon_shortcut_novel_color and icon_shortcut_novel_white. Each variant is its own id.
     */
    public static final String ICON_SHORTCUT_NOVEL_COLOR = "icon_shortcut_novel_color";
    public static final String ICON_SHORTCUT_NOVEL_WHITE = "icon_shortcut_novel_white";
    public static final String ICON_SHORTCUT_SCAN_COLOR = "icon_shortcut_scan_color";
    public static final String ICON_SHORTCUT_SCAN_WHITE = "icon_shortcut_scan_white";
    public static final String ICON_SHORTCUT_SOGOUSEARCH = "icon_shortcut_sogousearch";
    public static final String ICON_SHORTCUT_WECHAT = "icon_shortcut_wechat";
    public static final String ICON_SHORTCUT_SERVICE_COLOR = "icon_shortcut_service_color";
    public static final String ICON_SHORTCUT_SERVICE_WHITE = "icon_shortcut_service_white";
    
    /**
     * Both values start with tost_ as written, and the show and click ids differ only by their
     * suffix.
     */
    public static final String TOST_DOWNLOAD_SHOW = "tost_download_show";
    public static final String TOST_DOWNLOAD_CLICK = "tost_download_click";
    
    public static final String CARD_TOTOP = "card_totop";
    
    /**
     * The two withouthot ids are separate from NOTIFI_SEARCHBOX_SHOW even though their names
     * overlap. NOTIFI_WITHOUTHOT_SEARCHBOX_SHOW adds _show to NOTIFI_WITHOUTHOT_SEARCHBOX.
     */
    public static final String NOTIFI_SEARCHBOX_SHOW = "notifi_searchbox_show";
    public static final String NOTIFI_HOT = "notifi_hot";
    public static final String NOTIFI_SET = "notifi_set";
    public static final String NOTIFI_WITHOUTHOT_SEARCHBOX = "notifi_withouthot_searchbox";
    public static final String NOTIFI_WITHOUTHOT_SEARCHBOX_SHOW = "notifi_withouthot_searchbox_show";
    
    /**
     * History-page ids reuse the search-page history suffixes (press, del, clear, more) but sit
     * under historypage_, so the two pages never share an id.
     */
    public static final String HISTORYPAGE_HISTORY = "historypage_history";
    public static final String HISTORYPAGE_HISTORY_PRESS = "historypage_history_press";
    public static final String HISTORYPAGE_HISTORY_DEL = "historypage_history_del";
    public static final String HISTORYPAGE_HISTORY_CLEAR = "historypage_history_clear";
    public static final String HISTORYPAGE_MORE = "historypage_more";
    public static final String HISTORYPAGE_PRESS_CLEAR = "historypage_press_clear";
    
    /**
     * The three hotword ids each cover one place: the home page, the normal search-box widget and
     * the date-time widget.
     */
    public static final String HOMEPAGE_SEARCH_HOTWORD = "homepage_search_hotword";
    public static final String WIDGET_NORMAL_SEARCHBOX_HOTWORD = "widget_normal_searchbox_hotword";
    public static final String WIDGET_DATETIME_SEARCH_HOTWORD = "widget_datetime_search_hotword";
    
    /**
     * Both values contain upper-case letters, sugg_APP_click and sugg_Website_click. Because Java
     * string comparison is case-sensitive, a lower-case variant would be another id.
     */
    public static final String SUGG_APP_CLICK = "sugg_APP_click";
    public static final String SUGG_WEBSITE_CLICK = "sugg_Website_click";
    
    /**
     * Camera ids pair a tab id with a page id for each mode (code, medicine, picture). The
     * lens-flip id stands alone.
     */
    public static final String CAMERA_CODE_TAB = "camera_code_tab";
    public static final String CAMERA_CODE_PAGE = "camera_code_page";
    public static final String CAMERA_MEDICINE_TAB = "camera_medicine_tab";
    public static final String CAMERA_MEDICINE_PAGE = "camera_medicine_page";
    public static final String CAMERA_PICTURE_TAB = "camera_picture_tab";
    public static final String CAMERA_PICTURE_PAGE = "camera_picture_page";
    public static final String CAMERA_LENS_FLIP_CLICK = "camera_lens_flip_click";
    
    //小王
    public static final String VOICEPAGE_XIAOWANG_SHOW = "voicepage_xiaowang_show";
    /**
     * These ids sit under voicepage_xiaowang_. VOICEPAGE_XIAOWANG_SHOW and
     * VOICEPAGE_XIAOWANG_SHOW2 are separate values, the second ending in the digit 2.
     */
    public static final String VOICEPAGE_XIAOWANG_VOICEINPUT = "voicepage_xiaowang_voiceinput";
    public static final String VOICEPAGE_XIAOWANG_WORDINPUT= "voicepage_xiaowang_wordinput";
    public static final String VOICEPAGE_XIAOWANG_SUGG_SHOW = "voicepage_xiaowang_sugg_show";
    public static final String VOICEPAGE_XIAOWANG_SUGG_CLICK = "voicepage_xiaowang_sugg_click";
    public static final String VOICEPAGE_XIAOWANG_WEIXINPAY_SHOW = "voicepage_xiaowang_weixinpay_show";
    public static final String VOICEPAGE_XIAOWANG_SHOW2 = "voicepage_xiaowang_show2";
    
    //书籍下载
    public static final String BOOK_DETAILPAGE_TOTAL_CONFIRM = "book_detailpage_total_confirm";
    /**
     * The cache click id and the cache confirm id are separate, so a confirm can be counted apart
     * from the taps that led to it.
     */
    public static final String BOOK_READPAGE_CACHE_CLICK = "book_readpage_cache_click";
    public static final String BOOK_READPAGE_CACHE_CONFIRM = "book_readpage_cache_confirm";
    public static final String BOOK_READPAGE_COMMENT_CLICK = "book_readpage_comment_click";
    public static final String BOOK_READPAGE_SHELF_CLICK = "book_readpage_shelf_click";
    public static final String BOOK_READPAGE_LIGHT = "book_readpage_light";
    public static final String BOOK_READPAGE_SYSTEM_LIGHT = "book_readpage_system_light";
    public static final String BOOK_READPAGE_MORE = "book_readpage_more";
    public static final String BOOK_READPAGE_MORE_SHORTCUT = "book_readpage_more_shortcut";
    
    /**
     * The speed, function-panel, voice-package and shortcut-tip ids are each a separate
     * book_readpage_ value. The decrease value is spelled book_readpage_readspeed_decrese, and
     * that exact text is the id.
     */
    public static final String BOOK_READPAGE_READSPEED_ADD = "book_readpage_readspeed_add";
    public static final String BOOK_READPAGE_READSPEED_DECRESE = "book_readpage_readspeed_decrese";
    public static final String BOOK_READPAGE_READFUNCTION_SHOW = "book_readpage_readfunction_show";
    public static final String BOOK_READPAGE_READFUNCTION_CLOSE= "book_readpage_readfunction_close";
    public static final String BOOK_READPAGE_VOICEPACKAGE_SHOW= "book_readpage_voicepackage_show";
    public static final String BOOK_READPAGE_VOICEPACKAGE_USE= "book_readpage_voicepackage_use";
    public static final String BOOK_READPAGE_VOICEPACKAGE_CONFIRM= "book_readpage_voicepackage_confirm";
    public static final String BOOK_READPAGE_VOICEPACKAGE_CANCEL= "book_readpage_voicepackage_cancel";
    public static final String BOOK_READPAGE_VOICEPACKAGE_DLCOMPLETE= "book_readpage_voicepackage_dlcomplete";
    public static final String BOOK_READPAGE_SHORTCUTTIP_SHOW= "book_readpage_shortcuttip_show";
    public static final String BOOK_READPAGE_SHORTCUTTIP_CONFIRM= "book_readpage_shortcuttip_confirm";
    public static final String BOOK_READPAGE_SHORTCUTTIP_CANCEL= "book_readpage_shortcuttip_cancel";
    
    //书架云端
    public static final String BOOKCASE_CLOUDWINDOW= "bookcase_cloudwindow";
    /**
     * Cloud bookcase ids use a bookcase_ prefix without book_, unlike the book_bookcase_ values
     * above, so they form a separate family.
     */
    public static final String BOOKCASE_CLOUDWINDOW_CONFIRM= "bookcase_cloudwindow_confirm";
    public static final String BOOKCASE_CLOUDWINDOW_CANCEL= "bookcase_cloudwindow_cancel";
    public static final String BOOKCASE_LOGINGUIDE= "bookcase_loginguide";
    public static final String BOOKCASE_LOGINGUIDE_LOGIN= "bookcase_loginguide_login";
    public static final String BOOKCASE_LOGINGUIDE_CANCEL= "bookcase_loginguide_cancel";
    
    /**
     * The cloud edit flow has four separate ids under bookcase_cloud_: edit, del, clickdel and
     * complete.
     */
    public static final String BOOKCASE_CLOUD_EDIT= "bookcase_cloud_edit";
    
    public static final String BOOKCASE_CLOUD_DEL= "bookcase_cloud_del";
    public static final String BOOKCASE_CLOUD_CLICKDEL= "bookcase_cloud_clickdel";
    public static final String BOOKCASE_CLOUD_COMPLETE= "bookcase_cloud_complete";
    
    /**
     * The list id is bookcase_h_weblist, while the click and delete ids use bookcase_weblist_
     * without the h_ segment.
     */
    public static final String BOOKCASE_H_WEBLIST= "bookcase_h_weblist";
    public static final String BOOKCASE_WEBLIST_CLICK= "bookcase_weblist_click";
    public static final String BOOKCASE_WEBLIST_DELETE= "bookcase_weblist_delete";
    
    public static final String BOOKCASE_MORE_CLOUD= "bookcase_more_cloud";
    
    /**
     * These hold the same strings as READPAGE_NOVEL_POPUP, READPAGE_NOVEL_POPUP_CON and
     * READPAGE_POPUP_CAN above. Both sets are compile-time constants with equal text, so either
     * name yields the identical reported id.
     */
    public static final String BOOK_NOVEL_POPUP="book_novel_popup";//小说-点击-阅读页文案-立即转码
    public static final String BOOK_NOVEL_POPUP_CON="book_novel_popup_con";//小说-点击阅读页文案-键转码的用户的文案继续转码 
    public static final String BOOK_NOVEL_POPUP_CAN="book_novel_popup_can";//小说-点击阅读页文案-键转码的文案取消中
    
    /**
     * NATIVE holds the bare id native, and the seven constants after it each add one action. The
     * bare native id is therefore distinct from every native_ action id.
     */
    public static final String NATIVE = "native";//原生模块
    public static final String NATIVE_BACK = "native_back";//原生-返回
    public static final String NATIVE_REFRESH = "native_refresh";//原生-刷新
    public static final String NATIVE_SHARE = "native_share";//原生-分享
    public static final String NATIVE_SEARCH = "native_search";//原生-搜索
    public static final String NATIVE_MY = "native_my";//原生-我的
    public static final String NATIVE_MENU = "native_menu";//原生-菜单
    public static final String NATIVE_CLOSE = "native_close";//原生-关闭
    
    /**
     * The photo-selection id sits under camera_photo_, while the two shopping ids share
     * camera_shopping_.
     */
    public static final String CAMERA_PHOTO_SELECT_CLICK = "camera_photo_select_click";//拍照页-从相册选择
    public static final String CAMERA_SHOPPING_SHOW = "camera_shopping_show";//购物发现页展开次数
    public static final String CAMERA_SHOPPING_SEARCH = "camera_shopping_search";//购物发现页搜索点击次数
    
    
    //关联 WECHAT_XXX的全部变量
    public static final String WECHAT_READ_FROM_PUSH_UV_AND_PV = "wechat_read_from_push_uv_and_pv";
    /**
     * Push-entry article ids use wechat_ where the ordinary article ids use weixin_. The same
     * action taken from a push and from the list therefore yields different ids, for example
     * wechat_read_from_push_share versus weixin_read_share_click.
     */
    public static final String WECHAT_READ_FROM_PUSH_BACK = "wechat_read_from_push_back";
    public static final String WECHAT_READ_FROM_PUSH_SHARE = "wechat_read_from_push_share";
    public static final String WECHAT_READ_FROM_PUSH_FAVORITE = "wechat_read_from_push_favorite";
    public static final String WECHAT_READ_FROM_PUSH_FEEDBACK = "wechat_read_from_push_feedback";
    public static final String WECHAT_READ_FROM_PUSH_UNLIKE = "wechat_read_from_push_unlike";
    public static final String WECHAT_READ_FROM_PUSH_MORE = "wechat_read_from_push_more";
    public static final String WECHAT_READ_FROM_PUSH_SHARE_WEIXIN = "wechat_read_from_push_share_weixin";
    public static final String WECHAT_READ_FROM_PUSH_SHARE_FRIENDS = "wechat_read_from_push_share_friends";
    public static final String WECHAT_READ_FROM_PUSH_SHARE_QQ = "wechat_read_from_push_share_qq";
    public static final String WECHAT_READ_FROM_PUSH_SHARE_QZONE = "wechat_read_from_push_share_qzone";
    public static final String WECHAT_READ_FROM_PUSH_SHARE_SINA = "wechat_read_from_push_share_sina";
    /**
     * WECHAT_READ_FROM_PUSH_COPY has no share_ segment in its value, unlike the share-target ids
     * above it in this group.
     */
    public static final String WECHAT_READ_FROM_PUSH_COPY = "wechat_read_from_push_copy";
    
    /**
     * WEIXIN_HOME_PULL_DOWN_REFRESH uses weixin_, while the four topic-list ids after it use
     * wechat_topic_list_from_push_, so they do not share a prefix.
     */
    public static final String WEIXIN_HOME_PULL_DOWN_REFRESH = "weixin_home_pull_down_refresh";
    public static final String WECHAT_TOPIC_LIST_FROM_PUSH_UV = "wechat_topic_list_from_push_uv";
    public static final String WECHAT_TOPIC_LIST_FROM_PUSH_CHANNEL_PV = "wechat_topic_list_from_push_channel_pv";
    public static final String WECHAT_TOPIC_LIST_FROM_PUSH_ARTICLE_CLICK = "wechat_topic_list_from_push_article_click";
    public static final String WECHAT_TOPIC_LIST_FROM_PUSH_SEARCH_CLICK = "wechat_topic_list_from_push_search_click";
    
    /**
     * These are the article and picture-news ids for the non-push path. The three longpress_ ids
     * below each add an action to weixin_picturenews_longpress, which is itself an id.
     */
    public static final String WEIXIN_READ_UV_AND_PV = "weixin_read_uv_and_pv";
    public static final String WEIXIN_READ_BACK = "weixin_read_back";
    public static final String WEIXIN_PICTURENEWS_SHOW = "weixin_picturenews_show";
    public static final String WEIXIN_PICTURENEWS_SHARECLICK = "weixin_picturenews_shareclick";
    public static final String WEIXIN_PICTURENEWS_LONGPRESS = "weixin_picturenews_longpress";
    public static final String WEIXIN_PICTURENEWS_COLLECTCLICK = "weixin_picturenews_collectclick";
    public static final String WEIXIN_PICTURENEWS_LONGPRESS_DISTINGUISH = "weixin_picturenews_longpress_distinguish";
    public static final String WEIXIN_PICTURENEWS_LONGPRESS_SAVEPIC = "weixin_picturenews_longpress_savepic";
    public static final String WEIXIN_PICTURENEWS_LONGPRESS_SOURCE = "weixin_picturenews_longpress_source";
    
   /*事件参数***************************************************************************************************************************************/ 
    public static final String PROP_CUR_TIME = "cur_time";
    /**
     * These are event property keys rather than event ids, and PROP_CUR_TIME on the line above
     * holds cur_time. The comments beside them describe the value each key carries.
     */
    public static final String PROP_XID = "xid";//应用的xid
    public static final String PROP_TYPE = "type";//点击的功能类型
    public static final String PROP_CHANNEL_ID = "channel_id";//频道id
    public static final String PROP_CHANNEL_NAME = "channel_name";//频道名称
    public static final String PROP_MID = "mid";//指定给用户的mid
    public static final String PROP_NEWS_LINK = "news_link";//文章的link
	
	/**
	 * TRUE and FALSE hold the texts true and false, not booleans. Code must compare against them
	 * as strings, and String.valueOf of a boolean produces the same two texts.
	 */
	public static final String TRUE = "true";//文章是否过期的属性值
	public static final String FALSE = "false";//文章是否过期的属性值

}
