/*
 * Binds a list of recommended word books to cards in a RecyclerView. onCreateViewHolder inflates
 * each card, and RecommendViewHolder looks up its views once. onBindViewHolder then fills the
 * title, the word count, a background icon that cycles by position, and a read count. The items
 * list is the only data source and getItemCount reads its size, so callers fill that list before
 * rows are asked for. A tap that passes the click throttle reports the card's one-based position,
 * then calls SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom with the card's context.
 */
package g.l.p.d1.recommend;

import com.evrovan.translator.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wordbook.db.DefaultWordBook;
import g.l.p.d1.report.WordBookReporter;
import app.ui.ClickThrottle;

import com.evrovan.translator.login.SogouLoginEntryActivity;
import com.evrovan.translator.wordbook.bean.WordBookItem;
import com.evrovan.translator.wordbook.recommend.RecommendAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RecommendBookAdapter
extends RecyclerView.Adapter<RecommendBookAdapter.RecommendViewHolder> {
    /**
     * Public and mutable, with no setter. Callers change it directly and must notify the adapter
     * themselves, since nothing here calls a notify method.
     */
    @NotNull
    public final List<WordBookItem> items = new ArrayList<>();

    @NotNull
    public final List<WordBookItem> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(@NotNull final RecommendViewHolder holder, int position) {
        // A position outside the list is skipped, so the holder keeps whatever text and image it
        // showed before.
        if (position < 0 || position >= this.items.size()) {
            return;
        }
        TextView textView = holder.getTitleView();
        if (textView != null) {
            textView.setText(this.items.get(position).getBookname());
        }
        if ((textView = holder.getWordCountView()) != null) {
            // The count is turned into text and joined with a fixed suffix, so a count of 120
            // shows as 120 followed by that suffix.
            textView.setText(this.items.get(position).getWordcount() + "\u8bcd");
        }
        ImageView imageView = holder.getBackgroundView();
        if (imageView != null) {
            RecommendAdapter.Companion companion = RecommendAdapter.Companion;
            // The icon repeats every array-length positions: with four icons, position 6 takes
            // index 6 % 4 = 2.
            imageView.setImageResource(companion.getIconList()[position % companion.getIconList().length]);
        }
        // The read count is looked up by book name. When there is no entry, the read-count view is
        // cleared.
        String readCount = (String) DefaultWordBook.Companion.getReaderCountMap().get(this.items.get(position).getBookname());
        if ((textView = holder.getReadCountView()) != null) {
            textView.setText(readCount != null ? readCount : "");
        }
        View itemView = holder.itemView;
        if (itemView != null) {
            // A new listener replaces the old one on every bind, so a recycled holder never keeps
            // a listener from an earlier item.
            itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public final void onClick(View view) {
                    if (ClickThrottle.allowClick()) {
                        // The position is read when the tap happens, not captured at bind, and
                        // shifted to one-based. The first card reports 1, and a holder with no
                        // position (-1) reports 0.
                        WordBookReporter.Companion.getInstance().reportEvent4(holder.getAdapterPosition() + 1);
                        view = holder.itemView;
                        SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(view.getContext(), 1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    @NotNull
    public RecommendViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself. The
        // parent is passed only so the layout's params are read.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wordbook_recommend, parent, false);
        return new RecommendViewHolder(view);
    }

    public static final class RecommendViewHolder
    extends RecyclerView.ViewHolder {
        @NotNull
        public final ImageView backgroundView;
        @NotNull
        public final TextView readCountView;
        @NotNull
        public final TextView titleView;
        @NotNull
        public final TextView wordCountView;

        /**
         * Each view is found once when the holder is built, so binding reuses these references
         * instead of searching the tree again.
         */
        public RecommendViewHolder(@NotNull View view) {
            super(view);
            // R.id.tvTitle
            Object found = view.findViewById(R.id.tvTitle);
            this.titleView = (TextView) found;
            // R.id.tvReadNum
            found = view.findViewById(R.id.tvReadNum);
            this.readCountView = (TextView) found;
            // R.id.tvWordNum
            found = view.findViewById(R.id.tvWordNum);
            this.wordCountView = (TextView) found;
            // R.id.ivAdd and R.id.ivCorner are looked up but not kept
            found = (ImageView) view.findViewById(R.id.ivAdd);
            found = (ImageView) view.findViewById(R.id.ivCorner);
            // R.id.ivBkg
            view = view.findViewById(R.id.ivBkg);
            this.backgroundView = (ImageView) view;
        }

        @NotNull
        public final ImageView getBackgroundView() {
            return this.backgroundView;
        }

        @NotNull
        public final TextView getReadCountView() {
            return this.readCountView;
        }

        @NotNull
        public final TextView getTitleView() {
            return this.titleView;
        }

        @NotNull
        public final TextView getWordCountView() {
            return this.wordCountView;
        }
    }

}
