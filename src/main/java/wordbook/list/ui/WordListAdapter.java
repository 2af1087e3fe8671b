/*
 * Backs a word list whose rows are WordReviewState items, rendered by one WordListDelegate that is
 * given this adapter. Selection is kept on each word's own position value. The bulk methods
 * rewrite those values, redraw the whole list and then push the new selected count to the optional
 * CountListener. The remaining fields are settings such as editing mode, filter mode, source, page
 * tag, query, tab name and a removed index, held here for other code to read. The adapter's own
 * position field is separate from each word's value.
 */
package wordbook.list.ui;

import com.evrovan.translator.wordbookv2.wordlist.adapter.WordListDelegate;

import app.wordbook.sync2.WordReviewState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.list.delegate.ListDelegateAdapter;

// A word whose state is 2 is selected; state 1 means not selected.
public final class WordListAdapter extends ListDelegateAdapter<List<WordReviewState>> {

    public interface ItemClickListener {

        void onItemClick(@NotNull WordReviewState word, int pos, int type);

    }

    public final WordListDelegate delegate;

    @Nullable
    public Integer removedIndex;

    @Nullable
    public ItemClickListener itemClickListener2;

    public boolean editing;

    public interface CountListener {

        void onCountChanged(int count);

    }

    public CountListener countListener;

    public boolean allowSelect = true;

    public final boolean isAllowSelect() {
        return this.allowSelect;
    }

    public final void setAllowSelect(boolean allow) {
        this.allowSelect = allow;
    }

    public boolean showCount = true;

    public final boolean isShowCount() {
        return this.showCount;
    }

    public final void setShowCount(boolean show) {
        this.showCount = show;
    }

    public int filterMode = 1;

    /**
     * "2" until setSource is called.
     */
    @NotNull
    public String source = "2";

    @NotNull
    public final String getSource() {
        return this.source;
    }

    public final void setSource(@NotNull String source) {
        this.source = source;
    }

    /**
     * getMFrom, setMFrom, getPageFrom and setPageFrom all use this one field, so the last setter
     * called wins.
     */
    @NotNull
    public String pageFrom = "PAGE_FROM_LIST";

    /** The page tag under the name the search view sets it by ("PAGE_FROM_SEARCH"). */
    @NotNull
    public final String getMFrom() {
        return pageFrom;
    }

    public final void setMFrom(@NotNull String from) {
        this.pageFrom = from;
    }

    @NotNull
    public final String getPageFrom() {
        return this.pageFrom;
    }

    public final void setPageFrom(@NotNull String pageFrom) {
        this.pageFrom = pageFrom;
    }

    @Nullable
    public String query;

    @Nullable
    public final String getQuery() {
        return this.query;
    }

    public final void setQuery(@Nullable String query) {
        this.query = query;
    }

    public final int getFilterMode() {
        return this.filterMode;
    }

    public final void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    /**
     * The adapter's own position, separate from each word's selection value; setting it redraws
     * every row.
     */
    public int position;

    /**
     * Set to empty text in the constructor, so it is never null.
     */
    @NotNull
    public String tabName;

    /**
     * Does nothing without data or a listener. Otherwise it counts words whose value is 2; for
     * example, values 2, 1, 2 report a count of 2.
     */
    public final void notifyCount() {
        List<WordReviewState> data = getData();
        if (data != null) {
            CountListener listener = this.countListener;
            if (listener != null) {
                List<WordReviewState> selected = new ArrayList<>();
                for (WordReviewState word : data) {
                    if (word.getPosition() == 2) {
                        selected.add(word);
                    }
                }
                listener.onCountChanged(selected.size());
            }
        }
    }

    public final void selectAll() {
        List<WordReviewState> data = getData();
        if (data != null) {
            // Every word is marked whatever its value was, then the list redraws before the count
            // is sent.
            Iterator iterator = data.iterator();
            while (iterator.hasNext()) {
                ((WordReviewState) iterator.next()).setPosition(2);
            }
        }
        notifyDataSetChanged();
        notifyCount();
    }

    public final void deselectAll() {
        List<WordReviewState> data = getData();
        if (data != null) {
            Iterator iterator = data.iterator();
            while (iterator.hasNext()) {
                ((WordReviewState) iterator.next()).setPosition(1);
            }
        }
        notifyDataSetChanged();
        notifyCount();
    }

    /** The form the word list calls after a delete: drops the selected words, keeps the rest. */
    public final void removeUnselected() {
        // Forwards to removeSelected, so both names behave identically.
        removeSelected();
    }

    public final void removeSelected() {
        List<WordReviewState> data = getData();
        if (data != null) {
            // Words with any value other than 2, including values other than 1, are kept in their
            // original order. Example: values 2, 1, 2, 1 leave the two words with 1.
            Collection<WordReviewState> remaining = new ArrayList<>();
            for (WordReviewState word : data) {
                if (word.getPosition() != 2) {
                    remaining.add(word);
                }
            }
            // Clearing and refilling keeps the same list object that the adapter holds instead of
            // replacing it.
            data.clear();
            data.addAll(remaining);
        }
        notifyDataSetChanged();
        notifyCount();
    }

    public final void removeItem(int index) {
        List data = this.getData();
        if (data != null) {
            // List.remove(int) removes by index and throws IndexOutOfBoundsException when the
            // index is outside the data.
            data.remove(index);
        }
        // The pending removed index is cleared even when there is no data.
        this.removedIndex = null;
        this.notifyDataSetChanged();
    }

    @NotNull
    public final List<WordReviewState> getSelectedWords() {
        List<WordReviewState> data = getData();
        // A new list on each call, in data order; empty when no data is set.
        List<WordReviewState> result = new ArrayList<>();
        if (data != null) {
            for (WordReviewState word : data) {
                if (word.getPosition() == 2) {
                    result.add(word);
                }
            }
        }
        return result;
    }

    public final void setCountListener(@NotNull CountListener impl) {
        this.countListener = impl;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
        this.notifyDataSetChanged();
    }

    @NotNull
    public final String getTabName() {
        return tabName;
    }

    public final void setTabName(@NotNull String StringName) {
        tabName = StringName;
    }

    public WordListAdapter() {
        // The delegate is created with this adapter before being registered as the only delegate.
        delegate = new WordListDelegate(this);
        this.tabName = "";
        this.getDelegatesManager().addDelegate(this.delegate);
    }

    public final boolean isEditing() {
        return this.editing;
    }

    public final void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Nullable
    public final Integer getRemovedIndex() {
        return this.removedIndex;
    }

    public final void setRemovedIndex(@Nullable Integer removedIndex) {
        this.removedIndex = removedIndex;
    }

    @Nullable
    public final ItemClickListener getItemClickListener2() {
        return this.itemClickListener2;
    }

    public final void setItemClickListener2(@Nullable ItemClickListener listener) {
        this.itemClickListener2 = listener;
    }
}
