/*
 * List adapter whose items are bound by a single BaikeContentDelegate. The constructor keeps the
 * source language, target language and query as fields, then configures that delegate with the
 * same three values and the fixed string "1" before registering it.
 */
package dict.baike;

import com.evrovan.translator.texttranslate.data.bean.BaikeSogou;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.baike.BaikeContentDelegate;

import ui.list.delegate.ListDelegateAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class BaikeSearchRequest extends ListDelegateAdapter<List<? extends BaikeSogou.BaikeSogouBean>> {
    @NotNull
    public final String from;
    @NotNull
    public final String query;
    @NotNull
    public final String to;

    public BaikeSearchRequest(@NotNull String from, @NotNull String to, @NotNull String query) {
        super();
        Intrinsics.checkParameterIsNotNull(from, "from");
        Intrinsics.checkParameterIsNotNull(to, "to");
        Intrinsics.checkParameterIsNotNull(query, "query");
        this.from = from;
        this.to = to;
        this.query = query;
        // The delegate receives the languages and query before it is registered, so every item it
        // binds uses these values.
        BaikeContentDelegate baikeContentDelegate = new BaikeContentDelegate("1");
        baikeContentDelegate.setSourceLang(from);
        baikeContentDelegate.setTargetLang(to);
        baikeContentDelegate.setWord(query);
        getDelegatesManager().addDelegate(baikeContentDelegate);
    }
}
