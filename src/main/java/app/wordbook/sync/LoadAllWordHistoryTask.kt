/*
 * Reads the whole word history list while holding the WordSyncManager instance lock, converts each
 * entry to a WordBean and delivers the list on the main thread. Holding that lock keeps this read
 * from interleaving with the other tasks here that lock the same instance.
 */
package app.wordbook.sync

import app.core.util.MainThread
import app.wordbook.sync2.WordBean
import app.wordbook.sync2.WordBookJsonMapper
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable
import java.util.concurrent.CopyOnWriteArrayList

class LoadAllWordHistoryTask(
    private val callback: WordSyncManager.WordListCallback?
) : Runnable {

    override fun run() {
        synchronized(WordSyncManager.getInstance()) {
            try {
                val historyList = WordHistoryTable.getWordHistoryList(false)
                // A null or empty history is reported as a null list rather than an empty one, and
                // any exception raised while reading or converting becomes onError instead.
                if (historyList != null && historyList.size > 0) {
                    val copy = CopyOnWriteArrayList(historyList)
                    val result = ArrayList<WordBean>()
                    for (item in copy) {
                        result.add(WordBookJsonMapper.fromHistory(item))
                    }
                    MainThread.post { callback?.onWordList(result) }
                } else {
                    MainThread.post { callback?.onWordList(null) }
                }
            } catch (e: Exception) {
                MainThread.post { callback?.onError("发生异常") }
            }
        }
    }
}
