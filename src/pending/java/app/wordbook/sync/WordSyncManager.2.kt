package app.wordbook.sync

import ocr.translate.Logger2
import app.util2.NetworkUtils
import thread.pool.BackgroundExecutor
import app.wordbook.WordBookDataManager
import app.wordbook.login.LoginManager
import app.db.reviewword.SystemWordDao
import app.db.reviewword.WordBookTable
import app.db.reviewword.WordTable
import app.wordbook.sync2.WordBean2
import app.wordbook.sync2.WordBookJsonMapper
import app.wordbook.sync3.WordBookSyncMapper
import app.review.schedule.ReviewScheduler
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.texttranslate.data.bean.WordHistory
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable
import com.evrovan.translator.wordbook.bean.WordItem
import com.evrovan.translator.wordbookv2.bean.WordBookBean
import kotlin.jvm.internal.Ref

object WordSyncManager {
    interface WordBookListCallback {
        fun onStart()
        fun onError(str: String)
        fun onWordBooks(list: List<WordBookBean>?)
    }

    interface SyncCallback {
        fun onStart()
        fun onError(str: String)
        fun onSuccess()
    }

    interface StatusCallback {
        fun onStart()
        fun onStatus(i: Int)
    }

    interface WordListCallback {
        fun onStart()
        fun onError(str: String)
        fun onWordList(list: List<WordBean2>?)
    }

    /**
     * Per-type callback store. A present key makes fetchWordDetail skip starting a new fetch for
     * that type.
     */
    object CallbackRegistry {
        @JvmField
        var callbacks: MutableMap<Int, WordListCallback?> = LinkedHashMap()

        /**
         * Keeps the first callback stored for a key; putCallback overwrites instead. A null value
         * still counts as present for hasCallback.
         */
        fun addCallback(key: Int, obj: WordListCallback?) {
            if (!callbacks.containsKey(key)) {
                callbacks.put(key, obj)
            }
        }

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

        fun putCallback(key: Int, obj: WordListCallback?) {
            callbacks.put(key, obj)
        }
    }

    fun submitWordRecords(words: List<Triple<String, String, String>>, callback: WordListCallback?) {
        BackgroundExecutor.getInstance().submit(ConvertWordsTask(words, callback))
    }

    fun submitWordList(type: Int, wordList: List<WordBean2>, mode: Int, callback: WordListCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        var reviewLoadTask = ReviewLoadTask(type, wordList, callback, mode)
        executorSmall.execute(reviewLoadTask)
    }

    fun submitWordTask(i: Int, i2: Int, statusCallback: StatusCallback?) {
        if (statusCallback != null) {
            statusCallback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        var wordCountTask = WordCountTask(i2, i, statusCallback)
        executorSmall.execute(wordCountTask)
    }

    fun fetchWordDetail(type: Int, z: Boolean, mode: Int, callback: WordListCallback?) {
        // While a type is registered, a repeat call only swaps the stored callback and sends no
        // second request. The request already sent keeps the WordSyncCallback built with the
        // earlier callback.
        if (CallbackRegistry.hasCallback(type)) {
            CallbackRegistry.putCallback(type, callback)
        } else {
            CallbackRegistry.addCallback(type, callback)
            // z true maps to 2, false to 1.
            var isForward: Int
            if (z) {
                isForward = 2
            } else {
                isForward = 1
            }
            WordSyncApi.fetchWords(type, mode, isForward, 0x47, WordSyncCallback(type, z, callback))
        }
    }

    fun saveWordList(wordList: List<WordBean2>, callback: SyncCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        var saveWordsTask = SaveWordsTask(wordList, callback)
        executorSmall.execute(saveWordsTask)
    }

    /**
     * Resets each word's schedule (nextTime 0, finishCount 4, masteryLevel 2, priority 0) and
     * queues a per-word saveWord task before the batch work in resolveWordTasks. Unlike
     * resetWordStatus, finishCount becomes 4 and each word is also saved on its own.
     */
    fun resetAndUploadWords(words: ArrayList<WordBean2>, operationCode: Int, callback: WordListCallback?) {
        var iterator = words.iterator()
        while (iterator.hasNext()) {
            var wordBean2 = iterator.next()
            wordBean2.nextTime = 0L
            wordBean2.finishCount = 4
            wordBean2.masteryLevel = 2
            wordBean2.priority = 0
            saveWord(wordBean2, null)
        }
        resolveWordTasks(words, operationCode, callback)
    }

    /**
     * Order matters: clear() empties the old list first, so anyone holding an earlier
     * getCachedWords result sees it empty. Passing the cached list itself leaves the cache empty.
     * The argument is kept by reference, not copied.
     */
    fun replaceCachedWords(words: List<WordBean2>) {
        cachedWords.clear()
        this.cachedWords = words as MutableList<WordBean2>
    }

    fun removeWordBook(wordbook: WordBookBean, callback: SyncCallback?) {
        BackgroundExecutor.getInstance().submit(RemoveNamedBookTask(wordbook))
    }

    /**
     * onStart fires in both branches. Online, the server is asked for the user's status; offline,
     * books are read locally on the background executor.
     */
    fun fetchWordBooks(callback: WordBookListCallback?) {
        val context = SogouApplication.getApplication()
        val isConnected = NetworkUtils.isNetworkConnected(context)
        if (isConnected) {
            callback?.onStart()
            val instance = LoginManager.getInstance()
            val userId = instance.userId
            WordSyncApi.queryUserStatus(userId, WordBookLoadCallback(callback))
        } else {
            callback?.onStart()
            val executorSmall = BackgroundExecutor.getInstance()
            val loadLocalBooksTask = LoadLocalBooksTask(callback)
            executorSmall.execute(loadLocalBooksTask)
        }
    }

    /**
     * i2 == 2 always goes to fetchWordsFromServer, whatever the connection state. Otherwise z is
     * true only for i2 == 0. Online work needs a login; offline work runs QueryWordsTask instead.
     */
    fun updateWordStatus(i: Int, i2: Int, i3: Int, wordListCallback: WordListCallback?) {
        wordListCallback?.onStart()
        if (i2 == 2) {
            fetchWordsFromServer(WordListForwardCallback(wordListCallback))
        } else {
            var z: Boolean
            if (i2 == 0) {
                z = true
            } else {
                z = false
            }
            val context = SogouApplication.getApplication()
            val isConnected = NetworkUtils.isNetworkConnected(context)
            if (isConnected) {
                val action = ForwardingOperationCallback(i, z, i3, wordListCallback)
                requireLoginAndRun(i, z, action)
            } else {
                val executorSmall = BackgroundExecutor.getInstance()
                val queryWordsTask = QueryWordsTask(i, wordListCallback, z)
                executorSmall.execute(queryWordsTask)
            }
        }
    }

    fun queryWordTranslation(word: String, from: String, to: String, callback: WordListCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        val singleWordTask = SingleWordTask(word, from, to, callback)
        executorSmall.execute(singleWordTask)
    }

    fun removeWordBookTask(i: Int, statusCallback: StatusCallback?) {
        statusCallback?.onStart()
        val executorSmall = BackgroundExecutor.getInstance()
        val countWordsTask = CountWordsTask(i, statusCallback)
        executorSmall.execute(countWordsTask)
    }

    fun cancelTaskById(id: Int) {
        val executorSmall = BackgroundExecutor.getInstance()
        val markHistoryDeletedTask = MarkHistoryDeletedTask(id)
        executorSmall.execute(markHistoryDeletedTask)
    }

    fun enqueueSyncTask(list: MutableList<WordBean2>?, id: Int, syncCallback: SyncCallback?) {
        syncCallback?.onStart()
        BackgroundExecutor.getInstance().execute(SyncWordsTask(list, id, syncCallback))
    }

    fun enqueueUploadTask(list: MutableList<WordBean2>?, id: Int, syncCallback: SyncCallback?) {
        syncCallback?.onStart()
        BackgroundExecutor.getInstance().execute(UploadWordsTask2(list, id, syncCallback))
    }

    fun enqueueDeleteTask(list: MutableList<WordBean2>?, id: Int, syncCallback: SyncCallback?) {
        syncCallback?.onStart()
        BackgroundExecutor.getInstance().execute(DeleteWordsTaskB(list, id, syncCallback))
    }

    fun saveWord(word: WordBean2, syncCallback: SyncCallback?) {
        syncCallback?.onStart()
        BackgroundExecutor.getInstance().execute(DeleteWordTask(word, syncCallback))
    }

    fun renameWordBook(wordbook: WordBookBean, wordbookId: Int, syncCallback: SyncCallback?) {
        syncCallback?.onStart()
        BackgroundExecutor.getInstance().execute(UpdateBookCallbackTask(wordbookId, wordbook, syncCallback))
    }

    fun saveWordBookList(list: MutableList<WordBookBean>?, saveLocally: Boolean, callback: SyncCallback?) {
        callback?.onStart()
        BackgroundExecutor.getInstance().execute(BatchWordBookUpdateTask(list, saveLocally, callback))
    }

    /**
     * Builds new beans rather than moving the originals. The three timestamps come from separate
     * clock reads, so they can differ by a millisecond. Fields not passed here take WordBean2
     * defaults.
     */
    fun copyWordsToBook(wordList: List<WordBean2>, targetBook: WordBookBean, callback: SyncCallback?) {
        var bookList = ArrayList<WordBean2>()
        var i = 0
        while (i < wordList.size) {
            var item2 = wordList.get(i)
            var wordBean2 = WordBean2(
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                item2.example,
                0L,
                userId = LoginManager.getInstance().userId,
                status = 1,
                word = item2.word,
                transFrom = item2.transFrom,
                transTo = item2.transTo,
                wordbookId = targetBook.id,
                ext1 = item2.ext1,
                ext2 = item2.ext2,
                ext3 = item2.ext3,
                ext4 = item2.ext4,
                ext5 = item2.ext5,
                explanation = item2.explanation,
            )
            bookList.add(wordBean2)
            i += 1
        }
        // The local save is queued before the upload, so a JSON mapping failure below leaves the
        // copies saved locally but not uploaded.
        saveWordList(bookList, callback)
        try {
            var wordbookArray = WordBookJsonMapper.toJsonArray(ArrayList(bookList))
            WordSyncApi.uploadWords(WordBookDataManager.getUserId(), wordbookArray, 0x4b, WordSyncCallbackLogin())
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun addWordBook(wordbook: WordBookBean, callback: SyncCallback?) {
        callback?.onStart()
        val instance = LoginManager.getInstance()
        val userId = instance.userId
        var bookOps = WordBookSyncMapper.buildUpdateOperations(wordbook)
        WordSyncApi.syncBookInfo(userId, bookOps, UpdateBookCallback(wordbook, callback))
    }

    fun uploadWordList(wordList: List<WordBean2>, callback: SyncCallback?) {
        callback?.onStart()
        BackgroundExecutor.getInstance().execute(DeleteWordsTask2(wordList, callback))
    }

    fun pushWordList(wordList: List<WordBean2>?, id: Int, callback: WordListCallback?) {
        callback?.onStart()
        val instance = LoginManager.getInstance()
        val userId = instance.userId
        WordSyncApi.deleteWords(userId, wordList, FetchResultCallback(callback, id))
    }

    fun resetWordStatus(words: ArrayList<WordBean2>, id: Int, callback: WordListCallback?) {
        var iterator = words.iterator()
        while (iterator.hasNext()) {
            var wordBean2 = iterator.next()
            wordBean2.nextTime = 0L
            wordBean2.finishCount = 0
            wordBean2.masteryLevel = 2
            wordBean2.priority = 0
        }
        resolveWordTasks(words, id, callback)
    }

    fun moveWordsToBook(curDefaultBook: WordBookBean, wordbook: WordBookBean, syncCallback: SyncCallback?) {
        syncCallback?.onStart()
        val instance = LoginManager.getInstance()
        val userId = instance.userId
        var maps = WordBookSyncMapper.buildDefaultSwitchOperations(
            curDefaultBook,
            wordbook,
        )
        WordSyncApi.syncBookInfo(userId, maps, SetDefaultBookCallback(wordbook, syncCallback))
    }

    fun deleteWordBook(wordbook: WordBookBean, callback: SyncCallback?) {
        callback?.onStart()
        BackgroundExecutor.getInstance().execute(DeleteBookCallback(wordbook, callback))
    }

    /**
     * onStart fires before the login check. Without a login only onError follows, and
     * WordDeleteTask never runs.
     */
    fun requireLoginAndRun(i: Int, z: Boolean, syncCallback: SyncCallback?) {
        syncCallback?.onStart()
        val loginManager = LoginManager.getInstance()
        val isLogin = loginManager.isLogin
        if (isLogin) {
            BackgroundExecutor.getInstance().execute(
                WordDeleteTask(
                    z,
                    i,
                    syncCallback,
                ),
            )
        } else {
            syncCallback?.onError("未登录")
        }
    }

    fun uploadWordHistory(historyWords: List<WordHistory>, syncCallback: SyncCallback?) {
        if (syncCallback != null) {
            syncCallback.onStart()
        }
        val manager = LoginManager.getInstance()
        val isLogin = manager.isLogin
        if (isLogin) {
            BackgroundExecutor.getInstance().execute(
                UploadWordsTask(
                    historyWords,
                    syncCallback,
                ),
            )
        } else {
            syncCallback?.onError("未登录")
        }
    }

    /**
     * Synchronized on this object so two calls cannot read and rewrite history rows at the same
     * time. Returns without uploading when the table gives null or no rows. Any exception is
     * printed and swallowed.
     */
    fun uploadLocalHistory() {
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
                    // Failed entries are always re-sent. They are moved to the first book
                    // findFirstByType returns, when there is one.
                    if (!item.operateSuccess) {
                        val wordBookBean = WordBookTable.findFirstByType()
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
                        // Successful entries are re-sent only when their id is 0 or -1.
                        id = item.id
                        if (id == 0 || id == -1) {
                            val wordBookBean2 = WordBookTable.findFirstByType()
                            if (wordBookBean2 != null) {
                                var book2 = wordBookBean2
                                item.wordbookId = book2.id
                                item.status = 1
                            }
                            arrayList.add(item)
                        }
                    }
                }
                // The callback is null, so without a login this batch is dropped with no report.
                uploadWordHistory(arrayList, null)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * mode 1 queues upload tasks, 0 queues delete tasks, and anything else queues sync tasks. Each
     * kind is queued twice, with ids 5000 and 2000. The remote sync starts right after queuing and
     * does not wait for those tasks.
     */
    fun resolveWordTasks(words: ArrayList<WordBean2>, mode: Int, callback: WordListCallback?) {
        callback?.onStart()
        if (mode != 1) {
            if (mode != 0) {
                enqueueSyncTask(words, 5000, null)
                enqueueSyncTask(words, 2000, null)
            } else {
                enqueueDeleteTask(words, 5000, null)
                enqueueDeleteTask(words, 2000, null)
            }
        } else {
            enqueueUploadTask(words, 5000, null)
            enqueueUploadTask(words, 2000, null)
        }
        val instance = LoginManager.getInstance()
        val userId = instance.userId
        WordSyncApi.syncReviewWords(userId, words, 73, ReviewSyncTask(words, mode, callback))
    }

    fun syncWordItem(z: Boolean, wordItem: WordItem, z2: Boolean, mode: Int, action: WordBookDataManager.Callback?) {
        WordSyncApi.collectWord(z, wordItem, mode, WordListenerStub(), WordCollectCallback(action, wordItem, z2))
    }

    fun fetchWordsFromServer(callback: WordListCallback?) {
        callback?.onStart()
        BackgroundExecutor.getInstance().execute(LoadAllWordHistoryTask(callback))
    }

    fun deleteWordsRemote(i: Int, i2: Int, callback: WordListCallback?) {
        callback?.onStart()
        val executorSmall = BackgroundExecutor.getInstance()
        val updateWordHistoryTask = UpdateWordHistoryTask(i2, i, callback)
        executorSmall.execute(updateWordHistoryTask)
    }

    /**
     * Without a login only onError follows onStart.
     */
    fun fetchAllWords(callback: SyncCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        val loginManager = LoginManager.getInstance()
        if (!loginManager.isLogin) {
            callback?.onError("未登录")
        } else {
            val userId = LoginManager.getInstance().userId
            WordSyncApi.fetchUserInfo(userId, WordHistorySyncCallback(callback))
        }
    }

    fun uploadWordsForBook(i: Int, i2: Int, callback: WordListCallback?) {
        callback?.onStart()
        val executorSmall = BackgroundExecutor.getInstance()
        val updateWordHistoryLevelTask = UpdateWordHistoryLevelTask(i, i2, callback)
        executorSmall.execute(updateWordHistoryLevelTask)
    }

    /**
     * Each item is collected with no per-item action. onFinish runs right after the loop, however
     * those requests end.
     */
    fun syncWordItems(wordItems: ArrayList<WordItem>, num: Int, action: WordBookDataManager.Callback?) {
        wordItems.iterator().forEach { item ->
            syncWordItem(false, item, true, num, null)
        }
        if (action == null) {
            return
        } else {
            action.onFinish()
        }
    }

    fun refreshWordBooks() {
        BackgroundExecutor.getInstance().execute(ClearWordBookTask)
    }

    fun clearLastDayData() {
        // Runs only when ReviewScheduler.isFirstReviewOfDay() returns true.
        if (ReviewScheduler.isFirstReviewOfDay()) {
            Logger2.d("clearLastDayData")
            BackgroundExecutor.getInstance().execute(ClearCacheTask)
        }
    }

    /**
     * Clears all three stores synchronously on the calling thread.
     */
    fun initWordStores() {
        WordTable.clearTable()
        val systemWordDao = SystemWordDao()
        systemWordDao.clearWords()
        WordBookTable.clearAll()
    }

    fun loadWordList(wordList: List<WordBean2>?, callback: SyncCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        val loadWordListTask = LoadWordListTask(wordList, callback)
        executorSmall.execute(loadWordListTask)
    }

    fun updateWordBook(wordbook: WordBookBean, callback: SyncCallback?) {
        callback?.onStart()
        val instance = LoginManager.getInstance()
        val userId = instance.userId
        WordSyncApi.syncBookInfo(userId, WordBookSyncMapper.buildCreateOperations(wordbook), UpdateWordBookItemTask(wordbook, callback))
    }

    fun saveWordsLocally(wordList: List<WordBean2>, callback: SyncCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        val removeWordsTask = RemoveWordsTask(wordList, callback)
        executorSmall.execute(removeWordsTask)
    }

    fun cancelWordRequest(type: Int, wordListCallback: WordListCallback?) {
        if (wordListCallback != null) {
            wordListCallback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        val noOpCallback = NoOpCallback(type, wordListCallback)
        executorSmall.execute(noOpCallback)
    }

    fun loadWordBookList(callback: WordBookListCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        val loadWordsTask = LoadWordsTask(callback)
        executorSmall.execute(loadWordsTask)
    }

    fun fetchWordsByPage(type: Int, offset: Int, callback: WordListCallback?) {
        if (callback != null) {
            callback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        val loadWordHistoryTask = LoadWordHistoryTask(type, offset, callback)
        executorSmall.execute(loadWordHistoryTask)
    }

    fun loadWordBookSummary(callback: WordBookListCallback?) {
        callback?.onStart()
        val executorSmall = BackgroundExecutor.getInstance()
        val loadWordBookInfoTask = LoadWordBookInfoTask(callback)
        executorSmall.execute(loadWordBookInfoTask)
    }

    /**
     * Sets masteryLevel to 3 on the caller's own beans before serializing. The change stays even
     * if mapping or the upload throws. No onStart is sent here.
     */
    fun uploadWordArray(wordList: List<WordBean2>, type: Int, callback: SyncCallback?) {
        var i = 0
        while (i < wordList.size) {
            wordList.get(i).masteryLevel = 3
            i = i + 1
        }
        try {
            var wordbookArray = WordBookJsonMapper.toJsonArray(ArrayList(wordList))
            WordSyncApi.updateWords(WordBookDataManager.getUserId(), wordbookArray, 0x4b, WordDeleteCallback(type, wordList, callback), false)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun cancelWordBookTask(i: Int, i2: Int, statusCallback: StatusCallback?) {
        if (statusCallback != null) {
            statusCallback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        val updateWordHistoryStatusTask = UpdateWordHistoryStatusTask(i2, i, statusCallback)
        executorSmall.execute(updateWordHistoryStatusTask)
    }

    fun deleteWordById(i: Int, callback: SyncCallback?) {
        callback?.onStart()
        val executorSmall = BackgroundExecutor.getInstance()
        val deleteWordByIdTask = DeleteWordByIdTask(i, callback)
        executorSmall.execute(deleteWordByIdTask)
    }

    /**
     * Each word's old wordbookId goes to cardIndex before the word is moved. objectRef ends with
     * the last word's old book id, or 0 for an empty list. Example: moving words from book 5 to
     * book 9 leaves cardIndex 5, wordbookId 9 and objectRef 5.
     */
    fun moveWordsToTargetBook(wordList: List<WordBean2>, targetBook: WordBookBean, operationCode: Int, syncCallback: SyncCallback?) {
        var objectRef = Ref.IntRef()
        var i = 0
        objectRef.element = 0
        while (i < wordList.size) {
            var wordBookId = wordList.get(i).wordbookId
            objectRef.element = wordBookId
            wordList.get(i).cardIndex = wordList.get(i).wordbookId
            wordList.get(i).wordbookId = targetBook.id
            wordList.get(i).masteryLevel = 2
            i = i + 1
        }
        // The beans already point at targetBook before either branch runs, including when an
        // exception skips the upload below.
        if (operationCode != 0) {
            val executorSmall = BackgroundExecutor.getInstance()
            val uploadWordsTask3 = UploadWordsTask3(wordList, targetBook, syncCallback, objectRef)
            executorSmall.execute(uploadWordsTask3)
        } else {
            try {
                var wordbookArray = WordBookJsonMapper.toJsonArray(ArrayList(wordList))
                if (NetworkUtils.isNetworkConnected(SogouApplication.getApplication())) {
                    WordSyncApi.uploadWords(WordBookDataManager.getUserId(), wordbookArray, 0x4b, WordAddCallback(wordList, syncCallback, objectRef, targetBook))
                } else {
                    val executorSmall2 = BackgroundExecutor.getInstance()
                    val wordDeleteTask2 = WordDeleteTask2(wordList, objectRef, targetBook, syncCallback)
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
        WordSyncApi.syncBookInfo(userId, WordBookSyncMapper.buildDeleteOperations(wordbook), DeleteWordsTask3(wordbook, requestType, callback))
    }

    /**
     * Public field, so Java callers can replace the list without going through replaceCachedWords.
     */
    @JvmField
    var cachedWords: MutableList<WordBean2> = ArrayList()

    fun getCachedWords(): MutableList<WordBean2> {
        return cachedWords
    }

    fun cancelSyncTask(id: Int, statusCallback: StatusCallback?) {
        if (statusCallback != null) {
            statusCallback.onStart()
        }
        val executorSmall = BackgroundExecutor.getInstance()
        val getDefaultBookTask = GetDefaultBookTask(id, statusCallback)
        executorSmall.execute(getDefaultBookTask)
    }
}
