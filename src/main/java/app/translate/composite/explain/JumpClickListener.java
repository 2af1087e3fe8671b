/*
 * Handles a click on a composite entry's machine-translated text by starting a stacked translation
 * screen for that text with the default domain, then logging the click through DictReporter. The
 * language pair and word given to the constructor are used only for that log entry. The request
 * itself uses fixed language codes.
 */
package app.translate.composite.explain;

import android.view.View;

import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.CompositeDictUsual;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.texttranslate.data.bean.TranslateBean;

import app.translate.report2.DictReporter;
import app.ui.domain.DomainSwitcher;
import ui.list.delegate.DelegateViewHolder;

public final class JumpClickListener implements View.OnClickListener {
    public final CompositeDictUsual usual;
    public final DelegateViewHolder holder;
    public final String fromLan;
    public final String toLan;
    public final String originWord;

    @Override
    public final void onClick(View v) {
        TranslateBean machineTrans = this.usual.getMachineTrans();
        // Nothing happens, and nothing is logged, unless the entry has a machine translation with
        // non-null text.
        if (machineTrans != null) {
            String originText = machineTrans.getDit();
            if (originText != null) {
                // The request is built from the machine text alone, with fixed language codes, a
                // fixed number, an empty second text and false.
                JumpTranslateInfo info = new JumpTranslateInfo("en", "zh-CHS", 6, originText, "", false);
                NormalStackTranslateActivity.Companion companion = NormalStackTranslateActivity.Companion;
                View itemView = this.holder.itemView;
                // The context comes from the holder's item view, not from the clicked view passed
                // to onClick.
                companion.startTranslateWithDomain(itemView.getContext(), info, DomainSwitcher.Companion.getDefaultDomain());
                DictReporter reporter = DictReporter.INSTANCE;
                String from = this.fromLan;
                String to = this.toLan;
                String word = this.originWord;
                // A null word is logged as an empty string so the reporter always gets a non-null
                // value.
                if (word == null) {
                    word = "";
                }

                reporter.logSuggestDismiss(from, to, word);
            }
        }

    }

    public JumpClickListener(CompositeDictUsual usual, DelegateViewHolder holder, String fromLan, String toLan, String originWord) {
        super();
        this.usual = usual;
        this.holder = holder;
        this.fromLan = fromLan;
        this.toLan = toLan;
        this.originWord = originWord;
    }
}
