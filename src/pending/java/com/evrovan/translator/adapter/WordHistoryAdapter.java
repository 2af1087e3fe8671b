/*
 * Shows HistoryEntry rows whose own getViewType picks the render: a history row, a clear row, or a
 * blank fallback, all sharing one listener.
 */
package com.evrovan.translator.adapter;

import android.content.Context;

import com.evrovan.translator.adapter.render.ClearRender;
import com.evrovan.translator.adapter.render.WordHistoryRender;
import com.evrovan.translator.adapter.render.ItemRender;
import com.evrovan.translator.bean.HistoryItem;
import com.evrovan.translator.bean.HistoryEntry;

public class WordHistoryAdapter extends BaseAdapter<HistoryEntry> {
    private WordHistoryListener listener;
    private Context context;

    public WordHistoryAdapter(Context context,
                              WordHistoryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ItemRender createRender(int viewType) {
        // Type 123 gives a WordHistoryRender, 124 a ClearRender, and any other value the empty
        // DefaultRender; the base class caches the result per type.
        if (viewType == 123) {
            return new WordHistoryRender(context, listener);
        } else if (viewType == 124) {
            return new ClearRender(listener);
        } else {
            return new DefaultRender();
        }
    }

    public interface WordHistoryListener {
        void onClearClick();

        void onItemClick(HistoryItem data);

        void onItemDelete(int type);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }
}
