/*
 * Backs a list of words with a selection set, a display mode and a display filter, all read by one
 * row binder while it binds. Selection calls update the set and redraw all rows, and
 * toggleSelection reports to the listener whether every word is now selected. setFilter and
 * setMode redraw everything because each row's visible views depend on them. setBookItem passes
 * the current word book to the binder, which uses it only to choose its pronunciation report.
 */
package word.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.evrovan.translator.collect.BaseCollectFragment;
import com.evrovan.translator.collect.view.word.WordFavouriteFragment;
import com.evrovan.translator.wordbook.bean.WordBookItem;
import com.evrovan.translator.wordbook.bean.WordItem;

import app.clipboard.LoadingAdapter;
import app.ui.ItemViewBinder;
import ui.list.decor.LoadMoreAdapter;
import ui.list.decor.LoadingProvider;

import java.util.ArrayList;

public class WordAdapter extends LoadMoreAdapter<WordItem> {

    public WordItemDelegate delegate;
    public ArrayList<WordItem> selectedItems;
    public BaseCollectFragment.Status mode = BaseCollectFragment.Status.NORMAL;
    public int selectedPosition = -1;
    /**
     * Starts at ALL, which shows each row's title, dictionary text and audio control.
     */
    public WordFavouriteFragment.DisplayMode filter = WordFavouriteFragment.DisplayMode.ALL;
    public Listener listener;

    /**
     * The binder gets the same listener, so row clicks and long presses reach the owner directly.
     */
    public WordAdapter(Listener listener) {
        this.listener = listener;
        delegate = new WordItemDelegate(listener);
        selectedItems = new ArrayList<>();
    }

    @Override
    public LoadingProvider createLoadingProvider() {
        // The footer type is only handed back to the bind calls, which do not branch on it.
        return new LoadingAdapter(0);
    }

    /**
     * true when the list has nothing (more) to load, as when the empty, error or login view shows:
     * the footer is hidden; false before a load: the footer shows loading.
     */
    public void setNoMoreData(boolean noMore) {
        setLoadState(noMore ? STATE_HIDDEN : STATE_LOADING);
    }

    @Nullable
    @Override
    public ItemViewBinder getItemBinder(int viewType) {
        return delegate;
    }

    /**
     * Switching to NORMAL drops the selection, and all rows redraw their checkbox and audio
     * control.
     */
    public void setMode(BaseCollectFragment.Status mode) {
        this.mode = mode;
        if (mode == BaseCollectFragment.Status.NORMAL) {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Stored on the binder rather than here, because only the binder's pronunciation callback
     * reads it.
     */
    public void setBookItem(WordBookItem bookItem) {
        delegate.bookItem = bookItem;
    }

    /**
     * Clearing first prevents duplicate entries, so the selection ends up matching the items one
     * to one.
     */
    public void selectAll() {
        selectedItems.clear();
        selectedItems.addAll(getItems());
        notifyDataSetChanged();
    }

    /**
     * Removing an item always reports false. Adding an item reports true only when the count
     * reaches the item count, for example the third pick out of three.
     */
    public void toggleSelection(WordItem item) {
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
     * Compares counts only, so with no words and no selection this returns true.
     */
    public boolean isAllSelected() {
        return selectedItems.size() == getItems().size();
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public WordFavouriteFragment.DisplayMode getFilter() {
        return filter;
    }

    /**
     * Every row is redrawn because the binder chooses which views to show from this value.
     */
    public void setFilter(WordFavouriteFragment.DisplayMode mode) {
        this.filter = mode;
        notifyDataSetChanged();
    }

    public interface Listener {
        void onLongClick(View v, WordItem item);

        void onClickItem(WordItem item);

        void onAllSelected(boolean select);
    }
}
