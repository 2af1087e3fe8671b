package ui.list.decor;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ItemViewBinder;
import app.ui.MultiTypeAdapter;

/**
 * Binder of the footer row that a {@link LoadMoreAdapter} adds below its items.
 */
public interface LoadingProvider<A extends MultiTypeAdapter, VH extends RecyclerView.ViewHolder>
        extends ItemViewBinder<A, VH> {
}
