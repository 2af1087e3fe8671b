/*
 * Reads and writes a language picker's last chosen language and recent-language list in shared
 * preferences, keyed by group, scene and whether the side is original. Both readers fall back to
 * the constructor defaults. On version code 85 or higher, each reader returns its default once per
 * side, setting a one-time flag so later calls read the stored value.
 */
package app.language.picker;

import com.evrovan.translator.app.SogouApplication;

import app.display.SystemUtils;
import folder.cache.PreferenceManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LanguageCache {
    public int scene;
    public int group;

    public final String defaultLan;

    public final List<String> defaultList;

    public LanguageCache(int scene, int group, @NotNull String defaultLan, @Nullable List<String> list) {
        Intrinsics.checkNotNullParameter(defaultLan, "defaultLan");
        this.scene = scene;
        this.group = group;
        this.defaultLan = defaultLan;
        this.defaultList = list;
    }

    @NotNull
    public final String getLastChoose(boolean original) {
        if (SystemUtils.getVersionCode(SogouApplication.Companion.getAppInstance()) >= 85) {
            // The flag key has no group or scene, so only the first reader to ask for each side
            // gets the one-time default; with original true the key is "LANGUAGE_OLD_CACHEtrue".
            final String key = "LANGUAGE_OLD_CACHE" + original;
            if (!PreferenceManager.getInstance().getBoolean(key, false)) {
                PreferenceManager.getInstance().putBoolean(key, true);
                return defaultLan;
            }
        }
        // The numbers are joined without separators, so group 1 with scene 23 and group 12 with
        // scene 3 both yield the key "SAVE_LANLAN_LAST_CHOOSE123true".
        final String key = "SAVE_LANLAN_LAST_CHOOSE" + group + scene + original;
        final String orDefault = PreferenceManager.getInstance().getString(key, defaultLan);
        Intrinsics.checkNotNullExpressionValue(orDefault, "SogouPreference.getInsta…etString(key, defaultLan)");
        return orDefault;
    }

    @Nullable
    public final List<String> getRecentList(boolean original) {
        final String key = "SAVE_LANLAN_RECENT_USE_LIST" + group + scene + original;
        final List<String> stringList = PreferenceManager.getInstance().getStringList(key);
        // A list that was never saved returns defaultList before the flag is checked, so the
        // one-time flag is set only once a stored list exists.
        if (stringList == null) {
            return defaultList;
        }
        if (SystemUtils.getVersionCode(SogouApplication.Companion.getAppInstance()) >= 85) {
            final String updateKey = "LANGUAGE_COUNT_UPDATE" + original;
            if (!PreferenceManager.getInstance().getBoolean(updateKey, false)) {
                PreferenceManager.getInstance().putBoolean(updateKey, true);
                return defaultList;
            }
        }
        return stringList;
    }

    public final void saveLastChoose(@NotNull String lan, boolean original) {
        Intrinsics.checkNotNullParameter(lan, "lan");
        // Must match the key format in getLastChoose so that reads see this value.
        final String key = "SAVE_LANLAN_LAST_CHOOSE" + group + scene + original;
        PreferenceManager.getInstance().putString(key, lan);
    }

    public final void saveRecentList(@NotNull List<String> set, boolean original) {
        Intrinsics.checkNotNullParameter(set, "set");
        // Uses the same key format as getRecentList, so a saved list replaces the default on the
        // next read.
        final String key = "SAVE_LANLAN_RECENT_USE_LIST" + group + scene + original;
        PreferenceManager.getInstance().putStringList(key, set);
    }
}
