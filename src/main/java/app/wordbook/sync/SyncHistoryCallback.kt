/*
 * Handles the reply to a history upload. On success, the owning task's callback is told at once,
 * and the returned words are written back to the history table on a background thread. On failure,
 * the error is reported first. Then, on a background thread, each sent word is turned back into a
 * history entry, marked as not successful and saved twice, once with each of two arguments.
 */
package app.wordbook.sync

import app.network.ResponseCallback
import thread.pool.BackgroundExecutor
import app.wordbook.sync2.WordBean
import app.wordbook.sync2.WordBookJsonMapper
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

class SyncHistoryCallback(
    private val list: List<WordBean>,
    private val task: SyncHistoryTask
) : ResponseCallback<ArrayList<WordBean>> {

    override fun onSuccess(
        result: ArrayList<WordBean>,
        networkRequest: NetworkRequest?
    ) {
        task.callback?.onSuccess()
        BackgroundExecutor.getInstance().execute(UpdateHistoryTask(result))
    }

    override fun onError(error: NetworkError?, networkRequest: NetworkRequest?) {
        task.callback?.onError("同步历史记录失败")
        BackgroundExecutor.getInstance().execute {
            for (word in list) {
                val entry = WordBookJsonMapper.toHistory(word)
                entry.operateSuccess = false
                WordHistoryTable.update(entry, 1000)
                WordHistoryTable.update(entry, 4000)
            }
        }
    }
}
