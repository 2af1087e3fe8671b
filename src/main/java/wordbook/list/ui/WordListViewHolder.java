/*
 * A plain DelegateViewHolder subclass that only passes the item view to its superclass.
 */
package wordbook.list.ui;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import ui.list.delegate.DelegateViewHolder;

public final class WordListViewHolder extends DelegateViewHolder {

    public WordListViewHolder(@NotNull View itemView) {
        super(itemView);
    }
}
