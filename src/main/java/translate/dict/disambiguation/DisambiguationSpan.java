/*
 * Click span on a disambiguation word: a tap opens English-to-Chinese translation of that word
 * and, when a dictionary name is known, logs the tap. Clicks arrive through the debounced base
 * class, and the word is drawn without an underline.
 */
package translate.dict.disambiguation;

import android.text.TextPaint;
import android.view.View;

import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.DictDisambiguation;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;

import app.display.DebouncedClickableSpan;
import app.selection.popup.SelectionManager;
import app.translate.report2.DictReporter;
import app.ui.domain.DomainSwitcher;

import org.jetbrains.annotations.NotNull;

import ui.list.delegate.DelegateViewHolder;

/**
 *
 * 同音词释义例句 'ClickableSpan'
 *
 */
public final class DisambiguationSpan extends DebouncedClickableSpan {
    /**
     * Entry whose word is translated on tap; the row holder supplies the context used to start the
     * translation.
     */
    private final DictDisambiguation.Disambiguation disambiguation;
    private final DelegateViewHolder holder;
    private final String dictName;
    private final String originWord;
    private final String word;

    public DisambiguationSpan(DictDisambiguation.Disambiguation disambiguation,
                              DelegateViewHolder holder,
                              String dictName,
                              String originWord,
                              String word){
        this.disambiguation = disambiguation;
        this.holder = holder;
        this.dictName = dictName;
        this.originWord = originWord;
        this.word = word;
    }

    @Override
    public void onDebouncedClick(@NotNull View widget) {
        if (widget instanceof ClickableTextView) {
            SelectionManager selectTextManager =
                    SelectionManager.getInstance();
            // While the selection manager reports it can show a cursor, a tap on a
            // ClickableTextView does nothing and no translation starts.
            if (selectTextManager.canShowCursor()) {
                return;
            }
        }
        //尝试跳转到翻译
        JumpTranslateInfo translateInfo = new JumpTranslateInfo("en", "zh-CHS", 6, disambiguation.getWord(), "", false);
        // Uses a null context when the holder or its view is missing.
        NormalStackTranslateActivity.Companion.startTranslateWithDomain(holder != null && holder.itemView != null ? holder.itemView.getContext() : null, translateInfo, DomainSwitcher.Companion.getDomain());
        if(dictName != null) {
            // A null origin word is logged as an empty string.
            DictReporter.INSTANCE.logDictExampleTap(dictName, originWord == null ? "" : originWord, word);
        }
    }

    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        ds.setUnderlineText(false); //去掉下划线
    }
}
