/*
 * For each word, updates its status in WordListCache and writes the converted history entry to
 * WordHistoryTable, without locking. onSuccess is posted once after all words, and a null list
 * never calls back.
 */
package app.wordbook.sync

import app.core.util.MainThread
import app.wordbook.sync2.WordBean
import app.wordbook.sync2.WordBookJsonMapper
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable

class UpdateWordHistoryTask(
    private val words: List<WordBean>?,
    private val status: Int,
    private val callback: WordSyncManager.SyncCallback?
) : Runnable {

    override fun run() {
        if (words != null) {
            for (bean in words) {
                WordListCache.INSTANCE.updateWordStatus(bean.wordbookId, bean, status)
                WordHistoryTable.update(WordBookJsonMapper.toHistory(bean), status)
            }
            MainThread.post { callback?.onSuccess() }
        }
    }
}
