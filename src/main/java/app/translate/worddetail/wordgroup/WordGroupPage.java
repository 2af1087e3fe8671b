/*
 * Sets up a list adapter for a word's phrase group by registering one WordGroupItemDelegate, which
 * numbers and renders each phrase row.
 */
package app.translate.worddetail.wordgroup;

import com.evrovan.translator.texttranslate.data.bean.WordGroupPhraseBean;

import ui.list.delegate.ListDelegateAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class WordGroupPage extends ListDelegateAdapter<List<? extends WordGroupPhraseBean>> {
    /**
     * con must be non-null and becomes the headword given to every row and its views.
     */
    public WordGroupPage(@NotNull String con) {
        Intrinsics.checkParameterIsNotNull(con, "con");
        this.getDelegatesManager().addDelegate(new WordGroupItemDelegate(con));
    }
}
