package com.evrovan.translator.adapter.render;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.adapter.BaseTypeRenderAdapter;

/**
 * Makes and binds the holders of one view type of a BaseTypeRenderAdapter. Renders are written in
 * two forms: the typed one (createHolder, bindItem) and the untyped one (createViewHolder,
 * bindRender); a render gives one method of each pair and the other reaches it.
 */
public interface ItemRender<A extends BaseTypeRenderAdapter, T extends RecyclerView.ViewHolder> {

    @SuppressWarnings("unchecked")
    default T createHolder(ViewGroup parent) {
        return (T) createViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    default void bindItem(A adapter, T holder, int position) {
        bindRender(adapter, holder, position);
    }

    default RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @SuppressWarnings("unchecked")
    default void bindRender(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        bindItem((A) adapter, (T) holder, position);
    }
}
