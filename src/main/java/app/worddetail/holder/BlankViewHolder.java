/*
 * Wraps a row view in a RecyclerView holder without looking up or configuring any child view.
 */
package app.worddetail.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public final class BlankViewHolder extends RecyclerView.ViewHolder{

    public BlankViewHolder(@NotNull View convertView) {
        super(convertView);

    }
}
