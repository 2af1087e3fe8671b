/*
 * Uploads translation history to the first wordbook that the book table finds by type. While
 * holding the sync manager's lock, it converts each history entry to a WordBean assigned to that
 * book and sends the batch with the user id. SyncHistoryCallback receives the converted words and
 * this task, so it can report through the callback and write results back.
 */
package app.wordbook.sync

import app.db.reviewword.WordBookTable
import app.login2.LoginSogouManager
import app.util2.ThreadUtils
import app.wordbook.sync2.WordBean
import app.wordbook.sync2.WordBookJsonMapper
import com.evrovan.translator.texttranslate.data.bean.WordHistory
import java.util.concurrent.CopyOnWriteArrayList

class SyncHistoryTask(
    private val list: List<WordHistory>,
    val callback: WordSyncManager.SyncCallback?
) : Runnable {
    override fun run() {
        // Synchronising on the manager instance keeps this run from overlapping with any other
        // code that locks the same instance.
        synchronized(WordSyncManager.getInstance()) {
            try {
                val book = WordBookTable.Companion.findFirstByType()
                // When no book is found, nothing is sent and the error callback fires.
                if (book != null) {
                    val words = ArrayList<WordBean>()
                    // The loop walks a snapshot copied from the caller's list, so changes to that
                    // list during conversion do not reach the loop.
                    for (word in CopyOnWriteArrayList<WordHistory>(list)) {
                        val entry = WordBookJsonMapper.fromHistory(word)
                        entry.wordbookId = book.id
                        words.add(entry)
                    }
                    val userId = LoginSogouManager.getInstance().userId
                    WordSyncApi.syncHistory(
                        userId,
                        76,
                        words,
                        SyncHistoryCallback(words, this),
                        false
                    )
                } else {
                    ThreadUtils.runOnUiThread { callback?.onError("") }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ThreadUtils.runOnUiThread { callback?.onError("") }
            }
        }
    }
}
