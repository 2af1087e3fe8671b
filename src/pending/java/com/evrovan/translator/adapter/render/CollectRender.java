/*
 * Renders a collected entry for a CollectAdapter list. createViewHolder inflates the item layout;
 * bindRender casts the adapter and holder, then bindItem shows the item's key and value and sets
 * the star from its collected flag. Tapping the row passes the item to onClickItem. Tapping the
 * star flips the item's collected flag, updates the star, then passes the item to onClickCollect.
 */
package com.evrovan.translator.adapter.render;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.adapter.BaseTypeRenderAdapter;
import com.evrovan.translator.adapter.CollectAdapter;
import com.evrovan.translator.bean.CollectItem;

public class CollectRender implements ItemRender {

    private Context context;
    private CollectAdapter.CollectListener collectListener;

    public CollectRender(Context context, CollectAdapter.CollectListener collectListener) {
        this.context = context;
        this.collectListener = collectListener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public void bindRender(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        bindItem((CollectAdapter) adapter, (CollectHolder) holder, position);
    }

    public CollectHolder createHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_collect_item, parent, false);
        CollectHolder vh = new CollectHolder(itemView);
        return vh;
    }

    public void bindItem(CollectAdapter adapter, final CollectHolder holder, int position) {
        // The item at the position must be a CollectItem; both click handlers act on this same
        // object.
        final CollectItem item = (CollectItem) adapter.getItems().get(position);
        holder.keyView.setText(item.key);
        holder.valueView.setText(item.value);
        // The selected state follows the collected flag, so each bind resets the star of a
        // recycled row.
        holder.starView.setSelected(item.isCollected());
        holder.recItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectListener != null) {
                    collectListener.onClickItem(item);
                }
            }
        });
        holder.starView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle happens only when a listener exists; with a null listener a star tap
                // changes nothing.
                if (collectListener != null) {
                    // Example: an item with collected false becomes true, the star turns selected,
                    // and the listener then receives the item already flipped.
                    boolean selected = !item.isCollected();
                    item.setCollected(selected);
                    holder.starView.setSelected(selected);
                    collectListener.onClickCollect(item);
                }
            }
        });
    }

    static class CollectHolder extends RecyclerView.ViewHolder {

        TextView keyView;
        TextView valueView;
        ImageView starView;
        View recItemView;

        public CollectHolder(View view) {
            super(view);
            keyView = (TextView) view.findViewById(R.id.item_key);
            valueView = (TextView) view.findViewById(R.id.item_value);
            starView = (ImageView) view.findViewById(R.id.item_star);
            recItemView = view.findViewById(R.id.video_rec_item);
        }
    }


}
