/*
 * Holds a row view for RecyclerView as is; the constructor only passes it to the base holder.
 */
package app.worddetail.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public final class PlainViewHolder extends RecyclerView.ViewHolder{

    public PlainViewHolder(@NotNull View convertView) {
        super(convertView);

    }
}
