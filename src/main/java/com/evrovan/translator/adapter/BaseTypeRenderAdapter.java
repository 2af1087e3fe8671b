/*
 * Hands holder creation and binding to one ItemRender per view type. onCreateViewHolder and
 * onBindViewHolder are final and both look the render up by view type, so subclasses pick renders
 * by overriding createRender.
 */
package com.evrovan.translator.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.evrovan.translator.adapter.render.ItemRender;

public abstract class BaseTypeRenderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SparseArray<ItemRender> renders = new SparseArray<>();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getRender(viewType).createHolder(parent);
    }

    /**
     * Renders are created lazily and cached, so createRender runs at most once per view type for
     * each adapter.
     */
    public final ItemRender getRender(int viewType) {
        if (renders.get(viewType) != null) {
            return renders.get(viewType);
        }
        ItemRender render = createRender(viewType);
        renders.put(viewType, render);
        return render;
    }

    public ItemRender createRender(int viewType) {
        return new DefaultRender();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemRender render = getRender(getItemViewType(position));
        bindRender(this, render, holder, position);
    }

    /**
     * Overridable hook that runs between render lookup and binding; by default it only passes the
     * adapter, holder and position to the render.
     */
    public <T extends RecyclerView.ViewHolder, A extends BaseTypeRenderAdapter> void bindRender(final A adapter, final ItemRender<A, T> render, final T holder, final int position) {
        render.bindItem(adapter, holder, position);
    }
}
