package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows a row of a type no binder handles as a blank View with no content. Binding does nothing,
 * so the row only takes up its position.
 */
public class EmptyViewAdapter implements ItemViewBinder<MultiTypeAdapter, EmptyViewAdapter.EmptyViewHolder> {

    @Override
    public EmptyViewAdapter.EmptyViewHolder createViewHolder(ViewGroup parent) {
        View view = new View(parent.getContext());
        return new EmptyViewAdapter.EmptyViewHolder(view);
    }

    @Override
    public void bindViewHolder(MultiTypeAdapter item, EmptyViewAdapter.EmptyViewHolder holder, int position, List<Object> payloads) {}

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
