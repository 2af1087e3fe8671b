/*
 * Binds word rows in two stages. bindViewHolder makes sure each word has been looked up once in
 * the offline dictionary, and writes any definition and phonetic it finds back onto the item.
 * bindItemView then lays out the row by filter and mode, picks a pronunciation file through a
 * second async lookup, and wires the click, long-press and pronunciation-report callbacks. Each
 * holder records its boundItem so that async results arriving after the holder was rebound to
 * another word are ignored.
 */
package word.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.collect.BaseCollectFragment;
import com.evrovan.translator.collect.view.word.WordFavouriteFragment;
import com.evrovan.translator.wordbook.bean.WordBookItem;
import com.evrovan.translator.wordbook.bean.WordItem;
import com.calravo.audio.player.view.AudioView;

import app.dict.offline.bean.OfflineDictBean;
import app.dict.offline.db.DictDao;
import g.l.p.d1.report.WordBookReporter;
import app.ui.ItemViewBinder;
import app.media.audio.player.bean.AudioBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class WordItemDelegate implements ItemViewBinder<WordAdapter, WordItemDelegate.ViewHolder> {

    /**
     * Set through WordAdapter.setBookItem. A null value is allowed and is reported like a book
     * with an empty name.
     */
    public WordBookItem bookItem;
    public WordAdapter.Listener listener;

    public WordItemDelegate(WordAdapter.Listener listener) {
        this.listener = listener;
    }

    /**
     * Called directly when the item was already looked up, or from the offline-lookup callback
     * once the item has been filled in.
     */
    public final void bindItemView(final WordItem item, WordAdapter adapter, ViewHolder holder, int position, List<Object> payloads) {
        // Recorded before the async audio lookup so its callback can tell whether this holder
        // still shows the same item.
        holder.boundItem = item;
        // ALL shows the title and the dictionary text. TEXT shows the title and the phonetic, or
        // an empty subtitle if there is none. DICT hides the title, shows the tag and shows the
        // trimmed dictionary text. getText must be non-null in ALL and TEXT because it is trimmed,
        // and getDic must be non-null in DICT.
        if (adapter.getFilter() == WordFavouriteFragment.DisplayMode.ALL) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.getText().trim());
            holder.subtitleView.setText(item.getDic());
            holder.audioView.setVisibility(View.VISIBLE);
            holder.tagView.setVisibility(View.GONE);
        } else if (adapter.getFilter() == WordFavouriteFragment.DisplayMode.TEXT) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.getText().trim());
            holder.audioView.setVisibility(View.VISIBLE);
            holder.tagView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getPhonetic())) {
                holder.subtitleView.setText("");
            } else {
                holder.subtitleView.setText(item.getPhonetic());
            }
        } else if (adapter.getFilter() == WordFavouriteFragment.DisplayMode.DICT) {
            holder.titleView.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(item.getDic().trim());
            holder.audioView.setVisibility(View.GONE);
        }
        // This runs after the filter branch, so it decides the audio control's visibility: shown
        // in NORMAL even under DICT, and hidden in selection mode.
        if (adapter.mode == BaseCollectFragment.Status.NORMAL) {
            holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, item, v));
            holder.checkBox.setVisibility(View.GONE);
            holder.audioView.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.itemView.setOnLongClickListener(null);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.audioView.setVisibility(View.GONE);
            if (adapter.selectedItems.contains(item)) {
                holder.checkBox.setImageResource(R.drawable.selected);
            } else {
                holder.checkBox.setImageResource(R.drawable.unselect);
            }
        }

        // Holding the bean in an AtomicReference lets the lambda replace it. The default has no
        // file name, only the word text.
        AtomicReference<AudioBean> bean =
                new AtomicReference<>(new AudioBean(null, item.getText()));
        // If the holder was rebound to another word before the result arrives, the result is
        // dropped so it cannot overwrite that word's audio.
        DictDao.queryWordAsync(item.getText(), item.getTransFrom(), item.getTransTo(), result -> {
            if (holder.boundItem != item) {
                return;
            }
            // One phonetic uses its file. With two, the first is used if its type is "usa" (case
            // ignored), otherwise the second. For example, types [uk, usa] give the second file.
            // Any other count keeps the default bean.
            if (result != null) {
                List<OfflineDictBean.Phonetic> list = result.phonetic;
                if (list != null) {
                    if (list.size() == 1) {
                        OfflineDictBean.Phonetic phonetic = list.get(0);
                        bean.set(new AudioBean(phonetic.filename, item.getText()));
                    } else if (list.size() == 2) {
                        OfflineDictBean.Phonetic phonetic1 = list.get(0);
                        if (phonetic1.type.equalsIgnoreCase("usa")) {
                            bean.set(new AudioBean(phonetic1.filename, item.getText()));
                        } else {
                            OfflineDictBean.Phonetic phonetic2 = list.get(1);
                            bean.set(new AudioBean(phonetic2.filename, item.getText()));
                        }
                    }
                }
                holder.audioView.setAudioBean(bean.get());
            } else {
                // With no dictionary result, the audio control still gets the default bean with no
                // file.
                holder.audioView.setAudioBean(bean.get());
            }
        });
        holder.itemView.setOnClickListener(v -> onItemClick(item, v));

        // Each play tap sends a report first: code 3 for a local book with a name, code 2 with an
        // empty name for a non-local book with a name, and code 1 when there is no book or its
        // name is empty.
        holder.audioView.setPlayCallback(new AudioView.PlayCallback() {
            @Override
            public boolean interceptPlay(View view) {
                if (bookItem != null && !TextUtils.isEmpty(bookItem.getBookname())) {
                    if (bookItem.isLocal()) {
                        WordBookReporter.getInstance().reportListPronounceClick(bookItem.getBookname(), 3);
                    } else {
                        WordBookReporter.getInstance().reportListPronounceClick("", 2);
                    }
                } else {
                    WordBookReporter.getInstance().reportListPronounceClick("", 1);
                }
                return false;
            }
        });
    }

    /**
     * 绑定Item 这个处理，是为了离线词典
     * <p>
     * 首次绑定Item，查询离线词典，查询到结果后，根据查询结果，填充item内容
     */
    @Override
    public void bindViewHolder(WordAdapter adapter, ViewHolder holder, int position, List<Object> payloads) {
        // The holder's current adapter position is used instead of the position argument. A value
        // out of range, such as -1 while a layout change is pending, hides the row and stops the
        // bind.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition < 0 || adapterPosition >= adapter.getItems().size()) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Visibility is restored because a recycled holder may have been hidden by an earlier
        // bind.
        holder.itemView.setVisibility(View.VISIBLE);
        final WordItem item = (WordItem) adapter.getItems().get(adapterPosition);
        holder.boundItem = item;
        // Until the lookup returns, the row is not rebound and keeps whatever it showed before.
        if (!item.getHasQueryOfflineData()) {
            DictDao.queryWordCaseAsync(item.getText(), item.getTransFrom(), item.getTransTo(), false, new DictDao.Callback() {
                @Override
                public void onResult(OfflineDictBean offlineDictBean) {
                    if (offlineDictBean != null) {
                        OfflineDictBean.Usual[] usual2s = offlineDictBean.getUsual();
                        if (usual2s != null && usual2s.length > 0) {
                            // For English source text, the part of speech is prefixed to the first
                            // value, for example "n." and "apple" give "n.apple". Only the first
                            // entry's first value is used, so that values array must not be empty.
                            if (item.getTransFrom().equalsIgnoreCase("en")) {
                                item.setDic(usual2s[0].pos + usual2s[0].values[0]);
                            } else {
                                item.setDic(usual2s[0].values[0]);
                            }
                        }
                        if (offlineDictBean.phonetic != null && offlineDictBean.phonetic.size() > 0) {
                            // Each formatSlash result is followed by a space, so two phonetics
                            // give "a b ", and the string always ends with a space.
                            StringBuilder phoneticStr = new StringBuilder();
                            for (OfflineDictBean.Phonetic phonetic : offlineDictBean.phonetic) {
                                phoneticStr.append(phonetic.formatSlash());
                                phoneticStr.append(" ");
                            }
                            item.setPhonetic(phoneticStr.toString());
                        }
                    }
                    // The flag is set even when nothing was found, so each word is queried at most
                    // once.
                    item.setHasQueryOfflineData(true);
                    // The item is rebound only if the holder still shows it, and the original
                    // position argument is passed on.
                    if (holder.boundItem == item) {
                        bindItemView(item, adapter, holder, position, payloads);
                    }
                }
            });
        } else {
            bindItemView(item, adapter, holder, position, payloads);
        }
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        public AudioView audioView;
        public ImageView checkBox, tagView;
        public TextView titleView;
        public TextView subtitleView;
        /**
         * Compared by identity in the async callbacks to discard stale results.
         */
        WordItem boundItem;

        public ViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkbox);
            titleView = view.findViewById(R.id.title);
            subtitleView = view.findViewById(R.id.subtitle);
            audioView = view.findViewById(R.id.audio);
            tagView = view.findViewById(R.id.tag);
        }

        /**
         * Casts the context to Activity, so the row must come from an Activity context or the cast
         * throws.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            ((Activity) v.getContext()).getMenuInflater().inflate(R.menu.collect, menu);
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so default long-press handling still runs.
     * The background changes even without a listener and is reset on the next NORMAL-mode bind.
     */
    private boolean onItemLongClick(ViewHolder holder, WordItem item, View view) {
        if (listener != null) {
            listener.onLongClick(holder.itemView, item);
        }
        holder.itemView.setBackgroundColor(Color.parseColor("#F1F1F1"));
        return false;
    }

    private void onItemClick(WordItem item, View view) {
        if (listener != null) {
            listener.onClickItem(item);
        }
    }

}
