/*
 * Runnables and network callbacks that move word-book and word data between the server, the local
 * tables and the in-memory WordListCache. Most tasks do their database or network work on whatever
 * thread runs them, then hand the result to the caller's callback through ThreadUtils.post.
 * QueryWordTask is the exception and calls its callback directly on the running thread. Network
 * callbacks such as SystemBooksCallback and CreateBookCallback hand their local writes to
 * BackgroundExecutor. WordListCache and the tables are shared state, so tasks that change a word
 * write both the cache entry and WordTable.
 */
package app.wordbook.sync

import app.util2.NetworkUtils
import app.util2.ThreadUtils
import thread.pool.BackgroundExecutor
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import app.login2.LoginSogouManager
import app.network.ResponseCallback
import app.wordbook.sync3.WordBookSyncMapper
import app.db.reviewword.ReviewWordTable
import app.db.reviewword.SystemWordDao
import app.db.reviewword.WordBookTable
import app.db.reviewword.WordTable
import app.wordbook.sync2.SelfWordBookResponseBean as SystemBookResponse
import app.wordbook.sync2.WordBean
import app.wordbook.sync2.WordBookJsonMapper
import app.wordbook.sync2.WordBookSyncResponse
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable
import com.evrovan.translator.wordbookv2.bean.WordBookBean
import kotlin.jvm.internal.Ref
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Replaces the local books with the ones fetched from the server, keeping books of type "2".
 */
class SaveSystemBooksTask(val books: List<WordBookBean>) : Runnable {
    override fun run() {
        // Deletion runs before saving, so a local book survives only if an equal bean, by
        // WordBookBean's equals, is in the fetched list or its bookType is "2". A null queryAll
        // result skips deletion entirely.
        val localBooks = WordBookTable.Companion.queryAll()
        if (localBooks != null) {
            for (bean in localBooks) {
                if (!books.contains(bean) && bean.bookType != "2") {
                    WordBookTable.Companion.delete(bean)
                }
            }
        }
        // Every fetched book is then saved, whether or not it already existed locally. An empty
        // fetched list deletes every local book not of type "2" and saves nothing.
        val size = books.size
        for (i in 0 until size) {
            WordBookTable.Companion.save(books[i])
        }
    }
}

/**
 * On success the mapped books go to the caller at once while they are written in the background,
 * so the callback can run before the save has finished.
 */
class SystemBooksCallback(val callback: WordSyncManager.WordBookListCallback?) : ResponseCallback<SystemBookResponse> {

    override fun onSuccess(data: SystemBookResponse, request: NetworkRequest?) {
        val books = WordBookSyncMapper.toWordBookBeans(data.getBookList())
        BackgroundExecutor.getInstance().executeSingle(SaveSystemBooksTask(books))
        ThreadUtils.post {
            callback?.onWordBooks(books)
        }
    }

    override fun onError(error: NetworkError?, request: NetworkRequest?) {
        // fall back to the books stored locally
        BackgroundExecutor.getInstance().execute {
            // queryAll may return null, and that null is passed on to onWordBooks unchanged.
            val books = WordBookTable.Companion.queryAll()
            ThreadUtils.post {
                callback?.onWordBooks(books)
            }
        }
    }
}

/**
 * Moves words to another book. Words the table marks for removal are deleted from their own book instead.
 */
class MoveWordsTask(
    val words: List<WordBean>,
    val targetBook: WordBookBean,
    val callback: WordSyncManager.SyncCallback?,
    val sourceBookId: Ref.IntRef
) : Runnable {

    override fun run() {
        val moveWords = ArrayList<WordBean>()
        val removeWords = ArrayList<WordBean>()
        for (word in words) {
            // A word for which existsInBook is true goes to removeWords, with wordbookId set back
            // to its cardIndex and masteryLevel 3. Every other word takes the target book's id and
            // masteryLevel 2. For example, three words with one already present give one removal
            // and two moves.
            if (WordTable.Companion.existsInBook(word)) {
                word.wordbookId = word.cardIndex
                word.masteryLevel = 3
                removeWords.add(word)
                continue
            }
            word.wordbookId = targetBook.id
            word.masteryLevel = 2
            moveWords.add(word)
        }
        try {
            val moveList = ArrayList<WordBean>()
            moveList.addAll(moveWords)
            // The arrays are built from copies, while moveWords and removeWords themselves are
            // still read by the callbacks later.
            val moveArray = WordBookJsonMapper.toJsonArray(moveList)
            val removeList = ArrayList<WordBean>()
            removeList.addAll(removeWords)
            val removeArray = WordBookJsonMapper.toJsonArray(removeList)
            // Online, both uploads are started without waiting for each other. When removeWords is
            // not empty, the removal upload posts onSuccess itself, in addition to whatever the
            // move path reports, so the caller can be notified more than once.
            if (NetworkUtils.isNetConnected(SogouApplication.getApp())) {
                // The moved words are uploaded with 75, passed as is. On success they are handed
                // to enqueueDeleteTask with 9000 rather than updated here.
                WordSyncApi.uploadWords(LoginSogouManager.getInstance().userId, moveArray, 75, object : ResponseCallback<ArrayList<WordBean>> {
                    override fun onSuccess(data: ArrayList<WordBean>, request: NetworkRequest?) {
                        WordSyncManager.enqueueDeleteTask(moveWords, 9000, callback)
                    }

                    override fun onError(error: NetworkError?, request: NetworkRequest?) {
                        // keep the words as not synced and restore the book counts
                        BackgroundExecutor.getInstance().execute {
                            // Each moved word is marked unsynced and written to both cache and
                            // table with 4000. The counts are then shifted by words.size, the full
                            // input size, and the caller still gets onSuccess.
                            for (word in moveWords) {
                                word.setSynced(false)
                                WordListCache.INSTANCE.updateWordStatus(word.wordbookId, word, 4000)
                                WordTable.Companion.updateWord(word, 4000)
                            }
                            // The IntRef's element is read when this lambda runs, not when the
                            // task was built, so a change its holder makes before then is seen
                            // here.
                            WordBookTable.Companion.addWordCount(sourceBookId.element, -words.size)
                            WordBookTable.Companion.addWordCount(targetBook.id, words.size)
                            ThreadUtils.post {
                                callback?.onSuccess()
                            }
                        }
                    }
                })
                if (!removeWords.isEmpty()) {
                    // The removed words are uploaded separately with 83.
                    WordSyncApi.uploadWords(LoginSogouManager.getInstance().userId, removeArray, 83, object : ResponseCallback<ArrayList<WordBean>> {
                        override fun onSuccess(data: ArrayList<WordBean>, request: NetworkRequest?) {
                            BackgroundExecutor.getInstance().execute {
                                for (word in removeWords) {
                                    WordTable.Companion.hasWordInBook(word)
                                }
                                ThreadUtils.post {
                                    callback?.onSuccess()
                                }
                            }
                        }

                        // A failed removal keeps those words unsynced locally, yet the caller
                        // still sees onSuccess. No book count changes on this path.
                        override fun onError(error: NetworkError?, request: NetworkRequest?) {
                            BackgroundExecutor.getInstance().execute {
                                for (word in removeWords) {
                                    word.setSynced(false)
                                    WordListCache.INSTANCE.updateWordStatus(word.wordbookId, word, 4000)
                                    WordTable.Companion.updateWord(word, 4000)
                                }
                                ThreadUtils.post {
                                    callback?.onSuccess()
                                }
                            }
                        }
                    })
                }
            } else {
                // offline: keep the change locally as not synced
                BackgroundExecutor.getInstance().execute {
                    // The loop over words already covers the removed words, so the loop over
                    // removeWords writes them a second time with the same values.
                    for (word in words) {
                        word.setSynced(false)
                        WordListCache.INSTANCE.updateWordStatus(word.wordbookId, word, 4000)
                        WordTable.Companion.updateWord(word, 4000)
                    }
                    for (word in removeWords) {
                        word.setSynced(false)
                        WordListCache.INSTANCE.updateWordStatus(word.wordbookId, word, 4000)
                        WordTable.Companion.updateWord(word, 4000)
                    }
                    // The source book loses, and the target gains, the number of all input words.
                    WordBookTable.Companion.addWordCount(sourceBookId.element, -words.size)
                    WordBookTable.Companion.addWordCount(targetBook.id, words.size)
                    ThreadUtils.post {
                        callback?.onSuccess()
                    }
                }
            }
        } catch (e: Exception) {
            // Only exceptions thrown while mapping or starting the uploads land here, not those
            // thrown inside the callbacks. The error is reported with a fixed message, called
            // directly on this thread rather than posted.
            e.printStackTrace()
            callback?.onError("\u4ea7\u751f\u5f02\u5e38")
        }
    }
}

class LoadLocalBooksTask(val callback: WordSyncManager.WordBookListCallback?) : Runnable {
    /**
     * sortByDescending puts the largest defaultbook values first. The sort is stable, so books
     * with equal values keep the order queryAll returned, and a null result reaches the callback
     * as null.
     */
    override fun run() {
        // The default book first (a star with no book takes the list's first), then newest first
        val books = WordBookTable.Companion.queryAll()?.apply { sortByDescending { it.defaultbook } }
        ThreadUtils.post {
            callback?.onWordBooks(books)
        }
    }
}

class QueryWordsTask(
    val queries: List<Triple<String, String, String>>,
    val callback: WordSyncManager.WordListCallback?
) : Runnable {
    /**
     * Each Triple's three parts go to findWord in order. Queries with no match are skipped, so the
     * result may be shorter than queries, and an empty result is delivered as a list, not as an
     * error.
     */
    override fun run() {
        val found = ArrayList<WordBean>()
        for (query in queries) {
            val word = WordTable.Companion.findWord(query.first, query.second, query.third)
            if (word != null) {
                found.add(word)
            }
        }
        ThreadUtils.post {
            callback?.onWordList(found)
        }
    }
}

class SaveReviewWordsTask(
    val words: List<WordBean>?,
    val callback: WordSyncManager.SyncCallback?
) : Runnable {
    /**
     * A null list does nothing and never calls the callback. Looping over a CopyOnWriteArrayList
     * copy means changes made to the original list during saving do not affect the loop. Any
     * exception posts onError with an empty message, and words saved before it stay saved.
     */
    override fun run() {
        try {
            val list = words
            if (list != null) {
                for (word in CopyOnWriteArrayList(list)) {
                    ReviewWordTable.companion.saveWord(word)
                }
                ThreadUtils.post {
                    callback?.onSuccess()
                }
            }
        } catch (e: Exception) {
            ThreadUtils.post {
                callback?.onError("")
            }
        }
    }
}

/**
 * Word lists pass through unchanged, but any error message is replaced with an empty string and
 * onStart is dropped.
 */
class ForwardWordListCallback(val callback: WordSyncManager.WordListCallback?) : WordSyncManager.WordListCallback {

    override fun onError(msg: String) {
        callback?.onError("")
    }

    override fun onWordList(list: MutableList<WordBean>?) {
        callback?.onWordList(list)
    }

    override fun onStart() {}
}

class SaveBookTask(val book: WordBookBean) : Runnable {
    override fun run() {
        val bookname: CharSequence? = book.bookname
        // A book with a null or empty name is skipped silently, with no callback either way.
        if (bookname != null && bookname.length > 0) {
            WordBookTable.Companion.save(book)
        }
    }
}

/**
 * Loads the words from local storage once the sync has finished, whatever its result.
 */
class ReloadWordsCallback(
    val bookId: Int,
    val isSystem: Boolean,
    val page: Int,
    val callback: WordSyncManager.WordListCallback?
) : WordSyncManager.SyncCallback {

    override fun onError(msg: String) {
        WordSyncManager.fetchWordDetail(bookId, isSystem, page, callback)
    }

    override fun onSuccess() {
        WordSyncManager.fetchWordDetail(bookId, isSystem, page, callback)
    }

    override fun onStart() {}
}

class SaveSystemWordsTask(
    val words: List<WordBean>,
    val callback: WordSyncManager.SyncCallback?
) : Runnable {
    /**
     * Words go to SystemWordDao first, then each is added to WordListCache under its own
     * wordbookId, so words of several books can be passed together. onSuccess is posted after both
     * steps.
     */
    override fun run() {
        SystemWordDao().addWords(words)
        for (word in words) {
            WordListCache.INSTANCE.addWord(word.wordbookId, word)
        }
        ThreadUtils.post {
            callback?.onSuccess()
        }
    }
}

/**
 * Loads the words of a book from the cache, or from the database when the cache is empty.
 */
class LoadWordsTask(
    val bookId: Int,
    val callback: WordSyncManager.WordListCallback?,
    val isSystem: Boolean
) : Runnable {

    /**
     * Runs on the thread it is posted to and gives the callback a new mutable list. Adding to or
     * removing from that list does not change the cached collection, though the elements are
     * shared.
     */
    class DeliverWordsTask(val words: List<WordBean>, val task: LoadWordsTask) : Runnable {
        override fun run() {
            task.callback?.onWordList(words.toMutableList())
        }
    }

    override fun run() {
        val cache = WordListCache.INSTANCE
        val cachedWords: Collection<WordBean>? = cache.getWords(bookId)
        // A null or empty cache entry falls through to the database: system books read from
        // SystemWordDao, all others from WordTable.
        if (cachedWords != null && !cachedWords.isEmpty()) {
            // getWords is called a second time here, and this second result is what gets
            // delivered.
            val words = cache.getWords(bookId)
            if (words != null) {
                ThreadUtils.post(DeliverWordsTask(words, this))
            }
        } else {
            val words = if (isSystem) {
                SystemWordDao().queryWordsByBook(bookId)
            } else {
                WordTable.Companion.queryByBook(bookId)
            }
            // An empty database result is reported as onError with an empty message and is not
            // cached, so the next call queries the database again.
            if (words.isEmpty()) {
                ThreadUtils.post {
                    callback?.onError("")
                }
            } else {
                // A non-empty result is cached before delivery, so later calls for this bookId
                // take the cache path.
                cache.saveWords(bookId, words)
                ThreadUtils.post {
                    callback?.onWordList(words)
                }
            }
        }
    }
}

class CreateBookCallback(
    val book: WordBookBean,
    val callback: WordSyncManager.SyncCallback?
) : ResponseCallback<WordBookSyncResponse> {

    override fun onSuccess(data: WordBookSyncResponse, request: NetworkRequest?) {
        // applyCreateResponse decides whether the response is accepted. When it is, onSuccess is
        // posted before the local save runs, so the callback can fire before the book is in
        // WordBookTable.
        if (WordBookSyncMapper.applyCreateResponse(book, data)) {
            BackgroundExecutor.getInstance().execute {
                ThreadUtils.post {
                    callback?.onSuccess()
                }
                try {
                    WordBookTable.Companion.save(book)
                } catch (ignored: Exception) {
                    // a failed local save does not change the result already reported
                }
            }
        } else {
            ThreadUtils.post {
                callback?.onError("")
            }
        }
    }

    /**
     * A network failure and a rejected response reach the caller the same way, as onError with an
     * empty message.
     */
    override fun onError(error: NetworkError?, request: NetworkRequest?) {
        ThreadUtils.post {
            callback?.onError("")
        }
    }
}

class QueryWordTask(
    val firstKey: String,
    val secondKey: String,
    val thirdKey: String,
    val callback: WordSyncManager.WordListCallback?
) : Runnable {
    /**
     * The callback runs directly on the thread executing this task, not through ThreadUtils.post.
     * A miss gives onError with a fixed message.
     */
    override fun run() {
        val word = WordTable.Companion.findWord(firstKey, secondKey, thirdKey)
        if (word != null) {
            callback?.onWordList(mutableListOf(word))
        } else {
            callback?.onError("\u672a\u67e5\u8be2\u5230\u5355\u8bcd\u4fe1\u606f")
        }
    }
}

/**
 * Saves words and updates the word count of their book: operation 1 adds a word, operation 3 removes one.
 */
class SaveWordsTask(
    val words: List<WordBean>,
    val callback: WordSyncManager.SyncCallback?
) : Runnable {
    override fun run() {
        // countChange adds 1 for each masteryLevel 1 word and subtracts 1 for each masteryLevel 3
        // word; other levels count zero. For example, two level-1 words and one level-3 word give
        // +1.
        var countChange = 0
        var bookId = 0
        for (word in words) {
            // bookId ends as the last word's book, and the whole change is applied to it, so all
            // words should share one book. An empty list changes no count but still posts
            // onSuccess.
            bookId = word.wordbookId
            WordListCache.INSTANCE.addWord(word.wordbookId, word)
            WordTable.Companion.saveWord(word)
            if (word.masteryLevel == 3) {
                countChange--
            } else if (word.masteryLevel == 1) {
                countChange++
            }
        }
        if (countChange != 0) {
            WordBookTable.Companion.addWordCount(bookId, countChange)
        }
        ThreadUtils.post {
            callback?.onSuccess()
        }
    }
}

class CountWordsTask(
    val bookId: Int,
    val callback: WordSyncManager.StatusCallback?
) : Runnable {
    override fun run() {
        // The count comes from WordTable, not from the cache.
        val count = WordTable.Companion.countBookWords(bookId)
        ThreadUtils.post {
            callback?.onStatus(count)
        }
    }
}

object ClearHistoryTask : Runnable {

    // the server result of the request is not needed
    class IgnoredResponse : ResponseCallback<String> {
        override fun onSuccess(data: String, request: NetworkRequest?) {
        }

        override fun onError(error: NetworkError?, request: NetworkRequest?) {}
    }

    override fun run() {
        // findFirstByType is queried twice, and the second result is the one used. With a book
        // found, the server is told with 82 only when logged in, then all history is removed
        // locally and deleteWordById is given that book's id with no callback. Without a book,
        // only the local history is cleared.
        if (WordBookTable.Companion.findFirstByType() != null) {
            val book = WordBookTable.Companion.findFirstByType()
            if (book != null) {
                if (LoginSogouManager.getInstance().isLogin()) {
                    WordSyncApi.uploadPassport(LoginSogouManager.getInstance().getUserId(), 82, IgnoredResponse())
                }
                WordHistoryTable.delAllList()
                WordSyncManager.deleteWordById(book.id, null)
            }
        } else {
            WordHistoryTable.delAllList()
        }
    }
}

class RemoveHistoryTask(val historyId: Int) : Runnable {
    override fun run() {
        // An unknown id does nothing. Otherwise the row is removed locally first. The fetched
        // object is then marked wordStatus 3 and uploaded with no callback, and the word mapped
        // from it is deleted from ReviewWordTable.
        val history = WordHistoryTable.getHistory(historyId)
        if (history != null) {
            WordHistoryTable.removeHistory(historyId)
            history.wordStatus = 3
            WordSyncManager.uploadWordHistory(mutableListOf(history), null)
            val word = WordBookJsonMapper.fromHistory(history)
            ReviewWordTable.companion.deleteWord(word)
        }
    }
}

object ClearLocalDataTask : Runnable {
    override fun run() {
        // Only the book and review tables are cleared; WordTable, WordHistoryTable and
        // WordListCache are left as they are.
        WordBookTable.Companion.clearAll()
        ReviewWordTable.companion.clearAll()
    }
}
