package app.wordbook.sync2;

import com.evrovan.translator.wordbookv2.bean.WordBookBean;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Reply of the history word book: the book itself and its words; either may be missing.
 */
public final class HistoryWordBookResponse {
    @Nullable
    public WordBookBean book;
    @Nullable
    public List<WordBean> words;

    @Nullable
    public final WordBookBean getBook() {
        return this.book;
    }

    public final void setBook(@Nullable WordBookBean book) {
        this.book = book;
    }

    @Nullable
    public final List<WordBean> getWords() {
        return this.words;
    }

    public final void setWords(@Nullable List<WordBean> words) {
        this.words = words;
    }
}
