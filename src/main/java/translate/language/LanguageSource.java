/*
 * Base for the language sources: it holds the picker type, the default language and an optional
 * recent-use list, plus helpers that subclasses use to build item lists. verifyKeys is meant to
 * run against a subclass map before items are built. toItemList keeps the map's own order, while
 * buildSortedItems sorts by the pinyin of each display name and lifts "auto" to the top.
 */
package translate.language;

import android.text.TextUtils;

import app.language.picker.LanguageInfo;
import app.language.picker.PinyinConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LanguageSource {

    public final int type;
    @Nullable
    public final List<String> recentUse;
    @NotNull
    public final String defaultLan;

    public LanguageSource(int type, @NotNull String defaultLan, @Nullable List<String> recentUse) {
        this.type = type;
        this.defaultLan = defaultLan;
        this.recentUse = recentUse;
    }

    /**
     * 本列表key需要包含在原有key中，不能超出范围,如果无法做到，请在内部map中添加该元素后再调用本方法。
     */
    public final void verifyKeys(@NotNull Map<String, String> map) {
        // The checked exception is thrown and caught only to be rethrown through sneakyThrow, so
        // callers see a raw IllegalAccessException with no throws clause.
        try {
            // A null recentUse skips this check, and the first missing key ends it; recent keys
            // are checked before defaultLan.
            if (recentUse != null) {
                for (String key : recentUse) {
                    if (!map.containsKey(key)) {
                        throw new IllegalAccessException("could not set keys beyond current list");
                    }
                }
            }

            if (!map.containsKey(defaultLan)) {
                throw new IllegalAccessException("could not set key beyond current list");
            }
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    @NotNull
    public abstract List<LanguageInfo> getLanguages();

    @Nullable
    public abstract String getDisplayName(@NotNull String key);

    @NotNull
    public final List<LanguageInfo> toItemList(@NotNull Map<String, String> map) {
        // Keeps the map's iteration order; no sorting happens here.
        List<LanguageInfo> list = new ArrayList<>(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            list.add(new LanguageInfo(entry.getKey(), entry.getValue(), null, 4, null));
        }
        return list;
    }

    @NotNull
    public final List<LanguageInfo> buildSortedItems(@NotNull Map<String, String> map) {
        List<LanguageInfo> items = new ArrayList<>();

        boolean hasAuto = false;

        for (Map.Entry<String, String> entry : map.entrySet()) {
            String language = entry.getKey();
            String name = entry.getValue();

            // Each part's pinyin is joined with no separator into one key string; when that string
            // is empty, the item is built with the same constructor toItemList uses.
            List<PinyinConverter.PinyinPart> pys = PinyinConverter.getInstance().toPinyin(name);
            StringBuilder pinyinStr = new StringBuilder();

            if ("auto".equals(language)) {
                hasAuto = true;
            }

            for (PinyinConverter.PinyinPart pinyin : pys) {
                pinyinStr.append(pinyin.pinyin);
            }

            if (!TextUtils.isEmpty(pinyinStr)) {
                LanguageInfo item = new LanguageInfo(language, name, pinyinStr.toString());
                items.add(item);
            } else {
                LanguageInfo item = new LanguageInfo(language, name, null, 4, null);
                items.add(item);
            }
        }

        // Collections.sort is stable, so items with equal pinyin keep their relative map iteration
        // order.
        Collections.sort(items, new NameComparator<LanguageInfo>());

        if (hasAuto) {
            int autoIndex = -1;
            for (int i = 0, size = items.size(); i < size; i++) {
                LanguageInfo item = items.get(i);
                if ("auto".equals(item.getLanType())) {
                    autoIndex = i;
                    break;
                }
            }

            // Moving "auto" to index 0 shifts the items that sorted ahead of it down by one,
            // keeping their order.
            items.add(0, items.remove(autoIndex));
        }

        return items;
    }

    public final int getType() {
        return type;
    }

    @NotNull
    public final String getDefaultLan() {
        return defaultLan;
    }

    @Nullable
    public final List<String> getRecentUse() {
        return recentUse;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to an erased T lets a checked exception pass the compiler; the return
        // type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
