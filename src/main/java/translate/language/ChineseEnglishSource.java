/*
 * Supplies a two-entry language list, English then Simplified Chinese, for a picker.
 * getTranslateItems turns the map into LanguageInfo items once, after verifyKeys checks the
 * default and recent keys against it. It caches them, then hands out copies, dropping any "auto"
 * entry unless includeAuto is set.
 */
package translate.language;

import app.language.picker.LanguageInfo;
import app.language.picker.LanguageSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChineseEnglishSource extends LanguageSource {
    public final boolean includeAuto;
    public final LinkedHashMap<String, String> languages;
    public List<LanguageInfo> translateList;

    public ChineseEnglishSource(boolean includeAuto, int type, @NotNull String defaultLan, @Nullable List<String> recentUse) {
        super(type, defaultLan, recentUse);

        this.includeAuto = includeAuto;
        // A LinkedHashMap keeps "en" ahead of "zh-CHS", and toItemList does not sort, so this
        // insertion order is the order shown to the user.
        languages = new LinkedHashMap<>(2);

        languages.put("en", LanguageSupport.getFullName("en"));
        languages.put("zh-CHS", LanguageSupport.getFullName("zh-CHS"));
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

        // Built lazily on the first call, so verifyKeys throws here, not in the constructor, if
        // defaultLan or a recent key is neither "en" nor "zh-CHS".
        if (translateList == null) {
            verifyKeys(languages);
            translateList = toItemList(languages);
        }

        if (!includeAuto) {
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
