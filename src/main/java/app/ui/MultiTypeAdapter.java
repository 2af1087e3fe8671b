/*
 * Routes RecyclerView view creation and binding to one binder per view type. The first time a type
 * is seen, getDelegate creates a binder through createDelegate and caches it in a SparseArray.
 * Both bind paths look the binder up from getItemViewType and pass payloads through bindDelegate.
 */
package app.ui;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SparseArray<ItemViewBinder> delegates = new SparseArray<>();

    /**
     * Subclasses override this to map view types to binders; the default returns EmptyViewAdapter
     * for every type.
     */
    public ItemViewBinder createDelegate(int viewType) {
        return new EmptyViewAdapter();
    }

    public final ItemViewBinder getDelegate(int viewType) {
        if (delegates.get(viewType) != null) {
            return delegates.get(viewType);
        }
        ItemViewBinder viewBinder = createDelegate(viewType);
        delegates.put(viewType, viewBinder);
        return viewBinder;
    }

    public <T extends RecyclerView.ViewHolder, A extends MultiTypeAdapter> void bindDelegate(
            A adapter,
            ItemViewBinder<A, T> delegate,
            T holder,
            int position,
            List<Object> payloads) {
        delegate.bindViewHolder(adapter, holder, position, payloads);
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDelegate(this, getDelegate(getItemViewType(position)), holder, position, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return getDelegate(viewType).createViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            int position, List<Object> payloads) {
        // A bind with no payloads falls through to the two-argument overload. Binders therefore
        // get null for a full bind and a non-empty list for a partial one.
        if (payloads.isEmpty())
            onBindViewHolder(holder, position);
        else
            bindDelegate(this, getDelegate(getItemViewType(position)), holder, position, payloads);
    }
}
