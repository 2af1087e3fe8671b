/*
 * Binds one numbered phrase row per list position. The phrase text is cleaned, coloured and made
 * clickable through PhraseClickSpan, and its brief definition goes into a second text view. Both
 * text views get selection directions, a position tag and the headword. WordGroupPage registers
 * this delegate alone, so the page's headword reaches every row, and each PhraseClickSpan receives
 * that row's bean and holder.
 */
package app.translate.worddetail.wordgroup;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.texttranslate.data.bean.WordGroupPhraseBean;
import com.evrovan.translator.texttranslate.format.SpanUtils;

import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.LayoutAdapterDelegate;

import app.display.SystemUtils;
import app.util2.TextCleaner;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WordGroupItemDelegate extends LayoutAdapterDelegate<List<WordGroupPhraseBean>> {
    /**
     * A null headword is rejected before it is stored for later binds.
     */
    public WordGroupItemDelegate(@NotNull String con) {
        Intrinsics.checkParameterIsNotNull(con, "con");
        this.word = con;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dict_phrase_item;
    }

    @Override
    public boolean isForViewType(@Nullable List<WordGroupPhraseBean> list, int i) {
        return true;
    }

    @Override
    public void bindViewHolder(@Nullable List<WordGroupPhraseBean> list, int i, @Nullable DelegateViewHolder delegateViewHolder, @Nullable List<? extends Object> list2) {
        DelegateViewHolder delegateViewHolder2 = delegateViewHolder;
        if (delegateViewHolder2 != null) {
            // Hidden until a non-null bean is found at a valid index, so a recycled row with a bad
            // index or null entry shows nothing stale.
            delegateViewHolder.setItemVisible(false);
            if (list != null) {
                // Negative or too-large indices yield null instead of throwing; for example, i = 3
                // on a three-item list hides the row.
                WordGroupPhraseBean wordGroupBean3 = (i < 0 || i >= list.size()) ? null : list.get(i);
                if (wordGroupBean3 != null) {
                    delegateViewHolder.setItemVisible(true);
                    TextView textView = (TextView) delegateViewHolder2.itemView.findViewById(R.id.tv_index);
                    View view = delegateViewHolder2.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
                    // Converts 3 dp to pixels with the row's context and uses it as top padding on
                    // the index label.
                    textView.setPadding(0, SystemUtils.dpToPx(view.getContext(), 3.0f), 0, 0);
                    TextView textView2 = (TextView) delegateViewHolder2.itemView.findViewById(R.id.tv_index);
                    Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.itemView.tv_index");
                    // One-based numbering: position 0 shows "1".
                    textView2.setText(String.valueOf(i + 1));
                    // The cleaned phrase is both displayed and handed to PhraseClickSpan, so the
                    // text translated and reported matches what the user sees.
                    String cleanText = TextCleaner.cleanText(wordGroupBean3.getPhrase(), true);
                    String originWord = wordGroupBean3.getOriginWord();
                    String dictName = wordGroupBean3.getDictName();
                    // The colour and click span are set right after appending the phrase, and
                    // create() closes the builder; the span gets this row's holder so a later tap
                    // can start the translate screen from the row's context.
                    SpanUtils spanUtils = SpanUtils.with((ClickableTextView) delegateViewHolder2.itemView.findViewById(R.id.tv_source_word));
                    spanUtils.append(cleanText);
                    spanUtils.setForegroundColor(Color.parseColor("#04BA69"));
                    spanUtils.setClickSpan(new PhraseClickSpan(wordGroupBean3, cleanText, dictName, originWord, this, delegateViewHolder2, i));
                    spanUtils.create();
                    String toLan = wordGroupBean3.getToLan();
                    // A toLan of "en" gives the phrase view Chinese-to-English selection and the
                    // definition view English-to-Chinese; any other value, including null, swaps
                    // them, since the literal's equals is null-safe.
                    if ("en".equals(toLan)) {
                        ((ClickableTextView) delegateViewHolder2.itemView.findViewById(R.id.tv_source_word)).selectTextTranslateZh2En();
                        ((ClickableTextView) delegateViewHolder2.itemView.findViewById(R.id.tv_dest_word)).selectTextTranslateEn2Zh();
                    } else {
                        ((ClickableTextView) delegateViewHolder2.itemView.findViewById(R.id.tv_source_word)).selectTextTranslateEn2Zh();
                        ((ClickableTextView) delegateViewHolder2.itemView.findViewById(R.id.tv_dest_word)).selectTextTranslateZh2En();
                    }
                    ClickableTextView clickableTextView = (ClickableTextView) delegateViewHolder2.itemView.findViewById(R.id.tv_source_word);
                    Intrinsics.checkExpressionValueIsNotNull(clickableTextView, "holder.itemView.tv_source_word");
                    // Both text views get the same position tag.
                    clickableTextView.setPosition("2");
                    ClickableTextView clickableTextView2 = (ClickableTextView) delegateViewHolder2.itemView.findViewById(R.id.tv_dest_word);
                    Intrinsics.checkExpressionValueIsNotNull(clickableTextView2, "holder.itemView.tv_dest_word");
                    clickableTextView2.setPosition("2");
                    ClickableTextView clickableTextView3 = (ClickableTextView) delegateViewHolder2.itemView.findViewById(R.id.tv_source_word);
                    Intrinsics.checkExpressionValueIsNotNull(clickableTextView3, "holder.itemView.tv_source_word");
                    // Both views are tied to this delegate's headword.
                    clickableTextView3.setContainer(this.word);
                    ClickableTextView clickableTextView4 = (ClickableTextView) delegateViewHolder2.itemView.findViewById(R.id.tv_dest_word);
                    Intrinsics.checkExpressionValueIsNotNull(clickableTextView4, "holder.itemView.tv_dest_word");
                    clickableTextView4.setContainer(this.word);
                    ClickableTextView clickableTextView5 = (ClickableTextView) delegateViewHolder2.itemView.findViewById(R.id.tv_source_word);
                    Intrinsics.checkExpressionValueIsNotNull(clickableTextView5, "holder.itemView.tv_source_word");
                    // Only the phrase view gets setForbiddenClickSelectWord(true); the definition
                    // view keeps its default.
                    clickableTextView5.setForbiddenClickSelectWord(true);
                    TextView textView3 = (ClickableTextView) delegateViewHolder2.itemView.findViewById(R.id.tv_dest_word);
                    // Only this lookup is null-checked; the earlier findViewById calls assume the
                    // layout contains both views.
                    if (textView3 != null) {
                        textView3.setText(wordGroupBean3.getBrief_definition());
                    }
                }
            }
        }
    }

    /**
     * Headword from the constructor, applied again on every bind.
     */
    @NotNull
    public String word;
}
