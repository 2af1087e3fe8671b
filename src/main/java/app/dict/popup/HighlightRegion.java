/*
 * Mutable holder for a highlight's page, rectangle and index; each field starts null and stays
 * null until its setter runs, so readers must handle a missing value for any of the three.
 */
package app.dict.popup;

import android.graphics.RectF;

import org.jetbrains.annotations.Nullable;

public final class HighlightRegion {
    @Nullable
    public Integer page;
    @Nullable
    public RectF rect;
    @Nullable
    public Integer index;

    @Nullable
    public final Integer getPage() {
        return this.page;
    }

    public final void setPage(@Nullable Integer page) {
        this.page = page;
    }

    @Nullable
    public final RectF getRect() {
        return this.rect;
    }

    public final void setRect(@Nullable RectF rect) {
        this.rect = rect;
    }

    @Nullable
    public final Integer getIndex() {
        return this.index;
    }

    public final void setIndex(@Nullable Integer index) {
        this.index = index;
    }
}
