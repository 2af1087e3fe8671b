/*
 * Backs the dialogue list, using each entry's rank as its view type. createDelegate builds one
 * DialogueItemBinder per view type, and all of them share the listener given here. Binders call
 * that listener with the row position and entry to ask for a retranslation or to open the
 * long-press menu.
 */
package app.dialogue.voice;

import android.content.Context;
import android.view.View;

import app.ui.BaseListAdapter;
import app.ui.ItemViewBinder;

import g.l.p.v.dialogue.model.DialogueEntry;

public class DialogueAdapter extends BaseListAdapter<DialogueEntry> {

    public DialogueItemListener listener;

    public DialogueAdapter(Context context, DialogueItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemViewBinder createDelegate(int viewType) {
        return new DialogueItemBinder(listener, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).rank;
    }

    public interface DialogueItemListener {
        void onReTranslate(int position, DialogueEntry item);

        void onLongClick(int position, View container, View anchor, DialogueEntry entry);
    }

}
