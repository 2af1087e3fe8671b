/*
 * Keeps AdapterDelegates in a SparseArray keyed by view type, where each type is the number of
 * delegates held when it was added: the first gets 0, the next 1, and so on. An adapter asks
 * getItemViewType for a row's type, then onCreateViewHolder and onBindViewHolder look the delegate
 * up by that type. Creation and binding throw IllegalStateException for an unknown type, while the
 * recycle and attach callbacks skip it. register and clearDelegates are aliases.
 */
package ui.list.delegate;

import android.util.SparseArray;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Holds the delegates of a DelegateAdapter under their view types (the order they were added in)
 * and routes each step of a row to the delegate of its type.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DelegateManager<T> {

    @NotNull
    public final SparseArray<AdapterDelegate<T>> delegates = new SparseArray<>();

    @NotNull
    public SparseArray<AdapterDelegate<T>> getDelegates() {
        return delegates;
    }

    /** Registers the delegate under the next free view type. */
    @NotNull
    public DelegateManager<T> addDelegate(@NotNull AdapterDelegate delegate) {
        // Keys come from size(), so after clear the numbering restarts at 0 and a type handed out
        // earlier may point to a new delegate.
        delegates.put(delegates.size(), delegate);
        return this;
    }

    @NotNull
    public DelegateManager<T> register(@NotNull AdapterDelegate delegate) {
        return addDelegate(delegate);
    }

    public void clear() {
        delegates.clear();
    }

    public void clearDelegates() {
        clear();
    }

    /** The type of the first delegate that takes the row; no delegate for the row is an error. */
    public int getItemViewType(T item, int position) {
        // Delegates are asked in ascending key order, which is the order they were added in; the
        // first one that accepts the row wins, so an earlier, broader delegate hides later ones.
        for (int i = 0, count = delegates.size(); i < count; i++) {
            AdapterDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalStateException("No AdapterDelegate for the item at position " + position);
    }

    @Nullable
    public DelegateViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        AdapterDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalStateException("No AdapterDelegate for view type " + viewType);
        }
        return delegate.createViewHolder(parent);
    }

    public void onBindViewHolder(T item, int position, @NotNull DelegateViewHolder holder) {
        onBindViewHolder(item, position, holder, null);
    }

    public void onBindViewHolder(T item, int position, @NotNull DelegateViewHolder holder,
                                 @Nullable List<Object> payloads) {
        // The lookup uses the holder's own view type, not the item, so the holder is bound by the
        // delegate registered under the type it was created for.
        AdapterDelegate<T> delegate = delegates.get(holder.getItemViewType());
        if (delegate == null) {
            throw new IllegalStateException("No AdapterDelegate for view type " + holder.getItemViewType());
        }
        delegate.bindViewHolder(item, position, holder, payloads);
    }

    public boolean onFailedToRecycleView(@NotNull DelegateViewHolder holder) {
        AdapterDelegate<T> delegate = delegates.get(holder.getItemViewType());
        // An unknown type gives false; RecyclerView reads true as a request to recycle the view
        // anyway.
        return delegate != null && delegate.onFailedToRecycleView(holder);
    }

    public void onViewAttachedToWindow(@NotNull DelegateViewHolder holder) {
        AdapterDelegate<T> delegate = delegates.get(holder.getItemViewType());
        if (delegate != null) {
            delegate.onViewAttachedToWindow(holder);
        }
    }

    public void onViewDetachedFromWindow(@NotNull DelegateViewHolder holder) {
        AdapterDelegate<T> delegate = delegates.get(holder.getItemViewType());
        if (delegate != null) {
            delegate.onViewDetachedFromWindow(holder);
        }
    }

    public void onViewRecycled(@NotNull DelegateViewHolder holder) {
        AdapterDelegate<T> delegate = delegates.get(holder.getItemViewType());
        if (delegate != null) {
            delegate.onViewRecycled(holder);
        }
    }
}
