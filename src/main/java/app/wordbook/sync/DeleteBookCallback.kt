/*
 * Handles the server's reply to deleting a wordbook. On success it moves to a background thread
 * and removes the book row. It then calls the sync manager's deleteWordById with the book id and
 * runs a word lookup: type 1 uses WordTable, and any other type uses SystemWordDao. Last, it posts
 * success to the UI thread. A network error only posts a failure message to the UI thread and
 * changes no local data.
 */
package app.wordbook.sync

import app.db.reviewword.SystemWordDao
import app.db.reviewword.WordBookTable
import app.db.reviewword.WordTable
import app.network.ResponseCallback
import app.util2.ThreadUtils
import thread.pool.BackgroundExecutor
import app.wordbook.sync2.WordBookSyncResponse
import com.evrovan.translator.wordbookv2.bean.WordBookBean
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

class DeleteBookCallback(
    private val bean: WordBookBean,
    private val type: Int,
    private val callback: WordSyncManager.SyncCallback?
) : ResponseCallback<WordBookSyncResponse> {
    override fun onSuccess(
        result: WordBookSyncResponse,
        networkRequest: NetworkRequest?
    ) {
        BackgroundExecutor.getInstance().execute {
            // 联网删除本地同步删除
            WordBookTable.Companion.delete(bean)
            val manager = WordSyncManager.getInstance()
            // With a null callback, the outcome of this call is not reported, and the success
            // below is posted without checking it.
            manager.deleteWordById(bean.id, null)
            if (type == 1) {
                WordTable.Companion.hasWordsInBook(bean.id)
            } else {
                val words = SystemWordDao()
                words.existsInBook(bean.id)
            }
            // 删除成功
            ThreadUtils.runOnUiThread {
                callback?.onSuccess()
            }
        }
    }

    override fun onError(error: NetworkError?, networkRequest: NetworkRequest?) {
        ThreadUtils.runOnUiThread {
            callback?.onError("删除词书失败")
        }
    }
}
