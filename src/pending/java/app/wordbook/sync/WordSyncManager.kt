package app.wordbook.sync

import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import app.network.ResponseCallback
import app.wordbook.sync2.WordBean2
import app.wordbook.sync2.WordBookJsonMapper
import app.wordbook.sync2.WordListResult
import app.db.reviewword.SystemWordDao
import app.db.reviewword.WordBookTable
import app.db.reviewword.WordTable
import app.review.schedule.ReviewQueue
import app.util2.ThreadUtils
import thread.pool.BackgroundExecutor
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable
import com.evrovan.translator.wordbookv2.bean.WordBookBean
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Loads, syncs and schedules word lists. Results are posted through ThreadUtils, and list
 * callbacks for a book are looked up in CallbackRegistry by book id.
 */
class WordSyncManager {

    /**
     * Oldest createTime first. Equal times compare as 0, and the stable sort keeps their query
     * order.
     */
    private object ReviewDueComparator : Comparator<WordBean2> {
        override fun compare(wordA: WordBean2, wordB: WordBean2): Int {
            return when {
                wordA.createTime > wordB.createTime -> 1
                wordA.createTime < wordB.createTime -> -1
                else -> 0
            }
        }
    }

    private class ReviewSyncTask(
        private val bookId: Int,
        private val wordMode: Int,
        private val callback: WordListCallback?
    ) : Runnable {

        override fun run() {
            // Every ReviewSyncTask locks the shared instance, so two runs cannot interleave their
            // reads and updates of a book's addReviewToday.
            synchronized(instance) {
                try {
                    val targetBook = WordBookTable.findById(bookId)
                    val selectedWords = ArrayList<WordBean2>()
                    val pendingWords = ArrayList<WordBean2>()
                    val completedWords = ArrayList<WordBean2>()

                    // Mode 0 reads SystemWordDao, mode 1 reads WordTable, and any other value maps
                    // word history entries. The cast gives a mutable list for the in-place sort.
                    val sourceWords = when (wordMode) {
                        0 -> SystemWordDao().queryWordsByBook(bookId) as MutableList<WordBean2>
                        1 -> WordTable.queryByBook(bookId) as MutableList<WordBean2>
                        else -> {
                            val wordList = WordHistoryTable.getWordHistoryList(false)
                            val mappedList = ArrayList<WordBean2>()
                            if (wordList != null) {
                                // Iterates a snapshot copy, so changes to the history list during
                                // mapping do not affect this loop.
                                val safeList = CopyOnWriteArrayList(wordList)
                                if (safeList.size > 0) {
                                    for (word in safeList) {
                                        mappedList.add(WordBookJsonMapper.fromHistory(word))
                                    }
                                }
                            }
                            mappedList
                        }
                    }

                    // An empty source still answers the callback, with that empty list, and writes
                    // nothing.
                    if (sourceWords.isEmpty()) {
                        ThreadUtils.post(Runnable {
                            callback?.onWordList(sourceWords)
                        })
                        return
                    }

                    // Sorting in place decides which words the capped first pick takes: the
                    // earliest created.
                    sourceWords.sortWith(ReviewDueComparator)
                    val allAddedToday = ReviewQueue.noneDue(sourceWords)

                    if (allAddedToday) {
                        // Caps the first pick at 10. For example, 7 words give 7 and 25 give 10.
                        val maxPick = if (sourceWords.size < 10) {
                            sourceWords.size
                        } else {
                            10
                        }
                        selectedWords.addAll(sourceWords.subList(0, maxPick))
                        // Replaces any earlier count rather than adding to it, and is skipped when
                        // the book id is not found.
                        targetBook?.addReviewToday = selectedWords.size

                        for (word in selectedWords) {
                            word.reviewFlag = 1
                            when (wordMode) {
                                0 -> SystemWordDao().updateWord(word, 2000)
                                1 -> WordTable.updateWord(word, 2000)
                                else -> WordHistoryTable.update(
                                    WordBookJsonMapper.toHistory(word),
                                    2000
                                )
                            }
                        }
                    } else {
                        // With no book row, nothing is classified, so the callback receives an
                        // empty list.
                        if (targetBook != null) {
                            // While the day's count is still 0, words with localVersion 1 are
                            // counted into addReviewToday. The else branch selects them without
                            // counting them again. Due words are checked first, so a due word with
                            // localVersion 1 is never counted.
                            if (targetBook.addReviewToday == 0) {
                                for (word in sourceWords) {
                                    when {
                                        ReviewQueue.isDueForReview(word) -> {
                                            selectedWords.add(word)
                                        }
                                        word.localVersion == 1 -> {
                                            selectedWords.add(word)
                                            targetBook.addReviewToday +=1
                                        }
                                        // Words that are neither due nor localVersion 1, and not
                                        // in progress, become backfill candidates.
                                        !ReviewQueue.isInProgress(word) -> pendingWords.add(word)
                                        else -> completedWords.add(word)
                                    }
                                }
                            } else {
                                for (word in sourceWords) {
                                    when {
                                        ReviewQueue.isDueForReview(word) -> {
                                            selectedWords.add(word)
                                        }
                                        word.localVersion == 1 -> selectedWords.add(word)
                                        !ReviewQueue.isInProgress(word) -> pendingWords.add(word)
                                        else -> completedWords.add(word)
                                    }
                                }
                            }
                        }

                        // Top up today's review list from pending words, up to 10 a day.
                        if (targetBook != null && targetBook.addReviewToday < 10 && pendingWords.size > 0) {
                            // Takes min(pending, 10 - addReviewToday) words from the front. For
                            // example, a count of 7 with 5 pending picks 3. The guard above keeps
                            // the end index at 1 or more.
                            val backfillPick = if (pendingWords.size < 10 - targetBook.addReviewToday) {
                                pendingWords.subList(0, pendingWords.size)
                            } else {
                                pendingWords.subList(0, 10 - targetBook.addReviewToday)
                            }
                            for (word in backfillPick) {
                                if (word.localVersion == 1) continue
                                if (!selectedWords.contains(word)) {
                                    selectedWords.add(word)
                                    word.reviewFlag = 1
                                    when (wordMode) {
                                        0 -> SystemWordDao().updateWord(word, 2000)
                                        1 -> WordTable.updateWord(word, 2000)
                                        else -> WordHistoryTable.update(
                                            WordBookJsonMapper.toHistory(word),
                                            2000
                                        )
                                    }
                                    // The book row is written after each added word, so a failure
                                    // midway leaves the stored count matching the words already
                                    // flagged.
                                    targetBook.addReviewToday +=1
                                    WordBookTable.update(targetBook, 200)
                                }
                            }
                        }
                        // Delivers due words, localVersion 1 words and any backfilled words.
                        ThreadUtils.post(Runnable {
                            callback?.onWordList(selectedWords)
                        })
                    }
                } catch (e: Exception) {
                    // Any failure reports onError with an empty message. Word and book updates
                    // already written stay in place.
                    ThreadUtils.post(Runnable {
                        callback?.onError("")
                    })
                }
            }
        }
    }

    /**
     * Fallback after a failed sync: cache first, then the store chosen by localMode, whose result
     * is saved to the cache. An empty store result goes to the listener, not through
     * CallbackRegistry.
     */
    private class CacheFallbackTask(
        private val syncCallback: WordSyncCallback
    ) : Runnable {
        override fun run() {
            val cached = WordListCache.getWords(syncCallback.bookId)
            if (cached != null && !cached.isEmpty()) {
                // Reads the cache again. If the entry is gone by then, nothing is posted and no
                // callback fires.
                val fallbackList = WordListCache.getWords(syncCallback.bookId)
                if (fallbackList != null) {
                    ThreadUtils.post(CachedListTask(fallbackList, this))
                }
                return
            }
            val fetched = if (syncCallback.localMode) {
                SystemWordDao().queryWordsByBook(syncCallback.bookId)
            } else {
                WordTable.queryByBook(syncCallback.bookId)
            }
            if (fetched.isEmpty()) {
                ThreadUtils.post(EmptyFallbackTask(this))
                return
            }
            WordListCache.saveWords(syncCallback.bookId, fetched)
            ThreadUtils.post(FetchedListTask(this, fetched))
        }

        private class CachedListTask(
            private val cachedWords: List<WordBean2>,
            private val task: CacheFallbackTask
        ) : Runnable {
            override fun run() {
                // The callback is looked up at delivery time and then removed, so a later result
                // for the same book finds none to call.
                val callback = CallbackRegistry.getCallback(task.syncCallback.bookId)
                callback?.onWordList(cachedWords)
                CallbackRegistry.removeCallback(task.syncCallback.bookId)
            }
        }

        private class FetchedListTask(
            private val task: CacheFallbackTask,
            private val fetchedWords: List<WordBean2>
        ) : Runnable {
            override fun run() {
                val callback = CallbackRegistry.getCallback(task.syncCallback.bookId)
                callback?.onWordList(fetchedWords)
                CallbackRegistry.removeCallback(task.syncCallback.bookId)
            }
        }

        private class EmptyFallbackTask(
            private val task: CacheFallbackTask
        ) : Runnable {
            override fun run() {
                task.syncCallback.listener?.onError("")
            }
        }
    }

    /**
     * Same steps as CacheFallbackTask, run after a successful response when the cache already
     * holds words.
     */
    private class CacheFallbackDispatchTask(
        private val syncCallback: WordSyncCallback
    ) : Runnable {
        override fun run() {
            val cached = WordListCache.getWords(syncCallback.bookId)
            if (cached != null && !cached.isEmpty()) {
                val fallbackList = WordListCache.getWords(syncCallback.bookId)
                if (fallbackList != null) {
                    ThreadUtils.post(CachedListDispatchTask(fallbackList, this))
                }
                return
            }
            val fetched = if (syncCallback.localMode) {
                SystemWordDao().queryWordsByBook(syncCallback.bookId)
            } else {
                WordTable.queryByBook(syncCallback.bookId)
            }
            if (fetched.isEmpty()) {
                ThreadUtils.post(EmptyFallbackDispatchTask(this))
                return
            }
            WordListCache.saveWords(syncCallback.bookId, fetched)
            ThreadUtils.post(FetchedListDispatchTask(this, fetched))
        }

        private class CachedListDispatchTask(
            private val cachedWords: List<WordBean2>,
            private val task: CacheFallbackDispatchTask
        ) : Runnable {
            override fun run() {
                val callback = CallbackRegistry.getCallback(task.syncCallback.bookId)
                callback?.onWordList(cachedWords)
                CallbackRegistry.removeCallback(task.syncCallback.bookId)
            }
        }

        private class FetchedListDispatchTask(
            private val task: CacheFallbackDispatchTask,
            private val fetchedWords: List<WordBean2>
        ) : Runnable {
            override fun run() {
                val callback = CallbackRegistry.getCallback(task.syncCallback.bookId)
                callback?.onWordList(fetchedWords)
                CallbackRegistry.removeCallback(task.syncCallback.bookId)
            }
        }

        private class EmptyFallbackDispatchTask(
            private val task: CacheFallbackDispatchTask
        ) : Runnable {
            override fun run() {
                task.syncCallback.listener?.onError("")
            }
        }
    }

    private class WordAddCallback(
        private val wordsToAdd: List<WordBean2>,
        private val callback: SyncCallback?,
        private val sourceBookId: Int,
        private val bean: WordBookBean?
    ) : ResponseCallback<ArrayList<WordBean2>> {
        override fun onSuccess(responseData: ArrayList<WordBean2>, request: NetworkRequest<ArrayList<WordBean2>>?) {
            // The callback is handed on to enqueueDeleteTask instead of being called here.
            instance.enqueueDeleteTask(wordsToAdd, 9000, callback)
        }

        override fun onError(error: NetworkError?, request: NetworkRequest<ArrayList<WordBean2>>?) {
            BackgroundExecutor.get().execute(Runnable {
                for (word in wordsToAdd) {
                    word.synced = false
                    WordListCache.updateWordStatus(word.wordbookId, word, 4000)
                    WordTable.updateWord(word, 4000)
                }
                WordBookTable.addWordCount(sourceBookId, -wordsToAdd.size)
                // bean must be non-null, or the !! throws inside the background task. The word
                // count moves from sourceBookId to bean.id by the number of words.
                WordBookTable.addWordCount(bean!!.id, wordsToAdd.size)
            })
            // Posted independently of the background writes above, so onSuccess is reported on
            // failure too and may run before those writes finish.
            ThreadUtils.post(Runnable {
                callback?.onSuccess()
            })
        }
    }

    private class WordCountTask(
        private val wordMode: Int,
        private val bookId: Int,
        private val callback: StatusCallback?
    ) : Runnable {
        override fun run() {
            // Mode 0 counts in SystemWordDao. Every other mode counts in WordTable.
            val count = when (wordMode) {
                0 -> SystemWordDao().countWordsInBook(bookId)
                1 -> WordTable.countBookWords(bookId)
                else -> WordTable.countBookWords(bookId)
            }
            ThreadUtils.post(Runnable {
                callback?.onStatus(count)
            })
        }
    }

    private class WordDeleteCallback(
        private val wordMode: Int,
        private val wordsToDelete: List<WordBean2>,
        private val callback: SyncCallback?
    ) : ResponseCallback<ArrayList<WordBean2>> {
        override fun onSuccess(responseData: ArrayList<WordBean2>, request: NetworkRequest<ArrayList<WordBean2>>?) {
            if (wordMode == 1) {
                instance.uploadWordList(wordsToDelete, null)
            } else {
                BackgroundExecutor.get().execute(Runnable {
                    for (word in wordsToDelete) {
                        WordHistoryTable.removeHistory(WordBookJsonMapper.toHistory(word))
                    }
                })
            }
            // Called directly on the response thread, before the background history removal has
            // finished.
            callback?.onSuccess()
        }

        override fun onError(error: NetworkError?, request: NetworkRequest<ArrayList<WordBean2>>?) {
            BackgroundExecutor.get().execute(Runnable {
                for (word in wordsToDelete) {
                    word.synced = false
                    WordListCache.updateWordStatus(word.wordbookId, word, 4000)
                    when (wordMode) {
                        1 -> WordTable.updateWord(word, 4000)
                        else -> WordHistoryTable.update(WordBookJsonMapper.toHistory(word), 4000)
                    }
                }
                // The error path also reports onSuccess, but only after every word has been marked
                // unsynced.
                ThreadUtils.post(Runnable {
                    callback?.onSuccess()
                })
            })
        }
    }

    private class WordSyncCallback(
        val bookId: Int,
        val localMode: Boolean,
        val listener: WordListCallback?
    ) : ResponseCallback<WordListResult> {
        override fun onSuccess(responseData: WordListResult, request: NetworkRequest<WordListResult>?) {
            val summaryBook = WordBookBean()
            summaryBook.id = bookId
            val cached = WordListCache.getWords(bookId)
            // Network words are applied only when this book's cache is empty. Otherwise the cached
            // list is delivered and the response words are not stored.
            if (cached == null || cached.isEmpty()) {
                if (localMode) {
                    // Whether loading succeeds or fails, the list is re-read from SystemWordDao
                    // and delivered. The WordTable path below does the same.
                    WordSyncManager.instance.loadWordList(responseData.words, object : SyncCallback {
                        override fun onSuccess() {
                            // summaryBook carries only the id.
                            WordSyncManager.instance.renameWordBook(summaryBook, 500, null)
                            BackgroundExecutor.get().execute(Runnable {
                                val updatedWords = SystemWordDao().queryWordsByBook(bookId)
                                ThreadUtils.post(Runnable {
                                    val callback = CallbackRegistry.getCallback(bookId)
                                    callback?.onWordList(updatedWords)
                                    CallbackRegistry.removeCallback(bookId)
                                })
                            })
                        }

                        override fun onStart() {
                        }

                        override fun onError(error: String) {
                            BackgroundExecutor.get().execute(Runnable {
                                val fallbackWords = SystemWordDao().queryWordsByBook(bookId)
                                ThreadUtils.post(Runnable {
                                    val callback = CallbackRegistry.getCallback(bookId)
                                    callback?.onWordList(fallbackWords)
                                    CallbackRegistry.removeCallback(bookId)
                                })
                            })
                        }
                    })
                } else {
                    WordSyncManager.instance.saveWordsLocally(responseData.words, object : SyncCallback {
                        override fun onSuccess() {
                            WordSyncManager.instance.renameWordBook(summaryBook, 500, null)
                            BackgroundExecutor.get().execute(Runnable {
                                val updatedWords = WordTable.queryByBook(bookId)
                                ThreadUtils.post(Runnable {
                                    val callback = CallbackRegistry.getCallback(bookId)
                                    callback?.onWordList(updatedWords)
                                    CallbackRegistry.removeCallback(bookId)
                                })
                            })
                        }

                        override fun onStart() {
                        }

                        override fun onError(error: String) {
                            BackgroundExecutor.get().execute(Runnable {
                                val fallbackWords = WordTable.queryByBook(bookId)
                                ThreadUtils.post(Runnable {
                                    val callback = CallbackRegistry.getCallback(bookId)
                                    callback?.onWordList(fallbackWords)
                                    CallbackRegistry.removeCallback(bookId)
                                })
                            })
                        }
                    })
                }
            } else {
                BackgroundExecutor.get().execute(CacheFallbackDispatchTask(this))
            }
        }

        override fun onError(error: NetworkError?, request: NetworkRequest<WordListResult>?) {
            // Error code -4 gets no fallback and no callback at all. A null error still falls back
            // to local data.
            if (error == null || error.errorCode != -4) {
                BackgroundExecutor.get().execute(CacheFallbackTask(this))
            }
        }
    }

    private class WordDeleteTask(
        private val wordsToRemove: List<WordBean2>,
        private val sourceBookId: Int,
        private val bean: WordBookBean?,
        private val callback: SyncCallback?
    ) : Runnable {
        override fun run() {
            for (word in wordsToRemove) {
                word.synced = false
                WordListCache.updateWordStatus(word.wordbookId, word, 4000)
                WordTable.updateWord(word, 4000)
            }
            WordBookTable.addWordCount(sourceBookId, -wordsToRemove.size)
            WordBookTable.addWordCount(bean!!.id, wordsToRemove.size)
            // Unlike WordAddCallback.onError, the callback is posted only after all writes in this
            // run have finished.
            ThreadUtils.post(Runnable {
                callback?.onSuccess()
            })
        }
    }
}
