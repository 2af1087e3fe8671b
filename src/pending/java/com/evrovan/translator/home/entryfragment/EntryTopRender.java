/*
 * Render for the header row. It inflates list_item_entry_top and sets its only text view to the
 * day_recommand string on every bind, ignoring the item data and position.
 */
package com.evrovan.translator.home.entryfragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.adapter.BaseTypeRenderAdapter;
import com.evrovan.translator.adapter.render.ItemRender;

public class EntryTopRender implements ItemRender {

    private int viewType;

    public EntryTopRender(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public void bind(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        // The cast requires an EntryListAdapter, even though bindItem reads nothing from it.
        bindItem((EntryListAdapter) adapter, (TopHolder) holder, position);
    }

    public TopHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entry_top, parent, false);
        return new TopHolder(view);
    }

    public void bindItem(EntryListAdapter adapter, TopHolder holder, int position) {
        holder.text.setText(R.string.day_recommand);
    }

    /**
     * Wraps the header's single text view, found by the id text.
     */
    static class TopHolder extends RecyclerView.ViewHolder {
        TextView text;

        public TopHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
