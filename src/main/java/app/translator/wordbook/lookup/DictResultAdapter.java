/*
 * Bridges DictDao results to a LookupCallback, forwarding only non-null entries; a null result
 * calls neither onResult nor onEmpty, so that lookup ends silently.
 */
package app.translator.wordbook.lookup;

import app.dict.offline.bean.OfflineDictBean;
import app.dict.offline.db.DictDao;

public final class DictResultAdapter implements DictDao.Callback {
    public final LookupCallback callback;

    public DictResultAdapter(LookupCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(OfflineDictBean offlineDictBean) {
        if (offlineDictBean != null) {
            this.callback.onResult(offlineDictBean);
        }
    }
}
