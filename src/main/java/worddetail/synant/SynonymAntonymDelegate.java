/*
 * Binds the synonym-and-antonym section of a word's dictionary detail. For the DictSAWord item at
 * the given position it shows a synonym block and an antonym block, each a titled nested list
 * whose rows SynAntDelegate draws. Every group in a block becomes a SynAntBean that carries the
 * group's part of speech, its word string and the entry's origin word. A block with no groups has
 * its title and list hidden. The whole row stays hidden when both blocks are empty or the item is
 * not a DictSAWord, and a report with the origin word follows each shown bind.
 */
package worddetail.synant;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean;
import com.evrovan.translator.texttranslate.data.bean.DictAynonym;
import com.evrovan.translator.texttranslate.data.bean.DictSAWord;
import com.evrovan.translator.texttranslate.data.bean.DictSynonym;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.BaseCommonUsedDelegate;

import app.translate.report2.DictReporter;
import app.graphics.util.ListUtils;

import ui.list.delegate.DelegateAdapter;
import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.ListDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SynonymAntonymDelegate extends BaseCommonUsedDelegate {
    
    public SynonymAntonymDelegate(@NotNull String con) {
        super();
    }
    
    @Override
    public void bindViewHolder(@Nullable List<AbsDictDataBean> dataList, int position, @Nullable DelegateViewHolder viewHolder, @Nullable List<?> payloads) {
        if (viewHolder != null) {
            // The row stays hidden until at least one of the two blocks has data.
            viewHolder.setItemVisible(false);
            if (dataList != null) {
                AbsDictDataBean item = null;
                if (position >= 0 && position < dataList.size()) {
                    item = dataList.get(position);
                }
                // Items of any other type leave the row hidden.
                DictSAWord data = item instanceof DictSAWord ? (DictSAWord) item : null;
                if (data != null) {
                    DictAynonym antonym = data.getAntonym();
                    // Returns early only when both the antonym list and the synonym list are null
                    // or empty. One non-empty list is enough to go on.
                    if (antonym == null || antonym.getList() == null || antonym.getList().isEmpty()) {
                        DictSynonym synonym = data.getSynonym();
                        if (synonym == null || synonym.getList() == null || synonym.getList().isEmpty()) {
                            return;
                        }
                    }
                    viewHolder.setItemVisible(true);
                    DictSynonym synonym2 = data.getSynonym();
                    // Each block sets its own visibility. For example, two synonym groups and no
                    // antonyms show only the synonym title and list.
                    if (ListUtils.isNotEmpty(synonym2 == null ? null : synonym2.getList())) {
                        TextView textView = viewHolder.itemView.findViewById(R.id.tvSynTitle);
                        if (textView != null) {
                            textView.setVisibility(View.VISIBLE);
                        }
                        // A new adapter and SynAntDelegate are built on every bind, so nothing
                        // carries over from the previous binding of this holder.
                        DelegateAdapter adapter = new ListDelegateAdapter(new SynAntDelegate());
                        List items = new ArrayList();
                        DictSynonym synonym3 = data.getSynonym();
                        if (!(synonym3 == null || synonym3.getList() == null)) {
                            for (DictSynonym.SynonymBean listBean : synonym3.getList()) {
                                // One SynAntBean is made per synonym group. All of them share the
                                // entry's origin word, which each word's click span later
                                // receives.
                                items.add(new SynAntBean(listBean.getPos(), listBean.getWordList(), data.getOriginWord()));
                            }
                        }
                        adapter.setData(items);
                        RecyclerView recyclerView = viewHolder.itemView.findViewById(R.id.rlSynList);
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        RecyclerView recyclerView2 = viewHolder.itemView.findViewById(R.id.rlSynList);
                        if (recyclerView2 != null) {
                            Context context = viewHolder.itemView.getContext();
                            recyclerView2.setLayoutManager(new LinearLayoutManager(context));
                        }
                        RecyclerView recyclerView3 = viewHolder.itemView.findViewById(R.id.rlSynList);
                        if (recyclerView3 != null) {
                            recyclerView3.setAdapter(adapter);
                        }
                        RecyclerView recyclerView4 = viewHolder.itemView.findViewById(R.id.rlSynList);
                        if (recyclerView4 != null) {
                            // Turns off nested scrolling so the synonym list does not scroll by
                            // itself inside the outer list.
                            recyclerView4.setNestedScrollingEnabled(false);
                        }
                    } else {
                        // Both the list and the title are hidden, so a recycled row does not show
                        // an earlier entry's synonyms.
                        RecyclerView recyclerView5 = viewHolder.itemView.findViewById(R.id.rlSynList);
                        if (recyclerView5 != null) {
                            recyclerView5.setVisibility(View.GONE);
                        }
                        TextView textView2 = viewHolder.itemView.findViewById(R.id.tvSynTitle);
                        if (textView2 != null) {
                            textView2.setVisibility(View.GONE);
                        }
                    }
                    DictAynonym antonym2 = data.getAntonym();
                    if (ListUtils.isNotEmpty(antonym2 == null ? null : antonym2.getList())) {
                        TextView textView3 = viewHolder.itemView.findViewById(R.id.tvAntTitle);
                        if (textView3 != null) {
                            textView3.setVisibility(View.VISIBLE);
                        }
                        // Built the same way as the synonym block, this time from the antonym
                        // groups.
                        DelegateAdapter adapter2 = new ListDelegateAdapter(new SynAntDelegate());
                        List items2 = new ArrayList();
                        DictAynonym antonym3 = data.getAntonym();
                        if (!(antonym3 == null || antonym3.getList() == null)) {
                            for (DictAynonym.AynonymBean listBean2 : antonym3.getList()) {
                                items2.add(new SynAntBean(listBean2.getPos(), listBean2.getWordList(), data.getOriginWord()));
                            }
                        }
                        adapter2.setData(items2);
                        RecyclerView recyclerView6 = viewHolder.itemView.findViewById(R.id.rlAntList);
                        if (recyclerView6 != null) {
                            recyclerView6.setVisibility(View.VISIBLE);
                        }
                        RecyclerView recyclerView7 = viewHolder.itemView.findViewById(R.id.rlAntList);
                        if (recyclerView7 != null) {
                            Context context2 = viewHolder.itemView.getContext();
                            recyclerView7.setLayoutManager(new LinearLayoutManager(context2));
                        }
                        RecyclerView recyclerView8 = viewHolder.itemView.findViewById(R.id.rlAntList);
                        if (recyclerView8 != null) {
                            recyclerView8.setAdapter(adapter2);
                        }
                    } else {
                        RecyclerView recyclerView9 = viewHolder.itemView.findViewById(R.id.rlAntList);
                        if (recyclerView9 != null) {
                            recyclerView9.setVisibility(View.GONE);
                        }
                        TextView textView4 = viewHolder.itemView.findViewById(R.id.tvAntTitle);
                        if (textView4 != null) {
                            textView4.setVisibility(View.GONE);
                        }
                    }
                    String originWord = data.getOriginWord();
                    // Sent on every bind that gets this far, so rebinding the same row reports
                    // again.
                    if (originWord != null) {
                        DictReporter.INSTANCE.logDictTabClose(originWord);
                    }
                }
            }
        }
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.item_synonym_antonym;
    }
    
    @Override
    @NotNull
    public String getModuleTag() {
        return "近反义词";
    }
}
