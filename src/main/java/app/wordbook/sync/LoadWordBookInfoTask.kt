/*
 * Looks up the first word book returned by findFirstByType, without taking any lock, and posts it
 * to the main thread as a one-item list, or an error message when none is found.
 */
package app.wordbook.sync

import app.db.reviewword.WordBookTable
import app.core.util.MainThread

class LoadWordBookInfoTask(
    private val callback: WordSyncManager.WordBookListCallback?
) : Runnable {

    override fun run() {
        val history = WordBookTable.Companion.findFirstByType()
        if (history != null) {
            val books = mutableListOf(history)
            MainThread.post { callback?.onWordBooks(books) }
        } else {
            MainThread.post { callback?.onError("没有找到历史记录词书信息") }
        }
    }
}
