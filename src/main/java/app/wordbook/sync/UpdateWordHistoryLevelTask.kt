/*
 * For each word, updates its status in WordListCache for its book and then writes the level to
 * WordTable, without locking. onSuccess is posted once after the loop; a null list never calls
 * back.
 */
package app.wordbook.sync

import app.db.reviewword.WordTable
import app.core.util.MainThread
import app.wordbook.sync2.WordBean

class UpdateWordHistoryLevelTask(
    private val words: List<WordBean>?,
    private val level: Int,
    private val callback: WordSyncManager.SyncCallback?
) : Runnable {

    override fun run() {
        if (words != null) {
            for (bean in words) {
                WordListCache.INSTANCE.updateWordStatus(bean.wordbookId, bean, level)
                WordTable.Companion.updateWord(bean, level)
            }
            MainThread.post { callback?.onSuccess() }
        }
    }
}
