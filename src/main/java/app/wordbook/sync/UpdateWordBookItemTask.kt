/*
 * Writes one word book status under the WordSyncManager lock and then posts onSuccess to the main
 * thread.
 */
package app.wordbook.sync

import app.db.reviewword.WordBookTable
import app.core.util.MainThread
import com.evrovan.translator.wordbookv2.bean.WordBookBean

class UpdateWordBookItemTask(
    private val status: Int,
    private val bookBean: WordBookBean,
    private val callback: WordSyncManager.SyncCallback?
) : Runnable {

    override fun run() {
        synchronized(WordSyncManager.getInstance()) {
            // For status 500 the stored row found by bookBean's id is written instead of bookBean,
            // with updateVersion set to its version. If no row exists nothing is written, but
            // onSuccess is still posted.
            if (status == 500) {
                val existing = WordBookTable.Companion.findById(bookBean.id)
                if (existing != null) {
                    existing.updateVersion = existing.version
                    WordBookTable.Companion.update(existing, status)
                }
            } else {
                WordBookTable.Companion.update(bookBean, status)
            }
            MainThread.post { callback?.onSuccess() }
        }
    }
}
