/*
 * Holds one page of the document list: the parsed items plus the page, pageSize and total
 * counters. DocumentListConverter sets the counters through the setters and appends entries
 * straight into the list returned by getItems, so that list must stay mutable. equals and hashCode
 * cover all four fields.
 */
package app.doclist.action;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PageData {
    @NotNull
    public List<DocumentInfo> items;
    public int page;
    public int pageSize;
    public int total;

    @NotNull
    public final List<DocumentInfo> getItems() {
        return items;
    }

    public final int getTotal() {
        return total;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public PageData(@NotNull List<DocumentInfo> data, int page, int pageSize, int total) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Stores the given list itself; getItems returns the same object, so appends through the
        // getter change this page.
        this.items = data;
        this.page = page;
        this.pageSize = pageSize;
        this.total = total;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public PageData(List list, int page, int pageSize, int total, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 1, 2, 4 and 8 pick items, page, pageSize and total. The no-argument constructor
        // passes 15, giving a fresh empty ArrayList and three zeros.
        this((mask & 1) != 0 ? new ArrayList<>() : list,
                (mask & 2) != 0 ? 0 : page,
                (mask & 4) != 0 ? 0 : pageSize,
                (mask & 8) != 0 ? 0 : total);
    }

    public PageData() {
        this(null, 0, 0, 0, 15, null);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof PageData) {
                PageData other = (PageData) obj;
                // The item lists are compared element by element in order through
                // DocumentInfo.equals.
                if (Intrinsics.areEqual(this.items, other.items) && this.page == other.page && this.pageSize == other.pageSize && this.total == other.total) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<DocumentInfo> list = this.items;
        // For an empty list (hashCode 1), page 1, pageSize 20 and total 0: ((1 * 31 + 1) * 31 +
        // 20) * 31 + 0 = 31372.
        int result = (((((list != null ? list.hashCode() : 0) * 31) + this.page) * 31) + this.pageSize) * 31;
        return result + this.total;
    }

    @Override public  @NotNull 
    String toString() {
        return "Data(data=" + this.items + ", page=" + this.page + ", pageSize=" + this.pageSize + ", total=" + this.total + ")";
    }
}
