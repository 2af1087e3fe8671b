/*
 * Fallback render that gives each holder a bare, empty View and binds nothing, so view types
 * without a dedicated render show blank rows.
 */
package com.evrovan.translator.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.translator.adapter.render.ItemRender;

public class DefaultRender implements ItemRender<BaseAdapter, DefaultRender.DefaultViewHolder> {
    @Override
    public DefaultViewHolder createHolder(final ViewGroup parent) {
        View view = new View(parent.getContext());
        return new DefaultViewHolder(view);
    }

    /**
     * Binding does nothing because the holder's view has no content to fill.
     */
    @Override
    public void bindItem(final BaseAdapter adapter, final DefaultViewHolder holder, final int position) {

    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }
}
