/*
 * Sets up a list adapter for a word's usage examples by registering one WordUsageItemDelegate that
 * carries the headword.
 */
package app.translate.worddetail.usage;

import com.evrovan.translator.texttranslate.data.bean.DictWordUsageBean;

import ui.list.delegate.ListDelegateAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class WordUsagePage extends ListDelegateAdapter<List<? extends DictWordUsageBean>> {
    /**
     * con must be non-null; the same string is given to the delegate and reused for every row.
     */
    public WordUsagePage(@NotNull String con) {
        Intrinsics.checkParameterIsNotNull(con, "con");
        this.getDelegatesManager().addDelegate(new WordUsageItemDelegate(con));
    }
}
