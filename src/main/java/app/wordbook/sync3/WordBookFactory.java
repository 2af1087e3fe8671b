package app.wordbook.sync3;

import com.evrovan.translator.wordbookv2.bean.WordBookBean;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the bean of a word book the user creates, before it is sent to the server.
 */
public final class WordBookFactory {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * A new book named bookName, collected now, with status 1 (kept). isCrowd marks a book
         * shared with others, stored as the recommend flag the tables and requests carry.
         */
        @NotNull
        public final WordBookBean createBook(@NotNull String bookName, boolean isCrowd) {
            WordBookBean book = new WordBookBean();
            long now = System.currentTimeMillis();
            book.setBookname(bookName);
            book.setCollectionTime(now);
            book.setCreateTime(now);
            book.setUpdateTime(now);
            book.setStatus(1);
            book.setRecommend(isCrowd);
            return book;
        }
    }
}
