/*
 * Works like the other two-language source, but lists Simplified Chinese before English and does
 * no auto filtering. The item list is built once, after verifyKeys checks defaultLan and
 * recentUse, and each call returns a fresh copy.
 */
package translate.language;

import app.language.picker.LanguageInfo;
import app.language.picker.LanguageSupport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EnglishChineseSource extends LanguageSource {

    public final LinkedHashMap<String, String> languages;
    public List<LanguageInfo> recognizeList;

    public EnglishChineseSource(int type, @NotNull String defaultLan, @Nullable List<String> recentUse) {
        super(type, defaultLan, recentUse);

        languages = new LinkedHashMap<>(2);
        languages.put("zh-CHS", LanguageSupport.getFullName("zh-CHS"));
        languages.put("en", LanguageSupport.getFullName("en"));
    }

    @Override
    @Nullable
    public String getDisplayName(@NotNull String key) {
        return languages.get(key);
    }

    @Override
    @NotNull
    public List<LanguageInfo> getLanguages() {
        return getRecognizeItems();
    }

    public final List<LanguageInfo> getRecognizeItems() {
        List<LanguageInfo> list;

        // The first call validates keys and caches the unsorted items; an unknown defaultLan such
        // as "fr" makes verifyKeys throw at this point.
        if (recognizeList == null) {
            verifyKeys(languages);
            recognizeList = toItemList(languages);
        }

        // A new ArrayList lets callers add or remove entries without changing the cached
        // recognizeList.
        list = new ArrayList<>(recognizeList);

        return list;
    }
}
