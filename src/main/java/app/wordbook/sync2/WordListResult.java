package app.wordbook.sync2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reply of the word list of a book: code 0 is success; words is never null (an empty list when the
 * reply holds none); data is the reply's raw data object as text.
 */
public final class WordListResult {
    public int code;
    @Nullable
    public String data;
    @NotNull
    public List<WordBean> words = new ArrayList<>();

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    @Nullable
    public final String getData() {
        return this.data;
    }

    public final void setData(@Nullable String data) {
        this.data = data;
    }

    @NotNull
    public final List<WordBean> getWords() {
        return this.words;
    }

    public final void setWords(@Nullable List<WordBean> words) {
        this.words = words != null ? words : new ArrayList<WordBean>();
    }
}
