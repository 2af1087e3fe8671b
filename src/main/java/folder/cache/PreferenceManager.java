/*
 * Wraps one SharedPreferences file behind a process-wide instance, with typed getters and setters
 * plus list storage. init must run before getInstance, getDefault or get, which otherwise return
 * null; if init receives a null context, prefs stays null and every accessor throws
 * NullPointerException. Writes use apply, so they reach memory at once and disk asynchronously.
 * Many methods only forward to others, such as put* to put*2, get to getInt and getStringList to
 * getList. Lists are stored as one string joined by a fixed separator.
 */
package folder.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * App配置信息管理
 *
 */
public class PreferenceManager {

    public static PreferenceManager mInstance;
    public SharedPreferences prefs = null;

    /**
     * Returns whatever init last stored; being synchronized does not create an instance or wait
     * for one.
     */
    public synchronized static PreferenceManager getInstance() {
        return mInstance;
    }

    public static PreferenceManager getDefault() {
        return getInstance();
    }

    public static PreferenceManager get() {
        return getInstance();
    }

    public static void init(Context context) {
        // Each call replaces the instance, so references taken earlier keep the old object.
        mInstance = new PreferenceManager();
        if (context != null) {
            mInstance.prefs = context.getSharedPreferences(
                    "sogou_translate", Context.MODE_PRIVATE);
        }
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean isCameraArEnabled() {
        return prefs.getBoolean("camera_enable_ar", false);
    }

    public boolean getBoolean(String key, boolean value) {
        return prefs.getBoolean(key, value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public float getFloat(String key, float value) {
        return prefs.getFloat(key, value);
    }

    public int getInt(String key, int value) {
        return prefs.getInt(key, value);
    }

    /**
     * Boxes the primitive long SharedPreferences returns, so the result is never null.
     */
    public Long getLong(String key, long value) {
        return prefs.getLong(key, value);
    }

    public String getString(String key, String value) {
        return prefs.getString(key, value);
    }

    public List<String> getList(String key) {
        // A missing or empty value gives null, not an empty list.
        String dataStr = prefs.getString(key, "");
        if (!TextUtils.isEmpty(dataStr)) {
            // The list from Arrays.asList is fixed-size, so add and remove throw; split also drops
            // trailing empty strings, so ["a", ""] saved by putList reads back as ["a"].
            return Arrays.asList(dataStr.split("sogou_trans_and_o9234"));
        }
        return null;
    }

    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putFloat2(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putList(String key, List<String> dataList) {
        // A null or empty list is stored as the empty string, which getList reads back as null.
        if (dataList != null && dataList.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < dataList.size(); i++) {
                // The separator goes only between elements, so [a, b, c] is stored as a,
                // separator, b, separator, c; an element that itself contains the separator comes
                // back as two.
                if (i < dataList.size() - 1) {
                    sb.append(dataList.get(i) + "sogou_trans_and_o9234");
                } else {
                    sb.append(dataList.get(i));
                }
            }
            prefs.edit().putString(key, sb.toString()).apply();
        } else {
            prefs.edit().putString(key, "").apply();
        }
    }

    public void setCameraEnableAr(boolean isEnable) {
        // Same key that isCameraArEnabled reads; isArEnabled and setArEnabled forward to this
        // pair.
        prefs.edit().putBoolean("camera_enable_ar", isEnable).apply();
    }

    public boolean isArEnabled() {
        return isCameraArEnabled();
    }

    public void setArEnabled(boolean isEnable) {
        setCameraEnableAr(isEnable);
    }

    /**
     * Reads an int; a value of another type stored under the key makes SharedPreferences throw
     * ClassCastException.
     */
    public int get(String key, int value) {
        return getInt(key, value);
    }

    public List<String> getStringList(String key) {
        return getList(key);
    }

    public void putStringList(String key, List<String> dataList) {
        putList(key, dataList);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public void putFloat(String key, float value) {
        putFloat2(key, value);
    }

    public void putInt(String key, int value) {
        putInt2(key, value);
    }

    public void putLong(String key, long value) {
        putLong2(key, value);
    }

    public void putString(String key, String value) {
        putString2(key, value);
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public SharedPreferences.Editor getEditor() {
        return edit();
    }
}
