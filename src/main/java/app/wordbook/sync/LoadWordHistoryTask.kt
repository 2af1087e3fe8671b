/*
 * Produces the finished words of one book under the WordSyncManager lock. They come from
 * WordListCache when it holds words for bookId and are otherwise queried from the store picked by
 * type.
 */
package app.wordbook.sync

import app.db.reviewword.SystemWordDao
import app.db.reviewword.WordTable
import app.core.util.MainThread
import app.wordbook.sync2.WordBean
import app.wordbook.sync2.WordBookJsonMapper
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable

class LoadWordHistoryTask(
    private val bookId: Int,
    private val type: Int,
    val callback: WordSyncManager.WordListCallback?
) : Runnable {

    override fun run() {
        synchronized(WordSyncManager.getInstance()) {
            val cachedWords = WordListCache.INSTANCE.getWords(bookId)
            if (cachedWords == null || cachedWords.isEmpty()) {
                // Type 0 reads the system word DAO, 1 reads mastered words from WordTable, and any
                // other value reads finished words from the whole word history, where bookId is
                // not used.
                val result = when (type) {
                    0 -> {
                        SystemWordDao().queryFinishedWords(bookId)
                    }
                    1 -> {
                        WordTable.Companion.queryMastered(bookId)
                    }
                    else -> {
                        val history = WordHistoryTable.getFinishedWords()
                        history.map { WordBookJsonMapper.fromHistory(it) }
                    }
                }
                // A queried result goes out through NotifyListTask, together with this task,
                // posted to the main thread rather than handed straight to the callback.
                MainThread.post(NotifyListTask(result, this))
            } else {
                val filtered = ArrayList<WordBean>()
                for (word in cachedWords) {
                    // Only cached words with this book id and a finishCount of exactly 4 count as
                    // finished; a cache with no such word still answers with an empty list, not
                    // null.
                    if (word.wordbookId == bookId && word.finishCount == 4) {
                        filtered.add(word)
                    }
                }
                MainThread.post { callback?.onWordList(filtered) }
            }
        }
    }
}
