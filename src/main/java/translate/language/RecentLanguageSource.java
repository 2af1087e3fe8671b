/*
 * Lists a narrower set of common languages with no "auto" key. On the first call it checks
 * defaultLan and the recent keys, then builds pinyin-sorted items and caches them. Later calls
 * return a copy, with "auto" filtered out when includeAuto is false.
 */
package translate.language;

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

public final class RecentLanguageSource extends LanguageSource {

    public final boolean includeAuto;
    public final Map<String, String> languages;
    public List<LanguageInfo> translateList;

    /**
     * defaultLan and each string in deFaultRecentUse must be a key of the map below, or the first
     * listing throws.
     */
    public RecentLanguageSource(boolean includeAuto, int type, @NotNull String defaultLan, @NotNull List<String> deFaultRecentUse) {
        super(type, defaultLan, deFaultRecentUse);

        this.includeAuto = includeAuto;

        // With no "auto" key present, buildSortedItems has nothing to lift to the front, and the
        // order is purely by pinyin.
        languages = MapsKt.hashMapOf(
                new Pair("ar", LanguageSupport.getFullName("ar")),
                new Pair("pl", LanguageSupport.getFullName("pl")),
                new Pair("ko", LanguageSupport.getFullName("ko")),
                new Pair("da", LanguageSupport.getFullName("da")),

                new Pair("de", LanguageSupport.getFullName("de")),
                new Pair("ru", LanguageSupport.getFullName("ru")),
                new Pair("fr", LanguageSupport.getFullName("fr")),
                new Pair("fi", LanguageSupport.getFullName("fi")),

                new Pair("nl", LanguageSupport.getFullName("nl")),
                new Pair("pt", LanguageSupport.getFullName("pt")),
                new Pair("ja", LanguageSupport.getFullName("ja")),
                new Pair("th", LanguageSupport.getFullName("th")),

                new Pair("no", LanguageSupport.getFullName("no")),
                new Pair("en", LanguageSupport.getFullName("en")),
                new Pair("es", LanguageSupport.getFullName("es")),
                new Pair("it", LanguageSupport.getFullName("it")),

                new Pair("sv", LanguageSupport.getFullName("sv")),
                new Pair("yue", LanguageSupport.getFullName("yue")),
                new Pair("zh-CHS", LanguageSupport.getFullName("zh-CHS"))
        );
    }

    @Override
    @Nullable
    public String getDisplayName(@NotNull String key) {
        return languages.get(key);
    }

    @Override
    @NotNull
    public List<LanguageInfo> getLanguages() {
        return getTranslateItems();
    }

    public final List<LanguageInfo> getTranslateItems() {
        List<LanguageInfo> list;

        // Validation happens here rather than in the constructor, so a bad key such as defaultLan
        // "vi" only surfaces on the first getLanguages call.
        if (translateList == null) {
            verifyKeys(languages);
            translateList = buildSortedItems(languages);

        }

        if (!includeAuto) {
            // Copying before filtering means neither this method nor its callers ever edit the
            // cached translateList.
            list = new ArrayList<>(translateList);

            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                Object next = iterator.next();
                if ("auto".equals(((LanguageInfo) next).getLanType())) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            list = new ArrayList<>(translateList);
        }

        return list;
    }
}
