/*
 * Carries one list reply as a mutable holder. The constructor sets all three fields at once and
 * the setters replace them one at a time. equals, hashCode and toString cover the code and both
 * lists.
 */
package app.wordbook.sync2;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * Reply of the recommended word-book list: the server code (-1 when the reply could not be read),
 * the books and the tabs they are grouped under.
 */
public final class SysWordBookResponse {
    private int code;
    /**
     * May be null, so callers must check before iterating. The list is kept by reference, so
     * changes made through the caller's list show here.
     */
    @Nullable
    private List<SysWordBookBean> bookList;
    @Nullable
    private List<SysWordBookType> typeList;

    public SysWordBookResponse(int code, @Nullable List<SysWordBookBean> bookList, @Nullable List<SysWordBookType> typeList) {
        this.code = code;
        this.bookList = bookList;
        this.typeList = typeList;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Nullable
    public List<SysWordBookBean> getBookList() {
        return bookList;
    }

    public void setBookList(@Nullable List<SysWordBookBean> bookList) {
        this.bookList = bookList;
    }

    @Nullable
    public List<SysWordBookType> getTypeList() {
        return typeList;
    }

    public void setTypeList(@Nullable List<SysWordBookType> typeList) {
        this.typeList = typeList;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SysWordBookResponse)) {
            return false;
        }
        SysWordBookResponse that = (SysWordBookResponse) other;
        // The lists compare element by element through List.equals, so book entries match by
        // SysWordBookBean.equals.
        return code == that.code && Objects.equals(bookList, that.bookList) && Objects.equals(typeList, that.typeList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, bookList, typeList);
    }

    @Override
    public String toString() {
        return "SysWordBookResponse(code=" + code + ", bookList=" + bookList + ", typeList=" + typeList + ")";
    }
}
