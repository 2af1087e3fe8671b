/*
 * Adapts sync results for one WordItem to a WordBookDataManager listener and to event bus posts;
 * onStart does nothing.
 */
package app.wordbook.sync

import app.util2.EventBusHelper
import app.wordbook.WordBookDataManager
import app.wordbook.operate.ReportPlaceholder
import com.evrovan.translator.wordbook.bean.WordItem
import g.l.p.holder.NullableTextHolder
import g.l.p.holder.TextValueHolder

class WordOperationCallbackAdapter(
    private val listener: WordBookDataManager.SyncListener?,
    private val item: WordItem,
    private val silent: Boolean
) : WordSyncManager.SyncCallback {

    override fun onStart() {
    }

    override fun onError(msg: String) {
        if (listener != null) {
            listener.onFailure()
        }
    }

    override fun onSuccess() {
        if (listener != null) {
            listener.onFinish()
        }
        // && binds tighter than ||, so status 0 always posts a TextValueHolder, while status 1
        // posts one only when silent.
        if (item.status == 0 || item.status == 1 && silent) {
            val holder = TextValueHolder()
            holder.text = item.text
            EventBusHelper.post(holder)
        }
        // Silent also posts a NullableTextHolder, so silent with status 0 or 1 posts both holders;
        // a ReportPlaceholder is posted on every success.
        if (silent) {
            val holder = NullableTextHolder()
            holder.text = item.text
            EventBusHelper.post(holder)
        }
        EventBusHelper.post(ReportPlaceholder())
    }
}
