/*
 * Configures a list adapter for AbsDictDataBean lists with the larger of the two delegate sets
 * shown here: the constructor registers seventeen delegates with the inherited delegates manager,
 * each built from the same name string. All wiring happens in the constructor and the class adds
 * no other behavior, so which items this adapter can show depends only on the registrations below.
 */
package app.worddetail.delegates;

import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.baike.BaikeDelegate;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.billingual.BilingualTranslationDelegate;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.disambiguation.DisambiguationDelegate;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.filmbilingual.FilmBilingualDelegate;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.moduleorder.ModuleOrderDelegate;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.usage.WordUsageDelegate;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.wordgroup.WordGroupDelegate;

import app.dict.affix.AffixListDelegate;
import app.dict.examfreq.ExamFreqDelegate;
import app.translate.composite.explain.SimpleExplainDelegate;
import app.translate.derivative.DerivativeDelegate;
import app.translate.derivative.KeyDerivativeDelegate;
import app.translate.worddetail.wordgroup.EssentialPhraseDelegate;
import app.translate.worddetail.wordgroup.RelatedPhraseDelegate;
import app.texttranslate.worddetail.examsense.ExamSenseDelegate;
import app.worddetail.yydict.YyDictDelegate;
import worddetail.synant.SynonymAntonymDelegate;

import ui.list.delegate.ListDelegateAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FullDelegateSet extends ListDelegateAdapter<List<AbsDictDataBean>> {
    /**
     * A null name throws before any delegate is created. Registration follows the order of the
     * lines below; LiteDelegateSet registers eight of these same classes in the same relative
     * order.
     */
    public FullDelegateSet(@NotNull String name) {
        super();
        Intrinsics.checkNotNullParameter(name, "con");
        getDelegatesManager().addDelegate(new BilingualTranslationDelegate(name));
        getDelegatesManager().addDelegate(new FilmBilingualDelegate(name));
        getDelegatesManager().addDelegate(new WordGroupDelegate(name));
        getDelegatesManager().addDelegate(new EssentialPhraseDelegate(name));
        getDelegatesManager().addDelegate(new RelatedPhraseDelegate(name));
        getDelegatesManager().addDelegate(new WordUsageDelegate(name));
        getDelegatesManager().addDelegate(new SynonymAntonymDelegate(name));
        getDelegatesManager().addDelegate(new AffixListDelegate(name));
        getDelegatesManager().addDelegate(new YyDictDelegate(name));
        getDelegatesManager().addDelegate(new BaikeDelegate(name));
        getDelegatesManager().addDelegate(new DerivativeDelegate(name));
        getDelegatesManager().addDelegate(new KeyDerivativeDelegate(name));
        getDelegatesManager().addDelegate(new DisambiguationDelegate(name));
        getDelegatesManager().addDelegate(new ExamSenseDelegate(name));
        // ModuleOrderDelegate is registered only in this set, not in LiteDelegateSet.
        getDelegatesManager().addDelegate(new ModuleOrderDelegate(name));
        getDelegatesManager().addDelegate(new ExamFreqDelegate(name));
        getDelegatesManager().addDelegate(new SimpleExplainDelegate(name));
    }
}
