/*
 * Builds, on a background runnable, the list of words for a review page and hands it to the
 * callback on the main thread. If no word has progress yet, it takes up to the first ten sorted
 * words and records that count on the word book. Otherwise it collects due words and words with
 * localVersion 1, then tops up with untouched words until the book's daily count reaches ten. Each
 * newly unlocked word gets status 1 and is saved to the store chosen by source, and the word book
 * is saved last.
 */
package app.wordbook.sync

import app.db.reviewword.SystemWordDao
import app.db.reviewword.WordBookTable
import app.db.reviewword.WordTable
import app.review.schedule.ReviewQueue
import app.core.util.MainThread
import app.wordbook.sync2.WordBean
import app.wordbook.sync2.WordBookJsonMapper
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable

/**
 * 复习页任务
 *
 * 传入本地单词, 按照规则返回一组可供复习的单词列表
 */
class ReviewLoadTask constructor(private val bookId: Int, private val words: List<WordBean>, private val callback: WordSyncManager.WordListCallback?, private val source: Int) : Runnable {

    override fun run() {

        val wordBook = WordBookTable.Companion.findById(bookId)
        var showWords = mutableListOf<WordBean>()
        val freeWords = ArrayList<WordBean>()
        val waitingWords = ArrayList<WordBean>()
        // Copy of the input, so sorting leaves the caller's list in its original order.
        val wordList = ArrayList(words)


        // An empty input is posted back as is, and the word book is not saved.
        if (wordList.isNullOrEmpty()) {
            MainThread.post { callback?.onWordList(wordList) }
            return
        }

        // 对 wordList 进行排序
        wordList.sortWith(SortKeyComparator())

        val dueFree = ReviewQueue.noneDue(wordList)
        //每组复习的单词数上限
        val max: Int = 10
        //是第一次复习,则取词书词汇量和max中的较小值进行复习
        if (dueFree) {

            //如果词书单词总量小于max,则直接复习词书中全部单词
            showWords = wordList.slice(0 until if (wordList.size < max) wordList.size else max)  as MutableList<WordBean>

            if(wordBook != null){
                wordBook.addReviewToday = showWords.size
            }

            //迭代复习列表
            for (wordBean in showWords) {

                wordBean.status = 1
                when (source) {
                    // Source 0 selects the system word store, source 1 the word table, and any
                    // other value the history table.
                    0 -> SystemWordDao().updateWord(wordBean, 2000)
                    1 -> WordTable.Companion.updateWord(wordBean, 2000)
                    else -> WordHistoryTable.update(WordBookJsonMapper.toHistory(wordBean), 2000)
                }
            }
        } else {

            //否则, 按复习状态对单词进行分类
            if (wordBook != null) {
                //是当天第一次复习的情况

                if (wordBook.addReviewToday ==0) {   //这个分支代表的是当天第一次使用单词表,
                    for (wordBean in wordList) {
                        if (ReviewQueue.isDueForReview(wordBean)) showWords.add(wordBean)  //判断是否在复习周期内
                        else if (wordBean.localVersion == 1) {
                            showWords.add(wordBean)
                            // Only on the day's first load do localVersion 1 words count toward
                            // addReviewToday.
                            wordBook.addReviewToday = wordBook.addReviewToday + 1
                        } else if (!ReviewQueue.isInProgress(wordBean)) freeWords.add(wordBean)
                        else waitingWords.add(wordBean)
                    }
                }else{
                    //不是当天第一次复习的情况

                    for (wordBean in wordList) {
                        if(ReviewQueue.isDueForReview(wordBean)) showWords.add(wordBean)  // 判断是否在复习周期内
                        else if (wordBean.localVersion == 1) showWords.add(wordBean)
                        else if (!ReviewQueue.isInProgress(wordBean)) freeWords.add(wordBean)
                        else waitingWords.add(wordBean)
                    }
                }



                // 今日解锁数不足max时, 从未学习的单词中补足
                if (wordBook.addReviewToday < max && freeWords.size > 0) {
                    // Example: with addReviewToday 3 and 12 free words the first 7 are added; with
                    // 4 free words all 4 are added.
                    val tom: List<WordBean> = if (freeWords.size < (max - wordBook.addReviewToday)) freeWords.slice(0 until freeWords.size) else freeWords.slice(0 until max - wordBook.addReviewToday)

                    for (wordBean in tom) {
                        if (wordBean.localVersion == 1 || showWords.contains(wordBean)) {
                            continue
                        }
                        showWords.add(wordBean)
                        wordBean.status = 1
                        when (source) {
                            0 -> SystemWordDao().updateWord(wordBean, 2000)
                            1 -> WordTable.Companion.updateWord(wordBean, 2000)
                            else -> WordHistoryTable.update(WordBookJsonMapper.toHistory(wordBean), 2000)
                        }
                        wordBook.addReviewToday = wordBook.addReviewToday + 1
                    }
                }
            }
        }


        // Without a word book, the path for words that already have progress adds nothing, and an
        // empty list is posted.
        if (wordBook != null) {
            WordBookTable.Companion.update(wordBook, 200)
        }
        MainThread.post {
            callback?.onWordList(showWords)
        }
    }
}
