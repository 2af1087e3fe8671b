/*
 * Contract for binders used by an adapter of type A: create a holder for a parent, then bind it at
 * a position with payloads.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface ItemViewBinder<A extends MultiTypeAdapter, VH extends RecyclerView.ViewHolder> {

    VH createViewHolder(ViewGroup root);

    void bindViewHolder(A adapter, VH holder, int position, List<Object> payloads);
}
