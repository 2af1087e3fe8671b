package app.lib.common.list.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.MultiTypeAdapter;
import ui.list.decor.LoadMoreAdapter;
import ui.list.decor.LoadingProvider;

/**
 * Footer row of a {@link LoadMoreAdapter}: after the common bind it shows the host's load state
 * through one of the four state hooks (loading, no more, reload on error, hidden). The lists give
 * state 4 when a page loaded and more may follow: the footer hides then.
 */
public abstract class BottomAdapter<A extends MultiTypeAdapter, VH extends RecyclerView.ViewHolder>
        implements LoadingProvider<A, VH> {
    protected final int viewType;

    public BottomAdapter(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(A host, VH holder, int position);

    public abstract void showLoading(A host, VH holder, int position);

    public abstract void showNoMore(A host, VH holder, int position);

    public abstract void showReload(A host, VH holder, int position);

    public abstract void hideAll(A host, VH holder, int position);

    @Override
    public VH createViewHolder(ViewGroup root) {
        return onCreateViewHolder(root);
    }

    @Override
    public void bindViewHolder(A adapter, VH holder, int position, List<Object> payloads) {
        onBindViewHolder(adapter, holder, position);
        int state = adapter instanceof LoadMoreAdapter
                ? ((LoadMoreAdapter<?>) adapter).getLoadState() : LoadMoreAdapter.STATE_HIDDEN;
        switch (state) {
            case LoadMoreAdapter.STATE_LOADING:
                showLoading(adapter, holder, position);
                break;
            case LoadMoreAdapter.STATE_NO_MORE:
                showNoMore(adapter, holder, position);
                break;
            case LoadMoreAdapter.STATE_ERROR:
                showReload(adapter, holder, position);
                break;
            default:
                hideAll(adapter, holder, position);
        }
    }
}
