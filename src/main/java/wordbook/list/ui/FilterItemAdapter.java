/*
 * Shows a list of TranslateLanguage items as tappable filter entries and uses each item's enabled
 * flag as its selection state. A single inner delegate inflates every row and colors it by that
 * flag. On tap it flips the flag, reports the change and redraws the row. The adapter reads the
 * same flags back to split the data into selected and unselected lists, or to clear them all. The
 * filterType value, 1 unless set, decides whether taps are also reported to the translation event
 * reporter.
 */
package wordbook.list.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.report.wordbook.TranslateEventReporter;

import app.wordbook.operate.WordbookReporter;

import app.wordbook.sync2.TranslateLanguage;

import com.evrovan.translator.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.list.delegate.AdapterDelegate;
import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.ListDelegateAdapter;

public final class FilterItemAdapter extends ListDelegateAdapter<List<TranslateLanguage>> {

    /**
     * Only the value 2 changes behavior: taps then also call reportFilterLanguageClick.
     */
    public int filterType;

    public FilterItemAdapter() {
        // The only delegate registered, so it renders every row.
        this.getDelegatesManager().addDelegate(new FilterItemDelegate());
        this.filterType = 1;
    }

    public final int getFilterType() {
        return this.filterType;
    }

    public final void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    @NotNull
    public final List<TranslateLanguage> getSelectedItems() {
        // Returns a fresh list of enabled items in data order; it is empty when no data has been
        // set.
        List<TranslateLanguage> items = getData();
        List<TranslateLanguage> result = new ArrayList<>();
        if (items != null) {
            for (TranslateLanguage item : items) {
                if (item.isEnabled()) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    @NotNull
    public final List<TranslateLanguage> getUnselectedItems() {
        // Complement of getSelectedItems: disabled items in the same order, empty when data is
        // null.
        List<TranslateLanguage> items = getData();
        List<TranslateLanguage> result = new ArrayList<>();
        if (items != null) {
            for (TranslateLanguage item : items) {
                if (!item.isEnabled()) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public final void clearSelection() {
        List<TranslateLanguage> items = getData();
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                // Flags are reset in place on the data items, so any other reference to these same
                // objects sees the change.
                items.get(i).setEnabled(false);
            }
        }
        // Redraws every row, since any of them may have changed color.
        this.notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so its click handler can reach the outer adapter's filterType
     * and notifyItemChanged.
     */
    public final class FilterItemDelegate extends AdapterDelegate<List<TranslateLanguage>> {

        public final int selectedColor;

        public final int normalColor;

        @Override
        @Nullable
        public DelegateViewHolder createViewHolder(@Nullable ViewGroup parent) {
            Context context;
            if (parent != null) {
                context = parent.getContext();
            } else {
                context = null;
            }
            View itemView;

            // attachToRoot is false, so the list itself adds the row to the parent later.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_word_list_filter, parent, false);

            return itemView != null ? new FilterViewHolder(itemView) : null;
        }

        @Override
        public void bindViewHolder(@Nullable List<TranslateLanguage> list, int position,
                               @Nullable DelegateViewHolder holder, @Nullable List<? extends Object> payload) {
            // Rows outside the list's bounds, or a missing list or holder, are left untouched.
            if (list != null && holder != null && position >= 0 && position < list.size()) {
                TranslateLanguage item = list.get(position);
                TextView textView = holder.itemView.findViewById(R.id.tvWordListFilterItemLan);
                if (textView != null) {
                    textView.setText(item.getLanguage());
                }

                // Enabled rows get the selected background and selectedColor text; all others get
                // the unselected background and normalColor text.
                if (item.isEnabled()) {
                    textView = holder.itemView.findViewById(R.id.tvWordListFilterItemLan);
                    if (textView != null) {
                        textView.setBackgroundResource(R.drawable.bg_wordbook_list_filter_selected);
                    }

                    textView = holder.itemView.findViewById(R.id.tvWordListFilterItemLan);
                    if (textView != null) {
                        textView.setTextColor(this.selectedColor);
                    }
                } else {
                    textView = holder.itemView.findViewById(R.id.tvWordListFilterItemLan);
                    if (textView != null) {
                        textView.setBackgroundResource(R.drawable.bg_wordbook_list_filter_unselected);
                    }

                    textView = holder.itemView.findViewById(R.id.tvWordListFilterItemLan);
                    if (textView != null) {
                        textView.setTextColor(this.normalColor);
                    }
                }

                // Toggles the language, reports a newly chosen one and redraws the item.
                holder.itemView.setOnClickListener(view -> {
                    // The item and position used here are the ones captured when the row was
                    // bound.
                    item.setEnabled(!item.isEnabled());
                    // Only a change to enabled is reported; turning a language off sends no
                    // language event.
                    if (item.isEnabled()) {
                        String language = item.getLanguage();
                        // reportLangChoose takes a non-null string, so a missing language name is
                        // sent as empty text.
                        if (language == null) {
                            language = "";
                        }

                        WordbookReporter.instance.reportLangChoose(language);
                    }

                    if (FilterItemAdapter.this.getFilterType() == 2) {
                        TranslateEventReporter.instance.reportFilterLanguageClick();
                    }

                    // Rebinds just this row so its background and text color follow the new flag.
                    FilterItemAdapter.this.notifyItemChanged(position);
                });
            }
        }

        @Override
        public boolean isForViewType(@Nullable List<TranslateLanguage> list, int position) {
            // Every position uses this delegate.
            return true;
        }

        public FilterItemDelegate() {
            // Both colors are parsed once per delegate rather than on every bind.
            this.selectedColor = Color.parseColor("#04BA69");
            this.normalColor = Color.parseColor("#333333");
        }
    }

    public static final class FilterViewHolder extends DelegateViewHolder {

        public FilterViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }
}
