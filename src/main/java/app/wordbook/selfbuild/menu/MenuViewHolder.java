/*
 * View holder that adds nothing to DelegateViewHolder beyond a not-null check on the item view.
 */
package app.wordbook.selfbuild.menu;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import ui.list.delegate.DelegateViewHolder;

public final class MenuViewHolder extends DelegateViewHolder {

    public MenuViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }
}
