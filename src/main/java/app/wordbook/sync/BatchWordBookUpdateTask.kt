/*
 * Writes each given word book to the word book table on the calling thread. It uses updateByName
 * when status is true and otherwise update with 100, then posts onSuccess to the main thread; a
 * null list writes nothing and never calls back.
 */
package app.wordbook.sync

import app.db.reviewword.WordBookTable
import app.core.util.MainThread
import com.evrovan.translator.wordbookv2.bean.WordBookBean

class BatchWordBookUpdateTask(
    private val books: List<WordBookBean>?,
    private val status: Boolean,
    private val callback: WordSyncManager.SyncCallback?
) : Runnable {

    override fun run() {
        if (books != null) {
            for (bean in books) {
                if (status) {
                    WordBookTable.Companion.updateByName(bean)
                } else {
                    WordBookTable.Companion.update(bean, 100)
                }
            }
            MainThread.post { callback?.onSuccess() }
        }
    }
}
