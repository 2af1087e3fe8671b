package com.evrovan.translator.common;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.evrovan.activity.src";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "dev";
    public static final int VERSION_CODE = 5300;
    public static final String VERSION_NAME = "5.3.0.0";
    public static final boolean DEBUG_STATUS = true;
    public static final boolean SHOW_DIALOG_INSTALL_SHORTCUT_BOOKRACK = false;
    public static final boolean INSTALL_SHORTCUT_SOGOUSEARCH = true;
    public static final boolean INSTALL_SHORTCUT_WECHAT = true;
    public static final boolean INSTALL_SHORTCUT_BOOKRACK = true;
    public static final int FIRST_RELEASE_CHANNEL_ID = 1;
    public static final boolean FLAG_IS_FIRST_RELEASE_APK = false;
    public static final boolean FLAG_IS_SHOW_WIFI_AUTO_CHECK_UPDATE_SETTING = true;
    public static final boolean FLAG_IS_WIFI_AUTO_CHECK_UPDATE = true;
    public static final boolean FLAG_AUTO_CHECK_NEW_VERSION = true;
    public static final boolean FLAG_ALWAYS_SHOW_VR_BUTTON = true;
    public static final boolean FLAG_IS_NOVEL_DOWNLOAD_VERSION2 = false;
    public static final boolean FLAG_IS_NOVEL_DOWNLOAD_VERSION3 = false;
    public static final boolean FLAG_IS_NOVEL_DOWNLOAD_VERSION1 = false;
    public static final boolean FLAG_IS_NOVEL_DOWNLOAD_VERSION_LOCAL = false;
    public static final boolean FLAG_IS_SEARCHBOX_WIDGET_WITH_HOTWORD = false;
    public static final boolean FLAG_SHOW_START_PAGE = true;
    public static final boolean FLAG_SHOW_NOTIFY_SEARCHBOX = true;
    public static final boolean FLAG_SHOW_INTRODUCTION = true;
    public static final boolean FLAG_SHOW_FLOW_STATEMENT = false;
    public static final boolean FLAG_IS_NEED_REGISTE_DEVICE_ADMIN = false;
    public static final boolean FLAG_IS_GET_APP_ACTION_INFO = false;
    public static final boolean FLAG_IS_NEED_OPEN_URL_FIRST_START = false;
    public static final boolean FLAG_IS_NEED_GOTO_SCAN_FIRST_START = false;
    public static final boolean FLAG_IS_NEED_GOTO_BOOKRACK_FIRST_START = false;
    public static final String BUILD_TIME = "2017-05-03 19:01";
    public static final String FIRST_START_OPEN_URL = "";
    public static final String JENKINS_BUILD_NUMBER = "notJenkins";
}
