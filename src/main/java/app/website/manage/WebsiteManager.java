/*
 * Caches the last accessed WebsiteData in memory and persists it as JSON under the
 * LAST_ACCESSED_CHANGED_WEBSITE preference. getLastAccessed loads and parses the stored string
 * when it is first needed. setLastAccessed replaces the cache, writes toJson's output and notifies
 * the listener. The one shared instance comes from a synchronized Lazy backed by
 * WebsiteManagerInitializer.
 */
package app.website.manage;

import folder.cache.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class WebsiteManager {

    public List<WebsiteData> websites = new ArrayList<>();

    private WebsiteData lastAccessed;

    /**
     * Notified by setLastAccessed after a non-null value has been saved.
     */
    public OnChangeListener listener;

    @Nullable
    public final List<WebsiteData> getWebsites() {
        return websites;
    }

    @Nullable
    public final WebsiteData getLastAccessed() {
        // The preference is read only while the cache is null. An absent or empty stored value
        // keeps the cache null, so the next call reads the preference again.
        if (lastAccessed == null) {
            String value = PreferenceManager.getInstance().getString("LAST_ACCESSED_CHANGED_WEBSITE", "");
            if (value == null || value.length() == 0) {

            } else {
                lastAccessed = parseLastAccessed(value);
            }
        }
        return lastAccessed;
    }

    /**
     * Null is stored as an empty string, which getLastAccessed treats as nothing saved. The
     * listener fires only for non-null values.
     */
    public final void setLastAccessed(@Nullable WebsiteData websiteData) {
        lastAccessed = websiteData;
        if (websiteData == null) {
            PreferenceManager.getInstance().putString("LAST_ACCESSED_CHANGED_WEBSITE", "");
        } else {
            JSONObject json = toJson(websiteData);
            PreferenceManager.getInstance().putString("LAST_ACCESSED_CHANGED_WEBSITE", json.toString());
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    /**
     * Reads back the six keys that toJson writes. Absent keys give empty strings, 0 or false, and
     * malformed JSON propagates through rethrow without a throws clause.
     */
    public final WebsiteData parseLastAccessed(String value) {
        try {
            JSONObject json = new JSONObject(value);
            String websiteName = json.optString("websiteName");
            String iconUrl = json.optString("iconUrl");
            String websiteUrl = json.optString("websiteUrl");
            int labelState = json.optInt("labelState");
            boolean isRecent = json.optBoolean("isRecent");
            int resourceId = json.optInt("resourceId");
            // 最后一个参数取默认值
            return new WebsiteData(websiteName, iconUrl, websiteUrl, labelState, isRecent, resourceId, 0);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Key names must match those parseLastAccessed reads, or saved values come back as defaults.
     */
    public final JSONObject toJson(WebsiteData websiteData) {
        try {
            JSONObject json = new JSONObject();
            json.put("websiteName", websiteData.getWebsiteName());
            json.put("iconUrl", websiteData.getIconUrl());
            json.put("websiteUrl", websiteData.getWebsiteUrl());
            json.put("labelState", websiteData.getLabelState());
            json.put("isRecent", websiteData.isRecent());
            json.put("resourceId", websiteData.getResourceId());
            return json;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original exception is thrown unchanged. The method
        // never returns, and its return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }

    public interface OnChangeListener {
        void onChanged();
    }

    @NotNull
    public static final Lazy instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, WebsiteManagerInitializer.INSTANCE);

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final WebsiteManager getInstance() {
            // Returns the shared WebsiteManager, held by the Lazy.
            Lazy instance = WebsiteManager.instance;
            Companion companion = WebsiteManager.Companion;
            // The cast is needed because the Lazy field is untyped.
            return (WebsiteManager) instance.getValue();
        }
    }

    public static final WebsiteManager getInstance() {
        return Companion.getInstance();
    }
}
