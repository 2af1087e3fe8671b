/*
 * RecyclerView adapter for word search results; each row shows the word, its explanation and an
 * audio view for the word's text, and reports clicks. When an item has no explanation yet, binding
 * starts an asynchronous offline dictionary query. Its DictLoadCallback stores the text on the
 * item and writes it into the row only if the holder is still bound to that item. The holder's
 * boundItem is the shared state that makes that check work.
 */
package app.translator.wordbook.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.wordbook.bean.WordItem;
import com.calravo.audio.player.view.AudioView;

import app.dict.offline.db.DictDao;
import app.media.audio.player.bean.AudioBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WordSearchAdapter extends RecyclerView.Adapter<WordSearchAdapter.ViewHolder> {

    @NotNull
    public final List<WordItem> words = new ArrayList<>();

    @Nullable
    public OnItemClickListener listener;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /** The item this holder was last bound to; a recycled holder shows another one. */
        @Nullable
        public WordItem boundItem;

        public ViewHolder(@NotNull View item) {
            super(item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, @NotNull WordItem item);
    }

    @NotNull
    public final List<WordItem> getWords() {
        return words;
    }

    @Nullable
    public final OnItemClickListener getListener() {
        return listener;
    }

    public final void setListener(@Nullable OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        final WordItem item = words.get(position);
        // Must be set before the query starts: DictLoadCallback compares it by identity with its
        // own item, so a holder recycled for another row keeps that row's text.
        holder.boundItem = item;
        TextView wordView = holder.itemView.findViewById(R.id.tvWord);
        if (wordView != null) {
            wordView.setText(item.getText());
        }
        TextView contentView = holder.itemView.findViewById(R.id.tvContent);
        if (contentView != null) {
            contentView.setText(item.getDic());
        }
        // An item whose lookup found no usual meanings keeps an empty explanation, so every later
        // bind of it starts another query.
        if (TextUtils.isEmpty(item.getDic())) {
            // Load the explanation from the offline dictionary when the item has none yet
            String text = item.getText();
            String transFrom = item.getTransFrom();
            String transTo = item.getTransTo();
            DictDao.queryWordCaseAsync(text, transFrom, transTo, false, new DictLoadCallback(item, holder));
        }
        if (holder.itemView != null) {
            AudioView audioView = holder.itemView.findViewById(R.id.avAudio);
            if (audioView != null) {
                audioView.setAudioBean(new AudioBean("", item.getText()));
            }
        }
        if (holder.itemView != null) {
            // The listener receives the bind-time position and is read on each click, so it may be
            // set after binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (item != null) {
                        OnItemClickListener listener = WordSearchAdapter.this.getListener();
                        if (listener != null) {
                            listener.onItemClick(position, item);
                        }
                    }
                }
            });
        }
    }

    @Override
    @NotNull
    public WordSearchAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_search, parent, false));
    }
}
