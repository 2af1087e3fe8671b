/*
 * Lists word-book sort options and tracks which one is selected. The adapter registers a single
 * SortItemAdapter delegate, which answers true for every position. It colors the row whose name
 * equals sortType, and on a click it stores that name in sortType, rebinds all rows and passes the
 * name to the sort listener. sortType starts at a literal default name, so that option is
 * highlighted until another one is chosen.
 */
package wordbook.list.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.wordbookv2.wordlist.WordListSortView;

import app.wordbook.sync2.WordBookSortOrder;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.list.delegate.AdapterDelegate;
import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.ListDelegateAdapter;

public final class WordSortAdapter extends ListDelegateAdapter<List<WordBookSortOrder>> {

    public final class SortViewHolder extends DelegateViewHolder {
        public SortViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }

    public final class SortItemAdapter extends AdapterDelegate<List<WordBookSortOrder>> {
        /**
         * Both colors are parsed once per delegate from hex strings, and each bind applies one of
         * them to every row.
         */
        public final int selectedColor = Color.parseColor("#36C76C");
        public final int normalColor = Color.parseColor("#333333");
        @Override
        public boolean isForViewType(@Nullable List<WordBookSortOrder> items, int position) {
            return true;
        }

        public SortItemAdapter() {
            super();
        }


        @Override
        @Nullable
        public DelegateViewHolder createViewHolder(@Nullable ViewGroup parent) {
            // The row is inflated unattached; SortViewHolder keeps no child views, so bind looks
            // them up by id.
            final View itemView = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.item_word_list_sort, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            return new SortViewHolder(itemView);
        }

        @Override
        public void bindViewHolder(@Nullable final List<WordBookSortOrder> items, int position,@Nullable DelegateViewHolder holder,@Nullable List<? extends Object> payloads) {
            final WordSortAdapter instance = WordSortAdapter.this;
            // A null holder, a null list or a position outside the list leaves the row unbound.
            if (holder != null && items != null && position >= 0 && position < items.size()) {
                final WordBookSortOrder sortOrder = items.get(position);
                TextView tvWordListSortItemContent = holder.itemView.findViewById(R.id.tvWordListSortItemContent);
                if (tvWordListSortItemContent != null) {
                    tvWordListSortItemContent.setText(sortOrder.getSortName());
                }

                ImageView ivWordListSortItemTag = holder.itemView.findViewById(R.id.ivWordListSortItemTag);
                if (ivWordListSortItemTag != null) {
                    // The tag image depends only on whether the option's name matches one literal
                    // sort name, not on which option is selected.
                    ivWordListSortItemTag.setVisibility(Intrinsics.areEqual(sortOrder.getSortName(), "字母排序") ? View.VISIBLE : View.GONE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        WordListSortView.OnSortTypeListener onSortTypeListener = instance.getSortListener();
                        if (onSortTypeListener != null) {
                            onSortTypeListener.onSortTypeSelected(sortOrder.getSortName());
                        }

                    }
                });
                // areEqual is a null-safe equals. Setting a color in both branches matters because
                // rows are reused, so a row that was selected before keeps no stale highlight.
                if (Intrinsics.areEqual(sortOrder.getSortName(), WordSortAdapter.this.getSortType())) {
                    TextView tvWordListSortItemContent2 = holder.itemView.findViewById(R.id.tvWordListSortItemContent);
                    if (tvWordListSortItemContent2 != null) {
                        tvWordListSortItemContent2.setTextColor(selectedColor);
                    }
                } else {
                    TextView tvWordListSortItemContent3 = holder.itemView.findViewById(R.id.tvWordListSortItemContent);
                    if (tvWordListSortItemContent3 != null) {
                        tvWordListSortItemContent3.setTextColor(normalColor);
                    }
                }

                View itemView = holder.itemView;
                if (itemView != null) {
                    // Stores the clicked name before notifyDataSetChanged so that every visible
                    // row rebinds against the new selection and recolors. The listener then
                    // receives the stored name, which is the one that was clicked.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View it) {
                            WordSortAdapter.this.setSortType(sortOrder.getSortName());
                            WordSortAdapter.this.notifyDataSetChanged();
                            WordListSortView.OnSortTypeListener onSortTypeListener = instance.getSortListener();
                            if (onSortTypeListener != null) {
                                String selectedType = WordSortAdapter.this.getSortType();
                                onSortTypeListener.onSortTypeSelected(selectedType);
                            }

                        }
                    });
                }
            }
        }
    }
    public final void refresh(int position) {
    }

    @NotNull
    public final String getSortType() {
        return this.sortType;
    }

    /**
     * Rejects null through the Intrinsics check.
     */
    public final void setSortType(@NotNull String sortType) {
        Intrinsics.checkParameterIsNotNull(sortType, "<set-?>");
        this.sortType = sortType;
    }

    @Nullable
    public final WordListSortView.OnSortTypeListener getSortListener() {
        return this.sortListener;
    }

    /**
     * setSortListener and setOnSortTypeListener write the same field, so a later call to either
     * one replaces the earlier listener.
     */
    public final void setSortListener(@Nullable WordListSortView.OnSortTypeListener sortListener) {
        this.sortListener = sortListener;
    }

    /** The form WordListSortView sets the listener by. */
    public final void setOnSortTypeListener(@Nullable WordListSortView.OnSortTypeListener sortListener) {
        this.sortListener = sortListener;
    }
    /**
     * Returns the same value as getSortType.
     */
    @NotNull
    public final String getSelectedSortType() {
        return this.sortType;
    }

    /**
     * The row with exactly this name is highlighted until a click or setSortType changes it; if no
     * option has this name, no row is highlighted.
     */
    @NotNull
    public String sortType = "默认排序";
    @Nullable
    public WordListSortView.OnSortTypeListener sortListener;

    public WordSortAdapter() {
        super();
        // Registering in the constructor is what lets the list draw any rows; this delegate is the
        // only one added here.
        this.getDelegatesManager().register(new SortItemAdapter());
    }
}
