/*
 * RecyclerView adapter that lists word books by name and word count, each row inflated from
 * item_word_book. Tapping a row hands its position and book to the optional OnCopyToBookListener;
 * with no listener set, the tap does nothing.
 */
package app.translator.wordbook.book;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.wordbook.bean.WordBookItem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WordBookAdapter extends RecyclerView.Adapter<WordBookAdapter.ViewHolder> {

    @NotNull
    public final List<WordBookItem> books = new ArrayList<>();

    @Nullable
    public OnCopyToBookListener listener;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View item) {
            super(item);
        }
    }

    public interface OnCopyToBookListener {
        void onCopyToBook(int position, @NotNull WordBookItem bookItem);
    }

    @NotNull
    public final List<WordBookItem> getBooks() {
        return books;
    }

    @Nullable
    public final OnCopyToBookListener getListener() {
        return listener;
    }

    public final void setListener(@Nullable OnCopyToBookListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        final WordBookItem wordBook = books.get(position);
        TextView bookNameView = holder.itemView.findViewById(R.id.tvBook);
        // Views are found by id on every bind and skipped when the layout lacks them.
        if (bookNameView != null) {
            bookNameView.setText(wordBook.getBookname());
        }
        TextView wordCountView = holder.itemView.findViewById(R.id.tvWordCount);
        if (wordCountView != null) {
            // The count is followed by a fixed suffix, so a book with 12 words shows 12 and then
            // that suffix.
            wordCountView.setText(wordBook.getWordcount() + "词");
        }
        if (holder.itemView != null) {
            // A fresh listener replaces the old one on each bind and captures the bind-time
            // position, so rows moved without a rebind report their old position; the adapter's
            // listener is read at click time, so it may be set after binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    OnCopyToBookListener listener = WordBookAdapter.this.getListener();
                    if (listener != null) {
                        listener.onCopyToBook(position, wordBook);
                    }
                }
            });
        }
    }

    @Override
    @NotNull
    public WordBookAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_book, parent, false);
        return new ViewHolder(item);
    }
}
