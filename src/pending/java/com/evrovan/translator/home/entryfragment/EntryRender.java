/*
 * Render for a single entry row. It inflates list_item_entry and fills the holder from the
 * EntryBean at the bound position in the adapter's list. It shows the text, a formatted count, an
 * image loaded from the item's URL and the source, and it wires row clicks to the listener given
 * at construction. bind casts the adapter to EntryListAdapter, so this render works only with that
 * adapter.
 */
package com.evrovan.translator.home.entryfragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.adapter.BaseAdapter;
import com.evrovan.translator.adapter.BaseTypeRenderAdapter;
import com.evrovan.translator.adapter.render.ItemRender;
import com.evrovan.translator.base.ImageLoader;
import com.evrovan.translator.bean.EntryBean;
import com.evrovan.translator.utils.LanguageUtils;

public class EntryRender implements ItemRender {

    private BaseAdapter.ItemClickListener<EntryBean> listener;
    private Context context;

    public EntryRender(Context context, BaseAdapter.ItemClickListener<EntryBean> listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public void bind(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        bindItem((EntryListAdapter) adapter, (EntryHolder) holder, position);
    }

    public EntryHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entry, parent, false);
        return new EntryHolder(view);
    }

    public void bindItem(EntryListAdapter adapter, EntryHolder holder, final int position) {
        final EntryBean item = (EntryBean) adapter.getItems().get(position);
        // A null item leaves the holder untouched, including any click listener set by an earlier
        // bind.
        if (item == null) {
            return;
        }
        // String concatenation shows a null text as "null" instead of throwing.
        holder.text.setText("" + item.getText());
        // A negative count is replaced on the bean itself, so the stored value changes as well as
        // the display; e.g. -1 becomes 200 and stays 200 on later binds.
        if (item.getCount() < 0L) {
            item.setCount(200L);
        }
        holder.num.setText(LanguageUtils.formatCount(item.getCount()));
        ImageLoader.getInstance().loadImage(context, holder.image, item.getImageUrl());
        holder.from.setText("" + item.getFrom());
        // A new listener is set on every bind and captures this bind's item and position; the
        // listener may be null, so the call is guarded.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
    }

    /**
     * Holds the four views of list_item_entry, looked up once per holder.
     */
    static class EntryHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView num;
        TextView from;
        ImageView image;

        public EntryHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.list_text);
            num = (TextView) itemView.findViewById(R.id.list_num);
            from = (TextView) itemView.findViewById(R.id.list_from);
            image = (ImageView) itemView.findViewById(R.id.list_img);
        }
    }
}
