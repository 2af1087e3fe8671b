/*
 * Adapts a list of history entries for display: each item's history type becomes its view type.
 * Type 123 is drawn by HistoryItemBinder with the shared listener, and any other type by
 * EmptyViewAdapter; removing an item also cancels a word-sync task.
 */
package app.history.adapter;

import android.content.Context;

import com.evrovan.translator.texttranslate.data.bean.HistoryType;
import com.evrovan.translator.texttranslate.data.bean.WordHistory;

import app.ui.BaseListAdapter;
import app.ui.EmptyViewAdapter;
import app.ui.ItemViewBinder;
import app.wordbook.sync.WordSyncManager;

public class HistoryAdapter extends BaseListAdapter<HistoryType> {
    public Context context;
    public HistoryListener listener;

    public HistoryAdapter(Context context, HistoryListener listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewBinder createDelegate(int viewType) {
        if (viewType == 123) {
            return new HistoryItemBinder(context, listener);
        }
        return new EmptyViewAdapter();
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is what createDelegate receives as viewType.
        return items.get(position).getHistoryType();
    }

    public interface HistoryListener {
        void onItemClick(WordHistory wordHistory);

        void onItemAction(WordHistory wordHistory);

        void onItemDelete(int position);

        void onClearAll();
    }

    @Override
    public void removeAt(int index){
        super.removeAt(index);
        // Runs after the list removal, and passes the removed index itself as the id of the task
        // to cancel.
        WordSyncManager.instance.cancelTaskById(index);
    }
}
