/*
 * Carries the migration reply that SyncOldDataConverter builds: the envelope code and, only when
 * that code is 0, the books and words.
 */
package app.wordbook.sync2;

import com.evrovan.translator.wordbookv2.bean.WordBookBean;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * Reply of the old-to-new data migration: the server code and the books and words as the server
 * now stores them.
 */
public final class SyncOldDataBean {
    /**
     * Stays -1 until the converter sets the envelope code, and is set back to -1 when the body
     * cannot be read or decrypted.
     */
    private int code = -1;
    /**
     * Null whenever the code is not 0; for code 0 the converter sets a list, empty if the reply
     * has none.
     */
    @Nullable
    private List<WordBookBean> books;
    @Nullable
    private List<WordBean> words;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Nullable
    public List<WordBookBean> getBooks() {
        return books;
    }

    public void setBooks(@Nullable List<WordBookBean> books) {
        this.books = books;
    }

    @Nullable
    public List<WordBean> getWords() {
        return words;
    }

    public void setWords(@Nullable List<WordBean> words) {
        this.words = words;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SyncOldDataBean)) {
            return false;
        }
        SyncOldDataBean that = (SyncOldDataBean) other;
        // The lists compare element by element through their elements' own equals, and two null
        // lists count as equal.
        return code == that.code && Objects.equals(books, that.books) && Objects.equals(words, that.words);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, books, words);
    }

    @Override
    public String toString() {
        return "SyncOldDataBean(code=" + code + ", books=" + books + ", words=" + words + ")";
    }
}
