/*
 * For each word, updates its status in WordListCache for its book and then writes it through a new
 * SystemWordDao, without locking. onSuccess is posted once after the loop; a null list never calls
 * back.
 */
package app.wordbook.sync

import app.db.reviewword.SystemWordDao
import app.core.util.MainThread
import app.wordbook.sync2.WordBean

class UpdateWordHistoryStatusTask(
    private val words: List<WordBean>?,
    private val status: Int,
    private val callback: WordSyncManager.SyncCallback?
) : Runnable {

    override fun run() {
        if (words != null) {
            for (bean in words) {
                WordListCache.INSTANCE.updateWordStatus(bean.wordbookId, bean, status)
                SystemWordDao().updateWord(bean, status)
            }
            MainThread.post { callback?.onSuccess() }
        }
    }
}
