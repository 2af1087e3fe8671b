package app.wordbook.sync2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reply of the user's own word-book list: the server code (-1 when the reply could not be read)
 * and the books.
 */
public final class SelfWordBookResponseBean {
    public int code = -1;
    @NotNull
    public List<SelfDataBean> bookList = new ArrayList<>();

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    @NotNull
    public final List<SelfDataBean> getBookList() {
        return this.bookList;
    }
}
