/*
 * Binds one numbered usage example per list row and shows it in a clickable text view tied to a
 * headword. The delegate claims every position but shows a row only when the list has a non-null
 * entry at that index. It turns the usage markup into styled text. WordUsagePage registers it as
 * its only delegate, so the headword passed to the page constructor reaches every bound row.
 */
package app.translate.worddetail.usage;

import android.view.View;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.texttranslate.data.bean.DictWordUsageBean;

import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.LayoutAdapterDelegate;

import app.translate.format.MarkupParser;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WordUsageItemDelegate extends LayoutAdapterDelegate<List<DictWordUsageBean>> {

    /**
     * A null headword is rejected before it is stored, since every bound row later passes it to
     * setContainer.
     */
    public WordUsageItemDelegate(@NotNull String con) {
        Intrinsics.checkParameterIsNotNull(con, "con");
        this.word = con;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dict_word_usage_item;
    }

    @Override
    public boolean isForViewType(@Nullable List<DictWordUsageBean> list, int i) {
        return true;
    }

    @Override
    public void bindViewHolder(@Nullable List<DictWordUsageBean> list, int i, @Nullable DelegateViewHolder delegateViewHolder, @Nullable List<? extends Object> list2) {
        if (delegateViewHolder != null) {
            // The row starts hidden and is shown only once a valid, non-null bean is found, so an
            // out-of-range index or null entry leaves a recycled row invisible instead of showing
            // stale text.
            delegateViewHolder.setItemVisible(false);
            if (list != null && !(list.size() <= i) && i >= 0) {
                DictWordUsageBean dictWordUsageBean = list.get(i);
                if (dictWordUsageBean != null) {
                    delegateViewHolder.setItemVisible(true);
                    View view = delegateViewHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
                    TextView textView = (TextView) view.findViewById(R.id.tv_index);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.tv_index");
                    // Numbering is one-based: position 0 shows "1", position 4 shows "5".
                    textView.setText(String.valueOf(i + 1));
                    ClickableTextView clickableTextView = (ClickableTextView) delegateViewHolder.itemView.findViewById(R.id.tv_source_word);
                    Intrinsics.checkExpressionValueIsNotNull(clickableTextView, "holder.itemView.tv_source_word");
                    // MarkupParser turns the usage string's markup into a styled Spannable instead
                    // of raw text.
                    clickableTextView.setText(MarkupParser.getInstance().toSpannable(dictWordUsageBean.getUsage()));
                    ClickableTextView clickableTextView2 = (ClickableTextView) delegateViewHolder.itemView.findViewById(R.id.tv_source_word);
                    Intrinsics.checkExpressionValueIsNotNull(clickableTextView2, "holder.itemView.tv_source_word");
                    clickableTextView2.setPosition("6");
                    ClickableTextView clickableTextView3 = (ClickableTextView) delegateViewHolder.itemView.findViewById(R.id.tv_source_word);
                    Intrinsics.checkExpressionValueIsNotNull(clickableTextView3, "holder.itemView.tv_source_word");
                    // Ties the text view to the headword this delegate was built with.
                    clickableTextView3.setContainer(this.word);
                }
            }
        }
    }

    /**
     * Headword from the constructor, read again on every bind, so changing it affects only rows
     * bound afterwards.
     */
    @NotNull
    public String word;
}
