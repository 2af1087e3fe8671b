/*
 * Binds one homophone sense group per list row, showing a running number, a sense label, and a
 * vertical list of ClickableTextViews built on each bind, one per disambiguation entry. Each built
 * entry shows a tappable word in a fixed color followed by its markup-parsed sense. A
 * DisambiguationSpan handles the tap on that word and carries the row's holder, dictionary name
 * and origin word. The container string given at construction is passed to the sense label's
 * setContainer on every bind.
 */
package translate.dict.disambiguation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.texttranslate.data.bean.DictDisambiguation;
import com.evrovan.translator.texttranslate.format.SpanUtils;

import app.display.SystemUtils;
import app.translate.format.MarkupParser;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.LayoutAdapterDelegate;

/**
 *
 * 同音词释义
 *
 */
public final class DisambiguationItemDelegate extends LayoutAdapterDelegate<List<DictDisambiguation.DisambiguationObj>> {

    public DisambiguationItemDelegate(@NotNull String con){
        container = con;
    }

    /**
     * Set once by the constructor and handed to the sense label on every bind.
     */
    public @NotNull String container;

    @Override
    public boolean isForViewType(@Nullable List<DictDisambiguation.DisambiguationObj> items, int position) {
        // Accepts every position, so every row of the list is bound by this delegate.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_disambiguation_content_delegate;
    }

    @Override
    public void bindViewHolder(@Nullable List<DictDisambiguation.DisambiguationObj> items,
                        int position,
                        @Nullable DelegateViewHolder holder,
                        @Nullable List<? extends Object> payloads) {
        // Bad input (no list, an index out of range or a null entry) hides the row instead of
        // binding it; with no holder, nothing is done at all.
        if(holder == null || items == null || position < 0 || position >= items.size() || items.get(position) == null){
            if(holder != null){
                holder.setItemVisible(false);
            }
            return;
        }

        holder.setItemVisible(true);

        final DictDisambiguation.DisambiguationObj data = items.get(position);

        View v;

        // Numbers rows from one, so position 0 shows "1".
        if((v = holder.itemView) != null && (v = v.findViewById(R.id.tv_index)) != null){
            ((TextView)v).setText(String.valueOf(position + 1));
        }
        // Wraps the sense group in 表示"…"; a group of bank shows 表示"bank".
        if((v = holder.itemView) != null && (v = v.findViewById(R.id.tv_sense)) != null){
            ((ClickableTextView)v).setText("表示\"" + data.getSenseGroup() + "\"");
        }

        // The label gets Chinese-to-English selection, while the entries built below use
        // English-to-Chinese.
        if((v = holder.itemView) != null && (v = v.findViewById(R.id.tv_sense)) != null){
            ((ClickableTextView)v).selectTextTranslateZh2En();
        }
        if((v = holder.itemView) != null && (v = v.findViewById(R.id.tv_sense)) != null){
            ((ClickableTextView)v).setPosition("5");
        }
        if((v = holder.itemView) != null && (v = v.findViewById(R.id.tv_sense)) != null){
            ((ClickableTextView)v).setContainer(container);
        }


        // Holders are reused, so entries from an earlier bind are removed first; without this,
        // each rebind would append another copy.
        if((v = holder.itemView) != null && (v = v.findViewById(R.id.ll_contents)) != null){
            ((LinearLayout)v).removeAllViews();
        }

        Context context;
        if((v = holder.itemView) != null && (context = v.getContext()) != null){
            for(final DictDisambiguation.Disambiguation disambiguation : data.getList()){
                ClickableTextView view = new ClickableTextView(context);
                view.setPosition("5");
                view.selectTextTranslateEn2Zh();
                view.setForbiddenClickSelectWord(true);
                view.setTextColor(Color.parseColor("#333333"));
                view.setLineSpacing(3,1.0f);
                // Size is 16 dp converted to pixels and passed as COMPLEX_UNIT_PX, so it is not
                // scaled a second time.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dpToPx(holder.itemView.getContext(), 16));
                String dictName = data.getDictName();
                String originWord = data.getOriginWord();
                String word = disambiguation.getWord();
                // Builds the word in a fixed color with a DisambiguationSpan on it, then one
                // space, then the sense text parsed from markup into spans; create() applies the
                // result to the view.
                SpanUtils.with(view).append(disambiguation.getWord()).setForegroundColor(Color.parseColor("#04BA69")).setClickSpan(new DisambiguationSpan(disambiguation, holder, dictName, originWord, word)).append(" ").append(MarkupParser.getInstance().toSpannable(disambiguation.getSense_disambiguation())).create();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Leaves 14 dp below each entry to separate them.
                layoutParams.bottomMargin = SystemUtils.dpToPx(holder.itemView != null ? holder.itemView.getContext() : null, 14);
                view.setLayoutParams(layoutParams);
                if((v = holder.itemView) != null && (v = v.findViewById(R.id.ll_contents)) != null){
                    ((LinearLayout)v).addView(view);
                }
            }
        }
    }
}
