/*
 * Renders word-book rows for a delegate-based list. Each row shows a WordBookSelection's display
 * name and word count, shows a tag image in place of the count for books whose isNoReview is true,
 * and forwards row clicks to the listener of the owning SelectAdapter. isForViewType answers true
 * for every position, so this delegate takes all items of the list it is registered in.
 */
package wordbook.list.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.translator.R;

import app.wordbook.sync2.WordBookSelection;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.list.delegate.AdapterDelegate;
import ui.list.delegate.DelegateViewHolder;

public final class BookSelectAdapter extends AdapterDelegate<List<WordBookSelection>> {
    /**
     * Owning adapter, kept so the click handler can read its current listener.
     */
    @NotNull
    public final SelectAdapter adapter;

    public BookSelectAdapter(@NotNull SelectAdapter mAdapter) {
        super();
        Intrinsics.checkParameterIsNotNull(mAdapter, "mAdapter");
        this.adapter = mAdapter;
    }

    @NotNull
    public final SelectAdapter getAdapter() {
        return this.adapter;
    }


    @Override
    @Nullable
    public DelegateViewHolder createViewHolder(@Nullable ViewGroup parent) {
        // The row is inflated with attachToRoot false, which leaves placement to the list. The
        // holder caches no child views, so each bind looks them up by id.
        final View itemView = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.item_wordlist_select_book, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        return new BookSelectViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(@Nullable final List<WordBookSelection> items, int position,@Nullable DelegateViewHolder holder,@Nullable List<? extends Object> payloads) {
        final BookSelectAdapter instance = this;
        // A null holder, a null list or a position outside the list skips binding instead of
        // throwing.
        if (holder != null && items != null && position >= 0 && position < items.size()) {
            final WordBookSelection book = items.get(position);
            TextView tvWordListSelectBookItemBookName = holder.itemView.findViewById(R.id.tvWordListSelectBookItemBookName);
            if (tvWordListSelectBookItemBookName != null) {
                TextView textView = tvWordListSelectBookItemBookName;
                textView.setText(book.getDisplayName());
            }

            TextView tvWordListSelectBookItemWordCount = holder.itemView.findViewById(R.id.tvWordListSelectBookItemWordCount);
            if (tvWordListSelectBookItemWordCount != null) {
                // Shows the count followed by a literal suffix; for example, 120 shows as 120 with
                // that suffix.
                tvWordListSelectBookItemWordCount.setText(book.getWordCount() + "词");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    if (book != null) {
                        // The listener is read at click time, so a listener set on SelectAdapter
                        // after binding still receives the click; with none set, the click is
                        // ignored.
                        SelectAdapter.SelectListener selectListener = instance.getAdapter().getListener();
                        if (selectListener != null) {
                            selectListener.onSelect(book);
                        }

                    }
                }
            });
            // Both branches set both views because rows are reused. Without the else branch, a row
            // that last showed such a book would keep its tag and its hidden count.
            if (book.isNoReview()) {
                ImageView ivWordListSelectBookItemNoNeedReviewTag = holder.itemView.findViewById(R.id.ivWordListSelectBookItemNoNeedReviewTag);
                if (ivWordListSelectBookItemNoNeedReviewTag != null) {
                    ivWordListSelectBookItemNoNeedReviewTag.setVisibility(View.VISIBLE);
                }

                TextView tvWordListSelectBookItemWordCount2 = holder.itemView.findViewById(R.id.tvWordListSelectBookItemWordCount);
                if (tvWordListSelectBookItemWordCount2 != null) {
                    tvWordListSelectBookItemWordCount2.setVisibility(View.GONE);
                }
            } else {
                ImageView ivWordListSelectBookItemNoNeedReviewTag2 = holder.itemView.findViewById(R.id.ivWordListSelectBookItemNoNeedReviewTag);
                if (ivWordListSelectBookItemNoNeedReviewTag2 != null) {
                    ivWordListSelectBookItemNoNeedReviewTag2.setVisibility(View.GONE);
                }

                TextView tvWordListSelectBookItemWordCount3 = holder.itemView.findViewById(R.id.tvWordListSelectBookItemWordCount);
                if (tvWordListSelectBookItemWordCount3 != null) {
                    tvWordListSelectBookItemWordCount3.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    public boolean isForViewType(@Nullable List<WordBookSelection> items, int position) {
        return true;
    }
}
