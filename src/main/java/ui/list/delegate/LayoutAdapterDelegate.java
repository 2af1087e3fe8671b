/*
 * Delegate whose holders come from a layout resource named by getLayoutId; subclasses supply only
 * that id and the binding.
 */
package ui.list.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
public abstract class LayoutAdapterDelegate<T> extends AdapterDelegate<T> {

    @Override
    @Nullable
    public final DelegateViewHolder createViewHolder(@Nullable ViewGroup parent) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves adding
        // the view to RecyclerView.
        View itemView = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(this.getLayoutId(), parent, false);
        return new DelegateViewHolder(itemView);
    }

    public abstract int getLayoutId();
}
