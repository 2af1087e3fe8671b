/*
 * Lists CollectItem entries; getItemViewType is not overridden, so every row has view type 0 and
 * one CollectRender, built with the stored context and listener, serves the whole list.
 */
package com.evrovan.translator.adapter;

import android.content.Context;

import com.evrovan.translator.adapter.render.CollectRender;
import com.evrovan.translator.adapter.render.ItemRender;
import com.evrovan.translator.bean.CollectItem;

//收藏夹
public class CollectAdapter extends BaseAdapter<CollectItem> {
    private Context context;
    private CollectListener listener;

    public CollectAdapter(CollectListener linstener, Context context) {
        this.listener = linstener;
        this.context = context;
    }

    @Override
    public ItemRender createRender(int viewType) {
        return new CollectRender(context, listener);
    }

    /**
     * Both callbacks receive the item itself rather than its position.
     */
    public interface CollectListener {
        void onClickCollect(CollectItem item);

        void onClickItem(CollectItem item);
    }
}
