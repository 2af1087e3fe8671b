/*
 * Configures the same adapter type with a reduced delegate set: the constructor registers eight
 * delegates, each built from the given name, and adds no other behavior.
 */
package app.worddetail.delegates;

import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.disambiguation.DisambiguationDelegate;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.usage.WordUsageDelegate;

import app.dict.affix.AffixListDelegate;
import app.dict.examfreq.ExamFreqDelegate;
import app.translate.derivative.KeyDerivativeDelegate;
import app.translate.worddetail.wordgroup.EssentialPhraseDelegate;
import app.texttranslate.worddetail.examsense.ExamSenseDelegate;
import worddetail.synant.SynonymAntonymDelegate;

import ui.list.delegate.ListDelegateAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LiteDelegateSet extends ListDelegateAdapter<List<AbsDictDataBean>> {
    /**
     * Omits nine of FullDelegateSet's delegates, including ModuleOrderDelegate and
     * SimpleExplainDelegate, and keeps the rest in the same relative order. A null name throws
     * first.
     */
    public LiteDelegateSet(@NotNull String name) {
        super();
        Intrinsics.checkNotNullParameter(name, "con");
        getDelegatesManager().addDelegate(new EssentialPhraseDelegate(name));
        getDelegatesManager().addDelegate(new WordUsageDelegate(name));
        getDelegatesManager().addDelegate(new SynonymAntonymDelegate(name));
        getDelegatesManager().addDelegate(new AffixListDelegate(name));
        getDelegatesManager().addDelegate(new KeyDerivativeDelegate(name));
        getDelegatesManager().addDelegate(new DisambiguationDelegate(name));
        getDelegatesManager().addDelegate(new ExamSenseDelegate(name));
        getDelegatesManager().addDelegate(new ExamFreqDelegate(name));
    }
}
