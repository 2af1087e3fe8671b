/*
 * Offers a fixed set of three languages (auto-detect, Chinese and English), keyed by code, with
 * display names from LanguageSupport. getLanguages builds the item list once from that map and
 * caches it, then hands out a copy that drops the "auto" entry when includeAuto is false.
 */
package app.common.translator.language.source;

import app.language.picker.LanguageInfo;
import app.language.picker.LanguageSupport;

import kotlin.collections.MapsKt;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import translate.language.LanguageSource;

/**
 * Source for the auto-detect pair: the detecting side offers "auto" besides Chinese and English,
 * the other side only Chinese and English. There is no recent-use list.
 */
public final class AutoDetectLanguageSource extends LanguageSource {
    public final boolean includeAuto;
    /**
     * Keys are the codes "auto", "zh-CHS" and "en"; a HashMap keeps no insertion order.
     */
    public final Map<String, String> languages;
    /** Built once with "auto" included; includeAuto filtering works on copies. */
    public List<LanguageInfo> translateList;

    public AutoDetectLanguageSource(boolean includeAuto, int type, @NotNull String defaultLan) {
        super(type, defaultLan, null);
        this.includeAuto = includeAuto;
        languages = MapsKt.hashMapOf(
                new Pair("auto", LanguageSupport.getFullName("auto")),
                new Pair("zh-CHS", LanguageSupport.getFullName("zh-CHS")),
                new Pair("en", LanguageSupport.getFullName("en"))
        );
    }

    @Override
    @Nullable
    public String getDisplayName(@NotNull String key) {
        // Any key other than the three gives null.
        return languages.get(key);
    }

    @Override
    @NotNull
    public List<LanguageInfo> getLanguages() {
        // Built on the first call; every later call reuses the same cached list.
        if (translateList == null) {
            translateList = buildSortedItems(languages);
        }
        // The copy is what gets filtered, so the cached list keeps "auto" for later calls.
        List<LanguageInfo> list = new ArrayList<>(translateList);
        if (!includeAuto) {
            Iterator<LanguageInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                if ("auto".equals(iterator.next().getLanType())) {
                    iterator.remove();
                    // The map holds a single "auto" entry, so the loop stops once it has removed
                    // it.
                    break;
                }
            }
        }
        return list;
    }
}
