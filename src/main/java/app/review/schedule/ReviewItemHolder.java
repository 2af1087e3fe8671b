package app.review.schedule;

import app.wordbook.sync2.WordBean2;

import org.jetbrains.annotations.Nullable;

/**
 * Holds a single word item.
 */
public final class ReviewItemHolder {
    /**
     * Public and also reachable through the getter and setter; null means no word is held.
     */
    @Nullable
    public WordBean2 item;

    @Nullable
    public final WordBean2 getItem() { return item; }

    public final void setItem(@Nullable WordBean2 item) { this.item = item; }
}
