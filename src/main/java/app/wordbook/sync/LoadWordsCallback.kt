/*
 * Handles the reply after a batch of words was sent. On success it copies the returned statuses
 * onto the local words, queues the server's list with the sync manager by type and passes that
 * list to the callback. Any exception on this path turns into an error report. On a network error
 * the callback gets a null list, every local word is marked not synced, and the local list is
 * queued instead.
 */
package app.wordbook.sync

import app.network.ResponseCallback
import app.wordbook.sync2.WordBean
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

class LoadWordsCallback(
    private val list: ArrayList<WordBean>,
    private val type: Int,
    private val callback: WordSyncManager.WordListCallback?
) : ResponseCallback<ArrayList<WordBean>> {
    override fun onSuccess(result: ArrayList<WordBean>, networkRequest: NetworkRequest?) {
        try {
            val response = result
            // An empty response skips the status copy but is still queued and passed on.
            if (response.size > 0) {
                var i = 0
                val length = list.size
                // Statuses are matched by position: local word i takes the status of response word
                // i. A response shorter than the local list throws here, and the catch below
                // reports the exception as an error.
                while (i < length) {
                    list[i].status = response[i].status
                    i++
                }
            }
            val manager = WordSyncManager.getInstance()
            when (type) {
                0 -> manager.enqueueUploadTask(response, 11000, null)
                1 -> manager.enqueueDeleteTask(response, 11000, null)
                else -> manager.enqueueSyncTask(response, 11000, null)
            }
            callback?.onWordList(response)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onError("")
        }
    }

    override fun onError(error: NetworkError?, networkRequest: NetworkRequest?) {
        callback?.onWordList(null)
        for (word in list) {
            word.synced = false
        }
        val manager = WordSyncManager.getInstance()
        when (type) {
            0 -> manager.enqueueUploadTask(list, 4000, null)
            1 -> manager.enqueueDeleteTask(list, 4000, null)
            else -> manager.enqueueSyncTask(list, 4000, null)
        }
    }
}
