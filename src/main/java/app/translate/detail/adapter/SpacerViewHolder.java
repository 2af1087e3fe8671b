package app.translate.detail.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Holder for flag 208 rows. Nothing is bound, so the inflated layout shows unchanged.
 */
public final class SpacerViewHolder extends RecyclerView.ViewHolder {

    public SpacerViewHolder(@NotNull View convertView) {
        super(convertView);
        Intrinsics.checkParameterIsNotNull(convertView, "convertView");
    }
}
