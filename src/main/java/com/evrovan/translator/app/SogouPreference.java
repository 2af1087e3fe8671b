/*
 * Wraps one private SharedPreferences file named "sogou_translate" in a lazily created singleton,
 * with generic typed getters and putters and named accessors for app settings on top of them.
 * Every named accessor goes through those generic methods. The generic methods read from one
 * static preferences object, and each write uses a fresh editor and apply(), so new values are
 * visible in memory at once while the disk write happens later. getInstance relies on
 * SogouApplication.getInstance() already returning a usable Context. Many keys are only declared
 * here, and callers read or write them through the generic methods.
 */
package com.evrovan.translator.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrovan.translator.common.Consts;
import com.evrovan.translator.utils.MidUtils;
import com.taltevel.common.util.DisplayUtils;

import org.json.JSONObject;

public class SogouPreference {
	public final static String SHARED_PREFERENCE_NAME = "sogou_translate";
	private static SogouPreference instance = null;
	/**
	 * Static, so the constructor and getInstance fill the same field; every instance method reads
	 * it, so it must be non-null before any of them runs.
	 */
	private static SharedPreferences sharedPreferences = null;

	private SogouPreference() {
		sharedPreferences = openPreferences();
	}

	/**
	 * synchronized so that concurrent first calls create a single instance; the second check
	 * reopens the preferences whenever the static field is still null after construction.
	 */
	public static synchronized SogouPreference getInstance() {
		if (instance == null) {
			instance = new SogouPreference();
		}
		if (sharedPreferences == null) {
			sharedPreferences = openPreferences();
		}
		return instance;
	}

	private static SharedPreferences openPreferences() {
		// MODE_PRIVATE limits the file to this app, and every call asks for the same file name, so
		// all readers and writers share one store.
		return SogouApplication.getInstance().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	// 获取编辑器对象
	public SharedPreferences.Editor getEditor() {
		// Hands out a new editor on each call; nothing it holds is saved until the caller calls
		// apply or commit on it, which also lets several keys be written in one batch.
		return sharedPreferences.edit();
	}

	// 存string
	public void putString(String key, String value) {
		// Each putter builds its own editor and applies it at once, so a run of puts causes one
		// apply per key; use getEditor when keys must land together.
		sharedPreferences.edit().putString(key, value).apply();
	}

	// 取string
	public String getString(String key, String defValue) {
		return sharedPreferences.getString(key, defValue);
	}

	// 存int
	public void putInt(String key, int value) {
		sharedPreferences.edit().putInt(key, value).apply();
	}

	// 取int
	public int getInt(String key, int defValue) {
		return sharedPreferences.getInt(key, defValue);
	}

	// 存boolean
	public void putBoolean(String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).apply();
	}

	// 取boolean
	public boolean getBoolean(String key, boolean defValue) {
		return sharedPreferences.getBoolean(key, defValue);
	}


	// 存long数字
	public void putLong(String key, long value) {
		sharedPreferences.edit().putLong(key, value).apply();
	}

	// 取long
	public Long getLong(String key, long defValue) {
		return sharedPreferences.getLong(key, defValue);
	}


	// 存float
	public void putFloat(String key, float value) {
		sharedPreferences.edit().putFloat(key, value).apply();
	}
	// 取float
	public float getFloat(String key, float defValue) {
		return sharedPreferences.getFloat(key, defValue);
	}

	// 查询是否包含
	public boolean contain(String key) {
		return sharedPreferences.contains(key);
	}

	// 清除全部数据
	public void clear() {
		// Removes every key in the file, including keys that callers write through the bare
		// constants below, so every accessor falls back to its default afterwards.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.apply();
	}


	public final static String IS_HAVE_NEW_CARTOON = "is_have_new_cartoon";
	public boolean isHaveNewByMyCartoon() {
		return getBoolean(IS_HAVE_NEW_CARTOON, false);
	}
	public void setIsHaveNewByMyCartoon(boolean isHaveNewByMyCartoon) {
		putBoolean(IS_HAVE_NEW_CARTOON, isHaveNewByMyCartoon);
	}

    public final static String CURRENT_SKIN_IS_DARK = "current_skin_is_dark";
    public void setIsDark(boolean isDark) {
        putBoolean(CURRENT_SKIN_IS_DARK, isDark);
    }
    public boolean isDark() {
        // Defaults to true, so an install with nothing stored is treated as dark.
        return getBoolean(CURRENT_SKIN_IS_DARK, true);
    }

	public final static String SAVE_TOP_WEATHER_INFO = "save_top_weather_info";
	public boolean isHaveLocalTopWeatherInfo() {
		// True only when a non-empty string is stored; a missing key reads as "" and therefore
		// gives false.
		return !TextUtils.isEmpty(getString(SAVE_TOP_WEATHER_INFO, ""));
	}
    public final static String SHARE_TEMPLATE = "share_info";

    public final static String CURRENT_SKIN_BEAN = "current_skin_bean";
    public void saveCurSkinJsonBean(JSONObject jsonObject) {
        // A null object is stored as "" rather than removing the key, so the key exists after any
        // call.
        String result = "";
        if (jsonObject != null) {
            result = jsonObject.toString();
        }
        putString(CURRENT_SKIN_BEAN, result);
    }

	//设置页功能提示
	public final static String SETTING_FEEDBACK_SHOW_RED = "setting_feedback_show_red";
	public final static String ENTRY_PROFILE_SHOW_RED = "entry_profile_show_red";
	public final static String PROFILE_FRAG_SETTING_SHOW_RED = "profile_frag_setting_show_red";

	public void setShowRedDot() {
		// One editor and one apply, so the three red-dot flags are written as a single batch
		// rather than three separate writes.
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(SETTING_FEEDBACK_SHOW_RED, true);
		editor.putBoolean(ENTRY_PROFILE_SHOW_RED, true);
		editor.putBoolean(PROFILE_FRAG_SETTING_SHOW_RED, true);
		editor.apply();
	}
	//隐私模式
	public final static String COLLECT_ALERT_IF_SHOWED ="collect_alert_if_showed";
	private final static String PRIVATE_CONTROL_V32 = "privateControlV32";
	private final static String RECORD_HISTORY = "record_history";
	public boolean isShowedCollectAlert() {
		return getBoolean(COLLECT_ALERT_IF_SHOWED, false);
	}
	public void setShowedCollectAlert(boolean showed) {
		putBoolean(COLLECT_ALERT_IF_SHOWED, showed);
	}

	public boolean isPrivateMode() {
		// The newer key wins once written; until then the result is the negation of the older
		// record_history flag, which defaults to true. Nothing stored gives !true = false.
		// record_history stored as false with privateControlV32 unset gives true. After
		// setPrivateMode(false), the result is false whatever record_history holds.
		return getBoolean(PRIVATE_CONTROL_V32, !getBoolean(RECORD_HISTORY, true));
	}
	public void setPrivateMode(boolean privateMode) {
		// Only the newer key is written; record_history is left untouched, and isPrivateMode stops
		// consulting it from here on.
		putBoolean(PRIVATE_CONTROL_V32, privateMode);
	}
	//float window
	public final static String SET_BRIGHT_THIS_TIME = "set_bright_this_time";
    public final static String FOLLOW_SYSTEM_BRIGHT = "follow_system_bright";
	public final static String APP_LIGHT = "applight";
	private final static String FLOAT_WINDOW_X = "float_window_x";
	private final static String FLOAT_WINDOW_Y = "float_window_y";

	public int getFloatWindowX() {
		// The default is evaluated on every call, even when a value is stored: screen width minus
		// the pixel count DisplayUtils.dpToPx gives for 12. For example, width 1080 and 36 px give
		// 1044.
		return getInt(FLOAT_WINDOW_X, (int) DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(12.0F));
	}
	public void setFloatWindowX(int x) {
		putInt(FLOAT_WINDOW_X, x);
	}

	public int getFloatWindowY() {
		// Same pattern as X with 130 instead of 12; for example, height 1920 and 390 px give a
		// default of 1530.
		return getInt(FLOAT_WINDOW_Y, (int) DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(130.0F));
	}

	public void setFloatWindowY(int y) {
		putInt(FLOAT_WINDOW_Y, y);
	}
	public final static String APP_SWITCH = "app_switch";
	public final static String CONTACTS_SWITCH = "contacts_switch";
	//default true
	public final static String SHOW_PHOTO_TIP = "show_photo_tip";
	public boolean isShowPhotoTip() {
		return getBoolean(SHOW_PHOTO_TIP, true);
	}

	public void setShowPhotoTip(boolean isShow) {
		putBoolean(SHOW_PHOTO_TIP, isShow);
	}

	public final static String SHOW_MIK_TIP = "show_mik_tip";
	public boolean isShowMikTip() {
		return getBoolean(SHOW_MIK_TIP, true);
	}

	public void setShowMikTip(boolean isShow) {
		putBoolean(SHOW_MIK_TIP, isShow);
	}

	public final static String SHOW_FESTIVAL_MIK_TIP = "show_festival_mik_tip";
	public boolean isShowFestivalMikTip() {
		return getBoolean(SHOW_FESTIVAL_MIK_TIP, true);
	}

	public void setShowFestivalMikTip(boolean isShow) {
		putBoolean(SHOW_FESTIVAL_MIK_TIP, isShow);
	}

	public final static String CHANNEL_MANAGER_PAGE_INTRO = "channel_manager_page_intro";
	/**
	 * The caller supplies the default, so callers passing different defaults get different answers
	 * while the key is unset.
	 */
	public boolean getChannelOperateGuide(boolean defValue) {
		return getBoolean(CHANNEL_MANAGER_PAGE_INTRO, defValue);
	}
	public void setChannelOperateGuide(boolean value) {
		putBoolean(CHANNEL_MANAGER_PAGE_INTRO, value);
	}


	public final static String CHANNEL_LIST_NOTIFY_SHOWN = "channel_list_notify_shown";
	public boolean getIsChannelListNotifyShown() {
		return getBoolean(CHANNEL_LIST_NOTIFY_SHOWN, false);
	}
	public void setIsChannelListNotifyShown(boolean isChannelListNotifyShown) {
		putBoolean(CHANNEL_LIST_NOTIFY_SHOWN, isChannelListNotifyShown);
	}


	public final static String FLAG_IS_CHANNEL_DATA_UPLOAD = "flag_is_channel_data_upload";
	public boolean getFlagIsChannelDataUpload() {
		return getBoolean(FLAG_IS_CHANNEL_DATA_UPLOAD, true);
	}
	public void setFlagIsChannelDataUpload(boolean flagIsChannelDataUpload) {
		putBoolean(FLAG_IS_CHANNEL_DATA_UPLOAD, flagIsChannelDataUpload);
	}


    public final static String SWITCH_BEFORE_CITY_SUBID = "switch_before_city_subid";
    public int getSwitchCityBeforeCitySubId(){
        // -1 is returned when nothing has been saved under this key; saveSwitchCityBeforeCitySubId
        // is the only writer here.
        return getInt(SWITCH_BEFORE_CITY_SUBID,-1);
    }
    public void saveSwitchCityBeforeCitySubId(int subid) {
        putInt(SWITCH_BEFORE_CITY_SUBID, subid);
    }

    public final static String SWITCHED_CITY_SUBID = "switched_city_subid";
    public int getSwitchedCitySubid() {
        return getInt(SWITCHED_CITY_SUBID,-1);
    }

    public void saveSwitchedCitySubid(int subid) {
        putInt(SWITCHED_CITY_SUBID, subid);
    }

    public final static String CHECK_IS_CITY_CHANGED_TIME_ANCHOR = "check_is_city_changed_time_anchor";
    public String getLastCheckCityChangedTimeAnchor() {
        // Returns "" when no time anchor has been saved; the value is stored exactly as the caller
        // passes it, with no parsing.
        return getString(CHECK_IS_CITY_CHANGED_TIME_ANCHOR, "");
    }
    public void saveLastCheckCityChangedTimeAnchor(String time) {
        putString(CHECK_IS_CITY_CHANGED_TIME_ANCHOR, time);
    }

    private final static String AUTO_UPDATE = "autoUpdate";
    public void setWifiAutoUpdate(boolean autoUpdate) {
        putBoolean(AUTO_UPDATE, autoUpdate);
    }
    public boolean isWifiAutoUpdate() {
        // A stored value always wins; only the default depends on
        // Consts.IS_WIFI_AUTO_CHECK_UPDATE, which gives true when that flag is set and false
        // otherwise.
        return Consts.IS_WIFI_AUTO_CHECK_UPDATE ? getBoolean(AUTO_UPDATE, true) : getBoolean(AUTO_UPDATE, false);
    }


	/**
	 * Most keys from here to the end have no accessor in this class; callers use them directly
	 * with the generic getters and putters, so their types and defaults are fixed by those
	 * callers.
	 */
	public final static String COMMENT_ACCESS_TOKEN = "comment_access_token";

	public final static String CONFIG_NEW_CHANNEL = "CONFIG_NEW_CHANNEL";
	public final static String SIG_NEW_CHANNEL = "CONFIG_SIG_NEW_CHANNEL";
	public final static String CONFIGS_SHARE = "CONFIGS_SHARE";
	public final static String CONFIGS_AUXILIARY_MODULES = "CONFIGS_AUXILIARY_MODULES";
	public final static String CONFIGS_ACTIVITYS = "CONFIGS_ACTIVITYS";

	public final static String NEW_CHANNEL_POINT_PENDING = "NEW_CHANNEL_POINT_PENDING";

	public final static String NEW_CHANNEL_SIG_SHOWN = "NEW_CHANNEL_SIG_SHOWN";

	private final static String NEW_CHANNEL_ID = "new_channel_id";
	public void saveNewChannelId(int channelId) {
		putInt(NEW_CHANNEL_ID, channelId);
	}
	public int getNewChannelId() {
		// Returns -1 when no channel id has been saved.
		return getInt(NEW_CHANNEL_ID, -1);
	}

	public final static String BOOKRACK_RECOMMEND_CLOSE_TIME = "bookrack_recommend_close_time";
	public void saveBookrackRecommendCloseTime(long time) {
		putLong(BOOKRACK_RECOMMEND_CLOSE_TIME, time);
	}
	public long getBookrackRecommendCloseTime() {
		// Returns 0L when no close time has been saved, so a comparison against the current time
		// treats the recommendation as never closed.
		return getLong(BOOKRACK_RECOMMEND_CLOSE_TIME, 0L);
	}

    public final static String READ_LIST_FAVORITE_SELECTION_SHOW_COUNT = "read_list_favorite_selection_show_count";
    public int getReadListFavoriteSelectionShowCount() {
        // Starts at 0 and holds whatever count the caller last stored; nothing here increments it.
        return getInt(READ_LIST_FAVORITE_SELECTION_SHOW_COUNT, 0);
    }
    public void setReadListFavoriteSelectionShowCount(int count) {
        putInt(READ_LIST_FAVORITE_SELECTION_SHOW_COUNT, count);
    }

    public final static String IS_NEED_RECALL_CARTOON = "is_need_recall_cartoon";

	public final static String IS_NEED_GOTO_BOOKRACK_FIRST_START = "is_need_goto_bookrack_first_start";
	public final static String ENTER_ENTRY_ACT_COUNT = "enter_entry_act_count";

    public final static String SOGOU_LOGIN_TYPE = "sogou_login_type";
    /**
     * The stored string, not the constant name, identifies each value, so changing a key string
     * leaves values already saved under the old string unreachable.
     */
    public final static String SOGOU_USER_INFO = "weixin_user_info";
    public final static String IS_SOGOU_LOGIN = "is_weixin_login";

	public final static String COMMENT_TOAST_HAS_SHOWN = "comment_toast_has_shown";
    public final static String SOURCE_CHANNEL = "source_channel";

    public final static String IS_HOTWORDS_CANCEL = "is_hotwords_cancel";
    public final static String HOTWORDS_UPDATE_TIME = "hotwords_update_time";

	/**
     * weixin
     */
    public final static String WEIXIN_NEWS_READ_COUNT = "weixin_news_read_num";
    public final static String WEIXIN_FIRST_SUBSCRIBE = "weixin_first_sub";
    public final static String WEIXIN_FEED_AUXILIARY_MODULES = "weixin_feed_auxiliary_modules";
    public final static String NO_LONGER_TIPS_VER = "no_longer_tips_ver";

    /**
     * 统计，网页耗时
     */
    public final static String WEBPAGE_TIME_CONSUME = "web_page_time_consume";

    /**
     * url black list version
     */
    public final static String URL_BLACKLIST_VERSION = "url_blacklist_version";

	public final static String COOKIE_LOCATION_LAST_UPDATE_TIME = "cookie_location_last_update_time";

    public final static String FLAG_LOAD_WECHAT_NEWS_FAVOR_LIST = "flag_load_wechat_news_favor_list";

    /**
     * debug,调试使用
     */
    public final static String DEBUG_SERVER = "debug_server";
    public final static String DEBUG_SERVER_ADDR = "debug_server_addr";
    public final static String DEBUG_SERVICE_SHARE_TINY = "debug_share_service_tiny";
    public final static String DEBUG_CODE_COVERY_SWITCH = "debug_code_covery_switch";
    //dubug 模式，启用了微信服务器
    public final static String DEBUG_SERVER_WEIXIN = "debug_server_wechat";
    public final static String DEBUG_TRACE_ON = "debug_trace_on";


    public final static String UPGRADE_APK_MD5_SERVICE = "upgrade_apk_md5";
    public final static String UPGRADE_APK_NAME = "upgrade_apk_name";

    public final static String SAME_APK_FILE_MD5_ERROR_NUM = "same_apk_file_md5_error_num";

    public static final String FIRST_PREPARE_TIME = "first_prepare_time";
    public static final String FIRST_RELEASE_TIME = "first_release_time";
    /**
     * 频道列表是否显示过一个新频道
     */
    public static final String CHANNEL_LIST_NEW_TIP_SHOWN = "CHANNEL_LIST_NEW_TIP_SHOWN";


	public boolean isNeedRecallCartoonData(){
        // Defaults to true; the only setter in this class can only turn it off, and clear() brings
        // back the default of true.
        return getBoolean(IS_NEED_RECALL_CARTOON, true);
    }

    public void setIsNotNeedRecallCartoon(){
        putBoolean(IS_NEED_RECALL_CARTOON, false);
    }

    private final static String SCAN_APK_PREFIX = "scan_apk_";
    public static String getScanApkKey() {
        // Static and reads no preferences; it concatenates "scan_apk_", the source channel id, "_"
        // and the channel id. For example, ids 5 and 7 give "scan_apk_5_7".
        return SCAN_APK_PREFIX + MidUtils.getSourceChannelId(SogouApplication.getInstance()) + "_"
                + MidUtils.getChannelId(SogouApplication.getInstance());
    }

    public boolean isNeedGotoBookrackFirstStart() {
        return getBoolean(IS_NEED_GOTO_BOOKRACK_FIRST_START, true);
    }

    public void setIsNeedGotoBookrackFirstStart(boolean isNeed) {
        putBoolean(IS_NEED_GOTO_BOOKRACK_FIRST_START, isNeed);
    }

    public boolean isFirstEnterEntryAct() {
        // True while the stored count is 0 or 1, that is before the first addEnterEntryCount call
        // and right after it.
        return getEnterEntryCount() <= 1;
    }

    // 计数只累加到4为止
    public void addEnterEntryCount() {
        // Reads through getEnterEntryCount, so a missing key counts as 0. Stored 0 becomes 1, 1
        // becomes 2, 2 becomes 3 and 3 becomes 4; at 4 the test fails and nothing is written, so
        // the int can never overflow.
        int count = getEnterEntryCount();
        if (count <= 3) {
            count++;
            putInt(ENTER_ENTRY_ACT_COUNT, count);
        }
    }

    private int getEnterEntryCount() {
        // Private, so outside code can only move the count through addEnterEntryCount, and only
        // upward.
        return getInt(ENTER_ENTRY_ACT_COUNT, 0);
    }

    public final static String LAST_UPDATE_DAY = "lastUpdateDay";



    public final static String LAST_CANCEL_UPDATE_TIME = "last_cancel_update_time";

    /**
     * The key string is spelled as it is stored; changing it would orphan any flag already saved.
     */
    public final static String IS_DOWNLOADED_UPDATEAPK = "isDownlaodUpdateApk";

    public final static String UPDATE_CANCEL_NUM = "update_cancel_num";


    public static final String  CHANNEL_REQUEST_CRPYT = "channel_request_crpyt";

    public static final String LAST_CLICK_DISSMISS_UPGRAD_RED_POINT_VERSION_NAME = "last_click_dissmiss_upgrad_red_point_version_name";

    public static final String APP_INSTALL_TYPE = "app_install_type";

    //statistic
    public final static String HAS_ACTIVATE = "hasActivate_2_1_0";
    public final static String XID ="xid";
    public final static String PROCESS_FIRST_ACTIVE = "process_first_active";

	public final static String HAS_INTRODUCED = "has_introduced_2";

    public final static String VERSION_ONLINE = "versionOnline";

    //feedback
    public static final String HAS_NEW_FEEDBACK = "has_new_feedback";

	public final static String AUTO_NOTIFY = "autoNotify";

    public final static String DEBUG_CHANNEL_ID = "debug_channel_id";
    public final static String DEBUG_CHANNEL_SEARCH_ID = "debug_channel_search_id";

    /**
     * The last pair is also read and written only by callers, with the generic methods.
     */
    public final static String NEED_SEND_DOWNLOAD_ID = "need_send_download_id";
    public final static String DOWNLOAD_ID_STR = "download_id_str";

}
