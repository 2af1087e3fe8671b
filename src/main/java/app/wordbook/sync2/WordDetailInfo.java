package app.wordbook.sync2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reply of a word operation: code 0 is success, msg the server's message, list the words it
 * returns (empty when none).
 */
public final class WordDetailInfo {
    public int code;
    @Nullable
    public String msg;
    @NotNull
    public ArrayList<WordBean> list = new ArrayList<>();

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    @Nullable
    public final String getMsg() {
        return this.msg;
    }

    public final void setMsg(@Nullable String msg) {
        this.msg = msg;
    }

    @NotNull
    public final ArrayList<WordBean> getList() {
        return this.list;
    }

    public final void setList(@Nullable List<WordBean> list) {
        this.list = list != null ? new ArrayList<WordBean>(list) : new ArrayList<WordBean>();
    }
}
