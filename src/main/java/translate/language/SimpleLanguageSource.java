/*
 * Supplies a short list of common languages plus "auto" for a picker, with no caching, sorting or
 * key checks. getLanguages builds fresh LanguageInfo items from the map on every call. It returns
 * either all of them or, through withoutAuto, all but "auto".
 */
package translate.language;

import app.language.picker.LanguageInfo;
import app.language.picker.LanguageSupport;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SimpleLanguageSource extends LanguageSource {

    public final boolean useFullList;
    public final Map<String, String> languages;

    /**
     * constructor
     *
     * @param useFullList  展示包括auto在内的全量列表
     * @param defaultLan   默认语言
     */
    public SimpleLanguageSource(boolean useFullList, int type, @NotNull String defaultLan) {
        // The recent-use list is always empty here.
        super(type, defaultLan, CollectionsKt.emptyList());
        this.useFullList = useFullList;

        // A HashMap, so item order follows its hash iteration order rather than the order written
        // here.
        languages = MapsKt.hashMapOf(
                new Pair("auto", LanguageSupport.getFullName("auto")),
                new Pair("zh-CHS", LanguageSupport.getFullName("zh-CHS")),
                new Pair("en", LanguageSupport.getFullName("en")),
                new Pair("ja", LanguageSupport.getFullName("ja")),
                new Pair("ko", LanguageSupport.getFullName("ko")),
                new Pair("fr", LanguageSupport.getFullName("fr")),
                new Pair("es", LanguageSupport.getFullName("es")),
                new Pair("ru", LanguageSupport.getFullName("ru")),
                new Pair("de", LanguageSupport.getFullName("de")),
                new Pair("pt", LanguageSupport.getFullName("pt")),
                new Pair("it", LanguageSupport.getFullName("it")),
                new Pair("vi", LanguageSupport.getFullName("vi")),
                new Pair("id", LanguageSupport.getFullName("id")),
                new Pair("ms", LanguageSupport.getFullName("ms")));
    }

    @Override
    @Nullable
    public String getDisplayName(@NotNull String key) {
        return this.languages.get(key);
    }

    @Override
    @NotNull
    public List<LanguageInfo> getLanguages() {
        // verifyKeys is not called on this path, so a defaultLan outside this map is accepted.
        return this.useFullList ? toItemList(this.languages) : this.withoutAuto();
    }

    public final List<LanguageInfo> withoutAuto() {
        // Example: of the fourteen map entries, the returned list holds the thirteen that are not
        // "auto", since the loop removes the first "auto" item and stops.
        ArrayList arrayList = new ArrayList(toItemList(this.languages));
        Iterator iterator = arrayList.iterator();

        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (Intrinsics.areEqual(((LanguageInfo) next).getLanType(), "auto")) {
                iterator.remove();
                break;
            }
        }

        return arrayList;
    }
}
