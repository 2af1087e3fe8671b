/*
 * Runs one word-book review session on screen, from loading the words to the round-finish and
 * book-finish screens. initData picks a loading path by book type, and chained WordSyncManager
 * callbacks hand the resulting word list to setReviewData. setReviewData loads the shared
 * ReviewQueue singleton and calls updateWordData, and only then does showRecognizeUI pick and show
 * the first word. After that each word alternates between the known/unknown buttons
 * (showRecognizeUI) and the next/ignore/again buttons (showNextUI), until an empty learningQueue
 * leads to the round-finish screen. State shared across these steps is currWord, isLoading,
 * bookTypeInt, enableOneMoreGroup and the queue's listener, which onDetachedFromWindow clears.
 */
package com.evrovan.translator.wordbookv2.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import ocr.translate.Logger2
import app.util2.ThreadUtils
import thread.pool.BackgroundExecutor
import folder.cache.PreferenceManager
import g.l.p.d1.report.WordBookReporter
import app.wordbook.sync.WordSyncManager
import app.db.reviewword.WordBookTable
import app.wordbook.sync2.WordBean
import app.report.wordbook.TranslateEventReporter
import app.report.wordbook.WordbookEventReporter
import app.review.schedule.ReviewQueue
import app.voice.VoiceHelper
import com.evrovan.baselib.STToastUtils
import com.evrovan.translator.R
import com.evrovan.translator.wordbook.WordBookSettingActivity
import com.evrovan.translator.wordbookv2.bean.WordBookBean
import com.suke.widget.SwitchButton

/**
 * The view is its own OnClickListener: initView registers it on six child views, and onClick sends
 * each tap to a handler by view id.
 */
class ReviewParentView : FrameLayout, View.OnClickListener {

    // 是否正在加载
    private var isLoading: Boolean = true

    // 是否允许在本组完成后再来一组
    var enableOneMoreGroup = true

    // 点击事件回调
    var clickEvent: ClickEventListener? = null

    // 词书名，用于统计
    var wordbookName: String = ""

    // 当前的词书id
    var wordbookId: Int = 0

    /**
     * setReviewData overwrites this. The value 2 sends the exposure event in showData through
     * TranslateEventReporter instead of WordbookEventReporter, and every report and card setData
     * call receives it.
     */
    var bookTypeInt = 1

    // 全部单词列表
    var allWords: List<WordBean>? = null

    // 当前正在复习的单词
    private var currWord: WordBean? = null

    /**
     * The host implements this. onBack fires from the back button, from an empty word book, and
     * from the back buttons on both finish screens.
     */
    interface ClickEventListener {
        fun onBack()
    }

    /**
     * Each constructor inflates the same layout before initView, because initView looks up
     * children by id and would find nothing without the inflate.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.layout_review_detail, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.layout_review_detail, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_review_detail, this)
        initView()
    }

    companion object {
        /**
         * First stage of the bookType 2 load. onStart shows the spinner, and onWordList passes a
         * non-empty book list on to a second request. A null list returns without touching the
         * view.
         */
        private class WordBookCallback(private val view: ReviewParentView, private val bookId: Int,
                                       private val bookType: Int) : WordSyncManager.WordListCallback {

            override fun onStart() {
                this.view.showLoading()
            }

            override fun onError(msg: String) {
                this.view.dismissLoading()

                STToastUtils.showToast(this.view.context,msg)
            }

            override fun onWordList(list: MutableList<WordBean>?) {
                if (list == null) return

                // An empty book shows its message through this class's own onError, which also
                // hides the loading view, and then leaves the review through onClickBack.
                if (list.isEmpty()) {
                    this.onError("词书为空")
                    this.view.onClickBack()
                } else {
                    // The type is the literal 2 here; initData only builds this callback when
                    // bookType is 2. The same list is passed twice, once as the entire list that
                    // decides enableOneMoreGroup and once as the fallback source for the first ten
                    // words.
                    WordSyncManager.uploadWordsForBook(this.bookId,2,
                        ReviewWordsCallback(list,this, list))
                }
            }

            /**
             * Second stage: receives the words chosen for this round. entireList goes unchanged to
             * setReviewData, and sourceList is only used when no round words arrive.
             */
            class ReviewWordsCallback(private val entireList: MutableList<WordBean>?,
                                      private val callback: WordBookCallback,
                                      private val sourceList: MutableList<WordBean>) : WordSyncManager.WordListCallback {

                /**
                 * Left empty because the first stage's onStart already showed the loading view.
                 */
                override fun onStart() {
                }

                override fun onError(msg: String) {
                    this.callback.view.dismissLoading()

                    STToastUtils.showToast(this.callback.view.context,msg)
                }

                /**
                 * The loading view is hidden before either branch. setReviewData then shows it
                 * again if it starts another request.
                 */
                override fun onWordList(list: MutableList<WordBean>?) {
                    this.callback.view.dismissLoading()

                    if (list != null && list.isNotEmpty()) {
                        this.callback.view.setReviewData(this.callback.bookId, list, this.entireList,this.callback.bookType)
                    } else {
                        // 没有待复习的单词时，再次请求；仍为空则取前 10 个单词复习
                        WordSyncManager.deleteWordsRemote(this.callback.bookId, this.callback.bookType,
                            object : WordSyncManager.WordListCallback {
                                override fun onStart() {
                                    this@ReviewWordsCallback.callback.view.showLoading()
                                }

                                // Even after a failure the review still starts: it falls back to
                                // the first ten words of the book list. For example, a 25-word
                                // book reviews words 0 to 9.
                                override fun onError(msg: String) {
                                    this@ReviewWordsCallback.callback.view.dismissLoading()

                                    STToastUtils.showToast(this@ReviewWordsCallback.callback.view.context, msg)
                                    val list1 = this@ReviewWordsCallback.callback.view.
                                        getRandomWords(this@ReviewWordsCallback.sourceList)
                                    this@ReviewWordsCallback.callback.view.setReviewData(this@ReviewWordsCallback.callback.bookId, list1, this@ReviewWordsCallback.entireList, this@ReviewWordsCallback.callback.bookType)
                                }

                                override fun onWordList(list: MutableList<WordBean>?) {
                                    this@ReviewWordsCallback.callback.view.dismissLoading()

                                    // A null or empty reply takes the same first-ten fallback as
                                    // an error, so the session always gets words unless the book
                                    // list itself was empty.
                                    if (list == null || list.isEmpty()) {
                                        val list1 = this@ReviewWordsCallback.callback.view.
                                            getRandomWords(this@ReviewWordsCallback.sourceList)
                                        this@ReviewWordsCallback.callback.view.setReviewData(this@ReviewWordsCallback.callback.bookId, list1, this@ReviewWordsCallback.entireList, this@ReviewWordsCallback.callback.bookType)
                                    } else {
                                        this@ReviewWordsCallback.callback.view.setReviewData(this@ReviewWordsCallback.callback.bookId, list, this@ReviewWordsCallback.entireList, this@ReviewWordsCallback.callback.bookType)
                                    }
                                }
                            })
                    }
                }
            }
        }

        /**
         * Same two-stage flow as WordBookCallback, used for bookType 0 and 1. The difference is
         * that it forwards the real bookType to uploadWordsForBook instead of the literal 2.
         */
        private class PagedWordBookCallback(private val view: ReviewParentView, private val bookId: Int,
                                            private val bookType: Int) : WordSyncManager.WordListCallback {

            override fun onStart() {
                this.view.showLoading()
            }

            override fun onError(msg: String) {
                this.view.dismissLoading()

                STToastUtils.showToast(this.view.context,msg)
            }

            override fun onWordList(list: MutableList<WordBean>?) {
                if (list == null) return

                if (list.isEmpty()) {
                    this.onError("词书为空")
                    this.view.onClickBack()
                } else {
                    WordSyncManager.uploadWordsForBook(this.bookId, this.bookType,
                        PagedReviewWordsCallback(list, this, list))
                }
            }

            /**
             * Mirrors ReviewWordsCallback step for step, including the first-ten fallback on an
             * error or an empty reply from deleteWordsRemote.
             */
            class PagedReviewWordsCallback(private val entireList: MutableList<WordBean>?,
                                           private val callback: PagedWordBookCallback,
                                           private val sourceList: MutableList<WordBean>) : WordSyncManager.WordListCallback {

                override fun onStart() {
                }

                override fun onError(msg: String) {
                    this.callback.view.dismissLoading()

                    STToastUtils.showToast(this.callback.view.context,msg)
                }

                override fun onWordList(list: MutableList<WordBean>?) {
                    this.callback.view.dismissLoading()

                    if (list != null && list.isNotEmpty()) {
                        this.callback.view.setReviewData(this.callback.bookId, list, this.entireList,this.callback.bookType)
                    } else {
                        // 没有待复习的单词时，再次请求；仍为空则取前 10 个单词复习
                        WordSyncManager.deleteWordsRemote(this.callback.bookId, this.callback.bookType,
                            object : WordSyncManager.WordListCallback {

                                // Shows loading again because the previous stage's onWordList has
                                // just hidden it.
                                override fun onStart() {
                                    this@PagedReviewWordsCallback.callback.view.showLoading()
                                }

                                override fun onError(msg: String) {
                                    this@PagedReviewWordsCallback.callback.view.dismissLoading()

                                    STToastUtils.showToast(this@PagedReviewWordsCallback.callback.view.context, msg)
                                    val list1 = this@PagedReviewWordsCallback.callback.view.
                                        getRandomWords(this@PagedReviewWordsCallback.sourceList)
                                    this@PagedReviewWordsCallback.callback.view.setReviewData(this@PagedReviewWordsCallback.callback.bookId, list1, this@PagedReviewWordsCallback.entireList, this@PagedReviewWordsCallback.callback.bookType)
                                }

                                override fun onWordList(list: MutableList<WordBean>?) {
                                    this@PagedReviewWordsCallback.callback.view.dismissLoading()

                                    if (list == null || list.isEmpty()) {
                                        val list1 = this@PagedReviewWordsCallback.callback.view.
                                            getRandomWords(this@PagedReviewWordsCallback.sourceList)
                                        this@PagedReviewWordsCallback.callback.view.setReviewData(this@PagedReviewWordsCallback.callback.bookId, list1, this@PagedReviewWordsCallback.entireList, this@PagedReviewWordsCallback.callback.bookType)
                                    } else {
                                        this@PagedReviewWordsCallback.callback.view.setReviewData(this@PagedReviewWordsCallback.callback.bookId, list, this@PagedReviewWordsCallback.entireList,this@PagedReviewWordsCallback.callback.bookType)
                                    }
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * 加载完成
     */
    internal fun dismissLoading() {
        // Clearing the flag is what lets the known and unknown buttons respond again.
        this.isLoading = false
        this.findViewById<ReviewLoadingView?>(R.id.loadingView)?.visibility = View.GONE
    }

    /**
     * 取前 10 个单词进行复习
     */
    internal fun getRandomWords(words: List<WordBean>): List<WordBean> {
        // Not random: it keeps the first ten words in list order. A 7-word list is returned as the
        // same list object, while a 25-word list gives a new 10-element slice, indices 0 to 9.
        return if (words.size <= 10) {
            words
        } else {
            words.slice(0 until 10)
        }
    }

    private fun initView() {
        this.findViewById<ImageView?>(R.id.ivBack)?.setOnClickListener(this)
        this.findViewById<LinearLayout?>(R.id.llKnown)?.setOnClickListener(this)
        this.findViewById<LinearLayout?>(R.id.llUnknown)?.setOnClickListener(this)
        this.findViewById<TextView?>(R.id.tvIgnoreReview)?.setOnClickListener(this)
        this.findViewById<TextView?>(R.id.tvNextWord)?.setOnClickListener(this)
        this.findViewById<TextView?>(R.id.tvReviewAgain)?.setOnClickListener(this)
        // The auto-play switch starts from the stored preference, which defaults to on.
        // updateState reads the same key.
        this.findViewById<SwitchButton?>(R.id.sbAutoPlay)?.isChecked =
            PreferenceManager.getInstance().getBoolean("REVIEW_AUTO_PLAY", true)
        // Each toggle stores the new value and reports event 3059 (on) or 3060 (off) with the
        // current bookTypeInt.
        this.findViewById<SwitchButton?>(R.id.sbAutoPlay)?.setOnCheckedChangeListener { _, isChecked ->
            PreferenceManager.getInstance().putBoolean("REVIEW_AUTO_PLAY", isChecked)

            if (isChecked) {
                // 已开启复习自动发音
                WordbookEventReporter.instance.reportEvent3059(this.bookTypeInt)
            } else {
                // 已关闭复习自动发音
                WordbookEventReporter.instance.reportEvent3060(this.bookTypeInt)
            }
        }

        // Voice playback is released before the settings screen opens, which is started with the
        // argument 4.
        this.findViewById<ImageView?>(R.id.ivWordBookSetting)?.setOnClickListener(object : OnClickListener {

            override fun onClick(v: View?) {
                VoiceHelper.release()
                WordBookSettingActivity.start(context, 4)
            }
        })
    }

    /**
     * 返回，结束复习
     */
    internal fun onClickBack() {
        // With no listener set, back does nothing.
        this.clickEvent?.onBack()
    }

    /**
     * 忽略本次复习
     */
    private fun onIgnoreReview() {
        // 埋点-点击忽略本次复习
        val transFrom = this.currWord?.transFrom
        // The ignore event is reported only when the current word has both languages and its text.
        // The word is then marked mastered and control moves on through onNextWord, which reports
        // its own next-word event as well.
        val transTo = this.currWord?.transTo
        val word = this.currWord?.word
        if (transFrom != null && transTo != null && word != null) {
            WordbookEventReporter.instance.reportEvent3067(
                this.bookTypeInt, // 词书类型
                transFrom, // 单词原语言
                transTo, //单词译语言
                word) //单词
        }

        // This handler does not check isLoading, unlike the known and unknown handlers.
        ReviewQueue.markMastered(this.currWord)

        this.onNextWord()
    }

    /**
     * 认识这个单词
     */
    private fun onKnownWord() {
        // Ignored while loading, so a word cannot be answered before the queue is ready.
        if (this.isLoading) return

        // 埋点-点击我认识这个单词
        val transFrom = this.currWord?.transFrom
        val transTo = this.currWord?.transTo
        val word = this.currWord?.word
        if (transFrom != null && transTo != null && word != null) {
            WordbookEventReporter.instance.reportEvent3064(
                this.bookTypeInt, // 词书类型
                transFrom, // 单词原语言
                transTo, //单词译语言
                word) //单词
        }

        // The static icon is swapped for the animation drawable before the cast, so the cast reads
        // the drawable that was just set.
        this.findViewById<ImageView?>(R.id.ivKnown)
            ?.setImageDrawable(this.context.getDrawable(R.drawable.rd_bg_review_known_anim))
        val knownAnim = this.findViewById<ImageView?>(R.id.ivKnown)?.drawable as AnimationDrawable
        knownAnim.start()
        // After 500 ms: stop the animation, restore the static icon, advance the word in the
        // queue, redraw the same word with needPlay false, then switch to the answer-state
        // buttons. showNextUI runs after advanceWord, so its finishCount check sees the word after
        // the queue call.
        ThreadUtils.postDelayed(object : Runnable {
            override fun run() {
                knownAnim.stop()
                this@ReviewParentView.findViewById<ImageView?>(R.id.ivKnown)
                    ?.setImageResource(R.drawable.rd_bg_review_known)

                ReviewQueue.advanceWord(this@ReviewParentView.currWord)

                this@ReviewParentView.showData(this@ReviewParentView.currWord, false)
                this@ReviewParentView.showNextUI()
            }
        }, 500)
    }

    /**
     * 下一个单词
     */
    private fun onNextWord() {
        // 埋点-点击下一个单词
        val transFrom = this.currWord?.transFrom
        // Reached from the next button and also from ignore, review-again and deleteReviewWord.
        // Each of these reports event 3066 for the current word. A null learningQueue counts as
        // empty and leads to the round-finish screen.
        val transTo = this.currWord?.transTo
        val word = this.currWord?.word
        if (transFrom != null && transTo != null && word != null) {
            WordbookEventReporter.instance.reportEvent3066(
                this.bookTypeInt, // 词书类型
                transFrom, // 单词原语言
                transTo, //单词译语言
                word) //单词
        }

        // 如果已经没有单词了，显示一组结束界面
        if (ReviewQueue.learningQueue.isNullOrEmpty()) {
            this.showCurrentRoundFinishUI()
        } else {
            this.showRecognizeUI()
        }
    }

    /**
     * 再复习一次该单词
     */
    private fun onReviewAgain() {
        // The review-again button is only visible when finishCount is 4; see showNextUI.
        ReviewQueue.resetWord(this.currWord)

        this.onNextWord()
    }

    /**
     * 不认识这个单词
     */
    private fun onUnknownWord() {
        // Unlike onKnownWord, this path neither calls advanceWord nor redraws the word. After the
        // 500 ms animation it only switches to the answer-state buttons.
        if (this.isLoading) return

        // 埋点-点击不认识这个单词
        val transFrom = this.currWord?.transFrom
        val transTo = this.currWord?.transTo
        val word = this.currWord?.word
        if (transFrom != null && transTo != null && word != null) {
            WordbookEventReporter.instance.reportEvent3065(
                this.bookTypeInt, // 词书类型
                transFrom, // 单词原语言
                transTo, //单词译语言
                word) //单词
        }

        this.findViewById<ImageView?>(R.id.ivUnknown)
            ?.setImageDrawable(this.context.getDrawable(R.drawable.rd_bg_review_unknown_anim))
        val unknownAnim = this.findViewById<ImageView?>(R.id.ivUnknown)?.drawable as AnimationDrawable
        unknownAnim.start()
        ThreadUtils.postDelayed(object : Runnable {
            override fun run() {
                unknownAnim.stop()
                this@ReviewParentView.findViewById<ImageView?>(R.id.ivUnknown)
                    ?.setImageResource(R.drawable.rd_bg_review_unknown)

                this@ReviewParentView.showNextUI()
            }
        }, 500)
    }

    /**
     * 恭喜：词书学习完成
     */
    private fun showCongratulationUI() {
        // The word-book record is read on a background thread. Event 3070 carries the book name
        // only for recommended books and an empty name otherwise. A recommended book with a null
        // name sends no event.
        BackgroundExecutor.getInstance().execute(object : Runnable{

            override fun run() {
                val bookRecord = WordBookTable.Companion.findById(
                    this@ReviewParentView.wordbookId)
                if (bookRecord != null && bookRecord.isRecommend) {
                    val bookName = bookRecord.bookname
                    if (bookName != null) WordbookEventReporter.instance.reportEvent3070(this@ReviewParentView.bookTypeInt, bookName)
                } else {
                    val bookName = "" //词书名称
                    WordbookEventReporter.instance.reportEvent3070(this@ReviewParentView.bookTypeInt, bookName)
                }
            }
        })

        // The finish view is made visible first, then given its back callback, then animated.
        this.findViewById<BookFinishView?>(R.id.bookFinishView)?.visibility = View.VISIBLE

        // 结束之后的回调
        this.findViewById<BookFinishView?>(R.id.bookFinishView)?.operationBack = (object :
            BookFinishView.OnBackClickListener {

            override fun onBackClick() {
                // Event 367 is sent with true from the finish screens and with false from the top
                // back button in onClick.
                WordBookReporter.getInstance().reportEvent367(true)
                this@ReviewParentView.clickEvent?.onBack()
            }
        })

        this.findViewById<BookFinishView?>(R.id.bookFinishView)?.playAnim()
    }

    /**
     * 本次复习完成
     */
    private fun showCurrentRoundFinishUI() {
        // Reports event 3068 for the finished round, with the same rule for the book name as
        // showCongratulationUI.
        BackgroundExecutor.getInstance().execute(object : Runnable{

            override fun run() {
                val bookRecord = WordBookTable.Companion.findById(
                    this@ReviewParentView.wordbookId)
                if (bookRecord != null && bookRecord.isRecommend) {
                    val bookName = bookRecord.bookname
                    if (bookName != null) WordbookEventReporter.instance.reportEvent3068(this@ReviewParentView.bookTypeInt, bookName)
                } else {
                    val bookName = "" //词书名称
                    WordbookEventReporter.instance.reportEvent3068(this@ReviewParentView.bookTypeInt, bookName)
                }
            }
            
        })

        this.findViewById<RoundFinishView?>(R.id.roundFinishView)?.visibility = View.VISIBLE

        // waitingQueue is read and handed to the finish view before refillQueue runs, so the view
        // receives the queue as it stood at the end of the round.
        val completeReviews = ReviewQueue.waitingQueue
        // 填充单词
        if (completeReviews != null) {
            this.findViewById<RoundFinishView?>(R.id.roundFinishView)?.setData(completeReviews)
        }

        // 重置队列
        ReviewQueue.refillQueue()

        // 当前队列为空时请求下一组单词，否则显示下一组单词数量
        if (ReviewQueue.learningQueue.isNullOrEmpty()) {
            // If refilling left learningQueue empty, the next group is requested. An empty reply
            // means the whole book is done and the congratulation screen is shown. Otherwise the
            // reply is loaded as the next group and its size is displayed.
            WordSyncManager.deleteWordsRemote(this.wordbookId, this.bookTypeInt,
                object : WordSyncManager.WordListCallback {

                override fun onStart() {
                    this@ReviewParentView.showLoading()
                }

                override fun onError(msg: String) {
                    this@ReviewParentView.dismissLoading()

                    STToastUtils.showToast(this@ReviewParentView.context, msg)
                }

                override fun onWordList(list: MutableList<WordBean>?) {
                    if (list == null || list.isEmpty()) {
                        // 结束复习
                        this@ReviewParentView.showCongratulationUI()
                    } else {
                        // 设置新的一组单词
                        this@ReviewParentView.findViewById<RoundFinishView?>(R.id.roundFinishView)
                            ?.setNextGroupCount(list.size)
                        // The second argument is false here whatever the value of
                        // enableOneMoreGroup.
                        ReviewQueue.load(list, false)
                    }

                    // Runs after both branches, so loading is hidden whether or not the book is
                    // finished.
                    this@ReviewParentView.dismissLoading()
                }
            })
        } else {
            // The refilled queue already has words, so its size, or 0 when it is null, is shown as
            // the next group count.
            val nextCount = ReviewQueue.learningQueue?.size ?: 0
            this.findViewById<RoundFinishView?>(R.id.roundFinishView)?.setNextGroupCount(nextCount)
        }

        // The callback is replaced each time the round-finish screen appears, so it always refers
        // to the current round.
        this.findViewById<RoundFinishView?>(R.id.roundFinishView)?.operationCallback = (object :
            RoundFinishView.OperationCallback {

            override fun onOneMoreClicked() {
                // Reports event 3069 for the one-more tap, with the same rule for the book name as
                // the other finish reports.
                BackgroundExecutor.getInstance().execute(object : Runnable{

                    override fun run() {
                        val bookRecord = WordBookTable.Companion.findById(
                            this@ReviewParentView.wordbookId)
                        if (bookRecord != null && bookRecord.isRecommend) {
                            val bookName = bookRecord.bookname
                            if (bookName != null) WordbookEventReporter.instance.reportEvent3069(this@ReviewParentView.bookTypeInt, bookName)
                        } else {
                            val bookName = "" //词书名称
                            WordbookEventReporter.instance.reportEvent3069(this@ReviewParentView.bookTypeInt, bookName)
                        }
                    }

                })

                // The finished round's waiting list is cleared before the screen is hidden and the
                // next word is picked.
                ReviewQueue.waitingQueue?.clear()
                this@ReviewParentView.findViewById<RoundFinishView?>(R.id.roundFinishView)?.visibility = View.GONE

                this@ReviewParentView.showRecognizeUI()
            }

            override fun onBackClicked() {
                WordBookReporter.getInstance().reportEvent367(true)
                this@ReviewParentView.clickEvent?.onBack()
            }
        })

        // 没有更多单词时不提供再来一组
        if (!this.enableOneMoreGroup) {
            // The button is only hidden here, never shown again here, so the layout's default
            // visibility applies when this flag is true.
            this.findViewById<RoundFinishView?>(R.id.roundFinishView)?.hideOneMoreBtn()
        }
    }

    internal fun showLoading() {
        // Sets the flag that blocks the known and unknown buttons until dismissLoading runs.
        this.isLoading = true
        this.findViewById<ReviewLoadingView?>(R.id.loadingView)?.visibility = View.VISIBLE
    }

    /**
     * 获取当前复习队列中单词的详情
     */
    private fun updateWordData(bookType: Int) {
        // Sends the current learningQueue and, on success, copies progress from the reply into the
        // queue. Both success and failure end in showRecognizeUI, which is where the first word of
        // a session is shown.
        WordSyncManager.pushWordList(ReviewQueue.learningQueue, bookType,
            object : WordSyncManager.WordListCallback {

                override fun onStart() {
                    this@ReviewParentView.showLoading()
                }

                override fun onError(msg: String) {
                    // 获取失败时直接进入离线复习
                    this@ReviewParentView.dismissLoading()

                    // On failure the queue is used as loaded, so review continues without
                    // refreshed details.
                    Logger2.logErrorWithTag("xxxx", "获取单词详情失败，进入离线复习")
                    this@ReviewParentView.showRecognizeUI()
                }

                override fun onWordList(list: MutableList<WordBean>?) {
                    this@ReviewParentView.dismissLoading()

                    ReviewQueue.copyProgress(list)

                    this@ReviewParentView.showRecognizeUI()
                }

            })
    }

    /**
     * 在本次复习中移除该单词
     */
    fun deleteReviewWord(word: WordBean) {
        // Public entry point: removes the word from the queue, then continues exactly like the
        // next button, including its report for currWord.
        ReviewQueue.removeWord(word)

        this.onNextWord()
    }

    /**
     * 根据词书类型加载复习数据
     * @param allInReview 为 true 时直接使用已缓存的单词复习
     */
    fun initData(bookId: Int, bookType: Int, bookName: String, updateVersion: Int, allInReview: Boolean) {
        // allInReview wins over bookType: cached words go straight to setReviewData with no entire
        // list, so enableOneMoreGroup becomes false. bookType 2 fetches from the server, 0 and 1
        // go through updateWordStatus with updateVersion, and any other type starts nothing.
        this.wordbookName = bookName

        if (allInReview) {
            this.setReviewData(bookId, WordSyncManager.cachedWords, null, bookType)
        } else if (bookType == 2) {
            WordSyncManager.fetchWordsFromServer(WordBookCallback(this, bookId, bookType))
        } else if ((bookType == 1) or (bookType == 0)) {
            WordSyncManager.updateWordStatus(bookId, bookType, updateVersion,
                PagedWordBookCallback(this, bookId, bookType))
        }
    }

    override fun onClick(v: View?) {
        // A null view or an unlisted id matches no branch and is ignored.
        when (v?.id) {
            R.id.ivBack -> {
                WordBookReporter.getInstance().reportEvent367(false)
                this.onClickBack()
            }
            R.id.llKnown -> this.onKnownWord()
            R.id.llUnknown -> this.onUnknownWord()
            R.id.tvIgnoreReview -> this.onIgnoreReview()
            R.id.tvNextWord -> this.onNextWord()
            R.id.tvReviewAgain -> this.onReviewAgain()
        }
    }

    /**
     * setReviewData installs the listener on the ReviewQueue singleton. Clearing it on detach
     * stops queue changes from saving and uploading through a view that is no longer on screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        ReviewQueue.setListener(null)
    }

    /**
     * [wordList]单词列表
     * [entireList]所有单词列表，如果为空说明没有更多单词用于复习
     */
    fun setReviewData(wordbookId: Int, wordList: List<WordBean>?,
                      entireList: List<WordBean>?, bookType: Int) {
        // For example, a null or empty entireList gives false and a three-word list gives true.
        this.enableOneMoreGroup = when {
            entireList.isNullOrEmpty() -> false
            else -> true
        }

        this.allWords = entireList
        this.wordbookId = wordbookId
        this.bookTypeInt = bookType

        // 单词状态变化时保存并上传
        ReviewQueue.setListener(listener = object : ReviewQueue.ReviewListener {

            override fun onWordChanged(word: WordBean?) {
                if (word != null) {
                    word.status = 0
                    word.masteryLevel = 2

                    val tempList = mutableListOf<WordBean>()
                    tempList.add(word)

                    WordSyncManager.saveWord(word, null)
                    WordSyncManager.resolveWordTasks(ArrayList(tempList), this@ReviewParentView.bookTypeInt, null)
                }
            }
        })

        // When more words exist, a request keyed by wordbookId runs first. A non-empty reply
        // replaces wordList. An empty reply keeps wordList and saves it. An error shows a toast
        // and keeps wordList. Every path loads the queue and then calls updateWordData.
        when (this.enableOneMoreGroup) {
            true -> {
                    WordSyncManager.cancelWordRequest(wordbookId,
                    object : WordSyncManager.WordListCallback {

                        override fun onStart() {
                            this@ReviewParentView.showLoading()
                        }

                        override fun onError(msg: String) {
                            this@ReviewParentView.dismissLoading()

                            STToastUtils.showToast(this@ReviewParentView.context, msg)
                            // Here the flag is read when the callback runs, not when the request
                            // started.
                            ReviewQueue.load(wordList, !this@ReviewParentView.enableOneMoreGroup)
                            this@ReviewParentView.updateWordData(this@ReviewParentView.bookTypeInt)
                        }

                        override fun onWordList(list: MutableList<WordBean>?) {
                            if (list == null || list.isEmpty()) {
                                ReviewQueue.load(wordList, !this@ReviewParentView.enableOneMoreGroup)

                                // 保存
                                WordSyncManager.saveWordList(wordList, null)
                                this@ReviewParentView.updateWordData(this@ReviewParentView.bookTypeInt)
                            } else {
                                ReviewQueue.load(list, !this@ReviewParentView.enableOneMoreGroup)
                                this@ReviewParentView.updateWordData(this@ReviewParentView.bookTypeInt)
                            }
                        }
                    })
            }
            false -> {
                // With no further words there is no request: the given list is loaded at once with
                // true, and word details are fetched.
                ReviewQueue.load(wordList, !this.enableOneMoreGroup)
                this.updateWordData(bookType)
            }
        }
    }

    /**
     * For any non-null word, transFrom, transTo and word must be non-null, because the exposure
     * report forces all three. bookType 2 reports event 3053 and other types report event 139 with
     * the book name.
     */
    fun showData(wordBean2: WordBean?, needPlay: Boolean) {
        if (wordBean2 != null) {
            if (this.bookTypeInt == 2) {
                // 埋点-复习页面曝光
                val transFrom = wordBean2.transFrom!!
                val transTo = wordBean2.transTo!!
                val word = wordBean2.word!!
                TranslateEventReporter.instance.reportEvent3053(transFrom, transTo, word)
            } else {
                // 埋点-复习页面曝光
                val transFrom = wordBean2.transFrom!!
                val transTo = wordBean2.transTo!!
                val word = wordBean2.word!!
                WordbookEventReporter.instance.reportEvent139(transFrom, transTo, word, this.bookTypeInt, this.wordbookName)
            }
        }

        // currWord is updated even for null, so handlers that run later find no word and skip
        // their reports.
        this.currWord = wordBean2

        if (wordBean2 != null) {
            // English words with sentenceTrans, ext1 or ext3 use the dictionary card. Other words
            // choose between the long and short machine cards by length: over 20 characters for
            // zh-CHS, ja and ko, over 60 for all other languages. For example, a 25-character
            // Japanese word goes to the long card, while a 25-character English word without
            // extras goes to the short card.
            if (wordBean2.transFrom == "en") {
                if (!wordBean2.sentenceTrans.isNullOrEmpty() ||
                    !wordBean2.ext1.isNullOrEmpty() ||
                    !wordBean2.ext3.isNullOrEmpty()) {
                    this.findViewById<LongMachineReviewView?>(R.id.longTextReview)?.visibility = View.GONE
                    this.findViewById<MachineReviewView?>(R.id.machineReview)?.visibility = View.GONE
                    this.findViewById<DictReviewView?>(R.id.dictReview)?.visibility = View.VISIBLE
                    // The second argument is true only when sentenceTrans is non-empty; ext1 or
                    // ext3 alone still select this card with false.
                    this.findViewById<DictReviewView?>(R.id.dictReview)
                        ?.setData(wordBean2, !wordBean2.sentenceTrans.isNullOrEmpty(), needPlay, this.bookTypeInt)
                } else {
                    val word = wordBean2.word
                    // A null word changes no card, so whichever card was visible before stays on
                    // screen.
                    if (word != null) {
                        if (word.length > 60) {
                            this.findViewById<LongMachineReviewView?>(R.id.longTextReview)?.visibility = View.VISIBLE
                            this.findViewById<MachineReviewView?>(R.id.machineReview)?.visibility = View.GONE
                            this.findViewById<DictReviewView?>(R.id.dictReview)?.visibility = View.GONE
                            this.findViewById<LongMachineReviewView?>(R.id.longTextReview)
                                ?.setData(wordBean2, false, needPlay, this.bookTypeInt)
                        } else {
                            this.findViewById<LongMachineReviewView?>(R.id.longTextReview)?.visibility = View.GONE
                            this.findViewById<MachineReviewView?>(R.id.machineReview)?.visibility = View.VISIBLE
                            this.findViewById<DictReviewView?>(R.id.dictReview)?.visibility = View.GONE
                            this.findViewById<MachineReviewView?>(R.id.machineReview)
                                ?.setData(wordBean2, false, needPlay, this.bookTypeInt)
                        }
                    }
                }

            } else if (wordBean2.transFrom == "zh-CHS" ||
                wordBean2.transFrom == "ja" ||
                wordBean2.transFrom == "ko") {
                val word = wordBean2.word
                if (word != null) {
                    if (word.length > 20) {
                        this.findViewById<LongMachineReviewView?>(R.id.longTextReview)?.visibility = View.VISIBLE
                        this.findViewById<MachineReviewView?>(R.id.machineReview)?.visibility = View.GONE
                        this.findViewById<DictReviewView?>(R.id.dictReview)?.visibility = View.GONE
                        this.findViewById<LongMachineReviewView?>(R.id.longTextReview)
                            ?.setData(wordBean2, false, needPlay, this.bookTypeInt)
                    } else {
                        this.findViewById<LongMachineReviewView?>(R.id.longTextReview)?.visibility = View.GONE
                        this.findViewById<MachineReviewView?>(R.id.machineReview)?.visibility = View.VISIBLE
                        this.findViewById<DictReviewView?>(R.id.dictReview)?.visibility = View.GONE
                        this.findViewById<MachineReviewView?>(R.id.machineReview)
                            ?.setData(wordBean2, false, needPlay, this.bookTypeInt)
                    }
                }
            } else {
                val word = wordBean2.word
                if (word != null) {
                    if (word.length > 60) {
                        this.findViewById<LongMachineReviewView?>(R.id.longTextReview)?.visibility = View.VISIBLE
                        this.findViewById<MachineReviewView?>(R.id.machineReview)?.visibility = View.GONE
                        this.findViewById<DictReviewView?>(R.id.dictReview)?.visibility = View.GONE
                        this.findViewById<LongMachineReviewView?>(R.id.longTextReview)
                            ?.setData(wordBean2, false, needPlay, this.bookTypeInt)
                    } else {
                        this.findViewById<LongMachineReviewView?>(R.id.longTextReview)?.visibility = View.GONE
                        this.findViewById<MachineReviewView?>(R.id.machineReview)?.visibility = View.VISIBLE
                        this.findViewById<DictReviewView?>(R.id.dictReview)?.visibility = View.GONE
                        this.findViewById<MachineReviewView?>(R.id.machineReview)
                            ?.setData(wordBean2, false, needPlay, this.bookTypeInt)
                    }
                }
            }
        }
    }

    /**
     * Answer state: known and unknown are hidden and next is shown. The countdown is dismissed on
     * all three cards, visible or not.
     */
    fun showNextUI() {
        this.updateProgress()

        this.findViewById<LinearLayout?>(R.id.llKnown)?.visibility = View.GONE
        this.findViewById<LinearLayout?>(R.id.llUnknown)?.visibility = View.GONE

        // Only a finishCount of exactly 4 shows review-again instead of ignore. For example, 3 or
        // null shows ignore and 4 shows review-again.
        if (this.currWord?.finishCount != null && this.currWord!!.finishCount == 4) {
            this.findViewById<TextView?>(R.id.tvIgnoreReview)?.visibility = View.GONE
            this.findViewById<TextView?>(R.id.tvReviewAgain)?.visibility = View.VISIBLE
        } else {
            this.findViewById<TextView?>(R.id.tvIgnoreReview)?.visibility = View.VISIBLE
            this.findViewById<TextView?>(R.id.tvReviewAgain)?.visibility = View.GONE
        }

        this.findViewById<TextView?>(R.id.tvNextWord)?.visibility = View.VISIBLE

        this.findViewById<LongMachineReviewView?>(R.id.longTextReview)?.dismissCountDown(false)
        this.findViewById<MachineReviewView?>(R.id.machineReview)?.dismissCountDown(false)
        this.findViewById<DictReviewView?>(R.id.dictReview)?.dismissCountDown(false)
    }

    /**
     * Question state, the reverse of showNextUI. The next word is picked from the queue and shown
     * with needPlay true. updateProgress runs after the pick, so the counters include it.
     */
    fun showRecognizeUI() {
        this.findViewById<LinearLayout?>(R.id.llKnown)?.visibility = View.VISIBLE
        this.findViewById<LinearLayout?>(R.id.llUnknown)?.visibility = View.VISIBLE
        this.findViewById<TextView?>(R.id.tvIgnoreReview)?.visibility = View.GONE
        this.findViewById<TextView?>(R.id.tvReviewAgain)?.visibility = View.GONE
        this.findViewById<TextView?>(R.id.tvNextWord)?.visibility = View.GONE

        // 显示下一个单词
        val word = ReviewQueue.pickNextWord()
        this.showData(word, true)

        this.updateProgress()
    }

    /**
     * The label, the progress bar and the background colour all come from waitingCount and
     * queueSize, shown as waitingCount over queueSize.
     */
    fun updateProgress() {
        this.findViewById<TextView?>(R.id.tvCurrentIndex)?.text = "${ReviewQueue.waitingCount()}"
        this.findViewById<TextView?>(R.id.tvTotal)?.text = "/${ReviewQueue.queueSize()}"
        this.findViewById<ProgressBar?>(R.id.pbReview)?.progress = ReviewQueue.waitingCount()
        this.findViewById<ProgressBar?>(R.id.pbReview)?.max = ReviewQueue.queueSize()

        // An empty queue keeps the previous background and avoids dividing by zero below.
        if (ReviewQueue.queueSize() == 0) return

        // 按进度选取背景色
        var colorIndex = ReviewQueue.waitingCount() * 100 / ReviewQueue.queueSize() / 10
        if (colorIndex > 1) colorIndex -= 1
        if (colorIndex > 9) colorIndex = 9

        this.findViewById<RelativeLayout?>(R.id.rlParent)
            ?.setBackgroundColor(Color.parseColor(this.colorArray[colorIndex]))
    }

    /**
     * Ten background colours, indexed 0 to 9 by the progress bucket computed in updateProgress.
     */
    val colorArray = arrayOf("#04BA69","#07BE6C", "#1FC178", "#1DC67A", "#25CA80", "#2DCF86",
            "#3BD18D", "#46D795", "#52DC9D", "#5AE1A4")

    /**
     * 更新界面，显示自动发音的设置状态
     */
    fun updateState() {
        // Re-reads the stored auto-play value, because initView reads it only once when the view
        // is built.
        this.findViewById<SwitchButton?>(R.id.sbAutoPlay)?.isChecked =
            PreferenceManager.getInstance().getBoolean("REVIEW_AUTO_PLAY", true)
    }
}
