/*
 * Keeps one process-wide review session: load takes a word list, refillQueue pages it into
 * learningQueue ten words at a time, and pickNextWord draws random words from that queue. Answers
 * go through advanceWord or markMastered, which update a word's finishCount and nextTime, move it
 * into waitingQueue and tell the listener. resetWord undoes progress and removeWord drops a word
 * from both queues. The predicates isInProgress, isDueForReview, isFinished and noneDue classify
 * words by finishCount (0 to 4) and nextTime, and ReviewLoadTask uses them when choosing words.
 * load must run before refillQueue so that pageIndex and pendingLoad describe the current list;
 * all of this state lives in the singleton with no locking.
 */
package app.review.schedule

import app.wordbook.sync2.WordBean

object ReviewQueue {

    //待加载的单词来源
    private var sourceWords: List<WordBean>? = null
    /**
     * Page number; refillQueue reads the slice pageIndex*10 until (pageIndex+1)*10.
     */
    private var pageIndex: Int = 0 /// 队列分页, 每次向学习队列加载10个单词
    var learningQueue: ArrayList<WordBean>? = null  //学习队列
        private set
    var waitingQueue: ArrayList<WordBean>? = null  //等待队列
        private set
    /**
     * Compared by equals in pickRandomWord, and set only when the list holds more than one word.
     */
    private var lastWord: WordBean? = null /// 记录上次背过的单词
    private var useAllWords: Boolean = false
    /**
     * True while source words remain to be paged in; once it is cleared, refillQueue empties
     * learningQueue instead of loading.
     */
    private var pendingLoad: Boolean = false
    private var listener: ReviewListener? = null

    init {
        learningQueue = ArrayList()
        waitingQueue = ArrayList()
    }


    fun setListener(listener: ReviewListener?) {
        this.listener = listener
    }

    fun load(words: List<WordBean>?, useAll: Boolean) {
        this.sourceWords = words
        pageIndex = 0
        this.useAllWords = useAll

        learningQueue?.let {
            // Skipped when learningQueue is the very list being loaded, because learningQueue can
            // hold an earlier source list itself and clearing it would empty the caller's words.
            if (it.isNotEmpty() && it !== words) it.clear()
        }

        waitingQueue?.let {
            if (it.isNotEmpty()) it.clear()
        }
        this.pendingLoad = true

        // Loads the first page at once, so learningQueue is filled when load returns.
        refillQueue()
    }


    /**
     * Takes the word out of learningQueue and adds it to waitingQueue at most once. In useAll
     * mode, or when ten or fewer words were loaded, learningQueue is the list passed to load, so
     * the removal also shrinks that list.
     */
    fun moveToWaiting(wordBean: WordBean) {

        try {
            learningQueue?.let {
                if (it.contains(wordBean)) it.remove(wordBean)
            }

            waitingQueue?.let {
                if (!it.contains(wordBean)) it.add(wordBean)
            }

        } catch (e: Exception) {

            e.printStackTrace()
        }
    }


    /**
     * 当前队列中等待下次复习的数量
     */
    fun waitingCount(): Int {
        return waitingQueue?.size ?: 0
    }

    /**
     * 获取正在学习中状态的word
     */
    fun isInProgress(wordBean: WordBean?): Boolean {
        return wordBean != null &&
                (wordBean.finishCount > 0 || wordBean.nextTime > 0)
    }

    /**
     * 到了下次复习时间的单词
     */
    fun isDueForReview(wordBean: WordBean?): Boolean {
        // Example: finishCount 2 and nextTime an hour ago gives true; nextTime 0 or a future time
        // gives false.
        return wordBean != null
                && !isFinished(wordBean)
                && wordBean.finishCount > 0
                && wordBean.nextTime > 0
                && wordBean.nextTime < System.currentTimeMillis()
    }

    /**
     * 完全掌握
     */
    fun isFinished(wordBean: WordBean?): Boolean {
        // Four is the mastered level: advanceWord stops raising finishCount there, and
        // markMastered sets it directly.
        return wordBean == null || wordBean.finishCount == 4
    }

    fun noneDue(words: List<WordBean>): Boolean {
        // True only when no word has progress or localVersion 1; an empty list also gives true.
        for (word in words) if (word.finishCount > 0 || word.nextTime > 0 || word.localVersion == 1) return false

        return true
    }

    fun queueSize(): Int {
        return (learningQueue?.size ?: 0) + (waitingQueue?.size ?: 0)
    }

    /**
     * Counts a repetition in errorCount, and only the call that brings it to exactly 2 acts. If
     * nextTime has passed (0 counts as passed), finishCount rises by one and then either nextTime
     * is cleared at 4 or ReviewScheduler sets the next time; the word then moves to waiting.
     * Example: errorCount 1, finishCount 2, nextTime 0 becomes errorCount 2, finishCount 3,
     * rescheduled.
     */
    fun advanceWord(wordBean: WordBean?) {
        if (wordBean != null) {
            wordBean.errorCount = wordBean.errorCount + 1
            if (wordBean.errorCount == 2) {
                if (wordBean.finishCount < 4) {
                    if (wordBean.nextTime < System.currentTimeMillis()) {
                        wordBean.finishCount = wordBean.finishCount + 1
                        if (wordBean.finishCount == 4) {
                            wordBean.nextTime = 0
                        } else {
                            ReviewScheduler.INSTANCE.scheduleNextReview(wordBean)
                        }
                    }
                }

                moveToWaiting(wordBean)
                notifyListener(wordBean)
            }
        }
    }

    /**
     * Jumps straight to finishCount 4 without touching errorCount, then moves the word and
     * notifies like advanceWord.
     */
    fun markMastered(wordBean: WordBean?) {
        if (wordBean != null) {
            wordBean.finishCount = 4
            wordBean.nextTime = 0
            moveToWaiting(wordBean)
            notifyListener(wordBean)
        }
    }

    /**
     * 从学习队列和等待队列中移除单词
     * @param wordBean 需要移除的单词
     */
    fun removeWord(wordBean: WordBean) {
        try {
            learningQueue?.let {
                if (it.contains(wordBean)) it.remove(wordBean)
            }

            waitingQueue?.let {
                if (it.contains(wordBean)) it.remove(wordBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 重置当前完成的单词状态
     * @param wordBean 当前需要重置的单词
     */
    fun resetWord(wordBean: WordBean?) {
        // Clears progress so isInProgress turns false, but leaves the word in whichever queue
        // holds it.
        wordBean?.let {
            it.finishCount = 0
            it.nextTime = 0
            notifyListener(it)
        }
    }


    fun notifyListener(wordBean: WordBean?) {
        wordBean?.let {
            listener?.onWordChanged(it)
        }
    }


    /**
     * 从学习队列里随机获取下一个单词,不与上一次取出的单词重复
     */
    fun pickNextWord(): WordBean? {
        return pickRandomWord(learningQueue)
    }


    /**
     * 分页加载下一组单词到学习队列
     */
    fun refillQueue() {

        try {
            // With nothing pending the queue is emptied, so callers find no more words.
            if (!pendingLoad) {
                learningQueue?.let {
                    if (it.isNotEmpty()) it.clear()
                }
                return
            }

            if (useAllWords) {
                pendingLoad = false
                learningQueue = sourceWords as ArrayList<WordBean>
            } else {
                // A list of ten or fewer words is used whole as a single page.
                learningQueue = if (!sourceWords.isNullOrEmpty() && (sourceWords?.size ?: 0) <= 10) {
                    pendingLoad = false
                    sourceWords as ArrayList<WordBean>
                } else {
                    // Example with 25 words: the first refill takes 0 until 10 and sets pageIndex
                    // to 1, and the second takes 10 until 20. The third finds endIdx 30 not below
                    // 25, takes 20 until 25 and stops paging. A fourth call clears the queue.
                    val startIdx = pageIndex * 10
                    val endIdx = (pageIndex + 1) * 10
                    if (endIdx < (sourceWords?.size ?: 0)) {
                        pageIndex++
                        val chunk10 = sourceWords?.slice(startIdx until endIdx)
                        if (chunk10?.size == 1) ArrayList(mutableListOf(chunk10[0])) else chunk10?.toMutableList() as ArrayList<WordBean>
                    } else {
                        pendingLoad = false
                        // An empty source list leaves learningQueue null, and a null source list
                        // does too through the let.
                        if (sourceWords?.size != 0) {
                            sourceWords?.let {
                                val leftCount = it.size
                                val last10 = sourceWords?.slice(startIdx until leftCount)
                                if (last10?.size == 1) mutableListOf(last10[0]) as ArrayList<WordBean> else last10?.toMutableList() as ArrayList<WordBean>
                            }
                        } else {
                            null
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 随机取出一个单词, 避免与上一次取出的单词重复
     */
    fun pickRandomWord(list: List<WordBean>?): WordBean? {

        var next: WordBean? = null
        list?.let {
            // A null or empty list yields null.
            if (it.isEmpty()) return null
            // A single word is returned even if it equals lastWord, and lastWord is left
            // unchanged.
            if (it.size == 1) {
                next = it[0]
            } else {
                next = it[it.indices.random()]
                if (lastWord == null) lastWord = next
                else {
                    // Redraws until the pick differs from the previous one by equals.
                    while (next == lastWord) {
                        next = it[it.indices.random()]
                    }
                    lastWord = next
                }
            }

        }
        return next
    }


    /**
     * Refreshes the content fields of queued words from a newer list of the same size, matching by
     * index and keeping the existing objects. finishCount, nextTime and status are not copied, and
     * lists of another size are ignored.
     */
    fun copyProgress(newWords: List<WordBean>?) {
        if (newWords == null) return
        learningQueue?.let {
            if (newWords.size == it.size) {
                val size = newWords.size
                for (i in 0 until size) {
                    val wordBean = it[i]
                    wordBean.unit = newWords[i].unit
                    wordBean.ext1 = newWords[i].ext1
                    wordBean.ext2 = newWords[i].ext2
                    wordBean.ext3 = newWords[i].ext3
                    wordBean.ext4 = newWords[i].ext4
                    wordBean.ext5 = newWords[i].ext5
                    wordBean.example = newWords[i].example
                    wordBean.errorCount = newWords[i].errorCount
                    wordBean.explanation = newWords[i].explanation
                    wordBean.sentenceTrans = newWords[i].sentenceTrans
                    wordBean.sentenceSource = newWords[i].sentenceSource
                    wordBean.wordType = newWords[i].wordType
                    wordBean.meaningCn = newWords[i].meaningCn
                    wordBean.priority = newWords[i].priority
                    wordBean.score = newWords[i].score
                    wordBean.reviewCount = newWords[i].reviewCount
                    wordBean.exampleEn = newWords[i].exampleEn
                    wordBean.note = newWords[i].note
                }
            }
        }

    }

    /**
     * Told about each word whose progress changed through advanceWord, markMastered or resetWord.
     */
    interface ReviewListener {
        fun onWordChanged(wordBean: WordBean?)
    }
}
