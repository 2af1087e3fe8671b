/*
 * Base for one view type in a delegating adapter: a subclass decides which items it handles,
 * creates its holders and binds them. The lifecycle hooks do nothing by default, and the click
 * listener is stored for the subclass to use.
 */
package ui.list.delegate;

import android.view.ViewGroup;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
public abstract class AdapterDelegate<T> {

    @Nullable
    public final DelegateAdapter.OnItemClickListener<T> getItemClickListener() {
        return itemClickListener;
    }

    public final void setItemClickListener(@Nullable DelegateAdapter.OnItemClickListener<T> value) {
        itemClickListener = value;
    }

    @Nullable
    public DelegateAdapter.OnItemClickListener<T> itemClickListener;

    public AdapterDelegate() {
    }

    public abstract boolean isForViewType(T item, int position);

    public abstract void bindViewHolder(T item, int position, @Nullable DelegateViewHolder holder, @Nullable List<? extends Object> payloads);

    @Nullable
    public abstract DelegateViewHolder createViewHolder(@Nullable ViewGroup parent);

    /**
     * Returning false keeps RecyclerView's default, which does not recycle a holder whose
     * transient state blocked recycling.
     */
    public boolean onFailedToRecycleView(@Nullable DelegateViewHolder holder) {
        return false;
    }

    public void onViewAttachedToWindow(@Nullable DelegateViewHolder holder) {
    }

    public void onViewDetachedFromWindow(@Nullable DelegateViewHolder holder) {
    }

    public void onViewRecycled(@Nullable DelegateViewHolder holder) {
    }
}
