/*
 * Adapter delegate that takes the list positions whose WordBookItem is checked, inflates
 * item_project_menu for them, and forwards a click on the row to a WordBookSyncListener. The
 * listener is read at click time, so it may be set or replaced after rows are bound;
 * WordBookMenuAdapter sets it through attachOperator.
 */
package app.wordbook.selfbuild.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.translator.R;

import app.wordbook.sync3.WordBookItem;
import app.wordbook.sync3.WordBookSyncListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import ui.list.delegate.AdapterDelegate;
import ui.list.delegate.DelegateViewHolder;

public final class MenuItemDelegate extends AdapterDelegate<List<WordBookItem>> {

    @Nullable
    public WordBookSyncListener listener;

    @Override
    @Nullable
    public DelegateViewHolder createViewHolder(@Nullable ViewGroup parent) {
        // Returns null when there is no parent or context to inflate with; inflation does not
        // attach the row to parent.
        if(parent != null && parent.getContext() != null) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_menu, parent, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            return new DelegateViewHolder(itemView);
        } else {
            return null;
        }


    }

    @Nullable
    public final WordBookSyncListener getListener() {
        return listener;
    }

    @Override
    public boolean isForViewType(@Nullable List<WordBookItem> items, int position) {
        // A null list, or a null or unchecked item, is left to the other delegates.
        if(items != null) {
            WordBookItem item = items.get(position);
            return item != null && item.getChecked();
        } else {
            return false;
        }
    }

    @Override
    public void bindViewHolder(@Nullable List<WordBookItem> items, int position, @Nullable DelegateViewHolder holder, @Nullable List<? extends Object> payloads) {
        if(holder != null) {
            View itemView = holder.itemView;
            if(itemView != null) {
                // A new listener is set on every bind, replacing the previous one. Items, position
                // and payloads are not used, so every row reports the same fixed argument "1".
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View it) {
                        final WordBookSyncListener operator = getListener();
                        if(operator != null) {
                            operator.onBookRemoved("1");
                        }

                    }
                });
            }
        }
    }

    public final void setListener( @Nullable WordBookSyncListener in_listener) {
        this.listener = in_listener;
    }

}
