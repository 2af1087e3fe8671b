/*
 * Reads the pending words of one wordbook, from SystemWordDao when isLocal is set and from
 * WordTable otherwise, and uploads them as one JSON array. A null or empty result reports success
 * with no request. After a successful upload the callback is told at once. A background job then
 * walks the list: words at masteryLevel 3 get a word-table lookup, and every other word is marked
 * synced and saved back to the store it came from.
 */
package app.wordbook.sync

import app.db.reviewword.SystemWordDao
import app.db.reviewword.WordTable
import app.login2.LoginSogouManager
import app.network.ResponseCallback
import thread.pool.BackgroundExecutor
import app.wordbook.sync2.WordBean
import app.wordbook.sync2.WordBookJsonMapper
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

/**
 * 同步单词
 */
class SyncWordsTask(
    private val isLocal: Boolean,
    private val bookId: Int,
    private val callback: WordSyncManager.SyncCallback?
): Runnable {
    override fun run() {
        val list = if (isLocal) {
            SystemWordDao().queryPendingWords(bookId)
        } else {
            WordTable.Companion.queryUnsynced(bookId)
        }
        // This early success fires on the calling thread, not through the UI thread.
        if (list.isNullOrEmpty()) { callback?.onSuccess(); return }
        // The cast needs the query to return an ArrayList; any other List type throws
        // ClassCastException here.
        val words = WordBookJsonMapper.toJsonArray(list as ArrayList<WordBean>)
        val userId = LoginSogouManager.getInstance().userId
        WordSyncApi.uploadWordArray(userId, words, 81, object: ResponseCallback<ArrayList<WordBean>> {
            override fun onSuccess(result: ArrayList<WordBean>, networkRequest: NetworkRequest?) {
                callback?.onSuccess()
                BackgroundExecutor.getInstance().execute {
                    // Iterates the words read before the upload, not the server's result.
                    for (word in list) {
                        if (word.masteryLevel == 3) {
                            WordTable.Companion.hasWordInBook(word)
                        } else {
                            word.synced = true
                            if (isLocal) {
                                SystemWordDao().updateWord(word, 4000)
                            } else {
                                WordTable.Companion.updateWord(word, 10000)
                            }
                        }
                    }
                }
            }

            // On failure no word is changed, so the same words are read again by the next run.
            override fun onError(error: NetworkError?, networkRequest: NetworkRequest?) {
                callback?.onError("同步上次失败的信息失败")
            }
        })
    }
}
