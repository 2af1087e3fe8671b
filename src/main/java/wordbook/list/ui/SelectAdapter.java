/*
 * Holds a list of WordBookSelection rows rendered by one BookSelectAdapter delegate, which is
 * built with a reference to this adapter before it is registered. It also stores an optional
 * SelectListener, null until setListener is called, whose onSelect takes the chosen selection.
 */
package wordbook.list.ui;

import app.wordbook.sync2.WordBookSelection;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.list.delegate.ListDelegateAdapter;

public final class SelectAdapter extends ListDelegateAdapter<List<WordBookSelection>> {

    public interface SelectListener {

        void onSelect(@NotNull WordBookSelection selection);
    }

    public final BookSelectAdapter itemAdapter;

    @Nullable
    public SelectListener listener;

    @Nullable
    public final SelectListener getListener() {
        return this.listener;
    }
    public final void setListener(@NotNull SelectListener listener) {
        this.listener = listener;
    }

    public SelectAdapter() {
        this.itemAdapter = new BookSelectAdapter(this);
        this.getDelegatesManager().addDelegate(this.itemAdapter);
    }
}
