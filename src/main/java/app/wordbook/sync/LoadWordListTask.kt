/*
 * Picks up to ten words to study from one source under the WordSyncManager lock, posting the
 * choice or an error to the main thread. Loaded words are split by ReviewQueue into finished, in
 * progress and pending, and pending ones are preferred. A null list is posted when nothing was
 * loaded or every word is finished.
 */
package app.wordbook.sync

import app.db.reviewword.SystemWordDao
import app.db.reviewword.WordTable
import app.review.schedule.ReviewQueue
import app.core.util.MainThread
import app.wordbook.sync2.WordBean
import app.wordbook.sync2.WordBookJsonMapper
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable
import java.util.concurrent.CopyOnWriteArrayList

class LoadWordListTask(
    private val source: Int,
    private val bookId: Int,
    private val callback: WordSyncManager.WordListCallback?
) : Runnable {

    override fun run() {
        synchronized(WordSyncManager.getInstance()) {
            try {
                var result: MutableList<WordBean> = ArrayList()
                if (result.isEmpty()) {
                    // Source 0 reads the book from the system word DAO, 2 converts the whole word
                    // history regardless of bookId, and any other value reads the book from
                    // WordTable.
                    val loaded = when (source) {
                        0 -> SystemWordDao().queryWordsByBook(bookId)
                        2 -> {
                            val history = WordHistoryTable.getWordHistoryList(false)
                            if (history != null) {
                                val converted = ArrayList<WordBean>()
                                val copy = CopyOnWriteArrayList(history)
                                for (item in copy) {
                                    converted.add(WordBookJsonMapper.fromHistory(item))
                                }
                                converted
                            } else {
                                emptyList<WordBean>()
                            }
                        }
                        else -> WordTable.Companion.queryByBook(bookId)
                    }
                    if (loaded == null || loaded.isEmpty()) {
                        MainThread.post { callback?.onWordList(null) }
                        // Returning here leaves the synchronized block, so the lock is released as
                        // well.
                        return
                    }
                    result = loaded as MutableList<WordBean>
                }
                val finished = ArrayList<WordBean>()
                val inflight = ArrayList<WordBean>()
                val pending = ArrayList<WordBean>()
                for (bean in result) {
                    // Finished is tested first, so a word that ReviewQueue reports as both
                    // finished and in progress is counted as finished.
                    if (ReviewQueue.isFinished(bean)) {
                        finished.add(bean)
                    } else if (ReviewQueue.isInProgress(bean)) {
                        inflight.add(bean)
                    } else {
                        pending.add(bean)
                    }
                }
                // At most 10 words: pending ones first, topped up with in-progress ones
                val limit = 10
                if (pending.isEmpty()) {
                    // With nothing pending, all words finished gives null; otherwise the
                    // in-progress list cannot be empty, because the three lists together hold
                    // every loaded word.
                    if (finished.size == result.size) {
                        MainThread.post { callback?.onWordList(null) }
                    } else {
                        val slice = inflight.take(limit)
                        MainThread.post { callback?.onWordList(slice.toMutableList()) }
                    }
                } else {
                    val slice = pending.take(limit).toMutableList()
                    // Tops the slice up with in-progress words to at most ten: for example 7
                    // pending and 12 in progress give 7 + 3, while 3 pending and 2 in progress
                    // give 5.
                    if (slice.size < limit) {
                        if (inflight.size > limit - slice.size) {
                            slice.addAll(inflight.take(limit - slice.size))
                        } else {
                            slice.addAll(inflight.take(inflight.size))
                        }
                    }
                    MainThread.post { callback?.onWordList(slice.toMutableList()) }
                }
            } catch (e: Exception) {
                MainThread.post { callback?.onError("发生异常") }
            }
        }
    }
}
