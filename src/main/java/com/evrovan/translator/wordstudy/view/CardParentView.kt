/*
 * A FrameLayout card that inflates three child content views (a dictionary view, a
 * machine-translation view and a long-sentence view) and shows one of them for a WordBean. setData
 * first pushes the word through WordSyncManager. setDataInner then picks the view from the source
 * language, the word length and the extra fields, and records the choice in currShowPage. play and
 * update later forward to whichever view that field names, so they act on the page last chosen.
 */
package com.evrovan.translator.wordstudy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.wordbook.sync.WordSyncManager
import app.wordbook.sync2.WordBean
import com.evrovan.translator.R
import com.evrovan.translator.wordstudy.CardContentFragment

class CardParentView : FrameLayout {

    /**
     * Holds which child view setDataInner last chose: 0 is dictionary, 1 is machine and 2 is long
     * sentence. It starts at 0, so play or update called before any data arrives go to the
     * dictionary view.
     */
    private var currShowPage = 0
    var currShowMode = 0

    /**
     * Chooses the page by source language. For "en", the dictionary page is used when any of
     * sentenceTrans, ext1 or ext3 has text; otherwise the word length decides against a 60-char
     * limit. Chinese, Japanese and Korean use a 20-char limit instead. Each branch makes one view
     * VISIBLE and sets the other two to GONE, so the previous choice is cleared.
     */
    private fun setDataInner(word: WordBean, operateInterface: CardContentFragment.IModeHelper?) {
        if (word.transFrom == "en") {
            //英文
            if (word.sentenceTrans.isNullOrEmpty() && word.ext1.isNullOrEmpty() && word.ext3.isNullOrEmpty()) {

                // A null word leaves all three views and currShowPage as they were; the branches
                // below behave the same way.
                if (word.word != null) {
                    if (word.word!!.length > 60) {
                        //页面3，长句
                        findViewById<CardLongSentenceView>(R.id.clsvLong)?.visibility = View.VISIBLE
                        findViewById<CardMachineView>(R.id.cmvMachine)?.visibility = View.GONE
                        findViewById<CardDictView>(R.id.cdvDict)?.visibility = View.GONE
                        findViewById<CardLongSentenceView>(R.id.clsvLong)?.setData(word, operateInterface)
                        currShowPage = 2
                    } else {
                        //页面2，机器句
                        findViewById<CardLongSentenceView>(R.id.clsvLong)?.visibility = View.GONE
                        findViewById<CardMachineView>(R.id.cmvMachine)?.visibility = View.VISIBLE
                        findViewById<CardDictView>(R.id.cdvDict)?.visibility = View.GONE
                        findViewById<CardMachineView>(R.id.cmvMachine)?.setData(word, operateInterface)
                        currShowPage = 1
                    }
                }
            } else {
                //页面输出1dict
                findViewById<CardLongSentenceView>(R.id.clsvLong)?.visibility = View.GONE
                findViewById<CardMachineView>(R.id.cmvMachine)?.visibility = View.GONE
                findViewById<CardDictView>(R.id.cdvDict)?.visibility = View.VISIBLE
                findViewById<CardDictView>(R.id.cdvDict)?.setData(word, operateInterface)
                currShowPage = 0
            }
        } else if (word.transFrom == "zh-CHS" || word.transFrom == "ja" || word.transFrom == "ko") {
            //中日韩
            if (word.word != null) {
                // Example: a 21-char Chinese phrase exceeds 20 and goes to the long-sentence page,
                // while a 20-char one stays on the machine page.
                if (word.word!!.length > 20) {
                    //页面3，长句
                    findViewById<CardLongSentenceView>(R.id.clsvLong)?.visibility = View.VISIBLE
                    findViewById<CardMachineView>(R.id.cmvMachine)?.visibility = View.GONE
                    findViewById<CardDictView>(R.id.cdvDict)?.visibility = View.GONE
                    findViewById<CardLongSentenceView>(R.id.clsvLong)?.setData(word, operateInterface)
                    currShowPage = 2

                } else {
                    //页面2，机器句
                    findViewById<CardLongSentenceView>(R.id.clsvLong)?.visibility = View.GONE
                    findViewById<CardMachineView>(R.id.cmvMachine)?.visibility = View.VISIBLE
                    findViewById<CardDictView>(R.id.cdvDict)?.visibility = View.GONE
                    findViewById<CardMachineView>(R.id.cmvMachine)?.setData(word, operateInterface)
                    currShowPage = 1
                }
            }
        } else {
            // Any other source language, including a null transFrom, gets no dictionary page and
            // uses the same 60-char limit as English.
            if (word.word != null) {
                if (word.word!!.length > 60) {
                    //页面3，长句
                    findViewById<CardLongSentenceView>(R.id.clsvLong)?.visibility = View.VISIBLE
                    findViewById<CardMachineView>(R.id.cmvMachine)?.visibility = View.GONE
                    findViewById<CardDictView>(R.id.cdvDict)?.visibility = View.GONE
                    findViewById<CardLongSentenceView>(R.id.clsvLong)?.setData(word, operateInterface)
                    currShowPage = 2
                } else {
                    //页面2，机器句
                    findViewById<CardLongSentenceView>(R.id.clsvLong)?.visibility = View.GONE
                    findViewById<CardMachineView>(R.id.cmvMachine)?.visibility = View.VISIBLE
                    findViewById<CardDictView>(R.id.cdvDict)?.visibility = View.GONE
                    findViewById<CardMachineView>(R.id.cmvMachine)?.setData(word, operateInterface)
                    currShowPage = 1
                }
            }
        }
    }

    /**
     * Routes playback to the view named by currShowPage; any value other than 0 or 1 goes to the
     * long-sentence view.
     */
    fun play() {
        when (currShowPage) {
            1 -> {
                findViewById<CardMachineView>(R.id.cmvMachine)?.play()
            }
            0 -> {
                findViewById<CardDictView>(R.id.cdvDict)?.play()
            }
            else -> {
                findViewById<CardLongSentenceView>(R.id.clsvLong)?.play()
            }
        }
    }

    /**
     * Refreshes the child view currently shown, using the same routing as play.
     */
    fun update() {
        when (currShowPage) {
            1 -> {
                findViewById<CardMachineView>(R.id.cmvMachine)?.update()
            }
            0 -> {
                findViewById<CardDictView>(R.id.cdvDict)?.update()
            }
            else -> {
                findViewById<CardLongSentenceView>(R.id.clsvLong)?.update()
            }
        }
    }

    private fun initView() {

    }

    /**
     * Sets the page label to index, then asks WordSyncManager for a synced copy of the word under
     * bookType. The card content is rendered only from one of the callbacks below.
     */
    fun setData(word: WordBean, bookType: Int, index: String, operateInterface: CardContentFragment.IModeHelper?) {
        findViewById<TextView>(R.id.tvPageNum)?.text = index
        val wordList = mutableListOf(word)
        WordSyncManager.pushWordList(wordList, bookType, object : WordSyncManager.WordListCallback {
            override fun onWordList(listData: MutableList<WordBean>?) {
                // Renders the first returned bean in place of the passed word; a null or empty
                // result falls back to the original word.
                findViewById<RelativeLayout>(R.id.rlLoading)?.visibility = View.GONE
                if (listData.isNullOrEmpty()) {
                    setDataInner(word, operateInterface)
                } else {
                    if (listData.size > 0) {
                        val wordBean2 = listData[0]
                        setDataInner(wordBean2, operateInterface)
                    } else {
                        setDataInner(word, operateInterface)
                    }
                }

            }

            override fun onStart() {
                // The loading overlay covers the card until onWordList or onError hides it.
                findViewById<RelativeLayout>(R.id.rlLoading)?.visibility = View.VISIBLE
            }

            override fun onError(msg: String) {
                // On failure the card still renders, using the unsynced word.
                findViewById<RelativeLayout>(R.id.rlLoading)?.visibility = View.GONE
                setDataInner(word, operateInterface)
            }

        })
    }

    //region 整理代码为写xml注册
    constructor(context: Context) : super(context) {
        // Each constructor inflates layout_card_parent into this view, so the findViewById lookups
        // above resolve against its children.
        inflate(context, R.layout.layout_card_parent, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.layout_card_parent, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_card_parent, this)
        initView()
    }
    //endregion
}
