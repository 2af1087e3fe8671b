/*
 * Adapter for the entry list that mixes entry rows, a header row and the load-more footer.
 * setItems inserts a header item into the caller's own list whenever it is non-empty.
 * getDataItemViewType reads each item's own type. getDataRender then maps type 0 to an entry row
 * and type 1 to either the header render or, when the count is 2, to the base adapter's render.
 * The footer type depends on whether the list holds items.
 */
package com.evrovan.translator.home.entryfragment;

import android.content.Context;
import android.support.annotation.Nullable;

import com.evrovan.translator.adapter.BaseAdapter;
import com.evrovan.translator.adapter.render.ItemRender;
import com.evrovan.translator.bean.EntryBean;
import com.evrovan.translator.widgets.loadMore.BaseLoadMoreAdapter;
import com.evrovan.translator.widgets.loadMore.LoadMoreFooter;

import java.util.List;

public class EntryListAdapter extends BaseLoadMoreAdapter<EntryBean> {

    private Context context;
    private BaseAdapter.ItemClickListener<EntryBean> listener;

    public EntryListAdapter(Context context, BaseAdapter.ItemClickListener<EntryBean> listener, List<EntryBean> items) {
        this.context = context;
        this.listener = listener;
        setItems(items);
    }

    @Override
    protected int getDataItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public void setItems(List<EntryBean> items) {
        // A non-empty list gets a header item at the top
        if (items.size() > 0) {
            items.add(0, new EntryTopItem());
        }
        super.setItems(items);
    }

    @Override
    protected LoadMoreFooter createLoadMoreView() {
        // Runs after setItems, so a non-empty list here already includes the header item and gets
        // footer type 1; an empty list gets type 2.
        if (items.size() > 0) {
            return new EntryBottomRender(1);
        }
        return new EntryBottomRender(2);
    }

    @Nullable
    @Override
    protected ItemRender getDataRender(int viewType) {
        if (viewType == 0) {
            return new EntryRender(context, listener);
        } else if (viewType == 1) {
            if (getItemCount() == 2) {
                return super.createRender(viewType);
            } else {
                return new EntryTopRender(viewType);
            }
        }
        // Any view type other than 0 or 1 gets no render.
        return null;
    }
}
