/*
 * Mutable holder pairing a nullable word book item with a checked flag and an integer index. It
 * starts as unchecked, null and 0.
 */
package g.l.p.d1.wordbookitem;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import org.jetbrains.annotations.Nullable;

public final class SelectionState {
    public boolean checked;
    @Nullable
    public WordBookItem item;
    /**
     * No range is kept: setIndex accepts any int, including negatives, and nothing ties it to the
     * item.
     */
    public int index;

    public final boolean isChecked() {
        return this.checked;
    }

    @Nullable
    public final WordBookItem getItem() {
        return this.item;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void setItem(@Nullable WordBookItem wordBookItem) {
        this.item = wordBookItem;
    }

    public final void setIndex(int index) {
        this.index = index;
    }
}
