/*
 * Binds the footer row of a LoadMoreAdapter. bindViewHolder reads the adapter's load state on
 * every bind and hands the holder to one of five abstract bind methods, passing footerType along.
 * Subclasses supply the view holder and the look of each state.
 */
package ui.list.decor;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Footer binder that shows the load state of its {@link LoadMoreAdapter}: each state has its own
 * bind method, and each gets the binder's footer type.
 */
public abstract class FooterBinder<A extends LoadMoreAdapter, VH extends RecyclerView.ViewHolder>
        implements LoadingProvider<A, VH> {

    /**
     * Set from outside and passed unchanged to every bind method; it stays 0 unless assigned.
     */
    public int footerType;

    @Override
    public abstract VH createViewHolder(ViewGroup parent);

    @Override
    public void bindViewHolder(A adapter, VH holder, int position, List<Object> payloads) {
        // The payloads are not consulted, so every bind redraws the whole state.
        switch (adapter.getLoadState()) {
            case LoadMoreAdapter.STATE_LOADING:
                bindLoading(adapter, holder, footerType);
                break;
            case LoadMoreAdapter.STATE_NO_MORE:
                bindNoMore(adapter, holder, footerType);
                break;
            case LoadMoreAdapter.STATE_ERROR:
                bindError(adapter, holder, footerType);
                break;
            case LoadMoreAdapter.STATE_RETRY:
                bindRetry(adapter, holder, footerType);
                break;
            // Any state not listed above, STATE_HIDDEN (4) included, and any unknown value land
            // here.
            default:
                bindHidden(adapter, holder, footerType);
                break;
        }
    }

    public abstract void bindRetry(A footer, VH holder, int type);

    public abstract void bindLoading(A footer, VH holder, int type);

    public abstract void bindNoMore(A footer, VH holder, int type);

    public abstract void bindError(A footer, VH holder, int type);

    public abstract void bindHidden(A footer, VH holder, int type);
}
