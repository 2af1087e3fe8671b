/*
 * Handles the response of the history word book request. The book is saved on the callback's own
 * thread; then a background task inserts each returned word into WordHistoryTable, uploads local
 * history through WordSyncManager and posts onSuccess to the main thread.
 */
package app.wordbook.sync

import app.db.reviewword.WordBookTable
import thread.pool.BackgroundExecutor
import ocr.translate.Logger2
import app.core.util.MainThread
import app.wordbook.sync2.HistoryWordBookResponse
import app.wordbook.sync2.WordBookJsonMapper
import app.network.ResponseCallback
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

class WordHistorySyncCallback(
    private val callback: WordSyncManager.SyncCallback?
) : ResponseCallback<HistoryWordBookResponse> {

    override fun onSuccess(data: HistoryWordBookResponse, request: NetworkRequest?) {
        Logger2.logDebugWithTag("xxxxx", "获取历史记录词书返回成功")
        val book = data.book
        if (book != null) {
            WordBookTable.Companion.save(book)
        }
        BackgroundExecutor.get().execute {
            val words = data.words
            if (words != null) {
                for (bean in words) {
                    WordHistoryTable.insert(WordBookJsonMapper.toHistory(bean), false, 13000)
                }
            }
            // The upload starts only after every returned word has been inserted, since both run
            // in order inside the same background task.
            WordSyncManager.uploadLocalHistory()
            MainThread.post { callback?.onSuccess() }
        }
    }

    override fun onError(error: NetworkError?, request: NetworkRequest?) {
        // The failure is reported on whatever thread delivers the error, not posted to the main
        // thread as success is.
        callback?.onError("获取历史记录失败")
    }
}
