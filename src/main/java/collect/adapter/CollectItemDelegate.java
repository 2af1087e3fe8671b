/*
 * Binds rows of collected items: it inflates the row layout, loads the image and text, and
 * switches the checkbox and long-press behaviour by the adapter's mode. Row clicks and long
 * presses are passed to the adapter's listener. The binder reads the adapter's mode and
 * selectedItems at bind time, so checkbox icons only change after the adapter calls
 * notifyDataSetChanged.
 */
package collect.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.collect.BaseCollectFragment;

import app.collect.data.bean.CollectItem;
import app.ui.ImageLoader;
import app.ui.ItemViewBinder;

import java.util.List;

public class CollectItemDelegate implements ItemViewBinder<CollectAdapter, CollectItemDelegate.ViewHolder> {

    public CollectAdapter.Listener listener;

    public CollectItemDelegate(CollectAdapter.Listener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's child views so a bind does not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        public ImageView avatar, checkBox;

        public TextView titleView;
        public TextView subtitleView;
        public ImageView badgeView;

        public ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.image);
            checkBox = view.findViewById(R.id.checkbox);
            titleView = view.findViewById(R.id.title);
            subtitleView = view.findViewById(R.id.subtitle);
            badgeView = view.findViewById(R.id.badge);
        }

        /**
         * Casts the view's context to Activity, so the row must be inflated from an Activity
         * context or the cast throws.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            ((Activity) v.getContext()).getMenuInflater().inflate(R.menu.collect, menu);
        }
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(CollectAdapter adapter, ViewHolder holder, int position, List<Object> payloads) {
        final CollectItem item = (CollectItem) adapter.getItems().get(position);
        // In NORMAL mode, long press is enabled and the checkbox is hidden. The background is
        // reset because a recycled holder may still carry the colour a long press gave it.
        if (adapter.mode == BaseCollectFragment.Status.NORMAL) {
            holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, item, v));
            holder.checkBox.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            // In selection mode, the long-press handler is removed so a press only toggles through
            // the click listener.
            holder.itemView.setOnLongClickListener(null);
            holder.checkBox.setVisibility(View.VISIBLE);
            // The icon follows membership in the adapter's selection, which is tested with equals.
            if (adapter.selectedItems.contains(item)) {
                holder.checkBox.setImageResource(R.drawable.selected);
            } else {
                holder.checkBox.setImageResource(R.drawable.unselect);
            }
        }
        // The image loads on every bind, in both modes.
        ImageLoader.getInstance().loadImageDefault(adapter.context, holder.avatar, item.getUrl());
        holder.titleView.setText(item.getCover());
        holder.subtitleView.setText(item.getSummary());
        // The click handler is set in both modes, and the listener decides what a click means.
        holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        // The badge shows only when the file size is exactly 0.
        if (item.getFileSize() == 0) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Returning false leaves the long click unconsumed, so Android goes on to its default
     * long-press handling, such as showing a registered context menu.
     */
    private boolean onItemLongClick(ViewHolder holder, CollectItem item, View view) {
        if (listener != null) {
            listener.onLongClick(holder.itemView, item);
        }
        // The background changes even when no listener is set. The next NORMAL-mode bind resets
        // it.
        holder.itemView.setBackgroundColor(Color.parseColor("#F1F1F1"));
        return false;
    }

    private void onItemClick(CollectItem item, View view) {
        if (listener != null) {
            listener.onClickItem(item);
        }
    }
}
