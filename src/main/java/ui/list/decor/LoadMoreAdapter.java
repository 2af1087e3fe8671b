package ui.list.decor;

import app.lib.common.list.adapter.BottomAdapter;
import app.ui.BaseListAdapter;
import app.ui.ItemViewBinder;

/**
 * List adapter with one footer row below its items that shows the load state (loading, no more,
 * error). Subclasses give each item's view type and its binder; the footer comes from
 * {@link #createLoadingProvider()} (by default the adapter of {@link #getBottomErrAdapter()}), and
 * there is no footer row when that returns null.
 */
public abstract class LoadMoreAdapter<T> extends BaseListAdapter<T> {
    // The states as the lists pass them (loadComplete): 4 after a page loaded, 5 for a retry.
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_HIDDEN = 4;
    public static final int STATE_RETRY = 5;

    public static final int TYPE_FOOTER = Integer.MIN_VALUE;

    public int loadState = STATE_HIDDEN;

    /**
     * View type of the item at position (positions below the item count).
     */
    public abstract int getItemType(int position);

    /**
     * Binder for the items of viewType; null falls back to the empty binder.
     */
    public abstract ItemViewBinder getItemBinder(int viewType);

    public LoadingProvider createLoadingProvider() {
        return getBottomErrAdapter();
    }

    /**
     * Footer adapter showing the load state; null gives no footer row.
     */
    public BottomAdapter<?, ?> getBottomErrAdapter() {
        return null;
    }

    public boolean hasFooter() {
        return getDelegate(TYPE_FOOTER) != null;
    }

    @Override
    public ItemViewBinder createDelegate(int viewType) {
        if (viewType == TYPE_FOOTER) {
            return createLoadingProvider();
        }
        ItemViewBinder binder = getItemBinder(viewType);
        return binder != null ? binder : super.createDelegate(viewType);
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == items.size() && hasFooter()) {
            return TYPE_FOOTER;
        }
        return getItemType(position);
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * Stores the state and rebinds the footer row.
     */
    public void setLoadState(int state) {
        loadState = state;
        if (hasFooter()) {
            notifyItemChanged(items.size());
        }
    }
}
