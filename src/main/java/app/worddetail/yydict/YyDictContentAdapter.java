/*
 * Adapter for a list of BaikeYY.BaikeYYBean entries. Its constructor registers a
 * YYDictContentDelegate with the delegates manager, and that is the only delegate added here.
 */
package app.worddetail.yydict;

import com.evrovan.translator.texttranslate.data.bean.BaikeYY;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.yydict.YYDictContentDelegate;

import ui.list.delegate.ListDelegateAdapter;

import java.util.List;

public final class YyDictContentAdapter extends ListDelegateAdapter<List<? extends BaikeYY.BaikeYYBean>> {
    public YyDictContentAdapter() {
        getDelegatesManager().addDelegate(new YYDictContentDelegate());
    }
}
