/*
 * Binds one bilingual example sentence into a list row. The Chinese and English lines are set with
 * the search terms highlighted in highlightColor. A speaker button appears for each side that
 * LanguageUtils allows voice for, and the source line appears only when it has text. Speaker taps
 * call the OnVoiceListener with that side's text and the tapped view. BilingualHolder caches the
 * row's five views.
 */
package com.evrovan.translator.translate.bilingual;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.adapter.BaseTypeRenderAdapter;
import com.evrovan.translator.adapter.render.ItemRender;
import com.evrovan.translator.bean.SentenceBean;
import com.evrovan.translator.utils.LanguageUtils;
import com.evrovan.translator.utils.text.HighlightHelper;
import com.evrovan.translator.widgets.HornLoadingWrapperView;

/**
 * 斯创的渲染
 */
public class BilingualRender implements ItemRender {

    private BilingualAdapter.OnVoiceListener listener;
    protected final HighlightHelper highlighter = HighlightHelper.getInstance();
    /**
     * Search texts from the tab. Index 0, the original text, is highlighted in the English line;
     * index 1, when present, is the tab text highlighted in the Chinese line.
     */
    private String[] texts;
    private int highlightColor= Color.parseColor("#fc4442");

    public BilingualRender(BilingualAdapter.OnVoiceListener voiceListener, String[] texts) {
        this.texts = texts;
        this.listener = voiceListener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    @Override
    public void bindItem(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        // The casts assume this render is used only by a BilingualAdapter, with holders made by
        // inflateHolder.
        bindBilingualItem((BilingualAdapter) adapter, (BilingualHolder) holder, position);
    }

    public BilingualHolder inflateHolder(ViewGroup parent) {

        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bilingual_item, parent, false);
        BilingualHolder holder = new BilingualHolder(rootView);
        return holder;
    }

    public void bindBilingualItem(BilingualAdapter adapter, final BilingualHolder holder, int position) {

        final SentenceBean sentence = adapter.getItems().get(position);

        // Rows are recycled, so every branch sets the text and visibility explicitly; otherwise a
        // reused row could keep the previous sentence's speaker or text.
        if (!TextUtils.isEmpty(sentence.getChText())) {
            String chText =sentence.getChText();
            CharSequence sequence=chText;
            // With only the original text, as on tab 0, the Chinese line is shown without
            // highlighting.
            if (texts.length>1){
                // The provider returns a new span each time it is asked, so each highlighted match
                // can get its own span object.
                sequence= this.highlighter.highlight(chText, texts[1], false, false, new HighlightHelper.SpanProvider() {
                    @Override
                    public Object provideSpan() {
                        return new ForegroundColorSpan(highlightColor);
                    }
                });
            }
            holder.chText.setText(sequence);
            if (!LanguageUtils.isNoVoiceText(sentence.getChText())) {
                holder.chVoice.setVisibility(View.VISIBLE);
                // The click listener captures this row's sentence, and rebinding the row replaces
                // it.
                holder.chVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onVoiceClick(sentence.getChText(), holder.chVoice);
                        }
                    }
                });
            } else {
                holder.chVoice.setVisibility(View.GONE);
            }
        } else {
            holder.chText.setText("");
            holder.chVoice.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(sentence.getEnText())) {
            String enText = sentence.getEnText();
            // The English line is always highlighted with texts[0], so texts must hold at least
            // one element.
            CharSequence sequence = highlighter.highlight(enText, texts[0], false, false, new HighlightHelper.SpanProvider() {
                @Override
                public Object provideSpan() {
                    return new ForegroundColorSpan(highlightColor);
                }
            });
            holder.enText.setText(sequence);
            if (!LanguageUtils.isNoVoiceText(sentence.getEnText())) {
                holder.enVoice.setVisibility(View.VISIBLE);
                holder.enVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onVoiceClick(sentence.getEnText(), holder.enVoice);
                        }
                    }
                });
            } else {
                holder.enVoice.setVisibility(View.GONE);
            }
        } else {
            holder.enText.setText("");
            holder.enVoice.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(sentence.getFromText())) {
            holder.fromText.setText(sentence.getFromText());
            holder.fromText.setVisibility(View.VISIBLE);
        } else {
            // fromText is hidden without clearing it; its text is set again before it is next
            // shown.
            holder.fromText.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's five views once so binding does not repeat findViewById.
     */
    static class BilingualHolder extends RecyclerView.ViewHolder {
        TextView enText;
        TextView fromText;
        TextView chText;
        HornLoadingWrapperView enVoice;
        HornLoadingWrapperView chVoice;

        public BilingualHolder(View itemView) {
            super(itemView);
            enText = (TextView) itemView.findViewById(R.id.bilingual_item_en);
            fromText = (TextView) itemView.findViewById(R.id.bilingual_item_from);
            chText = (TextView) itemView.findViewById(R.id.bilingual_item_ch);
            enVoice = (HornLoadingWrapperView) itemView.findViewById(R.id.bilingual_item_en_voice);
            chVoice = (HornLoadingWrapperView) itemView.findViewById(R.id.bilingual_item_ch_voice);
        }
    }

}
