/*
 * Shows SuggestionItem rows and sends every view type to a SuggestionRender, which gets the
 * listener that reports suggestion clicks and deletes by position.
 */
package com.evrovan.translator.adapter;

import android.content.Context;

import com.evrovan.translator.adapter.render.ItemRender;
import com.evrovan.translator.adapter.render.SuggestionRender;
import com.evrovan.translator.texttranslate.data.bean.SuggestionItem;

public class SuggestionAdapter extends BaseAdapter<SuggestionItem> {
    private SuggestionListener listener;
    private Context context;

    public SuggestionAdapter(Context context,
                             SuggestionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Every view type gets a new SuggestionRender built around the same listener, and the base
     * class caches one per type.
     */
    @Override
    public ItemRender createRender(int viewType) {
        return new SuggestionRender(listener);
    }

    public interface SuggestionListener {
        void onSuggestionClick(int position);

        void onSuggestionDelete(int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
