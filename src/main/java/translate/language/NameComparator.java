/*
 * Used by buildSortedItems; both arguments are cast to LanguageInfo, so any other element type
 * fails with ClassCastException.
 */
package translate.language;

import app.language.picker.LanguageInfo;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

// Orders language items by their pinyin spelling.
public final class NameComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T first, T second) {
        LanguageInfo item1 = (LanguageInfo) first;
        LanguageInfo item2 = (LanguageInfo) second;

        // compareValues puts a null pinyin before any non-null one.
        return ComparisonsKt.compareValues(item1.getPinyin(), item2.getPinyin());
    }
}
