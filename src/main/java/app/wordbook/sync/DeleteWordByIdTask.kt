/*
 * Deletes the review words filed under the given wordbook id on the calling thread, then posts
 * success or a failure message to the UI thread. The choice follows the boolean the table returns.
 */
package app.wordbook.sync

import app.db.reviewword.ReviewWordTable
import app.util2.ThreadUtils

class DeleteWordByIdTask(private val id: Int, private val callback: WordSyncManager.SyncCallback?) : Runnable {
    override fun run() {
        if (ReviewWordTable.companion.deleteByWordbookId(id)) {
            ThreadUtils.runOnUiThread { callback?.onSuccess() }
        } else {
            ThreadUtils.runOnUiThread { callback?.onError("删除失败") }
        }
    }
}
