/*
 * Renders one suggestion row for a RecyclerView list built on BaseTypeRenderAdapter.
 * createViewHolder inflates a swipe row layout and wraps its views in SuggestionHolder. bindRender
 * casts the adapter and holder to their suggestion types, then bindItem fills the row. The row
 * shows the item's word, hides both side buttons and forwards taps to the one listener given in
 * the constructor, which every bound row shares.
 */
package com.evrovan.translator.adapter.render;

import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.adapter.BaseTypeRenderAdapter;
import com.evrovan.translator.adapter.SuggestionAdapter;
import com.evrovan.translator.texttranslate.data.bean.SuggestionItem;

public class SuggestionRender implements ItemRender {

    /**
     * Shared by all rows and may be null, in which case both click handlers do nothing.
     */
    private SuggestionAdapter.SuggestionListener suggestionListener;

    public SuggestionRender(SuggestionAdapter.SuggestionListener suggestionListener) {
        this.suggestionListener = suggestionListener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public void bindRender(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        bindItem((SuggestionAdapter) adapter, (SuggestionHolder) holder, position);
    }

    public SuggestionHolder createHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_swipe, parent, false);
        return new SuggestionHolder(itemView);
    }

    /**
     * The item at the position must be a SuggestionItem. The position is captured at bind time, so
     * the listener receives the index the row had when it was bound.
     */
    public void bindItem(SuggestionAdapter adapter, final SuggestionHolder holder, final int position) {
        SuggestionItem item = (SuggestionItem) adapter.getItems().get(position);
        holder.titleView.setText(item.word);
        // Both buttons are hidden on every bind, so a recycled row never keeps them visible.
        holder.unreadButton.setVisibility(View.GONE);
        holder.topButton.setVisibility(View.GONE);
        // Tapping the row content reports onSuggestionClick with the bound position; a null
        // listener makes it do nothing.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "onClick() called with: v = [" + v + "]");
                if (suggestionListener != null) {
                    suggestionListener.onSuggestionClick(position);
                }
            }
        });
        // Reports onSuggestionDelete for the bound position; what deletion means is left to the
        // listener.
        holder.topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suggestionListener != null) {
                    suggestionListener.onSuggestionDelete(position);
                }
            }
        });

    }

    /**
     * Finds the row's child views once at creation, so binding does no view lookups.
     */
    static class SuggestionHolder extends RecyclerView.ViewHolder {

        View contentView;
        TextView titleView;
        Button unreadButton;
        Button topButton;

        public SuggestionHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.swipe_content);
            titleView = (TextView) view.findViewById(R.id.title);
            unreadButton = (Button) view.findViewById(R.id.btnUnRead);
            topButton = (Button) view.findViewById(R.id.btnTop);
        }
    }


}
