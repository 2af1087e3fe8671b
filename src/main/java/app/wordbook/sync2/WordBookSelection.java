package app.wordbook.sync2;

import com.evrovan.translator.wordbookv2.bean.WordBookBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One row of the "move to book" list: a word book, or the no-review entry that has no book.
 */
public final class WordBookSelection {
    /** The label of the no-review entry. */
    public static final String NO_REVIEW_NAME = "不复习";

    @Nullable
    private WordBookBean book;
    private boolean noReview;

    @Nullable
    public final WordBookBean getBook() {
        return book;
    }

    public final void setBook(@Nullable WordBookBean book) {
        this.book = book;
    }

    public final boolean getNoReview() {
        return noReview;
    }

    public final boolean isNoReview() {
        return noReview;
    }

    public final void setNoReview(boolean noReview) {
        this.noReview = noReview;
    }

    /** The book's name; null for the no-review entry or a book without one. */
    @Nullable
    public final String getBookName() {
        return book == null ? null : book.getBookname();
    }

    /** The row label: the book's name, or the no-review label. */
    @NotNull
    public final String getDisplayName() {
        if (noReview || book == null) {
            return NO_REVIEW_NAME;
        }
        String name = book.getBookname();
        return name == null ? "" : name;
    }

    /** Words in the book; 0 for the no-review entry. */
    public final int getWordCount() {
        return book == null ? 0 : book.getWordCount();
    }
}
