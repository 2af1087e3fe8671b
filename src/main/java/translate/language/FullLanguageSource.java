/*
 * Offers the largest language list, including "auto" and script-tagged codes such as "zh-CHT" and
 * "sr-Latn". On its first call, getTranslateItems validates defaultLan and the recent keys against
 * the map. It then builds pinyin-sorted items through buildSortedItems, with "auto" moved to the
 * front, and caches them in translateList. Each call returns a new list, with the "auto" entry
 * removed unless includeAuto is true. The HashMap has no useful order of its own, so display order
 * comes entirely from the sort.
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

public final class FullLanguageSource extends LanguageSource {

    public final Map<String, String> languages;
    /**
     * When false, callers get the cached list minus its "auto" entry; the cache itself keeps it.
     */
    public final boolean includeAuto;
    /**
     * Null until the first getTranslateItems call; after that it is reused, so later changes to
     * languages would not show up.
     */
    public List<LanguageInfo> translateList;

    /**
     * deFaultRecentUse is marked NotNull here though the base class accepts null; every key in it
     * must be a key of the map below or the first listing fails.
     */
    public FullLanguageSource(boolean includeAuto, int type, @NotNull String defaultLan, @NotNull List<String> deFaultRecentUse) {
        super(type, defaultLan, deFaultRecentUse);

        this.includeAuto = includeAuto;

        // Display names come from LanguageSupport.getFullName at construction and stay fixed for
        // the life of this object. The keys here are the only values verifyKeys accepts for
        // defaultLan and recent use.
        languages = MapsKt.hashMapOf(
                new Pair("ar", LanguageSupport.getFullName("ar")),
                new Pair("et", LanguageSupport.getFullName("et")),
                new Pair("bg", LanguageSupport.getFullName("bg")),
                new Pair("pl", LanguageSupport.getFullName("pl")),

                new Pair("ko", LanguageSupport.getFullName("ko")),
                new Pair("fa", LanguageSupport.getFullName("fa")),
                new Pair("hr", LanguageSupport.getFullName("hr")),
                new Pair("da", LanguageSupport.getFullName("da")),

                new Pair("de", LanguageSupport.getFullName("de")),
                new Pair("ru", LanguageSupport.getFullName("ru")),
                new Pair("fr", LanguageSupport.getFullName("fr")),
                new Pair("fi", LanguageSupport.getFullName("fi")),

                new Pair("ca", LanguageSupport.getFullName("ca")),
                new Pair("cs", LanguageSupport.getFullName("cs")),
                new Pair("ro", LanguageSupport.getFullName("ro")),
                new Pair("lv", LanguageSupport.getFullName("lv")),

                new Pair("ht", LanguageSupport.getFullName("ht")),
                new Pair("lt", LanguageSupport.getFullName("lt")),
                new Pair("nl", LanguageSupport.getFullName("nl")),
                new Pair("ms", LanguageSupport.getFullName("ms")),

                new Pair("mt", LanguageSupport.getFullName("mt")),
                new Pair("pt", LanguageSupport.getFullName("pt")),
                new Pair("ja", LanguageSupport.getFullName("ja")),
                new Pair("sl", LanguageSupport.getFullName("sl")),

                new Pair("th", LanguageSupport.getFullName("th")),
                new Pair("tr", LanguageSupport.getFullName("tr")),
                new Pair("sk", LanguageSupport.getFullName("sk")),
                new Pair("sw", LanguageSupport.getFullName("sw")),

                new Pair("af", LanguageSupport.getFullName("af")),
                new Pair("no", LanguageSupport.getFullName("no")),
                new Pair("en", LanguageSupport.getFullName("en")),
                new Pair("es", LanguageSupport.getFullName("es")),

                new Pair("uk", LanguageSupport.getFullName("uk")),
                new Pair("ur", LanguageSupport.getFullName("ur")),
                new Pair("el", LanguageSupport.getFullName("el")),
                new Pair("hu", LanguageSupport.getFullName("hu")),

                new Pair("cy", LanguageSupport.getFullName("cy")),
                new Pair("he", LanguageSupport.getFullName("he")),
                new Pair("it", LanguageSupport.getFullName("it")),
                new Pair("hi", LanguageSupport.getFullName("hi")),

                new Pair("id", LanguageSupport.getFullName("id")),
                new Pair("vi", LanguageSupport.getFullName("vi")),
                new Pair("sv", LanguageSupport.getFullName("sv")),
                new Pair("fj", LanguageSupport.getFullName("fj")),

                new Pair("sm", LanguageSupport.getFullName("sm")),
                new Pair("to", LanguageSupport.getFullName("to")),
                new Pair("ty", LanguageSupport.getFullName("ty")),
                new Pair("mg", LanguageSupport.getFullName("mg")),

                new Pair("bn", LanguageSupport.getFullName("bn")),
                new Pair("fil", LanguageSupport.getFullName("fil")),
                new Pair("yue", LanguageSupport.getFullName("yue")),

                new Pair("mww", LanguageSupport.getFullName("mww")),
                new Pair("tlh", LanguageSupport.getFullName("tlh")),
                new Pair("otq", LanguageSupport.getFullName("otq")),
                new Pair("yua", LanguageSupport.getFullName("yua")),

                new Pair("auto", LanguageSupport.getFullName("auto")),
                new Pair("zh-CHS", LanguageSupport.getFullName("zh-CHS")),
                new Pair("zh-CHT", LanguageSupport.getFullName("zh-CHT")),
                new Pair("bs-Latn", LanguageSupport.getFullName("bs-Latn")),

                new Pair("sr-Latn", LanguageSupport.getFullName("sr-Latn")),
                new Pair("sr-Cyrl", LanguageSupport.getFullName("sr-Cyrl")),
                new Pair("tlh-Latn", LanguageSupport.getFullName("tlh-Latn"))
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

    /**
     * Example: with includeAuto false and defaultLan "ja", the first call checks that "ja" is a
     * key. It then sorts all entries by pinyin and places "auto" at index 0, and this method
     * returns a copy without it.
     */
    public final List<LanguageInfo> getTranslateItems() {
        List<LanguageInfo> list;

        if (translateList == null) {
            verifyKeys(languages);
            // buildSortedItems computes pinyin for every display name, so only the first call pays
            // that cost.
            translateList = buildSortedItems(languages);

        }

        if (!includeAuto) {
            list = new ArrayList<>(translateList);

            // Removes at most one item, the first whose type is "auto"; the break ends the scan
            // right after it.
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                Object next = iterator.next();
                if ("auto".equals(((LanguageInfo) next).getLanType())) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            // Copying even when nothing is removed keeps callers from editing the cached
            // translateList.
            list = new ArrayList<>(translateList);
        }

        return list;
    }
}
