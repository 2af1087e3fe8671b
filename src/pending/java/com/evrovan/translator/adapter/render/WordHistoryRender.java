/*
 * Renders one swipeable word-history row for a WordHistoryAdapter list. createViewHolder inflates
 * the swipe row; bindRender casts the adapter and holder, then bindItem fills the title and value.
 * It also hides the unread and top buttons and wires the delete button and the row content to the
 * listener. Delete reports the bound position, while a content tap passes the history item itself.
 */
package com.evrovan.translator.adapter.render;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.adapter.BaseTypeRenderAdapter;
import com.evrovan.translator.adapter.SwipeMenuView;
import com.evrovan.translator.adapter.WordHistoryAdapter;
import com.evrovan.translator.bean.HistoryItem;

public class WordHistoryRender implements ItemRender {

    private Context context;
    /**
     * May be null, in which case both the delete and the content taps do nothing.
     */
    private WordHistoryAdapter.WordHistoryListener historyListener;

    public WordHistoryRender(Context context, WordHistoryAdapter.WordHistoryListener historyListener) {
        this.historyListener = historyListener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public void bindRender(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        bindItem((WordHistoryAdapter) adapter, (HistoryHolder) holder, position);
    }

    public HistoryHolder createHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_word_history_list_item_swipe, parent, false);
        HistoryHolder vh = new HistoryHolder(itemView);
        return vh;
    }

    public void bindItem(final WordHistoryAdapter adapter, HistoryHolder holder, final int position) {
        // The item at the position must be a HistoryItem, and the row's root view must be a
        // SwipeMenuView, or the casts throw.
        final HistoryItem item = (HistoryItem) adapter.getItems().get(position);
        ((SwipeMenuView) holder.itemView).setIos(false).setLeftSwipe(true);
        holder.titleView.setText(item.getTitle());
        holder.valueView.setText(item.getValue());
        // The unread and top buttons are hidden on every bind, so delete is the only menu button
        // left showing.
        holder.unreadButton.setVisibility(View.GONE);
        holder.topButton.setVisibility(View.GONE);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyListener != null) {
                    // The position is captured at bind time, so the listener receives the index
                    // the row had when it was bound.
                    historyListener.onItemDelete(position);
                }
            }
        });

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyListener != null) {
                    // Passes the item object rather than its position, so the listener needs no
                    // lookup in the adapter.
                    historyListener.onItemClick(item);
                }
            }
        });

    }

    /**
     * Holds the swipe content, the title and value views and the three menu buttons, all found
     * once when the row is created.
     */
    static class HistoryHolder extends RecyclerView.ViewHolder {

        View contentView;
        TextView titleView;
        TextView valueView;
        Button deleteButton;
        Button unreadButton;
        Button topButton;

        public HistoryHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.swipe_content);
            titleView = (TextView) view.findViewById(R.id.title);
            valueView = (TextView) view.findViewById(R.id.value);
            deleteButton = (Button) view.findViewById(R.id.btnDelete);
            unreadButton = (Button) view.findViewById(R.id.btnUnRead);
            topButton = (Button) view.findViewById(R.id.btnTop);
        }
    }

}
