/*
 * RecyclerView adapter that keeps one data object and passes it, along with each callback, to a
 * DelegateManager that picks the delegate for each position. View types, holder creation, binding
 * and the holder lifecycle hooks are all forwarded, and the subclass supplies getItemCount. The
 * click listener set here is copied into the delegates registered at the time of the call.
 */
package ui.list.delegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
public abstract class DelegateAdapter<T> extends RecyclerView.Adapter<DelegateViewHolder> {

    @Nullable
    public T data;

    @NotNull
    public final DelegateManager<T> getDelegatesManager() {
        return delegatesManager;
    }

    @NotNull
    public final DelegateManager<T> delegatesManager = new DelegateManager<>();

    @Nullable
    public final OnItemClickListener<T> getItemClickListener() {
        return itemClickListener;
    }

    @Nullable
    public OnItemClickListener<T> itemClickListener;

    @Override
    public int getItemViewType(int position) {
        // RecyclerView later hands this value back to onCreateViewHolder, so the manager must map
        // both calls to the same delegate.
        return delegatesManager.getItemViewType(getData(), position);
    }

    @Override
    public void onBindViewHolder(@NotNull DelegateViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(getData(), position, holder);
    }

    @Override
    public void onBindViewHolder(@NotNull DelegateViewHolder holder, int position,
            @NotNull List<Object> payloads) {
        delegatesManager.onBindViewHolder(getData(), position, holder, payloads);
    }

    @NotNull
    @Override
    public DelegateViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        DelegateViewHolder viewHolder = delegatesManager.onCreateViewHolder(parent, viewType);
        // RecyclerView needs a non-null holder, so a null result from the manager fails here with
        // NullPointerException.
        if (viewHolder == null) {
            throw new NullPointerException();
        }
        return viewHolder;
    }

    @Override
    public boolean onFailedToRecycleView(@NotNull DelegateViewHolder holder) {
        return delegatesManager.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NotNull DelegateViewHolder holder) {
        delegatesManager.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NotNull DelegateViewHolder holder) {
        delegatesManager.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NotNull DelegateViewHolder holder) {
        delegatesManager.onViewRecycled(holder);
    }

    @Nullable
    public T getData() {
        return data;
    }

    /**
     * Only stores the reference; nothing is notified, so callers must tell RecyclerView about the
     * change themselves.
     */
    public void setData(@Nullable T data) {
        this.data = data;
    }

    public final void setItemClickListener(@Nullable OnItemClickListener<T> value) {
        itemClickListener = value;
        int i = 0;

        // hand the listener to every registered delegate
        for (int count = delegatesManager.getDelegates().size(); i < count; ++i) {
            AdapterDelegate adapterDelegate = (AdapterDelegate) delegatesManager.getDelegates().valueAt(i);
            if (adapterDelegate != null) {
                adapterDelegate.setItemClickListener(itemClickListener);
            }
        }

    }

    public interface OnItemClickListener<K> {

        void onItemClick(K item, int position);
    }
}
