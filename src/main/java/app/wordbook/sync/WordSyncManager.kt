/*
 * Keeps a user's word books and words in step across the local stores (SystemWordDao for system
 * books, WordTable for own books, WordHistoryTable for history, WordBookTable for the books), the
 * in-memory WordListCache and remote requests made through WordSyncApi. Nearly every public method
 * calls the caller's onStart at once. It then either queues a Runnable on BackgroundExecutor or
 * sends a WordSyncApi request with a ResponseCallback, and most results return through
 * ThreadUtils.post. A mode or book-type number picks the store: 0 means system words, 1 means own
 * words, and any other value means history. CallbackRegistry holds the listener waiting for each
 * book's words from fetchWordDetail until a delivery runnable removes it. ReviewSyncTask and
 * uploadLocalHistory both lock the manager object, so neither overlaps the other.
 */
package app.wordbook.sync

import ocr.translate.Logger2
import app.util2.NetworkUtils
import thread.pool.BackgroundExecutor
import app.wordbook.WordBookDataManager
import app.login2.LoginSogouManager as LoginManager
import app.db.reviewword.SystemWordDao
import app.db.reviewword.WordBookTable
import app.db.reviewword.WordTable
import app.wordbook.sync2.WordBean
import app.wordbook.sync2.WordBookJsonMapper
import app.wordbook.sync3.WordBookSyncMapper
import app.review.schedule.ReviewScheduler
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.texttranslate.data.bean.WordHistory
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable
import com.evrovan.translator.wordbook.bean.WordItem
import com.evrovan.translator.wordbookv2.bean.WordBookBean
import kotlin.jvm.internal.Ref
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import app.network.ResponseCallback
import app.wordbook.sync2.WordListResult
import app.review.schedule.ReviewQueue
import app.util2.ThreadUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A singleton whose only mutable state is cachedWords and the CallbackRegistry map; the other
 * members hand work to tasks and callbacks.
 */
object WordSyncManager {
    /**
     * Accessor forms used by callers: Kotlin `instance`, Java `instance` field and `getInstance()`.
     */
    @JvmField
    val instance: WordSyncManager = this

    @JvmStatic
    fun getInstance(): WordSyncManager = this

    /**
     * Listener for book-list requests. The entry methods here call onStart on the caller's thread
     * before any work is queued.
     */
    interface WordBookListCallback {
        fun onStart()
        fun onError(str: String)
        fun onWordBooks(list: MutableList<WordBookBean>?)
    }

    /**
     * Completion listener for write operations. WordDeleteCallback.onSuccess calls it directly on
     * the response thread, while most other paths shown here post through ThreadUtils.
     */
    interface SyncCallback {
        fun onStart()
        fun onError(str: String)
        fun onSuccess()
    }

    /**
     * Listener for integer results, such as the word count that WordCountTask reports through
     * onStatus.
     */
    interface StatusCallback {
        fun onStart()
        fun onStatus(i: Int)
    }

    /**
     * Listener for word lists. CallbackRegistry stores these per book id so that a later delivery
     * can find the current one.
     */
    interface WordListCallback {
        fun onStart()
        fun onError(str: String)
        fun onWordList(list: MutableList<WordBean>?)
    }

    /**
     * Maps a book id to the listener waiting for that book's words. fetchWordDetail fills the map,
     * and the delivery runnables in WordSyncCallback and the fallback tasks read an entry and then
     * remove it, so each entry serves one delivery. Null listeners may be stored, and hasCallback
     * still returns true for them.
     */
    object CallbackRegistry {
        @JvmField
        var callbacks: MutableMap<Int, WordListCallback?> = LinkedHashMap()

        /**
         * Keeps the first listener for a key and ignores later adds for that key, unlike
         * putCallback, which replaces the listener.
         */
        fun addCallback(key: Int, obj: WordListCallback?) {
            if (!callbacks.containsKey(key)) {
                callbacks.put(key, obj)
            }
        }

        /**
         * Removing a key that is absent does nothing.
         */
        fun removeCallback(key: Int) {
            if (callbacks.containsKey(key)) {
                callbacks.remove(key)
            }
        }

        fun getCallback(key: Int): WordListCallback? {
            return callbacks[key]
        }

        fun hasCallback(key: Int): Boolean {
            return callbacks.containsKey(key)
        }

        /**
         * Replaces any listener already stored for the key.
         */
        fun putCallback(key: Int, obj: WordListCallback?) {
            callbacks.put(key, obj)
        }
    }

    /**
     * Uses submit rather than execute and does not call onStart itself; each triple goes unchanged
     * to QueryWordsTask.
     */
    fun submitWordRecords(words: List<Triple<String, String, String>>, callback: WordListCallback?) {
        BackgroundExecutor.getInstance().submit(QueryWordsTask(words, callback))
    }

    fun submitWordList(type: Int, wordList: List<WordBean>, mode: Int, callback: WordListCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        // onStart has already run on the caller's thread before ReviewLoadTask is queued.
        val executorSmall = BackgroundExecutor.getInstance()
        var reviewLoadTask = ReviewLoadTask(type, wordList, callback, mode)
        executorSmall.execute(reviewLoadTask)
    }

    fun submitWordTask(bookId: Int, wordMode: Int, statusCallback: StatusCallback?) {
        if (statusCallback != null) {
            statusCallback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        // WordCountTask takes the mode first and the book id second, the reverse of this method's
        // parameter order.
        var wordCountTask = WordCountTask(wordMode, bookId, statusCallback)
        executorSmall.execute(wordCountTask)
    }

    /**
     * Merges requests per book id. If a request for this id is still waiting, only the listener is
     * replaced and no second request is sent. The pending response then reaches the newest
     * listener. Example: two calls for book 7 send one fetchBookWords, and only the second caller
     * receives the words.
     */
    fun fetchWordDetail(type: Int, isSystem: Boolean, mode: Int, callback: WordListCallback?) {
        if (CallbackRegistry.hasCallback(type)) {
            CallbackRegistry.putCallback(type, callback)
        } else {
            CallbackRegistry.addCallback(type, callback)
            // isSystem true maps to 2, false to 1.
            var isForward: Int
            if (isSystem) {
                isForward = 2
            } else {
                isForward = 1
            }
            // The WordSyncCallback keeps isSystem as localMode, which later picks SystemWordDao
            // (true) or WordTable (false) both for saving the response and for the fallback reads.
            WordSyncApi.fetchBookWords(type, mode, isForward, 0x47, WordSyncCallback(type, isSystem, callback))
        }
    }

    /** A null list saves nothing and still reports success. */
    fun saveWordList(wordList: List<WordBean>?, callback: SyncCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        // A null list becomes an empty one, so SaveWordsTask always receives a list.
        var saveWordsTask = SaveWordsTask(wordList ?: emptyList(), callback)
        executorSmall.execute(saveWordsTask)
    }

    /**
     * Resets the scheduling fields on each bean and queues one saveWord per word with no listener,
     * then passes the same beans to resolveWordTasks. Unlike resetWordStatus, finishCount becomes
     * 4 here, not 0.
     */
    fun resetAndUploadWords(words: ArrayList<WordBean>, operationCode: Int, callback: WordListCallback?) {
        var iterator = words.iterator()
        while (iterator.hasNext()) {
            var word = iterator.next()
            word.nextTime = 0L
            word.finishCount = 4
            word.masteryLevel = 2
            word.priority = 0
            saveWord(word, null)
        }
        resolveWordTasks(words, operationCode, callback)
    }

    /**
     * Clears the old list before switching to the new one, so a caller still holding the previous
     * list from getCachedWords sees it empty. The new list is kept by reference, so later changes
     * made by the caller show up in cachedWords.
     */
    fun replaceCachedWords(words: List<WordBean>) {
        cachedWords.clear()
        this.cachedWords = words as MutableList<WordBean>
    }

    fun removeWordBook(wordbook: WordBookBean, callback: SyncCallback?) {
        // Queues SaveBookTask for the book through submit.
        BackgroundExecutor.getInstance().submit(SaveBookTask(wordbook))
    }

    /**
     * Network state is read once, at call time. Online, the user status is queried and
     * SystemBooksCallback handles the reply; offline, LoadLocalBooksTask reads the local books.
     * onStart fires on both paths.
     */
    fun fetchWordBooks(callback: WordBookListCallback?) {
        val context = SogouApplication.getApplication()
        val isConnected = NetworkUtils.isNetworkConnected(context)
        if (isConnected) {
            callback?.onStart()
            // The user id is read without a login check here, unlike fetchAllWords and
            // requireLoginAndRun.
            val instance = LoginManager.getInstance()
            val userId = instance.userId
            WordSyncApi.queryUserStatus(userId, SystemBooksCallback(callback))
        } else {
            callback?.onStart()
            val executorSmall = BackgroundExecutor.getInstance()
            val loadLocalBooksTask = LoadLocalBooksTask(callback)
            executorSmall.execute(loadLocalBooksTask)
        }
    }

    /**
     * bookType == 2 always goes to fetchWordsFromServer, whatever the connection state. Otherwise isSystem is
     * true only for bookType == 0. Online work needs a login; offline work runs LoadWordsTask instead.
     */
    fun updateWordStatus(bookId: Int, bookType: Int, page: Int, wordListCallback: WordListCallback?) {
        wordListCallback?.onStart()
        if (bookType == 2) {
            fetchWordsFromServer(ForwardWordListCallback(wordListCallback))
        } else {
            var isSystem: Boolean
            if (bookType == 0) {
                isSystem = true
            } else {
                isSystem = false
            }
            val context = SogouApplication.getApplication()
            val isConnected = NetworkUtils.isNetworkConnected(context)
            if (isConnected) {
                // page reaches only ReloadWordsCallback. The listener learns the outcome through
                // that SyncCallback once requireLoginAndRun's work ends, or through its onError
                // when no user is logged in.
                val action = ReloadWordsCallback(bookId, isSystem, page, wordListCallback)
                requireLoginAndRun(bookId, isSystem, action)
            } else {
                val executorSmall = BackgroundExecutor.getInstance()
                // The same task that cancelWordRequest runs, here with isSystem taken from the
                // book type.
                val loadWordsTask = LoadWordsTask(bookId, wordListCallback, isSystem)
                executorSmall.execute(loadWordsTask)
            }
        }
    }

    fun queryWordTranslation(word: String, from: String, to: String, callback: WordListCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        // word, from and to go to QueryWordTask unchanged, and the listener's onStart has already
        // fired.
        val singleWordTask = QueryWordTask(word, from, to, callback)
        executorSmall.execute(singleWordTask)
    }

    fun removeWordBookTask(i: Int, statusCallback: StatusCallback?) {
        statusCallback?.onStart()
        val executorSmall = BackgroundExecutor.getInstance()
        // Runs CountWordsTask for the id, and the StatusCallback receives what it reports.
        val countWordsTask = CountWordsTask(i, statusCallback)
        executorSmall.execute(countWordsTask)
    }

    fun cancelTaskById(id: Int) {
        val executorSmall = BackgroundExecutor.getInstance()
        // No listener is involved, so the caller gets no completion signal.
        val markHistoryDeletedTask = RemoveHistoryTask(id)
        executorSmall.execute(markHistoryDeletedTask)
    }

    /**
     * Writes for history words (modes other than 0 and 1). resolveWordTasks chooses this method
     * for any mode except 0 and 1, and the id goes unchanged to UpdateWordHistoryTask.
     */
    fun enqueueSyncTask(list: List<WordBean>?, id: Int, syncCallback: SyncCallback?) {
        syncCallback?.onStart()
        BackgroundExecutor.getInstance().execute(UpdateWordHistoryTask(list, id, syncCallback))
    }

    // Type 0 (system book) words: SystemWordDao
    fun enqueueUploadTask(list: List<WordBean>?, id: Int, syncCallback: SyncCallback?) {
        syncCallback?.onStart()
        BackgroundExecutor.getInstance().execute(UpdateWordHistoryStatusTask(list, id, syncCallback))
    }

    // Type 1 (own book) words: WordTable, whose updateWord alone knows 8000 (migration) and 9000 (move)
    fun enqueueDeleteTask(list: List<WordBean>?, id: Int, syncCallback: SyncCallback?) {
        syncCallback?.onStart()
        BackgroundExecutor.getInstance().execute(UpdateWordHistoryLevelTask(list, id, syncCallback))
    }

    /**
     * Queues DeleteWordTask for the one bean. resetAndUploadWords calls this once per word with a
     * null listener.
     */
    fun saveWord(word: WordBean, syncCallback: SyncCallback?) {
        syncCallback?.onStart()
        BackgroundExecutor.getInstance().execute(DeleteWordTask(word, syncCallback))
    }

    /**
     * WordSyncCallback calls this with 500 and a bean that carries only the book id.
     */
    fun renameWordBook(wordbook: WordBookBean, wordbookId: Int, syncCallback: SyncCallback?) {
        syncCallback?.onStart()
        BackgroundExecutor.getInstance().execute(UpdateWordBookItemTask(wordbookId, wordbook, syncCallback))
    }

    /**
     * saveLocally goes unchanged to BatchWordBookUpdateTask along with the list, which may be
     * null.
     */
    fun saveWordBookList(list: MutableList<WordBookBean>?, saveLocally: Boolean, callback: SyncCallback?) {
        callback?.onStart()
        BackgroundExecutor.getInstance().execute(BatchWordBookUpdateTask(list, saveLocally, callback))
    }

    /**
     * Builds new beans rather than moving the originals. The three timestamps come from separate
     * clock reads, so they can differ by a millisecond. Fields not passed here take WordBean
     * defaults.
     */
    fun copyWordsToBook(wordList: List<WordBean>, targetBook: WordBookBean, callback: SyncCallback?) {
        var bookList = ArrayList<WordBean>()
        var i = 0
        while (i < wordList.size) {
            var sourceWord = wordList.get(i)
            // WordBean is a Java bean: the fields are set one by one; the user id goes into
            // phonetic, the field the word tables store in their passport column.
            var copy = WordBean().apply {
                id = System.currentTimeMillis()
                createTime = System.currentTimeMillis()
                updateTime = System.currentTimeMillis()
                example = sourceWord.example
                wordId = 0L
                phonetic = LoginManager.getInstance().userId
                status = 1
                word = sourceWord.word
                transFrom = sourceWord.transFrom
                transTo = sourceWord.transTo
                wordbookId = targetBook.id
                ext1 = sourceWord.ext1
                ext2 = sourceWord.ext2
                ext3 = sourceWord.ext3
                ext4 = sourceWord.ext4
                ext5 = sourceWord.ext5
                explanation = sourceWord.explanation
            }
            bookList.add(copy)
            i += 1
        }
        // The local save is queued before the upload starts, and the upload does not wait for it.
        // Its reply goes to NoOpCallback, so the caller's listener reflects only the local save.
        saveWordList(bookList, callback)
        try {
            // If serialising throws, the exception is printed and swallowed; the local save has
            // already been queued and still runs.
            var wordbookArray = WordBookJsonMapper.toJsonArray(ArrayList(bookList))
            WordSyncApi.uploadWords(WordBookDataManager.INSTANCE.userId, wordbookArray, 0x4b, NoOpCallback())
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Sends the operations from buildUpdateOperations for this book. UpdateBookCallback receives
     * the bean and the listener, and no login check is made first.
     */
    fun addWordBook(wordbook: WordBookBean, callback: SyncCallback?) {
        callback?.onStart()
        val instance = LoginManager.getInstance()
        val userId = instance.userId
        var bookOps = WordBookSyncMapper.buildUpdateOperations(wordbook)
        WordSyncApi.syncBookInfo(userId, bookOps, UpdateBookCallback(wordbook, callback))
    }

    /**
     * WordDeleteCallback also calls this, for mode 1, after a remote request succeeds.
     */
    fun deleteWords(wordList: List<WordBean>, callback: SyncCallback?) {
        callback?.onStart()
        BackgroundExecutor.getInstance().execute(DeleteWordsTask(wordList, callback))
    }

    fun pushWordList(wordList: List<WordBean>?, id: Int, callback: WordListCallback?) {
        callback?.onStart()
        val instance = LoginManager.getInstance()
        val userId = instance.userId
        // Sends the list through WordSyncApi.deleteWords, and FetchResultCallback receives both
        // the listener and the id.
        WordSyncApi.deleteWords(userId, wordList, FetchResultCallback(callback, id))
    }

    /**
     * Unlike resetAndUploadWords, this sets finishCount to 0 and queues no per-word saveWord; the
     * edited beans go straight to resolveWordTasks.
     */
    fun resetWordStatus(words: ArrayList<WordBean>, id: Int, callback: WordListCallback?) {
        var iterator = words.iterator()
        while (iterator.hasNext()) {
            var word = iterator.next()
            word.nextTime = 0L
            word.finishCount = 0
            word.masteryLevel = 2
            word.priority = 0
        }
        resolveWordTasks(words, id, callback)
    }

    fun moveWordsToBook(curDefaultBook: WordBookBean, wordbook: WordBookBean, syncCallback: SyncCallback?) {
        syncCallback?.onStart()
        val instance = LoginManager.getInstance()
        val userId = instance.userId
        // The operations are built from both the current default book and the new one, and
        // SetDefaultBookCallback receives only the new one.
        var maps = WordBookSyncMapper.buildDefaultSwitchOperations(
            curDefaultBook,
            wordbook,
        )
        WordSyncApi.syncBookInfo(userId, maps, SetDefaultBookCallback(wordbook, syncCallback))
    }

    fun deleteWordBook(wordbook: WordBookBean, callback: SyncCallback?) {
        callback?.onStart()
        // Runs SetDefaultBookTask on the executor; no WordSyncApi request is made here.
        BackgroundExecutor.getInstance().execute(SetDefaultBookTask(wordbook, callback))
    }

    /**
     * onStart fires before the login check. Without a login only onError follows, and
     * SyncWordsTask never runs.
     */
    fun requireLoginAndRun(bookId: Int, isLocal: Boolean, syncCallback: SyncCallback?) {
        // onStart fires before the login check.
        syncCallback?.onStart()
        val loginManager = LoginManager.getInstance()
        val isLogin = loginManager.isLogin
        if (isLogin) {
            BackgroundExecutor.getInstance().execute(
                SyncWordsTask(
                    isLocal,
                    bookId,
                    syncCallback,
                ),
            )
        } else {
            syncCallback?.onError("未登录")
        }
    }

    /**
     * Uses the same login gate as requireLoginAndRun: onStart comes first, then either
     * SyncHistoryTask is queued or only onError is called.
     */
    fun uploadWordHistory(historyWords: List<WordHistory>, syncCallback: SyncCallback?) {
        if (syncCallback != null) {
            syncCallback.onStart()
        }
        val manager = LoginManager.getInstance()
        val isLogin = manager.isLogin
        if (isLogin) {
            BackgroundExecutor.getInstance().execute(
                SyncHistoryTask(
                    historyWords,
                    syncCallback,
                ),
            )
        } else {
            syncCallback?.onError("未登录")
        }
    }

    fun uploadLocalHistory() {
        // Holds the manager lock for the scan and also blocks ReviewSyncTask. An empty or null
        // history list returns without uploading anything.
        synchronized(this) {
            try {
                val list = WordHistoryTable.getWordHistoryList(false)
                if (list == null || list.size == 0) {
                    return
                }
                val arrayList = ArrayList<WordHistory>()
                var iterator = list.iterator()
                while (iterator.hasNext()) {
                    var item = iterator.next()
                    var id: Int
                    // Entries that did not succeed are always uploaded. Entries that succeeded are
                    // uploaded only when their id is 0 or -1. Example: id 12 with operateSuccess
                    // true is skipped, while id -1 with operateSuccess false is moved into the
                    // first book, given status 1 and uploaded.
                    if (!item.operateSuccess) {
                        // The book is looked up again for each entry. If no book is found,
                        // wordbookId and status stay as they are, but the entry is still added.
                        val wordBookBean = WordBookTable.Companion.findFirstByType()
                        if (wordBookBean != null) {
                            var book = wordBookBean
                            item.wordbookId = book.id
                            val id2 = item.id
                            // entries without a server id are marked as new
                            if (id2 == 0 || id2 == -1) {
                                item.status = 1
                            }
                        }
                        arrayList.add(item)
                    } else {
                        id = item.id
                        if (id == 0 || id == -1) {
                            // As above, the entry is added even when no book is found, but then
                            // its wordbookId and status are left unchanged.
                            val wordBookBean2 = WordBookTable.Companion.findFirstByType()
                            if (wordBookBean2 != null) {
                                var book2 = wordBookBean2
                                item.wordbookId = book2.id
                                item.status = 1
                            }
                            arrayList.add(item)
                        }
                    }
                }
                // With a null listener, a logged-out user gets no notice and nothing is uploaded.
                // SyncHistoryTask is only queued, so the lock is released before the upload runs.
                uploadWordHistory(arrayList, null)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Saves the words in their book type's table as LoadWordsCallback does (0 system, 1 own, else
     * history), each kind queued twice, with ids 5000 and 2000. The remote sync starts right after
     * queuing and does not wait for those tasks.
     */
    fun resolveWordTasks(words: ArrayList<WordBean>, mode: Int, callback: WordListCallback?) {
        callback?.onStart()
        // Example: mode 0 queues two enqueueUploadTask writes (SystemWordDao), mode 1 queues two
        // enqueueDeleteTask writes (WordTable), and mode 3 queues two enqueueSyncTask writes
        // (history).
        if (mode != 1) {
            if (mode != 0) {
                enqueueSyncTask(words, 5000, null)
                enqueueSyncTask(words, 2000, null)
            } else {
                enqueueUploadTask(words, 5000, null)
                enqueueUploadTask(words, 2000, null)
            }
        } else {
            enqueueDeleteTask(words, 5000, null)
            enqueueDeleteTask(words, 2000, null)
        }
        val instance = LoginManager.getInstance()
        val userId = instance.userId
        // Sends the user id without a login check. LoadWordsCallback receives the words and the
        // mode.
        WordSyncApi.syncReviewWords(userId, words, 73, LoadWordsCallback(words, mode, callback))
    }

    fun syncWordItem(isAdd: Boolean, wordItem: WordItem, silent: Boolean, mode: Int, action: WordBookDataManager.SyncListener?) {
        // Makes one collectWord request with two callbacks: NoOpCallback, and an adapter that
        // wraps the listener, the item and the silent flag.
        WordSyncApi.collectWord(isAdd, wordItem, mode, NoOpCallback(), WordOperationCallbackAdapter(action, wordItem, silent))
    }

    fun fetchWordsFromServer(callback: WordListCallback?) {
        callback?.onStart()
        // Runs LoadAllWordHistoryTask on the executor; no WordSyncApi request is made here.
        BackgroundExecutor.getInstance().execute(LoadAllWordHistoryTask(callback))
    }

    fun deleteWordsRemote(bookId: Int, wordMode: Int, callback: WordListCallback?) {
        callback?.onStart()
        val executorSmall = BackgroundExecutor.getInstance()
        // Runs ReviewSyncTask, which only reads and writes local tables and then posts the chosen
        // list.
        val reviewSyncTask = ReviewSyncTask(bookId, wordMode, callback)
        executorSmall.execute(reviewSyncTask)
    }

    fun fetchAllWords(callback: SyncCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        val loginManager = LoginManager.getInstance()
        if (!loginManager.isLogin) {
            callback?.onError("未登录")
        } else {
            val userId = LoginManager.getInstance().userId
            // Runs only when a user is logged in; WordHistorySyncCallback receives the listener.
            WordSyncApi.fetchUserInfo(userId, WordHistorySyncCallback(callback))
        }
    }

    fun uploadWordsForBook(bookId: Int, source: Int, callback: WordListCallback?) {
        callback?.onStart()
        val executorSmall = BackgroundExecutor.getInstance()
        // LoadWordListTask takes the source first and the book id second.
        val loadWordListTask = LoadWordListTask(source, bookId, callback)
        executorSmall.execute(loadWordListTask)
    }

    fun syncWordItems(wordItems: ArrayList<WordItem>, num: Int, action: WordBookDataManager.SyncListener?) {
        // Each item is sent as a removal (isAdd false), silent, with a null listener, so no
        // per-item result reaches action.
        wordItems.iterator().forEach { item ->
            syncWordItem(false, item, true, num, null)
        }
        if (action == null) {
            return
        } else {
            // onFinish is called once, after the loop has issued every request.
            action.onFinish()
        }
    }

    fun refreshWordBooks() {
        // ClearHistoryTask is a single shared object, so every call queues the same Runnable.
        BackgroundExecutor.getInstance().execute(ClearHistoryTask)
    }

    fun clearLastDayData() {
        // Runs only when ReviewScheduler reports the first review of the day; any other call does
        // nothing.
        if (ReviewScheduler.INSTANCE.isFirstReviewOfDay()) {
            Logger2.d("clearLastDayData")
            BackgroundExecutor.getInstance().execute(ClearLocalDataTask)
        }
    }

    /**
     * Clears the WordTable words, the system words and the books synchronously on the caller's
     * thread; WordHistoryTable and WordListCache are left untouched.
     */
    fun initWordStores() {
        WordTable.Companion.clearTable()
        val systemWordDao = SystemWordDao()
        systemWordDao.clearWords()
        WordBookTable.Companion.clearAll()
    }

    fun loadWordList(wordList: List<WordBean>?, callback: SyncCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        // A null list becomes empty. WordSyncCallback uses this path to store system-book words.
        val loadWordListTask = SaveSystemWordsTask(wordList.orEmpty(), callback)
        executorSmall.execute(loadWordListTask)
    }

    fun updateWordBook(wordbook: WordBookBean, callback: SyncCallback?) {
        callback?.onStart()
        val instance = LoginManager.getInstance()
        val userId = instance.userId
        // Uses buildCreateOperations; CreateBookCallback receives the book and the listener.
        WordSyncApi.syncBookInfo(userId, WordBookSyncMapper.buildCreateOperations(wordbook), CreateBookCallback(wordbook, callback))
    }

    fun saveWordsLocally(wordList: List<WordBean>, callback: SyncCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        // Queues the same SaveWordsTask as saveWordList, but takes a non-null list.
        // WordSyncCallback uses it for own-book words.
        val removeWordsTask = SaveWordsTask(wordList, callback)
        executorSmall.execute(removeWordsTask)
    }

    fun cancelWordRequest(type: Int, wordListCallback: WordListCallback?) {
        if (wordListCallback != null) {
            wordListCallback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        // Always passes false for isSystem, so this is the own-book form of updateWordStatus's
        // offline path.
        val noOpCallback = LoadWordsTask(type, wordListCallback, false)
        executorSmall.execute(noOpCallback)
    }

    fun loadWordBookList(callback: WordBookListCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        // The same local load as the offline branch of fetchWordBooks, without the network check.
        val loadWordsTask = LoadLocalBooksTask(callback)
        executorSmall.execute(loadWordsTask)
    }

    fun fetchWordsByPage(type: Int, offset: Int, callback: WordListCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        // type and offset go unchanged to LoadWordHistoryTask.
        val loadWordHistoryTask = LoadWordHistoryTask(type, offset, callback)
        executorSmall.execute(loadWordHistoryTask)
    }

    fun loadWordBookSummary(callback: WordBookListCallback?) {
        callback?.onStart()
        val executorSmall = BackgroundExecutor.getInstance()
        // The listener receives whatever LoadWordBookInfoTask reports.
        val loadWordBookInfoTask = LoadWordBookInfoTask(callback)
        executorSmall.execute(loadWordBookInfoTask)
    }

    /**
     * Sets masteryLevel to 3 on the caller's beans before serialising, so the change stays even if
     * serialising throws or the request fails. This method never calls the listener's onStart.
     * WordDeleteCallback receives type as its mode.
     */
    fun uploadWordArray(wordList: List<WordBean>, type: Int, callback: SyncCallback?) {
        var i = 0
        while (i < wordList.size) {
            wordList.get(i).masteryLevel = 3
            i = i + 1
        }
        try {
            var wordbookArray = WordBookJsonMapper.toJsonArray(ArrayList(wordList))
            WordSyncApi.uploadWordArray(WordBookDataManager.INSTANCE.userId, wordbookArray, 0x4b, WordDeleteCallback(type, wordList, callback), false)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun cancelWordBookTask(bookId: Int, type: Int, statusCallback: StatusCallback?) {
        if (statusCallback != null) {
            statusCallback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        // WordBookProgressTask takes the type first and the book id second.
        val progressTask = WordBookProgressTask(type, bookId, statusCallback)
        executorSmall.execute(progressTask)
    }

    fun deleteWordById(bookId: Int, callback: SyncCallback?) {
        callback?.onStart()
        val executorSmall = BackgroundExecutor.getInstance()
        // The book id goes to DeleteWordByIdTask; the listener hears back only from that task.
        val deleteWordByIdTask = DeleteWordByIdTask(bookId, callback)
        executorSmall.execute(deleteWordByIdTask)
    }

    fun moveWordsToTargetBook(wordList: List<WordBean>, targetBook: WordBookBean, operationCode: Int, syncCallback: SyncCallback?) {
        // After the loop this holds the old book id of the last word only, and it later serves as
        // the source book for the count changes. Example: words from books 3 and 5 moved to book 8
        // give a source of 5, so book 5 loses 2 and book 8 gains 2. An empty list leaves it at 0.
        var objectRef = Ref.IntRef()
        var i = 0
        objectRef.element = 0
        while (i < wordList.size) {
            var wordBookId = wordList.get(i).wordbookId
            objectRef.element = wordBookId
            // cardIndex keeps each word's previous book id before wordbookId is changed to the
            // target.
            wordList.get(i).cardIndex = wordList.get(i).wordbookId
            wordList.get(i).wordbookId = targetBook.id
            wordList.get(i).masteryLevel = 2
            i = i + 1
        }
        // A nonzero operationCode hands the IntRef itself to MoveWordsTask. Zero uploads the words
        // when the network is up, or runs WordDeleteTask offline; the network state is checked
        // once.
        if (operationCode != 0) {
            val executorSmall = BackgroundExecutor.getInstance()
            val uploadWordsTask3 = MoveWordsTask(wordList, targetBook, syncCallback, objectRef)
            executorSmall.execute(uploadWordsTask3)
        } else {
            try {
                var wordbookArray = WordBookJsonMapper.toJsonArray(ArrayList(wordList))
                if (NetworkUtils.isNetworkConnected(SogouApplication.getApplication())) {
                    // On success WordAddCallback queues the WordTable write with 9000. On failure
                    // it does the same local work as WordDeleteTask: it marks each word unsynced
                    // and shifts the counts between the books.
                    WordSyncApi.uploadWords(WordBookDataManager.INSTANCE.userId, wordbookArray, 0x4b, WordAddCallback(wordList, syncCallback, objectRef.element, targetBook))
                } else {
                    val executorSmall2 = BackgroundExecutor.getInstance()
                    val wordDeleteTask2 = WordDeleteTask(wordList, objectRef.element, targetBook, syncCallback)
                    executorSmall2.execute(wordDeleteTask2)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    fun updateWordBookInfo(wordbook: WordBookBean, requestType: Int, callback: SyncCallback?) {
        callback?.onStart()
        val instance = LoginManager.getInstance()
        val userId = instance.userId
        // Uses buildDeleteOperations; requestType goes unchanged to DeleteBookCallback.
        WordSyncApi.syncBookInfo(userId, WordBookSyncMapper.buildDeleteOperations(wordbook), DeleteBookCallback(wordbook, requestType, callback))
    }

    @JvmField
    var cachedWords: MutableList<WordBean> = ArrayList()

    fun getCachedWords(): MutableList<WordBean> {
        return cachedWords
    }

    fun countReviewWords(id: Int, statusCallback: StatusCallback?) {
        if (statusCallback != null) {
            statusCallback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        // CountReviewWordsTask reports its result through the StatusCallback.
        val countTask = CountReviewWordsTask(id, statusCallback)
        executorSmall.execute(countTask)
    }


    /**
     * Orders by createTime, oldest first. Equal times compare as 0, and Kotlin's sortWith is
     * stable, so ties keep the order in which the store returned them.
     */
    private object ReviewDueComparator : Comparator<WordBean> {
        override fun compare(wordA: WordBean, wordB: WordBean): Int {
            return when {
                wordA.createTime > wordB.createTime -> 1
                wordA.createTime < wordB.createTime -> -1
                else -> 0
            }
        }
    }

    /**
     * Builds today's review list for one book. It reads the book's words from the store for
     * wordMode, sorts them oldest first and then takes one of two paths. If ReviewQueue.noneDue
     * holds, up to 10 words are picked and marked. Otherwise each word is classed as due, already
     * marked (localVersion 1), pending or in progress, and pending words are added until the
     * book's daily count reaches 10. The list is posted to the listener, and any exception becomes
     * onError("").
     */
    private class ReviewSyncTask(
        private val bookId: Int,
        private val wordMode: Int,
        private val callback: WordListCallback?
    ) : Runnable {

        override fun run() {
            // Uses the same lock as uploadLocalHistory, so runs of this task for different books
            // also wait for one another.
            synchronized(instance) {
                try {
                    // If the book is missing, the first-pick path still runs, but the other path
                    // selects nothing and skips the top-up, so an empty list is delivered.
                    val targetBook = WordBookTable.Companion.findById(bookId)
                    val selectedWords = ArrayList<WordBean>()
                    val pendingWords = ArrayList<WordBean>()
                    val completedWords = ArrayList<WordBean>()

                    val sourceWords = when (wordMode) {
                        0 -> SystemWordDao().queryWordsByBook(bookId) as MutableList<WordBean>
                        1 -> WordTable.Companion.queryByBook(bookId) as MutableList<WordBean>
                        else -> {
                            // For modes other than 0 and 1, the whole history list is read, with
                            // no filter by bookId.
                            val wordList = WordHistoryTable.getWordHistoryList(false)
                            val mappedList = ArrayList<WordBean>()
                            if (wordList != null) {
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

                    // An empty store delivers that empty list, with no error.
                    if (sourceWords.isEmpty()) {
                        ThreadUtils.post(Runnable {
                            callback?.onWordList(sourceWords)
                        })
                        return
                    }

                    sourceWords.sortWith(ReviewDueComparator)
                    val allAddedToday = ReviewQueue.noneDue(sourceWords)

                    if (allAddedToday) {
                        // Picks min(size, 10): 4 words give 4, and 25 give the 10 oldest.
                        val maxPick = if (sourceWords.size < 10) {
                            sourceWords.size
                        } else {
                            10
                        }
                        selectedWords.addAll(sourceWords.subList(0, maxPick))
                        // Sets the in-memory book's count to the number picked.
                        targetBook?.addReviewToday = selectedWords.size

                        for (word in selectedWords) {
                            // Marking localVersion 1 and saving with 2000 lets later runs select
                            // these words through the localVersion branch below.
                            word.localVersion = 1
                            when (wordMode) {
                                0 -> SystemWordDao().updateWord(word, 2000)
                                1 -> WordTable.Companion.updateWord(word, 2000)
                                else -> WordHistoryTable.update(
                                    WordBookJsonMapper.toHistory(word),
                                    2000
                                )
                            }
                        }
                    } else {
                        if (targetBook != null) {
                            // When the stored count is 0, each marked word that is not due adds 1,
                            // rebuilding the count from the marks. Example: 3 marked words make
                            // the count 3, leaving room for 7 more. When the count is nonzero,
                            // marked words are selected without being counted.
                            if (targetBook.addReviewToday == 0) {
                                for (word in sourceWords) {
                                    when {
                                        // The order of the branches matters: a due word is
                                        // selected before its mark is checked, so it is never
                                        // counted, even when marked.
                                        ReviewQueue.isDueForReview(word) -> {
                                            selectedWords.add(word)
                                        }
                                        word.localVersion == 1 -> {
                                            selectedWords.add(word)
                                            targetBook.addReviewToday +=1
                                        }
                                        // Words not in progress can be added by the top-up below;
                                        // the rest are set aside.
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
                            // Takes min(pending, 10 - count) of the oldest pending words. Example:
                            // a count of 7 with 5 pending words takes the first 3.
                            val backfillPick = if (pendingWords.size < 10 - targetBook.addReviewToday) {
                                pendingWords.subList(0, pendingWords.size)
                            } else {
                                pendingWords.subList(0, 10 - targetBook.addReviewToday)
                            }
                            for (word in backfillPick) {
                                if (word.localVersion == 1) continue
                                if (!selectedWords.contains(word)) {
                                    selectedWords.add(word)
                                    word.localVersion = 1
                                    when (wordMode) {
                                        0 -> SystemWordDao().updateWord(word, 2000)
                                        1 -> WordTable.Companion.updateWord(word, 2000)
                                        else -> WordHistoryTable.update(
                                            WordBookJsonMapper.toHistory(word),
                                            2000
                                        )
                                    }
                                    // The book is written with code 200 once per added word.
                                    // Example: 3 added words mean 3 writes, the last with a count
                                    // of 10.
                                    targetBook.addReviewToday +=1
                                    WordBookTable.Companion.update(targetBook, 200)
                                }
                            }
                        }
                    }
                    // Delivers the first pick, or the due words, localVersion 1 words and any backfilled words.
                    ThreadUtils.post(Runnable {
                        callback?.onWordList(selectedWords)
                    })
                } catch (e: Exception) {
                    // Any exception drops the partial list and sends onError with an empty
                    // message.
                    ThreadUtils.post(Runnable {
                        callback?.onError("")
                    })
                }
            }
        }
    }

    /**
     * Runs when a WordSyncCallback request fails with anything other than code -4. Words from
     * WordListCache are used first. Otherwise the store chosen by localMode is read, and a
     * non-empty result is cached and then delivered. Words go to whichever listener
     * CallbackRegistry holds at delivery time, but the empty-case error goes to the listener that
     * WordSyncCallback captured.
     */
    private class CacheFallbackTask(
        private val syncCallback: WordSyncCallback
    ) : Runnable {
        override fun run() {
            val cached = WordListCache.INSTANCE.getWords(syncCallback.bookId)
            if (cached != null && !cached.isEmpty()) {
                // The cache is read a second time, and this second read is what gets delivered. If
                // it returns null, nothing is posted and the registry entry stays in place.
                val fallbackList = WordListCache.INSTANCE.getWords(syncCallback.bookId)
                if (fallbackList != null) {
                    ThreadUtils.post(CachedListTask(fallbackList, this))
                }
                return
            }
            val fetched = if (syncCallback.localMode) {
                SystemWordDao().queryWordsByBook(syncCallback.bookId)
            } else {
                WordTable.Companion.queryByBook(syncCallback.bookId)
            }
            if (fetched.isEmpty()) {
                ThreadUtils.post(EmptyFallbackTask(this))
                return
            }
            // Store results are cached before delivery, so the next fallback for this book is
            // answered from the cache.
            WordListCache.INSTANCE.saveWords(syncCallback.bookId, fetched)
            ThreadUtils.post(FetchedListTask(this, fetched))
        }

        /**
         * toMutableList hands the listener a new list rather than the cached one.
         */
        private class CachedListTask(
            private val cachedWords: List<WordBean>,
            private val task: CacheFallbackTask
        ) : Runnable {
            override fun run() {
                val callback = CallbackRegistry.getCallback(task.syncCallback.bookId)
                callback?.onWordList(cachedWords.toMutableList())
                CallbackRegistry.removeCallback(task.syncCallback.bookId)
            }
        }

        private class FetchedListTask(
            private val task: CacheFallbackTask,
            private val fetchedWords: List<WordBean>
        ) : Runnable {
            override fun run() {
                val callback = CallbackRegistry.getCallback(task.syncCallback.bookId)
                callback?.onWordList(fetchedWords.toMutableList())
                CallbackRegistry.removeCallback(task.syncCallback.bookId)
            }
        }

        /**
         * The error goes to the listener captured by WordSyncCallback, and the registry entry is
         * removed even if a newer listener had replaced it.
         */
        private class EmptyFallbackTask(
            private val task: CacheFallbackTask
        ) : Runnable {
            override fun run() {
                task.syncCallback.listener?.onError("")
                CallbackRegistry.removeCallback(task.syncCallback.bookId)
            }
        }
    }

    /**
     * Takes the same steps as CacheFallbackTask, but WordSyncCallback.onSuccess uses it when
     * WordListCache already holds words for the book; in that case the response's words are not
     * saved.
     */
    private class CacheFallbackDispatchTask(
        private val syncCallback: WordSyncCallback
    ) : Runnable {
        override fun run() {
            val cached = WordListCache.INSTANCE.getWords(syncCallback.bookId)
            if (cached != null && !cached.isEmpty()) {
                val fallbackList = WordListCache.INSTANCE.getWords(syncCallback.bookId)
                if (fallbackList != null) {
                    ThreadUtils.post(CachedListDispatchTask(fallbackList, this))
                }
                return
            }
            val fetched = if (syncCallback.localMode) {
                SystemWordDao().queryWordsByBook(syncCallback.bookId)
            } else {
                WordTable.Companion.queryByBook(syncCallback.bookId)
            }
            if (fetched.isEmpty()) {
                ThreadUtils.post(EmptyFallbackDispatchTask(this))
                return
            }
            WordListCache.INSTANCE.saveWords(syncCallback.bookId, fetched)
            ThreadUtils.post(FetchedListDispatchTask(this, fetched))
        }

        private class CachedListDispatchTask(
            private val cachedWords: List<WordBean>,
            private val task: CacheFallbackDispatchTask
        ) : Runnable {
            override fun run() {
                val callback = CallbackRegistry.getCallback(task.syncCallback.bookId)
                callback?.onWordList(cachedWords.toMutableList())
                CallbackRegistry.removeCallback(task.syncCallback.bookId)
            }
        }

        private class FetchedListDispatchTask(
            private val task: CacheFallbackDispatchTask,
            private val fetchedWords: List<WordBean>
        ) : Runnable {
            override fun run() {
                val callback = CallbackRegistry.getCallback(task.syncCallback.bookId)
                callback?.onWordList(fetchedWords.toMutableList())
                CallbackRegistry.removeCallback(task.syncCallback.bookId)
            }
        }

        private class EmptyFallbackDispatchTask(
            private val task: CacheFallbackDispatchTask
        ) : Runnable {
            override fun run() {
                task.syncCallback.listener?.onError("")
                CallbackRegistry.removeCallback(task.syncCallback.bookId)
            }
        }
    }

    /**
     * Handles the reply to the online move in moveWordsToTargetBook. On success, the moved words
     * are written to WordTable through enqueueDeleteTask, which also calls the listener's onStart
     * again.
     */
    private class WordAddCallback(
        private val wordsToAdd: List<WordBean>,
        private val callback: SyncCallback?,
        private val sourceBookId: Int,
        private val bean: WordBookBean?
    ) : ResponseCallback<ArrayList<WordBean>> {
        override fun onSuccess(responseData: ArrayList<WordBean>, request: NetworkRequest?) {
            instance.enqueueDeleteTask(wordsToAdd, 9000, callback)
        }

        override fun onError(error: NetworkError?, request: NetworkRequest?) {
            // On failure, each word is marked unsynced and saved with 4000 to the cache and to
            // WordTable, and the counts move from sourceBookId to the target book.
            BackgroundExecutor.get().execute(Runnable {
                for (word in wordsToAdd) {
                    word.synced = false
                    WordListCache.INSTANCE.updateWordStatus(word.wordbookId, word, 4000)
                    WordTable.Companion.updateWord(word, 4000)
                }
                // Example: moving 2 words from book 3 to book 8 adds -2 to book 3 and +2 to book
                // 8.
                WordBookTable.Companion.addWordCount(sourceBookId, -wordsToAdd.size)
                // bean is the non-null targetBook passed in by moveWordsToTargetBook.
                WordBookTable.Companion.addWordCount(bean!!.id, wordsToAdd.size)
            })
            // This onSuccess is posted without waiting for the Runnable above, so it can run
            // before the counts change.
            ThreadUtils.post(Runnable {
                callback?.onSuccess()
            })
        }
    }

    /**
     * Mode 0 counts with SystemWordDao; every other mode, history included, counts with WordTable.
     */
    private class WordCountTask(
        private val wordMode: Int,
        private val bookId: Int,
        private val callback: StatusCallback?
    ) : Runnable {
        override fun run() {
            val count = when (wordMode) {
                0 -> SystemWordDao().countWordsInBook(bookId)
                1 -> WordTable.Companion.countBookWords(bookId)
                else -> WordTable.Companion.countBookWords(bookId)
            }
            ThreadUtils.post(Runnable {
                callback?.onStatus(count)
            })
        }
    }

    /**
     * Handles the reply to uploadWordArray. Mode 1 goes through the WordTable paths; every other
     * mode, 0 included, goes through WordHistoryTable.
     */
    private class WordDeleteCallback(
        private val wordMode: Int,
        private val wordsToDelete: List<WordBean>,
        private val callback: SyncCallback?
    ) : ResponseCallback<ArrayList<WordBean>> {
        /**
         * Mode 1 queues DeleteWordsTask through deleteWords; other modes remove each word's
         * history entry on the executor.
         */
        override fun onSuccess(responseData: ArrayList<WordBean>, request: NetworkRequest?) {
            if (wordMode == 1) {
                instance.deleteWords(wordsToDelete, null)
            } else {
                BackgroundExecutor.get().execute(Runnable {
                    for (word in wordsToDelete) {
                        WordHistoryTable.removeHistory(WordBookJsonMapper.toHistory(word))
                    }
                })
            }
            // Called directly on the response thread, before those removals have run.
            callback?.onSuccess()
        }

        /**
         * On failure, each word is marked unsynced and saved with 4000 to the cache and its table.
         * The listener's onSuccess is posted only after the loop ends.
         */
        override fun onError(error: NetworkError?, request: NetworkRequest?) {
            BackgroundExecutor.get().execute(Runnable {
                for (word in wordsToDelete) {
                    word.synced = false
                    WordListCache.INSTANCE.updateWordStatus(word.wordbookId, word, 4000)
                    when (wordMode) {
                        1 -> WordTable.Companion.updateWord(word, 4000)
                        else -> WordHistoryTable.update(WordBookJsonMapper.toHistory(word), 4000)
                    }
                }
                ThreadUtils.post(Runnable {
                    callback?.onSuccess()
                })
            })
        }
    }

    /**
     * Handles the reply to fetchWordDetail. The fallback tasks read bookId, localMode and
     * listener. If WordListCache has nothing for the book, the response words are saved
     * (SystemWordDao when localMode is set, WordTable otherwise); then the book is updated with
     * 500, the store is read again and the words go to the registered listener. If the cache
     * already has words, the cached words are delivered instead.
     */
    private class WordSyncCallback(
        val bookId: Int,
        val localMode: Boolean,
        val listener: WordListCallback?
    ) : ResponseCallback<WordListResult> {
        override fun onSuccess(responseData: WordListResult, request: NetworkRequest?) {
            // Only the id is set; renameWordBook receives this bean with code 500.
            val summaryBook = WordBookBean()
            summaryBook.id = bookId
            val cached = WordListCache.INSTANCE.getWords(bookId)
            if (cached == null || cached.isEmpty()) {
                if (localMode) {
                    WordSyncManager.instance.loadWordList(responseData.words, object : SyncCallback {
                        override fun onSuccess() {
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

                        // Even when saving fails, whatever the store holds for the book is still
                        // delivered, and the registry entry is removed.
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
                                val updatedWords = WordTable.Companion.queryByBook(bookId)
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
                                val fallbackWords = WordTable.Companion.queryByBook(bookId)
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

        override fun onError(error: NetworkError?, request: NetworkRequest?) {
            // A null error or any code other than -4 falls back to the cache or store. Code -4
            // only removes the registry entry, so the listener receives neither words nor an
            // error.
            if (error == null || error.errorCode != -4) {
                BackgroundExecutor.get().execute(CacheFallbackTask(this))
            } else {
                ThreadUtils.post(Runnable {
                    CallbackRegistry.removeCallback(bookId)
                })
            }
        }
    }

    /**
     * Offline counterpart of WordAddCallback's failure path, taking the same steps. Here the
     * listener's onSuccess is posted only after the words are saved and both counts are changed.
     */
    private class WordDeleteTask(
        private val wordsToRemove: List<WordBean>,
        private val sourceBookId: Int,
        private val bean: WordBookBean?,
        private val callback: SyncCallback?
    ) : Runnable {
        override fun run() {
            for (word in wordsToRemove) {
                word.synced = false
                WordListCache.INSTANCE.updateWordStatus(word.wordbookId, word, 4000)
                WordTable.Companion.updateWord(word, 4000)
            }
            WordBookTable.Companion.addWordCount(sourceBookId, -wordsToRemove.size)
            // bean is the non-null targetBook from moveWordsToTargetBook, and sourceBookId is the
            // last word's old book id.
            WordBookTable.Companion.addWordCount(bean!!.id, wordsToRemove.size)
            ThreadUtils.post(Runnable {
                callback?.onSuccess()
            })
        }
    }
}
