package app.translator.wordbook.search;

import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.wordbook.bean.WordItem;

import app.dict.offline.bean.OfflineDictBean;
import app.dict.offline.db.DictDao;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

/**
 * Fills in a word's explanation from an offline dictionary result. It writes to the WordItem, and
 * to the tvContent view of the given holder while that holder still shows the item.
 */
public final class DictLoadCallback implements DictDao.Callback {
    public final WordItem item;
    public final WordSearchAdapter.ViewHolder holder;

    public DictLoadCallback(WordItem wordItem, WordSearchAdapter.ViewHolder viewHolder2) {
        this.item = wordItem;
        this.holder = viewHolder2;
    }

    @Override
    public void onResult(@Nullable OfflineDictBean offLineDictBean) {
        // A null result leaves both the item and the row unchanged.
        if (offLineDictBean != null) {
            OfflineDictBean.Usual[] usual = offLineDictBean.getUsual();
            if (usual != null && usual.length != 0) {
                WordItem wordItem;
                String dic;
                // English words get the part of speech in front of the meaning
                if (StringsKt.equals(this.item.getTransFrom(), "en", true)) {
                    wordItem = this.item;
                    // Only the first usual entry and its first value are used.
                    dic = usual[0].pos + usual[0].values[0];
                    wordItem.setDic(dic);
                } else {
                    wordItem = this.item;
                    dic = usual[0].values[0];
                    wordItem.setDic(dic);
                }
            }
            // This runs even when usual is empty, in which case the item's existing explanation is
            // shown again. A holder recycled for another item keeps that item's text.
            TextView view = this.holder.itemView.findViewById(R.id.tvContent);
            if (view != null && this.holder.boundItem == this.item) {
                view.setText(this.item.getDic());
            }
        }
    }
}
