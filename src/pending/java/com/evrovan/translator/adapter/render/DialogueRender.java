/*
 * Renders one dialogue line, its key and value, for a DialogueAdapter list, inflating one of two
 * layouts chosen by the viewType passed to the constructor. bindItem wires a long press on the row
 * and a tap on the sound view to the listener, starting the sound view's loading state before
 * asking for playback. An item whose autoPlay flag is set plays once on its own when bound.
 */
package com.evrovan.translator.adapter.render;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.adapter.BaseTypeRenderAdapter;
import com.evrovan.translator.adapter.DialogueAdapter;
import com.evrovan.translator.bean.CollectItem;
import com.evrovan.baseui.widgets.HornLoadingWrapperView;

public class DialogueRender implements ItemRender {

    private DialogueAdapter.DialogueListener dialogueListener;
    /**
     * A value of 2 selects the ee item layout and any other value the ch layout; the constructor
     * always replaces this initial value.
     */
    private int viewType = 2;

    public DialogueRender(DialogueAdapter.DialogueListener dialogueListener, int viewType) {
        this.dialogueListener = dialogueListener;
        this.viewType = viewType;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public void bindRender(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        bindItem((DialogueAdapter) adapter, (DialogueHolder) holder, position);
    }

    public DialogueHolder createHolder(ViewGroup parent) {
        View itemView;
        // A render instance always inflates the same layout, so the adapter needs one instance per
        // view type.
        if (viewType == 2) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dialogue_ee_item, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dialogue_ch_item, parent, false);
        }
        DialogueHolder vh = new DialogueHolder(itemView);
        return vh;
    }

    public void bindItem(DialogueAdapter adapter, final DialogueHolder holder, final int position) {
        // The item at the position must be a CollectItem; the handlers use this object and the
        // bound position.
        final CollectItem item = (CollectItem) adapter.getItems().get(position);
        holder.keyView.setText(item.key);
        holder.valueView.setText(item.value);
        holder.recItemView.setOnLongClickListener(view -> {
            if (dialogueListener != null) {
                dialogueListener.onLongClick(position, view, item);
            }
            // Returning false leaves the long press unconsumed, so other long-click handling can
            // still run.
            return false;
        });
        holder.soundView.setOnClickListener(view -> {
            if (dialogueListener != null) {
                // Loading is shown before onPlay so the view already looks busy while the listener
                // handles playback.
                holder.soundView.startLoading();
                dialogueListener.onPlay(position, holder.soundView);
            }
        });

        // The flag is cleared first, so binding the same item again, for example after scrolling,
        // does not replay it.
        if (item.autoPlay) {
            item.autoPlay = false;
            holder.soundView.startLoading();
            dialogueListener.onPlay(position, holder.soundView);
        }

    }

    static class DialogueHolder extends RecyclerView.ViewHolder {

        TextView keyView;
        TextView valueView;
        HornLoadingWrapperView soundView;
        View recItemView;

        public DialogueHolder(View view) {
            super(view);
            keyView = (TextView) view.findViewById(R.id.item_key);
            valueView = (TextView) view.findViewById(R.id.item_value);
            soundView = (HornLoadingWrapperView) view.findViewById(R.id.item_sound);
            recItemView = view.findViewById(R.id.video_rec_item);
        }
    }


}
