/*
 * Binds nothing: DetailAdapter creates it for flag 207 and leaves the inflated divider layout as
 * it is.
 */
package app.translate.detail.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DividerViewHolder extends RecyclerView.ViewHolder {

    public DividerViewHolder(@NotNull View convertView) {
        super(convertView);
        Intrinsics.checkParameterIsNotNull(convertView, "convertView");
    }
}
