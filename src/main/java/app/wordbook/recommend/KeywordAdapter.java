/*
 * Shows keyword tabs in a RecyclerView and tracks which tab is selected through currentKeyword,
 * which holds the selected tab's text. Binding compares each row's tab with currentKeyword and
 * applies either the checked or the normal color and background. A click always reports the tab
 * through WordBookReporter. Only when the tab differs from the current one does the click update
 * currentKeyword, rebind every row and notify the optional listener, in that order. setItems
 * replaces the list and redraws all rows.
 */
package app.wordbook.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.wordbookv2.recommend.RecommendBookFragment;

import g.l.p.d1.report.WordBookReporter;
import app.wordbook.sync2.SysWordBookType;

import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder> {

    /**
     * Compared by exact text with each row's tab, so a default that matches no tab leaves no row
     * highlighted.
     */
    @NotNull
    public String currentKeyword = RecommendBookFragment.Companion.getDefaultType();

    public static final class KeywordViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public TextView textView;

        public KeywordViewHolder(@NotNull View itemView) {
            super(itemView);
            // The lookup runs once per holder, so binding reuses the same TextView.
            textView = (TextView) itemView.findViewById(R.id.keyword_header_tv);
        }

        @NotNull
        public final TextView getTextView() {
            return textView;
        }
    }

    /**
     * Null and empty lists both give getItemCount() 0.
     */
    @Nullable
    public List<SysWordBookType> items;

    @Nullable
    public OnKeywordSelectedListener listener;

    public interface OnKeywordSelectedListener {
        void onKeywordSelected(@NotNull String keyword);
    }

    @NotNull
    @Override
    public KeywordViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sync2_item_keyword, parent, false);
        return new KeywordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull KeywordViewHolder holder, int position) {
        List<SysWordBookType> items = this.items;
        // With no items, the holder is left as it was.
        if (items == null || items.isEmpty()) return;
        holder.getTextView().setText(items.get(position).getTab());
        // String.equals is case-sensitive, so "Verb" and "verb" count as different tabs.
        if (items.get(position).getTab().equals(currentKeyword)) {
            holder.getTextView().setTextColor(SogouApplication.Companion.getInstance().getResources().getColor(R.color.wordbook_sync2_2));
            holder.getTextView().setBackgroundResource(R.drawable.sync2_selector_shape_bg_keyword_checked);
        } else {
            holder.getTextView().setTextColor(SogouApplication.Companion.getInstance().getResources().getColor(R.color.wordbook_sync2_11));
            holder.getTextView().setBackgroundResource(R.drawable.sync2_selector_shape_bg_keyword_normal);
        }
        // The click handler keeps the bound position but reads the list when the click happens.
        holder.itemView.setOnClickListener(view -> {
            // The report comes before the selection check, so clicking the tab that is already
            // selected is still reported.
            WordBookReporter.Companion.getInstance().reportEvent104(getItems().get(position).getTab());
            List<SysWordBookType> current = getItems();
            SysWordBookType item = current != null ? current.get(position) : null;
            // Only a different keyword changes the selection
            if (!StringsKt.equals(item != null ? item.getTab() : null, getCurrentKeyword(), false)) {
                List<SysWordBookType> latest = getItems();
                SysWordBookType selected = latest != null ? latest.get(position) : null;
                String tab = selected != null ? selected.getTab() : null;
                // A missing tab is stored as "", so currentKeyword never becomes null.
                setCurrentKeyword(tab != null ? tab : "");
                // Every row is rebound so that the previously selected row goes back to normal
                // styling.
                notifyDataSetChanged();
                OnKeywordSelectedListener keywordListener = getListener();
                if (keywordListener != null) {
                    // The listener is notified only after currentKeyword has been updated.
                    keywordListener.onKeywordSelected(getItems().get(position).getTab());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        List<SysWordBookType> items = this.items;
        return items != null ? items.size() : 0;
    }

    public final void setItems(@Nullable List<SysWordBookType> items) {
        this.items = items;
        // All rows are redrawn because the whole list may have changed.
        notifyDataSetChanged();
    }

    public final void setListener(@Nullable OnKeywordSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    public final List<SysWordBookType> getItems() {
        return items;
    }

    @Nullable
    public final OnKeywordSelectedListener getListener() {
        return listener;
    }

    @NotNull
    public final String getCurrentKeyword() {
        return currentKeyword;
    }

    public final void setCurrentKeyword(@NotNull String currentKeyword) {
        this.currentKeyword = currentKeyword;
    }
}
