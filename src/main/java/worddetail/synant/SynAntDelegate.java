/*
 * Binds one synonym or antonym group row. The part-of-speech label comes first, then the group's
 * words in one text view, each colored and clickable and separated by gray slashes. Each word gets
 * its own SynAntClickSpan, which carries its index, the full split list and the holder. A row with
 * no item or an empty word list stays hidden.
 */
package worddetail.synant;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.format.SpanUtils;

import kotlin.text.StringsKt;

import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.LayoutAdapterDelegate;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class SynAntDelegate extends LayoutAdapterDelegate<List<SynAntBean>> {
    
    @Override
    public void bindViewHolder(@Nullable List<SynAntBean> dataList, int position, @Nullable DelegateViewHolder viewHolder, @Nullable List<?> payloads) {
        // The row is hidden by default and shown only once a non-empty list is confirmed, so
        // recycled rows never keep stale content.
        if (viewHolder != null) {
            viewHolder.setItemVisible(false);
            if (dataList == null) {
                return;
            }
            final SynAntBean item = position >= 0 && position < dataList.size() ? dataList.get(position) : null;
            if (item != null) {
                if (item.getList() != null && item.getList().length() > 0) {
                    viewHolder.setItemVisible(true);
                    TextView textView = viewHolder.itemView.findViewById(R.id.tvSynAntPos);
                    if (textView != null) {
                        CharSequence pos = item.getPos();
                        // The label is gone when pos is empty.
                        textView.setVisibility(pos.length() > 0 ? View.VISIBLE : View.GONE);
                    }
                    TextView textView2 = viewHolder.itemView.findViewById(R.id.tvSynAntPos);
                    if (textView2 != null) {
                        textView2.setText(item.getPos());
                    }
                    String list = item.getList();
                    // Splits on semicolons with no limit and keeps empty pieces. For example,
                    // "big;large;;huge" gives four entries, one of them empty, and each entry
                    // still gets its own span.
                    List<String> it = list == null ? null : StringsKt.split(list, new String[]{";"}, false, 0);
                    if (it != null) {
                        TextView textView3 = viewHolder.itemView.findViewById(R.id.tvSynAntWords);
                        if (textView3 != null) {
                            SpanUtils spanUtils = SpanUtils.with(textView3);
                            int i = 0;
                            int size = it.size();
                            while (i < size) {
                                int next = i + 1;
                                String originWord = item.getOriginWord();
                                String word = it.get(i);
                                spanUtils.append(it.get(i));
                                spanUtils.setForegroundColor(Color.parseColor("#04BA69"));
                                spanUtils.setClickSpan(new SynAntClickSpan(i, originWord, word, it, item, viewHolder));
                                // The separator goes only between words, so "big;large;huge"
                                // renders as "big / large / huge" with no trailing slash.
                                if (i < it.size() - 1) {
                                    spanUtils.append(" / ");
                                    Context context = textView3.getContext();
                                    spanUtils.setForegroundColor(context.getResources().getColor(R.color.light_gray));
                                }
                                i = next;
                            }
                            spanUtils.create();
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.item_synant_row;
    }
    
    @Override
    public boolean isForViewType(@Nullable List<SynAntBean> dataList, int position) {
        // Claims every position.
        return true;
    }
}
