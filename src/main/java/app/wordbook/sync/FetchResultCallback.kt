/*
 * Handles a word detail response. A code of 0 sends the list to the callback and then queues it
 * with the sync manager, as an upload, delete or sync task chosen by type. Any other code becomes
 * an error message that carries the code and the server's message.
 */
package app.wordbook.sync

import app.network.ResponseCallback
import app.wordbook.sync2.WordDetailInfo
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

class FetchResultCallback(
    private val callback: WordSyncManager.WordListCallback?,
    private val type: Int
) : ResponseCallback<WordDetailInfo> {

    override fun onSuccess(result: WordDetailInfo, networkRequest: NetworkRequest?) {
        val code = result.code
        val list = result.list
        if (code == 0) {
            callback?.onWordList(list)
            val manager = WordSyncManager.getInstance()
            // Type 0 uploads and type 1 deletes; any other value, for example 2, goes to
            // enqueueSyncTask.
            when (type) {
                0 -> manager.enqueueUploadTask(list, 3000, null)
                1 -> manager.enqueueDeleteTask(list, 3000, null)
                else -> manager.enqueueSyncTask(list, 3000, null)
            }
        } else {
            callback?.onError("code=$code msg=${result.msg}")
        }
    }

    override fun onError(error: NetworkError?, networkRequest: NetworkRequest?) {
        // A null error, or an error with a null message, is dropped, so the callback hears nothing
        // in that case.
        error?.apply {
            val message = this.errorMessage
            if (message != null) {
                callback?.onError(message)
            }
        }
    }
}
