/*
 * Adapter for homophone sense groups: it registers one DisambiguationItemDelegate and passes on
 * the container string that the delegate sets on its sense label.
 */
package translate.dict.disambiguation;

import com.evrovan.translator.texttranslate.data.bean.DictDisambiguation;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ui.list.delegate.ListDelegateAdapter;

/**
 *
 * 同音词释义
 *
 */
public final class DisambiguationAdapter extends ListDelegateAdapter<List<? extends DictDisambiguation.DisambiguationObj>> {

    public DisambiguationAdapter(@NotNull String con){
        getDelegatesManager().addDelegate(new DisambiguationItemDelegate(con));
    }
}
