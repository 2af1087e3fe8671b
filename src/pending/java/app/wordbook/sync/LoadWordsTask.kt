/*
 * Reads the review words of one wordbook on the calling thread and hands the list to the callback
 * on the UI thread.
 */
package app.wordbook.sync

import app.db.reviewword.ReviewWordTable
import app.util2.ThreadUtils

/**
 * 本地查询单词
 */
class LoadReviewWordsTask(private val bookId: Int, private val callback: WordSyncManager.WordListCallback?) : Runnable {
    override fun run() {
        val list = ReviewWordTable.companion.getWordsByWordbookId(bookId)
        ThreadUtils.runOnUiThread { callback?.onWordList(list) }
    }
}
