/*
 * Supplies a flat language list for a picker and stores the chosen language in LanguageCache,
 * keyed by the offline flag. init must run first: it loads the list, tags every item with type 111
 * and selects the item that matches the cached choice, falling back to the first item. saveLan
 * later reads the selection back from the same LanguageInfo objects and writes it to the cache.
 */
package lan.provider;

import app.language.picker.LanguageCache;
import app.language.picker.LanguageInfo;
import translate.language.LanguageSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ReplaceWith;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LanNormalProvider implements LanProvider {
    public List<LanguageInfo> lanList;
    public LanguageCache cache;
    public boolean isOffline;
    public LanguageInfo lanInfo;

    @NotNull
    @Override
    public List<LanguageInfo> getLanList() {
        return lanList;
    }

    @Override
    @kotlin.Deprecated(message = "useless for LanNormalProvider", replaceWith = @ReplaceWith(expression = "listOf()", imports = {}))
    @NotNull
    public List<String> getLanNames() {
        // Always empty; this provider has no separate group names.
        return CollectionsKt.emptyList();
    }

    @Override
    public void saveLan() {
        //取出类型为222的语言,把选中的语言写入缓存
        ArrayList<LanguageInfo> mountTypes = new ArrayList<LanguageInfo>();

        for (LanguageInfo info : lanList) {
            if ((info.getLanInfoType() == 222)) {
                mountTypes.add(info);
            }
        }
        ArrayList<LanguageInfo> mountList = mountTypes;
        ArrayList<String> lanTypes;
        String lanType;
        findSelected:
        {
            // Default that is saved when nothing qualifies, for example when there are no type-222
            // items and no item is selected.
            lanType = "zh-CHS";
            if (mountList.isEmpty()) {
                Iterator<LanguageInfo> iterator = lanList.iterator();
                LanguageInfo info;
                // Finds the first selected item in the whole list; if there is none, break
                // findSelected keeps the default.
                do {
                    if (!iterator.hasNext()) {
                        break findSelected;
                    }
                    info = iterator.next();
                } while (!info.isSelected());

                lanType = info.getLanType();
            } else {
                lanTypes = new ArrayList<String>(4);
                // Among type-222 items the last selected one wins: with A and then B selected, B's
                // type is saved.
                for (LanguageInfo info2 : mountList) {
                    if (info2.isSelected()) {
                        lanType = info2.getLanType();
                    }
                    lanTypes.add(info2.getLanType());
                }
            }
        }
        LanguageCache mCache = cache;
        mCache.saveLastChoose(lanType, isOffline);
    }

    @NotNull
    public LanguageInfo getLanInfo() {
        // Falls back to the first item while lanInfo is null, so lanList must hold at least one
        // item.
        return lanInfo == null ? lanList.get(0) : lanInfo;
    }

    public void init(@NotNull LanguageSource lanDataSource, @NotNull LanguageCache lanCache, boolean isOffline) {
        lanList = lanDataSource.getLanguages();
        cache = lanCache;
        this.isOffline = isOffline;

        String lan = cache.getLastChoose(isOffline);
        // Intrinsics.areEqual compares null-safely; if several items match, each is marked
        // selected and the last one becomes lanInfo.
        lanList.forEach((info) -> {
            info.setLanInfoType(111);
            if (Intrinsics.areEqual(lan, info.getLanType())) {
                lanInfo = info;
                info.setSelect(true);
            }
        });

        if (lanInfo == null) {
            lanInfo = lanList.get(0);
            lanInfo.setSelect(true);
        }
    }
}
