/*
 * Computes a book's progress percentage from finish counts, reading the system word DAO for type 0
 * and WordTable otherwise, and posts it to the main thread. A book with no words reports 0 without
 * reading the sum.
 */
package app.wordbook.sync

import app.db.reviewword.SystemWordDao
import app.db.reviewword.WordTable
import app.core.util.MainThread

class WordBookProgressTask(
    private val type: Int,
    private val bookId: Int,
    private val callback: WordSyncManager.StatusCallback?
) : Runnable {

    override fun run() {
        val total = when (type) {
            0 -> SystemWordDao().countWordsInBook(bookId)
            else -> WordTable.Companion.countBookWords(bookId)
        }
        if (total == 0) {
            MainThread.post { callback?.onStatus(0) }
            return
        }
        val maxFinish = total * 4
        val current = when (type) {
            0 -> SystemWordDao().sumFinishCount(bookId)
            else -> WordTable.Companion.sumFinishCount(bookId)
        }
        // Integer division against 4 per word: 10 words with a finish sum of 3 give 300 / 40 = 7,
        // and a sum of 1 gives 2, which is raised to 5 below.
        var progress = (current * 100) / maxFinish
        // Any progress at all is shown as at least 5 percent
        if (progress < 5 && current != 0) {
            progress = 5
        }
        MainThread.post { callback?.onStatus(progress) }
    }
}
