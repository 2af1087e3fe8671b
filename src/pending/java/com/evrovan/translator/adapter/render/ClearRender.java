/*
 * Renders the clear-history row in a WordHistoryAdapter list. createViewHolder inflates the clear
 * layout, and bindRender casts the adapter and holder before bindItem wires the row's click to the
 * listener's onClearClick. The row shows no item data, so the position goes unused.
 */
package com.evrovan.translator.adapter.render;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.translator.R;
import com.evrovan.translator.adapter.BaseTypeRenderAdapter;
import com.evrovan.translator.adapter.WordHistoryAdapter;

public class ClearRender implements ItemRender {

    /**
     * Package-visible and may be null; with a null listener the clear tap does nothing.
     */
    WordHistoryAdapter.WordHistoryListener historyListener;

    public ClearRender(WordHistoryAdapter.WordHistoryListener historyListener) {
        this.historyListener = historyListener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public void bindRender(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        // Throws ClassCastException unless the adapter is a WordHistoryAdapter and the holder was
        // made by this render.
        bindItem((WordHistoryAdapter) adapter, (ClearHolder) holder, position);
    }

    public ClearHolder createHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_history_clear, parent, false);
        ClearHolder vh = new ClearHolder(itemView);
        return vh;
    }

    public void bindItem(final WordHistoryAdapter adapter, final ClearHolder holder, final int position) {
        // The click listener is set on each bind and replaces whatever a recycled row had.
        holder.clearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyListener != null) {
                    historyListener.onClearClick();
                }
            }
        });

    }

    static class ClearHolder extends RecyclerView.ViewHolder {

        View clearItem;

        public ClearHolder(View view) {
            super(view);
            clearItem = view.findViewById(R.id.history_clear_item);
        }
    }

}
