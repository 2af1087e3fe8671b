/*
 * View holder for delegates that can hide its row by collapsing the layout size instead of
 * removing the item.
 */
package ui.list.delegate;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unchecked")
public class DelegateViewHolder extends RecyclerView.ViewHolder {

    public DelegateViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    // Shows the item at full width, or collapses it to zero size.
    public final void setItemVisible(boolean visible) {
        View view = itemView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) (layoutParams instanceof RecyclerView.LayoutParams ? layoutParams : null);
        // Only RecyclerView layout params are changed; if the view has none yet, or another kind,
        // the call does nothing.
        if (params != null) {
            if (visible) {
                // -2 and -1 are WRAP_CONTENT height and MATCH_PARENT width; hiding leaves the
                // visibility flag alone and only zeroes the size.
                params.height = -2;
                params.width = -1;
                view = itemView;
                view.setVisibility(View.VISIBLE);
            } else {
                params.height = 0;
                params.width = 0;
            }

            view = itemView;
            view.setLayoutParams(params);
        }

    }
}
