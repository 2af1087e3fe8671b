/*
 * Builds the word book's server sync requests and hands each reply to a parser that feeds the
 * given ResponseCallback. Every method puts its fields in a JSONObject, encrypts that string with
 * CipherUtils under ApiKeys.CIPHER_KEY, and sends the result under the single key cipherText as a
 * JSON body through HttpManager. collectWord is the entry point for starring and unstarring a
 * word: it builds a WordBean, looks up a book id or the matching local entries, and then calls
 * saveAndUploadWords, which saves locally before it calls uploadWords. syncReviewWords and
 * syncHistory go through uploadWordArray, which switches to uploadWordsInChunks when the encrypted
 * payload comes back null or empty. The object keeps no state of its own; the passport comes from
 * an argument or from WordBookDataManager, and most methods only print exceptions, so a failure
 * before the send reaches no callback.
 */
package app.wordbook.sync

import android.util.Log
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import app.util2.EventBusHelper
import ocr.translate.Logger2
import security.crypto.CipherUtils
import app.wordbook.WordBookDataManager
import app.network.ApiUrls
import app.network.HttpManager
import app.network.ResponseCallback
import app.network.StringResponseParser
import app.wordbook.sync2.HistoryWordBookConverter
import app.wordbook.sync2.HistoryWordBookResponse
import app.wordbook.sync2.SelfWordBookConverter
import app.wordbook.sync2.SelfWordBookResponseBean
import app.wordbook.sync2.SyncOldDataBean
import app.wordbook.sync2.SyncOldDataConverter
import app.wordbook.sync2.SysWordBookResponse
import app.wordbook.sync2.SysWordListParser
import app.wordbook.sync2.WordBean
import app.wordbook.sync2.WordBookJsonMapper
import app.wordbook.sync2.WordBookSyncParser
import app.wordbook.sync2.WordBookSyncRequest
import app.wordbook.sync2.WordBookSyncResponse
import app.wordbook.sync2.WordBookWordsParser
import app.wordbook.sync2.WordCollectStatusParser
import app.wordbook.sync2.WordDetailInfo
import app.wordbook.sync2.WordDetailParser
import app.wordbook.sync2.WordListResult
import app.review.schedule.ReviewItemHolder
import com.evrovan.translator.wordbook.bean.WordItem
import com.evrovan.translator.wordbookv2.bean.WordBookBean
import com.evrovan.translator.wordbookv2.bean.WordBookSyncOperationInfo
import org.json.JSONArray
import org.json.JSONObject
import java.util.LinkedHashMap
import security.crypto.ApiKeys

/**
 * Holds no fields, so calls do not depend on each other except through the WordBookManager,
 * SyncManager and HttpManager singletons they use.
 */
object WordSyncApi {
    /**
     * A null passport sends nothing and never calls responseCallback. Otherwise only the encrypted
     * passport is posted to ApiUrls.clearHistoryBookUrl() with the caller's method code, and the
     * raw reply string reaches the callback through StringResponseParser.
     */
    fun uploadPassport(passport: String?, requestCode: Int, responseCallback: ResponseCallback<String>?) {
        if (passport != null) {
            try {
                val requestBuilder = NetworkRequest.RequestBuilder()
                val params = JSONObject().apply {
                    put("passport", passport)
                }
                val jsonObject = JSONObject().apply {
                    // The server sees only the ciphertext: the plain params are serialised to a
                    // string, encrypted, and stored under cipherText, the same envelope every
                    // request in this object uses.
                    put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params.toString()))
                }
                // Kotlin's toByteArray() encodes as UTF-8, which matches the charset declared in
                // the Content-Type header set next.
                requestBuilder.setBody(jsonObject.toString().toByteArray())
                // An anonymous HashMap subclass fills its single header in an init block; the
                // other methods here build the same header the same way or with a plain
                // LinkedHashMap.
                requestBuilder.setHeaders(object : HashMap<String?, String?>(1) {
                    init {
                        put("Content-Type", "application/json;charset=UTF-8")
                    }
                })
                requestBuilder.setUrl(ApiUrls.clearHistoryBookUrl())
                requestBuilder.setMethod(requestCode)
                // The cast pins the parser's result type to String so that it matches
                // responseCallback's type parameter.
                HttpManager.getInstance().sendRequestWithConverter(requestBuilder, StringResponseParser() as data.convert.ResponseConverter<String>, responseCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Saves the beans locally first and then uploads them for the user id taken from
     * WordBookDataManager. localSaveCallBack reports the local save and wordsCallBack reports the
     * server reply, so a caller can hear from both for one call.
     */
    fun saveAndUploadWords(
        wordBeanList: ArrayList<WordBean>,
        requestCode: Int,
        wordsCallBack: ResponseCallback<ArrayList<WordBean>>,
        localSaveCallBack: WordSyncManager.SyncCallback
    ) {
        try {
            // The JSON array is built before anything else, so if mapping throws, the catch below
            // skips the event, the local save, the upload and both callbacks.
            val wordsArray = WordBookJsonMapper.toJsonArray(wordBeanList)
            // 单个词条状态为3（取消收藏）时发出事件
            if (wordBeanList.size == 1 && wordBeanList[0].getMasteryLevel() == 3) {
                // The single cancelled bean is wrapped in a ReviewItemHolder and posted on the
                // event bus before the local save; a list of several cancelled words posts no
                // event at all.
                val reviewItemHolder = ReviewItemHolder().apply {
                    setItem(wordBeanList[0])
                }
                EventBusHelper.post(reviewItemHolder)
            }
            //--先保存到本地
            WordBookManager.INSTANCE.saveWordsLocally(wordBeanList, localSaveCallBack)
            // The anonymous callback only forwards the result. onError also logs under the tag
            // updateCollectStatus before passing the same error and request on.
            WordSyncApi.uploadWords(
                WordBookDataManager.INSTANCE.getUserId(), wordsArray, requestCode,
                object : ResponseCallback<ArrayList<WordBean>> {
                    override fun onSuccess(
                        wordStatusInfo: ArrayList<WordBean>,
                        request: NetworkRequest?
                    ) {
                        //完成了服务器同步
                        wordsCallBack.onSuccess(wordStatusInfo, request)
                    }

                    override fun onError(error: NetworkError?, request: NetworkRequest?) {
                        Log.e("updateCollectStatus ", "onError:$error")
                        wordsCallBack.onError(error, request)
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Turns a WordItem into a single unsynced WordBean and routes it by isAdd. Adding may first
     * need a book id, either by queueing on SyncManager or by fetching the book list, while
     * cancelling works on the stored local entries. Every path ends in saveAndUploadWords, except
     * a null query result and a query error.
     */
    fun collectWord(
        isAdd: Boolean,
        wordItem: WordItem,
        requestCode: Int,
        callback: ResponseCallback<ArrayList<WordBean>>,
        localSaveCallBack: WordSyncManager.SyncCallback
    ) {
        try {
            val wordsList = ArrayList<WordBean>()
            val word =  WordBean()
            // Null text, language and dictionary fields become empty strings, so the bean never
            // holds null in these four fields.
            word.setWord(wordItem.text ?: "")
            word.setTransFrom(wordItem.transFrom ?: "")
            word.setTransTo(wordItem.transTo ?: "")
            word.setExample(wordItem.dic ?: "")
            word.setWordbookId(wordItem.wordbookId.toInt())
            word.setSynced(false) //同步状态置为false表示还没同步到服务器
            // For example, a collectionTime of 0 becomes the current time in milliseconds, while a
            // stored time such as 1700 is kept as it is.
            word.setCreateTime(
                if (wordItem.collectionTime == 0L)
                System.currentTimeMillis() else wordItem.collectionTime)
            //收藏状态为1，取消收藏为3
            var status: Int = if (isAdd) 1 else 3
            // Only the item's incoming status is logged; the bean's mastery level is set from
            // isAdd and never from wordItem.status.
            Logger2.logErrorWithTag("collectWord", "collectWord.wordItem.status:"+wordItem.status)
            word.setMasteryLevel(status)
            // A wordbookId of 0 marks an item that has no book yet, and only the add path acts on
            // this flag.
            val needFetchBookId = wordItem.wordbookId == 0L
            // While the old books migrate (SyncStarter holds sync disabled) they keep their old ids: a
            // star with no book waits for the migration, which runs SyncManager's tasks once the books
            // have their new ids.
            if (isAdd && needFetchBookId && !SyncManager.INSTANCE.isEnabled()) {
                // The queued task reruns collectWord with the same arguments, so every check,
                // including the sync-enabled test, is repeated when the task runs.
                SyncManager.INSTANCE.addTask { collectWord(isAdd, wordItem, requestCode, callback, localSaveCallBack) }
                return
            }
            wordsList.add(word)
            if (isAdd) {
                if (needFetchBookId) {
                    //--走通用请求，获取默认的词典ID
                    WordBookManager.INSTANCE.fetchWordBooks(object : WordBookManager.WordBookCallback {
                        override fun onLoaded(wordBooks: List<WordBookBean>?) {
                            var bookId = 0
                            if (wordBooks != null) {
                                //默认取第一本书
                                val item = wordBooks.getOrNull(0)
                                if (null != item) {
                                    bookId = item.id
                                }
                            }
                            // Both branches save and upload the bean. An empty list, a null list
                            // or a first book with id 0 only means the bean keeps book id 0.
                            if(bookId != 0){
                                //更新收藏信息
                                for (book in wordsList) {
                                    // Only beans whose book id is still 0 take the fetched id; on
                                    // this path wordsList holds just the one new bean.
                                    if(book.getWordbookId() == 0) {
                                        book.setWordbookId(bookId)
                                    }
                                }
                                saveAndUploadWords(wordsList, requestCode, callback, localSaveCallBack)
                            }else{
                                saveAndUploadWords(wordsList, requestCode, callback, localSaveCallBack)
                            }
                        }

                        // A failed book fetch still saves and uploads the bean, with book id 0.
                        override fun onFailed() {
                            saveAndUploadWords(wordsList, requestCode, callback, localSaveCallBack)
                        }
                    })

                } else {
                    //不需要获取的直接收藏即可
                     saveAndUploadWords(wordsList, requestCode, callback, localSaveCallBack)
                }
            } else {

                //取消收藏，根据单词及源/目标语言查询本地词条
                WordBookManager.INSTANCE.queryWord(
                    word.getWord()!!,
                    word.getTransFrom()!!,
                    word.getTransTo()!!,
                    object : WordSyncManager.WordListCallback {
                        override fun onStart() {

                        }

                        // Every local entry that matches the word and its languages gets the
                        // cancel status, and all of them are saved and uploaded together. The bean
                        // built above is not saved on this path.
                        override fun onWordList(words: MutableList<WordBean>?) {
                            // When the query yields null, nothing is saved or uploaded and the
                            // callback is never called. The error branch below logs and reports
                            // the failure to the callback.
                            if (null != words) {
                                for (book in words) {
                                    // The captured status is always 3 here, because this branch
                                    // runs only when isAdd is false.
                                    book.setMasteryLevel(status)
                                }
                                val actWords = words as ArrayList<WordBean>
                                saveAndUploadWords(actWords, requestCode, callback, localSaveCallBack)
                            }
                        }

                        // A failed lookup reports null for both the error and the request, and
                        // nothing is saved locally.
                        override fun onError(msg: String) {
                            Logger2.logErrorWithTag("collectWord", "wordItem getWordInfo onFail")
                            callback.onError(null, null)
                        }
                    })
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts the word array and passport, encrypted, to ApiUrls.syncWordUrl() with the caller's
     * method code. The no-argument WordCollectStatusParser turns the reply into the bean list that
     * callback receives.
     */
    fun uploadWords(
        passport: String,
        wordArray: JSONArray,
        requestCode: Int,
        callback: ResponseCallback<ArrayList<WordBean>>
    ) {
        try {
            val requestBuilder = NetworkRequest.RequestBuilder()
            val params = JSONObject().apply {
                put("wordArray", wordArray)
                put("passport", passport)
            }
            val jsonObject = JSONObject()
            jsonObject.put(
                "cipherText",
                CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params.toString())
            )
            requestBuilder.setBody(jsonObject.toString().toByteArray())
            requestBuilder.setHeaders(object : HashMap<String?, String?>(1) {
                init {
                    put("Content-Type", "application/json;charset=UTF-8")
                }
            })
            requestBuilder.setUrl(ApiUrls.syncWordUrl())
            requestBuilder.setMethod(requestCode)
            HttpManager.getInstance().sendRequestWithConverter(
                requestBuilder,
                WordCollectStatusParser(), callback
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null user sends nothing and never calls back. The method code is the fixed value 74 rather
     * than one supplied by the caller, and HistoryWordBookConverter parses the reply. There is no
     * try block, so an exception from building or sending reaches the caller.
     */
    fun fetchUserInfo(
        user: String?,
        callback: ResponseCallback<HistoryWordBookResponse>
    ) {
        if (user != null) {
            val params = JSONObject().apply {
                put("passport", user)
            }
            val jsonObject = JSONObject().apply {
                put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params.toString()))
            }
            val builder = NetworkRequest.RequestBuilder()
            builder.setBody(jsonObject.toString().toByteArray())
            builder.setHeaders(object : HashMap<String?, String?>(1) {
                init {
                    put("Content-Type", "application/json;charset=UTF-8")
                }
            })
            builder.setUrl(ApiUrls.historyBookUrl())
            builder.setMethod(74)
            HttpManager.getInstance().sendRequestWithConverter(
                builder,
                HistoryWordBookConverter(),
                callback
            )
        }
    }

    /**
     * @param userId 用户信息
     * @param callback 返回回调
     */
    fun queryUserStatus(
        userId: String,
        callback: ResponseCallback<SelfWordBookResponseBean>
    ) {
        // The debug flag is put both inside the encrypted params and beside cipherText in the
        // plain envelope, so the server can read it without decrypting.
        val params = JSONObject().apply {
            put("passport", userId)
            put("debug", "0")
        }
        val jsonObject = JSONObject().apply {
            put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params.toString()))
            put("debug", "0")
        }
        val requestBuilder = NetworkRequest.RequestBuilder()
        requestBuilder.setUrl(ApiUrls.selfWordbookListUrl())
        requestBuilder.setBody(jsonObject.toString().toByteArray())
        val headers = LinkedHashMap<String?, String?>()
        headers["Content-Type"] = "application/json;charset=UTF-8"
        requestBuilder.setHeaders(headers)
        // The method code is fixed here rather than passed in, and SelfWordBookConverter turns the
        // reply into the SelfWordBookResponseBean the callback gets.
        requestBuilder.setMethod(78)
        HttpManager.getInstance().sendRequestWithConverter(
            requestBuilder,
            SelfWordBookConverter(),
            callback
        )
    }

    /**
     * 获取系统推荐的词典
     */
    fun fetchBookList(requestCode: Int, callback: ResponseCallback<SysWordBookResponse>) {
        // The passport comes from WordBookDataManager rather than from a parameter; the method
        // code comes from the caller and SysWordListParser parses the reply.
        try {
            val builder = NetworkRequest.RequestBuilder()
            val params = JSONObject().apply {
                put("passport", WordBookDataManager.INSTANCE.getUserId())
            }
            val jsonObject = JSONObject().apply {
                put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params.toString()))
            }
            builder.setBody(jsonObject.toString().toByteArray())
            builder.setHeaders(object : HashMap<String?, String?>(1) {
                init {
                    put("Content-Type", "application/json;charset=UTF-8")
                }
            })
            builder.setUrl(ApiUrls.recommendWordbookListUrl())
            builder.setMethod(requestCode)
            HttpManager.getInstance().sendRequestWithConverter(
                builder,
                SysWordListParser(),
                callback
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null words list still sends a request, with an empty wordArray. This method uses
     * sendRequest rather than sendRequestWithConverter, with the fixed method code 80, and has no
     * try block, so exceptions reach the caller.
     */
    fun deleteWords(
        userId: String,
        words: List<WordBean>?,
        callback: ResponseCallback<WordDetailInfo>?
    ) {
        val params = JSONObject().apply {
            put("passport", userId)
            put("debug", "0")
        }
        val wordsArray = JSONArray()
        words?.forEach { word ->
            wordsArray.put(JSONObject().apply {
                put("wordId", word.getWordId())
                put("bookId", word.getWordbookId())
                // For example, a word that is not hidden is sent with type 1, and a hidden one
                // with type 0.
                put("type", if (!word.isHidden()) 1 else 0)
            })
        }
        params.put("wordArray", wordsArray)
        val jsonObject = JSONObject().apply {
            put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params.toString()))
            put("debug", "0")
        }
        val requestBuilder = NetworkRequest.RequestBuilder().apply {
            setUrl(ApiUrls.wordInfoUrl())
            setBody(jsonObject.toString().toByteArray())
            val headers = LinkedHashMap<String?, String?>().apply {
                put("Content-Type", "application/json;charset=UTF-8")
            }
            setHeaders(headers)
            setMethod(80)
        }
        HttpManager.getInstance().sendRequest(
            requestBuilder,
            WordDetailParser(), callback
        )
    }

    /**
     * 获取具体词典包含的词条
     */
    fun fetchBookWords(
        bookId: Int,
        version: Int,
        type: Int,
        requestCode: Int,
        callback: ResponseCallback<WordListResult>,
        isHidden: Boolean = false
    ) {
        // bookId, type and version go to the server exactly as given. isHidden never enters the
        // request; it only configures the WordBookWordsParser that reads the reply.
        try {
            val requestBuilder = NetworkRequest.RequestBuilder()
            val params = JSONObject().apply {
                put("passport", WordBookDataManager.INSTANCE.getUserId())
                put("bookId", bookId)
                put("type", type)
                put("version", version)
            }
            val jsonObject = JSONObject().apply {
                put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params.toString()))
            }
            requestBuilder.setBody(jsonObject.toString().toByteArray())
            requestBuilder.setHeaders(object : HashMap<String?, String?>(1) {
                init {
                    put("Content-Type", "application/json;charset=UTF-8")
                }
            })
            requestBuilder.setUrl(ApiUrls.wordListUrl())
            requestBuilder.setMethod(requestCode)
            HttpManager.getInstance().sendRequestWithConverter(
                requestBuilder,
                WordBookWordsParser(isHidden), callback
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 上传词书（同时包含其中的词条）
     */
    fun uploadWordBooks(passport: String?, wordBooks: List<WordBookBean>?, wordList: List<WordBean>?, callback: ResponseCallback<SyncOldDataBean>?) {
        // Builds one entry per book, holding the book's fields and, when wordList is non-null, the
        // words whose wordbookId equals that book's id. For example, books 5 and 7 with words in
        // books 5, 5 and 9 give book 5 two words and book 7 an empty array, and the word in book 9
        // is sent with no book.
        val params = JSONObject()
        params.put("passport", passport)
        val wordbookArray = JSONArray()
        // The array is attached before it is filled; JSONObject keeps the reference, so books
        // added later still appear in params when it is serialised.
        params.put("wordbookArray", wordbookArray)
        wordBooks?.forEach { book ->
            val bookObject = JSONObject()
            val bookInfo = JSONObject().apply {
                put("id", book.id)
                put("bookName", book.bookname)
                // The type is inverted from the flag: a book that is not recommended is sent as 1
                // and a recommended book as 0.
                put("type", if (!book.isRecommend) 1 else 0)
                put("defaultBook", book.defaultbook)
            }
            bookObject.put("book", bookInfo)
            // A null wordList leaves the word key out of every book entry, while a non-null list
            // always adds one, which may be empty.
            if (wordList != null) {
                val wordArray = JSONArray()
                wordList.forEach { word ->
                    if (word.getWordbookId() == book.id) {
                        val wordObject = JSONObject().apply {
                            put("id", word.getWordId())
                            put("bookId", word.getWordbookId())
                            put("word", word.getWord())
                            put("from", word.getTransFrom())
                            put("to", word.getTransTo())
                            put("transText", word.getExample())
                        }
                        wordArray.put(wordObject)
                    }
                }
                bookObject.put("word", wordArray)
            }
            wordbookArray.put(bookObject)
        }
        val jsonObject = JSONObject().apply {
            put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params.toString()))
        }
        val requestBuilder = NetworkRequest.RequestBuilder().apply {
            setBody(jsonObject.toString().toByteArray())
            // Of all the requests here, only this one sets a request code on the builder; its
            // method code, 72, is fixed as well.
            setRequestCode(30000)
            setHeaders(object : HashMap<String?, String?>(1) {
                init {
                    put("Content-Type", "application/json;charset=UTF-8")
                }
            })
            setUrl(ApiUrls.syncOldNewDataUrl())
            setMethod(72)
        }
        HttpManager.getInstance()
            .sendRequestWithConverter(requestBuilder, SyncOldDataConverter(), callback)
    }


    /**
     * Maps the beans to JSON and sends them through uploadWordArray with isSmallData set to false.
     * Results are forwarded unchanged, and errors are logged under syncReviewData before being
     * passed on.
     */
    fun syncReviewWords(
        passport: String,
        wordBeanList: ArrayList<WordBean>,
        requestCode: Int,
        callback: ResponseCallback<ArrayList<WordBean>>
    ) {
        try {
            // 处理服务器交互
            val jsonArray = WordBookJsonMapper.toJsonArray(wordBeanList)
            WordSyncApi.uploadWordArray(passport, jsonArray, requestCode, object : ResponseCallback<ArrayList<WordBean>> {
                override fun onSuccess(response: ArrayList<WordBean>, request: NetworkRequest?) {
                    callback.onSuccess(response, request)
                }

                override fun onError(error: NetworkError?, request: NetworkRequest?) {
                    Log.e("syncReviewData ", "onError:$error");
                    callback.onError(error, request)
                }
            }, false)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Encrypts the params once to test the result, then, if it is non-empty, encrypts the same
     * string again for the body. isSmallData defaults to true and is passed only to
     * WordCollectStatusParser, never into the request.
     */
    fun uploadWordArray(passport: String, wordArray: JSONArray, requestCode: Int, callback: ResponseCallback<ArrayList<WordBean>>,  isSmallData: Boolean = true) {
        try {
            val params = JSONObject().apply {
                put("wordArray", wordArray)
                put("passport", passport)
            }
            val encryptedStr = CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params.toString())
            // 加密结果为空时分四批上传
            if (encryptedStr.isNullOrEmpty()) {
                uploadWordsInChunks(passport, wordArray, requestCode, callback, isSmallData)
            } else {
                val requestBuilder = NetworkRequest.RequestBuilder().apply {
                    val jsonObject = JSONObject().apply {
                        // This second encryption of the same params builds the body; the result
                        // checked above is not reused.
                        put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params.toString()))
                    }
                    setBody(jsonObject.toString().toByteArray())
                    setHeaders(object : HashMap<String?, String?>(1) {
                        init {
                            put("Content-Type", "application/json;charset=UTF-8")
                        }
                    })
                    setUrl(ApiUrls.syncWordUrl())
                    setMethod(requestCode)
                }
                HttpManager.getInstance().sendRequestWithConverter(
                    requestBuilder,
                    WordCollectStatusParser(false, isSmallData),
                    callback
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Splits the array into four index ranges by integer division and sends each range as its own
     * request. The same callback is passed to all four sends, so one call can produce up to four
     * callback results.
     */
    private fun uploadWordsInChunks(
        passport: String,
        wordsArray: JSONArray,
        requestCode: Int,
        callback: ResponseCallback<ArrayList<WordBean>>,
        isSmallData: Boolean
    ) {
        val requestBuilder = NetworkRequest.RequestBuilder().apply {
            setHeaders(object : HashMap<String?, String?>(1) {
                init {
                    put("Content-Type", "application/json;charset=UTF-8")
                }
            })
            setUrl(ApiUrls.syncWordUrl())
            setMethod(requestCode)
        }
        val wordsArray1 = JSONArray()
        val wordsArray2 = JSONArray()
        val wordsArray3 = JSONArray()
        val wordsArray4 = JSONArray()
        // For a length of 10 the bounds are 2, 5 and 7, giving chunks of 2, 3, 2 and 3 words. For
        // a length of 3 the bounds are 0, 1 and 2, so the first chunk is empty and is still sent.
        for (i in 0 until wordsArray.length() / 4) {
            wordsArray1.put(wordsArray.get(i))
        }
        for (i in wordsArray.length() / 4 until wordsArray.length() / 2) {
            wordsArray2.put(wordsArray.get(i))
        }
        for (i in wordsArray.length() / 2 until wordsArray.length() * 3 / 4) {
            wordsArray3.put(wordsArray.get(i))
        }
        for (i in wordsArray.length() * 3 / 4 until wordsArray.length()) {
            wordsArray4.put(wordsArray.get(i))
        }
        val params1 = JSONObject().apply {
            put("wordArray", wordsArray1)
            put("passport", passport)
        }
        val jsonObject1 = JSONObject().apply {
            put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params1.toString()))
        }
        // One builder serves all four sends, and only its body is replaced before each one; the
        // URL, headers and method code stay the same.
        requestBuilder.setBody(jsonObject1.toString().toByteArray())
        HttpManager.getInstance().sendRequest(
            requestBuilder,
            WordCollectStatusParser(false, isSmallData),
            callback
        )

        val params2 = JSONObject().apply {
            put("wordArray", wordsArray2)
            put("passport", passport)
        }
        val jsonObject2 = JSONObject().apply {
            put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params2.toString()))
        }
        requestBuilder.setBody(jsonObject2.toString().toByteArray())
        HttpManager.getInstance().sendRequest(
            requestBuilder,
            WordCollectStatusParser(false, isSmallData),
            callback
        )

        val params3 = JSONObject().apply {
            put("wordArray", wordsArray3)
            put("passport", passport)
        }
        val jsonObject3 = JSONObject().apply {
            put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params3.toString()))
        }
        requestBuilder.setBody(jsonObject3.toString().toByteArray())
        HttpManager.getInstance().sendRequest(
            requestBuilder,
            WordCollectStatusParser(false, isSmallData),
            callback
        )

        val params4 = JSONObject().apply {
            put("wordArray", wordsArray4)
            put("passport", passport)
        }
        val jsonObject4 = JSONObject().apply {
            put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params4.toString()))
        }
        requestBuilder.setBody(jsonObject4.toString().toByteArray())
        HttpManager.getInstance().sendRequest(
            requestBuilder,
            WordCollectStatusParser(false, isSmallData),
            callback
        )
    }

    /**
     * A null passport sends nothing and never calls back. Otherwise the words are mapped to JSON
     * and passed to uploadWordArray with the caller's isSmallData, and results are forwarded with
     * errors logged under syncHistoryData.
     */
    fun syncHistory(
        passport: String?,
        requestCode: Int,
        words: List<WordBean>,
        callback: ResponseCallback<ArrayList<WordBean>>?,
        isSmallData: Boolean
    ) {
        if (passport != null) {
            try {
                val wordsArray = WordBookJsonMapper.toJsonArray(words as ArrayList<WordBean>)
                WordSyncApi.uploadWordArray(
                    passport, wordsArray, requestCode, object : ResponseCallback<ArrayList<WordBean>> {
                        override fun onSuccess(response: ArrayList<WordBean>, request: NetworkRequest?) {
                            callback?.onSuccess(response, request)
                        }

                        override fun onError(statusCodeError: NetworkError?, request: NetworkRequest?) {
                            Log.e("syncHistoryData ", "onError:$statusCodeError");
                            callback?.onError(statusCodeError, request)
                        }
                    }, isSmallData)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 同步书籍信息
     * @param userId 用户信息
     * @param booksInfo 书籍同步操作信息
     * @param callback 返回回调
     */
    fun syncBookInfo(
        userId: String,
        booksInfo: List<WordBookSyncRequest>,
        callback: ResponseCallback<WordBookSyncResponse>
    ) {
        // Holds one JSONObject per sync request, in the same order as booksInfo.
        val jsonObject = JSONArray()
        for (i in booksInfo.indices) {
            // 通过反射将操作信息的各字段写入 JSONObject
            val jsonBook = JSONObject().apply {
                // The JSON keys are the Java field names of WordBookSyncOperationInfo, and the
                // values are read from each request's getOperationInfo(), so renaming a field
                // changes the key sent to the server. Setting isAccessible lets private fields be
                // read.
                WordBookSyncOperationInfo::class.java.declaredFields?.forEach { field ->
                    field.isAccessible = true
                    put(field.name, field[booksInfo[i].getOperationInfo()])
                }
            }
            // 将 JSONObject 对象添加到 jsonArray 中
            jsonObject.put(jsonBook)
        }
        val currentObject = JSONObject().apply {
            put("passport", userId)
            put("bookArray", jsonObject)
            put("debug", "0")
        }
        // The plaintext payload, passport included, is logged before it is encrypted.
        Logger2.logDebugWithTag("syncWordBookInfo", currentObject.toString())
        val jsonString = JSONObject().apply {
            put("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, currentObject.toString()))
            put("debug", "0")
        }
        val requestBuilder = NetworkRequest.RequestBuilder().apply {
            setUrl(ApiUrls.syncBookUrl())
            setBody(jsonString.toString().toByteArray())
            val headers = LinkedHashMap<String, String>().apply {
                put("Content-Type", "application/json;charset=UTF-8")
            }
            setHeaders(headers)
            // The method code is the fixed value 77, and WordBookSyncParser turns the reply into
            // the WordBookSyncResponse passed to callback. There is no try block, so reflection or
            // JSON errors reach the caller.
            setMethod(77)
        }

        HttpManager.getInstance().sendRequestWithConverter(
            requestBuilder,
            WordBookSyncParser(), callback
        )
    }


}
