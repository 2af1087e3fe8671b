/*
 * Single entry point to one private SharedPreferences file held in static fields; getInstance must
 * be called first, because it creates the singleton and loads the file through the application
 * object. Each typed put method opens a fresh editor and applies it, so later reads see the value
 * at once while the disk write happens in the background. The string constants are the keys passed
 * to these methods.
 */
package com.evrovan.translator.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.evrovan.translator.app.SogouApplication;

public class SogouPreference {

	public static final String SHARED_PREFERENCE_NAME = "sogou_translate";

	/**
	 * Each constant is the stored key text itself; changing a string's text orphans whatever was
	 * saved under the old text.
	 */
	public static final String CONFIGS_SHARE = "CONFIGS_SHARE";

	public static final String TALK_SPPED = "ttsSpeed";



	public static final String DEBUG_CODE_COVERY_SWITCH = "debug_code_covery_switch";

	public static final String DEBUG_SERVICE_SHARE_TINY = "debug_share_service_tiny";
	// 计算日期的SP标志
	public static final String DATE_IS_TODAY_PHRASESVERBS_OPEN = "day_phrases_verbs_open";

	public static final String DATE_IS_TODAY_PHRASESVERBS_CLOSE = "day_phrases_verbs_close";

	public static final String DATE_IS_TODAY_PHRASES_OPEN = "day_PHRASES_open";

	public static final String DATE_IS_TODAY_PHRASES_CLOSE = "day_PHRASES_close";

	public static final String DATE_IS_TODAY_CONETN_OPEN = "day_content_open";

	public static final String DATE_IS_TODAY_CONTENT_CLOSE = "day_content_close";

	public static final String DATE_IS_TODAY_ORIGIN_OPEN = "day_origin_open";

	public static final String DATE_IS_TODAY_ORIGIN_CLOSE = "day_origin_close";

	public static final String DATE_IS_TODAY_DETIV_OPEN = "day_derivatives_open";

	public static final String DATE_IS_TODAY_DETIV_CLOSE = "day_derivatives_close";

	public static final String DATE_IS_TODAY_USUAL_OPEN = "day_usual_open";

	public static final String DATE_IS_TODAY_USUAL_CLOSE = "day_usual_close";

	public static final String IS_SOGOU_LOGIN = "is_weixin_login";

	public static final String SOGOU_LOGIN_TYPE = "sogou_login_type";

	public static final String COMMENT_ACCESS_TOKEN = "comment_access_token";

	public static final String XID = "xid";

	public static final String SOGOU_USER_INFO = "weixin_user_info";

    public static final String SOURCE_CHANNEL = "source_channel";

	public static final String PROFILE_FRAG_SETTING_SHOW_RED = "profile_frag_setting_show_red";

	public static final String SHARE_TEMPLATE = "share_info";

	public static final String CURRENT_SKIN_IS_DARK = "current_skin_is_dark";

	private static SogouPreference instance = null;

	private static SharedPreferences sharedPreferences = null;

	private SogouPreference() {
		sharedPreferences = getPreferences();
	}

	/**
	 * 构建单例
	 * 
	 * @return
	 */
	public synchronized static SogouPreference getInstance() {
		if (instance == null) {
			instance = new SogouPreference();
		}
		// Reloads the file handle when the static field is unset even though an instance already
		// exists.
		if (sharedPreferences == null) {
			sharedPreferences = getPreferences();
		}
		return instance;
	}

	/**
	 * 获取SharedPreference
	 * 
	 * @return
	 */
	private static SharedPreferences getPreferences() {
		return SogouApplication.getInstance().getSharedPreferences(
				SHARED_PREFERENCE_NAME, Activity.MODE_PRIVATE);
	}

	/**
	 * Returns a new editor on each call; nothing is saved until the caller applies or commits it,
	 * which lets several keys be written together.
	 */
	public Editor getEditor() {
		return sharedPreferences.edit();
	}

	public void putString(String key, String value) {
		sharedPreferences.edit().putString(key, value).apply();
	}

	/**
	 * Reading a key that was stored with a different type throws ClassCastException, as with any
	 * SharedPreferences getter.
	 */
	public String getString(String key, String defaultstr) {
		return sharedPreferences.getString(key, defaultstr);
	}

	public void putInt(String key, int value) {
		sharedPreferences.edit().putInt(key, value).apply();

	}

	public int getInt(String key, int defaultValue) {
		return sharedPreferences.getInt(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).apply();

	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return sharedPreferences.getBoolean(key, defaultValue);
	}

	public void putLong(String key, long value) {
		sharedPreferences.edit().putLong(key, value).apply();

	}

	public Long getLong(String key, long defaultValue) {
		return sharedPreferences.getLong(key, defaultValue);
	}

	public void putFloat(String key, float value) {
		sharedPreferences.edit().putFloat(key, value).apply();

	}

	public float getFloat(String key, float defaultValue) {
		return sharedPreferences.getFloat(key, defaultValue);
	}

	public boolean contain(String key) {
		return sharedPreferences.contains(key);
	}

	/**
	 * Removes every key in the file, including login and skin values, not just one group.
	 */
	public void clear() {
		sharedPreferences.edit().clear().apply();
	}

  /**
   * Dark skin is assumed when the key has never been written.
   */
  public boolean isDark(){
		return getBoolean(CURRENT_SKIN_IS_DARK, true);
  }
}
