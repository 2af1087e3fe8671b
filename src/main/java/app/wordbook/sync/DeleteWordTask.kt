/*
 * Removes one word from the review word table on the thread that runs it. Depending on the boolean
 * result, it posts either success or a failure message to the callback on the UI thread.
 */
package app.wordbook.sync

import app.db.reviewword.ReviewWordTable
import app.util2.ThreadUtils
import app.wordbook.sync2.WordBean

class DeleteWordTask(private val word: WordBean, private val callback: WordSyncManager.SyncCallback?) : Runnable {
    override fun run() {
        val success = ReviewWordTable.companion.deleteWord(word)
        if (success) {
            ThreadUtils.runOnUiThread { callback?.onSuccess() }
        } else {
            ThreadUtils.runOnUiThread { callback?.onError("删除失败") }
        }
    }
}
