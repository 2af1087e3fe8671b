/*
 * Mutable box for one nullable WordBean; the public field and the accessor pair read and write the
 * same value.
 */
package app.review.schedule;

import app.wordbook.sync2.WordBean;

import org.jetbrains.annotations.Nullable;

/**
 * Holds a single word item.
 */
public final class ReviewItemHolder {
    @Nullable
    public WordBean item;

    @Nullable
    public final WordBean getItem() { return item; }

    public final void setItem(@Nullable WordBean item) { this.item = item; }
}
