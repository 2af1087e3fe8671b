/*
 * Counts the review words stored under one wordbook id on the thread that runs it, then passes the
 * count to the callback on the UI thread.
 */
package app.wordbook.sync

import app.db.reviewword.ReviewWordTable
import app.util2.ThreadUtils

class CountReviewWordsTask(private val bookId: Int, private val callback: WordSyncManager.StatusCallback?) : Runnable {
    override fun run() {
        val count = ReviewWordTable.companion.countByWordbookId(bookId)
        ThreadUtils.runOnUiThread { callback?.onStatus(count) }
    }
}
