/*
 * Adapter for lists of affix sample beans whose delegates manager holds a single
 * AffixContentDelegate built from the given content string, registered at construction.
 */
package app.dict.affix;

import com.evrovan.translator.texttranslate.data.bean.DictWordAffix;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.affix.AffixContentDelegate;

import ui.list.delegate.ListDelegateAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class AffixContentLoader
    extends ListDelegateAdapter<List<? extends DictWordAffix.SampleBean>> {

    public AffixContentLoader(@NotNull String content) {
        super();
        getDelegatesManager().addDelegate(new AffixContentDelegate(content));
    }
}
