/*
 * Makes one synonym or antonym word clickable. A debounced click opens an English-to-Chinese
 * translation screen for that word and reports the tap, and the span drops the underline. Each
 * span stores its index into the group's word list and the holder whose view supplies the Context.
 */
package worddetail.synant;

import android.text.TextPaint;
import android.view.View;

import app.display.DebouncedClickableSpan;
import app.translate.report2.DictReporter;
import app.ui.domain.DomainSwitcher;

import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;

import ui.list.delegate.DelegateViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SynAntClickSpan extends DebouncedClickableSpan {
    private final int position;
    private final String originWord;
    private final String word;
    private final List<String> words;
    private final DelegateViewHolder holder;
    
    public SynAntClickSpan(int position, String originWord, String word, List<String> words, SynAntBean item, DelegateViewHolder holder) {
        this.position = position;
        this.originWord = originWord;
        this.word = word;
        this.words = words;
        this.holder = holder;
    }
    
    
    @Override
    public void onDebouncedClick(@NotNull View widget) {
        // The query is words.get(position), so position must be a valid index into words. The
        // delegate passes the same index it used to pick word.
        JumpTranslateInfo translateInfo = new JumpTranslateInfo("en", "zh-CHS", 6, this.words.get(this.position), "", false);
        NormalStackTranslateActivity.Companion companion = NormalStackTranslateActivity.Companion;
        companion.startTranslateWithDomain(this.holder.itemView.getContext(), translateInfo, DomainSwitcher.Companion.getDomain());
        // The tap is reported only when an origin word exists.
        if (this.originWord != null) {
            DictReporter.INSTANCE.logWordTapCopy(this.originWord, this.word);
        }
    }
    
    
    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        // Super is not called, so the platform link color is not applied either, and the color set
        // by the caller stays visible.
        ds.setUnderlineText(false);
    }
}
