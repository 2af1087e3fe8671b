/*
 * Plain holder for a book row; BookSelectAdapter finds the child views by id on every bind instead
 * of caching them here.
 */
package wordbook.list.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import ui.list.delegate.DelegateViewHolder;

public final class BookSelectViewHolder extends DelegateViewHolder {

    public BookSelectViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    }
}
