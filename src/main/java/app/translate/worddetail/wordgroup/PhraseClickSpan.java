/*
 * Handles a tap on a phrase span. It resolves the source and target languages with defaults, then
 * opens the translate screen from the row's context under the current domain. Last, it reports the
 * click through DictReporter, choosing the call from the language pair. The bean supplies the
 * languages and the row holder supplies the context.
 */
package app.translate.worddetail.wordgroup;

import android.text.TextPaint;
import android.view.View;

import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.texttranslate.data.bean.WordGroupPhraseBean;

import ui.list.delegate.DelegateViewHolder;

import app.display.DebouncedClickableSpan;
import app.selection.popup.SelectionManager;
import app.translate.report2.DictReporter;
import app.ui.domain.DomainSwitcher;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Click span on a phrase: opens its translation and reports the click.
 */
public final class PhraseClickSpan extends DebouncedClickableSpan {
    /**
     * Source of the phrase's language pair; getFromLan and getToLan are read again on every click.
     */
    public final WordGroupPhraseBean info;
    public final String phrase;
    public final String dictName;
    public final String originWord;
    public final DelegateViewHolder holder;

    public PhraseClickSpan(WordGroupPhraseBean info, String phrase, String dictName, String originWord, WordGroupItemDelegate delegate, DelegateViewHolder holder, int position) {
        super();
        this.info = info;
        this.phrase = phrase;
        this.dictName = dictName;
        this.originWord = originWord;
        this.holder = holder;
    }

    @Override
    public void onDebouncedClick(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "widget");
        // The selection check applies only when the tapped widget is a ClickableTextView; any
        // other view goes straight on to translation.
        if (view instanceof ClickableTextView) {
            SelectionManager instance = SelectionManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance, "SelectTextManager.getInstance()");
            // Ignore the click while a text selection is in progress
            if (instance.canShowCursor()) {
                return;
            }
        }
        String english = "en";
        // Null or empty languages fall back to en and zh-CHS, so a bean with no languages set
        // opens an English-to-Chinese translation.
        String fromLan = (this.info.getFromLan() == null || this.info.getFromLan().length() == 0) ? english : this.info.getFromLan();
        String chinese = "zh-CHS";
        String toLan = (this.info.getToLan() == null || this.info.getToLan().length() == 0) ? chinese : this.info.getToLan();
        String phraseText = this.phrase;
        Intrinsics.checkExpressionValueIsNotNull(phraseText, "phrase");
        JumpTranslateInfo jumpTranslateInfo = new JumpTranslateInfo(fromLan, toLan, 6, phraseText, "", false);
        NormalStackTranslateActivity.Companion companion = NormalStackTranslateActivity.Companion;
        View itemView = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        // The holder's item view supplies the Context used to start the translate screen.
        companion.startTranslateWithDomain(itemView.getContext(), jumpTranslateInfo, DomainSwitcher.Companion.getDomain());
        String origin = "";
        // This test uses the resolved pair, so a bean with fromLan null and toLan "" resolves to
        // en/zh-CHS and lands here; it is reported only when dictName is non-null.
        if (Intrinsics.areEqual(fromLan, english) && Intrinsics.areEqual(toLan, chinese)) {
            String dict = this.dictName;
            if (dict != null) {
                DictReporter reporter = DictReporter.INSTANCE;
                String word = this.originWord;
                if (word != null) {
                    // A null origin word is reported as an empty string.
                    origin = word;
                }
                String reportedPhrase = this.phrase;
                Intrinsics.checkExpressionValueIsNotNull(reportedPhrase, "phrase");
                reporter.logDictCollectionRemove(dict, origin, reportedPhrase);
            }
        } else if (Intrinsics.areEqual(this.info.getFromLan(), chinese) && Intrinsics.areEqual(this.info.getToLan(), english)) {
            DictReporter reporter = DictReporter.INSTANCE;
            String word = this.originWord;
            if (word != null) {
                origin = word;
            }
            String reportedPhrase = this.phrase;
            Intrinsics.checkExpressionValueIsNotNull(reportedPhrase, "phrase");
            reporter.logWordClickTranslate(origin, reportedPhrase);
        }
    }

    @Override
    public void updateDrawState(@NotNull TextPaint textPaint) {
        Intrinsics.checkParameterIsNotNull(textPaint, "ds");
        // Only the underline is switched off here; the phrase colour comes from the foreground
        // span set when the row is bound.
        textPaint.setUnderlineText(false);
    }
}
