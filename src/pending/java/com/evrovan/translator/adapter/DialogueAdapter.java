/*
 * Lists CollectItem entries whose rank field serves as the view type, so each distinct rank gets
 * its own DialogueRender, told that type and sharing one listener.
 */
package com.evrovan.translator.adapter;

import android.content.Context;
import android.view.View;

import com.evrovan.translator.adapter.render.DialogueRender;
import com.evrovan.translator.adapter.render.ItemRender;
import com.evrovan.translator.bean.CollectItem;
import com.evrovan.baseui.widgets.HornLoadingWrapperView;

//对话翻译
public class DialogueAdapter extends BaseAdapter<CollectItem> {
    private DialogueListener listener;

    public DialogueAdapter(Context context,
                         DialogueListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemRender createRender(int viewType) {
        return new DialogueRender(listener, viewType);
    }


    @Override
    public int getItemViewType(int position) {
        return items.get(position).rank;
    }

    /**
     * Both callbacks carry the view type, so the listener can tell which kind of row played audio
     * or was long-pressed.
     */
    public interface DialogueListener {
        void onPlay(int viewType, HornLoadingWrapperView horn);

        void onLongClick(int viewType, View anchor, CollectItem data);
    }
}
