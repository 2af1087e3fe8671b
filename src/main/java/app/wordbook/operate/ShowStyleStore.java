/*
 * Persists each word book's display settings (show style, sort type, scroll position and selected
 * filters) as one delimited string in PreferenceManager. saveRecord builds a key from the book id
 * and name, encodes the record with encodeRecord and stores it. loadRecord builds the same key,
 * reads the string back and rebuilds a record through decodeRecord. The store keeps no state of
 * its own, so records are shared only through the preferences, and load and save must receive the
 * same id and name to reach the same entry.
 */
package app.wordbook.operate;

import folder.cache.PreferenceManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 用于存储单词本展示样式的单例
 * 展示样式、排序方式、滚动位置以及筛选项按单词本存入本地配置
 */
public final class ShowStyleStore {

    /**
     * Single shared instance; it holds no fields, so all data lives in the preferences.
     */
    public static final ShowStyleStore INSTANCE = new ShowStyleStore();

    /**
     * Writes the fields in the fixed order style;sort;scroll;filters, which decodeRecord reads
     * back by position. Example: style 1, sort "A", scroll 20 and filters {x, y} give
     * "1;A;20;x,y"; with no filters the result is "1;A;20;". Filter order follows HashSet
     * iteration. Sort and filter values must not contain ';' or ',' if the string is to decode
     * back to the same record.
     */
    public final String encodeRecord(ShowStyleRecord record) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(record.getShowStyle());
        stringBuilder.append(";");
        stringBuilder.append(record.getSortType());
        stringBuilder.append(";");
        stringBuilder.append(record.getScrollPosition());
        stringBuilder.append(";");
        int index = 0;
        for (String s : record.getFilterSelectSet()) {
            stringBuilder.append(s);
            // A comma goes after every filter except the last: with three filters, indexes 0 and 1
            // get one and index 2 does not.
            if(record.getFilterSelectSet().size() - 1 > index) {
                stringBuilder.append(",");
            }
            index++;
        }
        String codeStr = stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(codeStr, "stringBuilder.toString()");
        return codeStr;
    }

    public final String buildKey(int wordBookId, String wordBookName) {
        // The key is the id followed directly by the name, e.g. id 7 and name "Verbs" give
        // "7Verbs".
        return wordBookId + wordBookName;
    }

    /**
     * Starts from an all-default record and overwrites fields by position, so a string with fewer
     * parts leaves the later fields at their defaults. A parse error stops decoding at that point:
     * fields already set keep their values, the rest stay default, and the exception is only
     * printed, never rethrown.
     */
    public final ShowStyleRecord decodeRecord(String str) {
        // Mask 15 (binary 1111) selects the default for all four fields.
        ShowStyleRecord showStyleRecord = new ShowStyleRecord(0, null, 0, null, 15, null);
        try {
            List list = StringsKt.split(str, new String[]{";"}, false, 0);
            if(!list.isEmpty()) {
                showStyleRecord.setShowStyle(Integer.parseInt((String) list.get(0)));
                if(list.size() > 1) {
                    showStyleRecord.setSortType((String) list.get(1));
                }

                if(list.size() > 2) {
                    showStyleRecord.setScrollPosition(Integer.parseInt((String) list.get(2)));
                }

                // An empty fourth part, as written for an empty filter set, leaves the set empty
                // rather than adding an empty string.
                if(list.size() > 3) {
                    showStyleRecord.getFilterSelectSet().clear();
                    if(!((String) list.get(3)).isEmpty()) {
                        showStyleRecord.getFilterSelectSet().addAll(StringsKt.split((CharSequence) list.get(3), new String[]{","}, false, 0));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return showStyleRecord;
    }

    @NotNull
    public final ShowStyleStore.ShowStyleRecord loadRecord(int wordBookId, @NotNull String bookName) {
        Intrinsics.checkNotNullParameter(bookName, "bookName");
        String recordKey = buildKey(wordBookId, bookName);
        String recordStr = PreferenceManager.getInstance().getString(recordKey, "");
        Intrinsics.checkNotNullExpressionValue(recordStr, "recordStr");
        return decodeRecord(recordStr);
    }

    public final void saveRecord(int wordBookId, @NotNull String bookName, @NotNull ShowStyleRecord record) {
        Intrinsics.checkNotNullParameter(bookName, "bookName");
        Intrinsics.checkNotNullParameter(record, "record");
        String key = buildKey(wordBookId, bookName);
        String value = encodeRecord(record);
        // Overwrites any record stored earlier for the same id and name.
        PreferenceManager.getInstance().putString(key, value);
    }

    /**
     * Mutable holder for one book's display settings; decodeRecord fills it through the setters
     * and encodeRecord reads it through the getters.
     */
    public static final class ShowStyleRecord {
        public int showStyle;
        @NotNull
        public String sortType;
        public int scrollPosition;
        @NotNull
        public HashSet<String> filterSelectSet;

        public ShowStyleRecord(int showStyle, @NotNull String sortType, int scrollPosition, @NotNull HashSet<String> filterSelectSet) {
            Intrinsics.checkNotNullParameter(sortType, "sortType");
            Intrinsics.checkNotNullParameter(filterSelectSet, "filterSelectSet");
            this.showStyle = showStyle;
            this.sortType = sortType;
            this.scrollPosition = scrollPosition;
            this.filterSelectSet = filterSelectSet;
        }

        /**
         * Mask 15 gives every field its default: style 0, the default sort label, position 0 and a
         * new empty set.
         */
        public ShowStyleRecord() {
            this(0, (String)null, 0, (HashSet)null, 15, (DefaultConstructorMarker)null);
        }

        @NotNull
        public final HashSet<String> getFilterSelectSet() {
            return filterSelectSet;
        }

        public final int getScrollPosition() {
            return scrollPosition;
        }

        public final int getShowStyle() {
            return showStyle;
        }
        @NotNull
        public final String getSortType() {
            return sortType;
        }

        public final void setScrollPosition(int value) {
            scrollPosition = value;
        }

        public final void setShowStyle(int in_value) {
            showStyle = in_value;
        }

        public final void setSortType(@NotNull String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            sortType = value;
        }

        // 按掩码为未传入的参数填充默认值
        public ShowStyleRecord(int showStyle, String sortType, int scrollPosition, HashSet filterSelectSet, int mask, DefaultConstructorMarker marker) {
            // Each bit of mask replaces one argument with its default: 1 showStyle, 2 sortType, 4
            // scrollPosition, 8 filterSelectSet. Example: mask 6 keeps showStyle and the filter
            // set as passed, but uses the default sort label and position 0. A new HashSet is
            // created for each record, so defaulted records never share a set.
            this((mask & 1) != 0 ? 0 : showStyle, (mask & 2) != 0 ? "默认排序" : sortType,
                    (mask & 4) != 0 ? 0 : scrollPosition, (mask & 8) != 0 ? new HashSet() : filterSelectSet);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if(this != other) {
                if(other instanceof ShowStyleRecord) {
                    ShowStyleRecord record = (ShowStyleRecord)other;
                    // Records are equal when all four fields match; the filter sets compare by
                    // content, so insertion order does not matter.
                    if(this.showStyle == record.showStyle && Intrinsics.areEqual(this.sortType, record.sortType) && this.scrollPosition == record.scrollPosition && Intrinsics.areEqual(this.filterSelectSet, record.filterSelectSet)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            int result = this.showStyle * 31;
            String type = this.sortType;
            int partial = (result + (type != null ? type.hashCode() : 0)) * 31 + this.scrollPosition;
            HashSet set = this.filterSelectSet;
            return partial * 31 + (set != null ? set.hashCode() : 0);
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowStyleRecord(showStyle=" + this.showStyle + ", sortType=" + this.sortType + ", scrollPosition=" + this.scrollPosition + ", filterSelectSet=" + this.filterSelectSet + ")";
        }
    }
}
