/*
 * Backs a list of collected items with a selection set and a display mode that the single row
 * delegate reads each time it binds a row. Selection changes go through selectAll, toggleSelection
 * and clearSelection, and each ends with notifyDataSetChanged so every row redraws its checkbox.
 * toggleSelection also tells the listener whether every item is now selected. The load-more footer
 * is shown or hidden through setLoadState.
 */
package collect.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovan.translator.collect.BaseCollectFragment;

import app.collect.data.bean.CollectItem;
import app.clipboard.LoadingAdapter;
import app.ui.ItemViewBinder;
import ui.list.decor.LoadMoreAdapter;
import ui.list.decor.LoadingProvider;

import java.util.ArrayList;

public class CollectAdapter extends LoadMoreAdapter<CollectItem> {

    /**
     * One binder serves every row and receives the same listener as this adapter, so row clicks
     * reach the owner directly.
     */
    public CollectItemDelegate delegate;
    public Context context;
    /**
     * Membership is tested with contains and remove, so the items' equals method decides which
     * rows show as selected.
     */
    public ArrayList<CollectItem> selectedItems;
    public BaseCollectFragment.Status mode = BaseCollectFragment.Status.NORMAL;

    public int selectedPosition = -1;
    public Listener listener;
    public View.OnClickListener clickListener;

    public CollectAdapter(Context context, Listener listener, View.OnClickListener onClickListener) {
        this.context = context;
        this.listener = listener;
        delegate = new CollectItemDelegate(listener);
        selectedItems = new ArrayList<>();
        this.clickListener = onClickListener;
    }

    @Override
    public LoadingProvider createLoadingProvider() {
        // The footer type is only handed back to the bind calls, which do not branch on it.
        return new LoadingAdapter(0, clickListener);
    }

    /**
     * true while the empty, error or login view stands in for the list: the footer is hidden;
     * false when the list shows or is about to load: the footer shows loading.
     */
    public void setEmptyState(boolean empty) {
        setLoadState(empty ? STATE_HIDDEN : STATE_LOADING);
    }

    @Nullable
    @Override
    public ItemViewBinder getItemBinder(int viewType) {
        return delegate;
    }

    /**
     * Switching to NORMAL clears the selection, so the next selection session starts empty. Every
     * row is redrawn because each row's checkbox and long-press handler depend on the mode.
     */
    public void setMode(BaseCollectFragment.Status mode) {
        this.mode = mode;
        if (mode == BaseCollectFragment.Status.NORMAL) {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * The selection is cleared first so that items already selected are not added twice. For
     * example, with 2 of 5 items selected, the selection holds exactly 5 items afterwards.
     */
    public void selectAll() {
        selectedItems.clear();
        selectedItems.addAll(getItems());
        notifyDataSetChanged();
    }

    /**
     * Removing an item always reports false. Adding an item reports true only when the selection
     * count reaches the item count, for example on the fourth pick out of four. Any other add
     * reports nothing.
     */
    public void toggleSelection(CollectItem item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
            listener.onAllSelected(false);
        } else {
            selectedItems.add(item);
            if (selectedItems.size() == items.size()) {
                listener.onAllSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the counts are compared, so an empty list with an empty selection counts as all
     * selected.
     */
    public boolean isAllSelected() {
        return selectedItems.size() == getItems().size();
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Every row uses the same type, so getItemBinder is always asked for type 0.
     */
    @Override
    public int getItemType(int position) {
        return 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public interface Listener {
        void onLongClick(View v, CollectItem item);

        void onClickItem(CollectItem item);

        void onAllSelected(boolean select);
    }
}
