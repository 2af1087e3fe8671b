/*
 * Passes a composite dictionary entry's word, machine-translated text, language pair and auto flag
 * to FeedbackFactory when the bound view is clicked, using the clicked view's context. Every value
 * is read from the entry at click time rather than at construction.
 */
package app.translate.composite.explain;

import android.view.View;

import com.evrovan.translator.texttranslate.data.bean.CompositeDictUsual;
import com.evrovan.translator.texttranslate.data.bean.TranslateBean;

import app.feedback.FeedbackFactory;

public final class FeedbackClickListener implements View.OnClickListener {
    public final CompositeDictUsual usual;

    @Override
    public final void onClick(View it) {
        String word = this.usual.getOriginWord();
        TranslateBean machineTrans = this.usual.getMachineTrans();
        // With no machine translation the text is null, and that null is passed on to the factory
        // unchanged.
        String dit = machineTrans != null ? machineTrans.getDit() : null;
        String fromLan = this.usual.getFromLan();
        String toLan = this.usual.getToLan();
        boolean isAuto = this.usual.isAuto();
        FeedbackFactory.startWithLanguagePair(word, dit, fromLan, toLan, isAuto, it.getContext());
    }

    public FeedbackClickListener(CompositeDictUsual dicus) {
        super();
        this.usual = dicus;
    }
}
