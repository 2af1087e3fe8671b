/*
 * Base card view for word study that holds the current word, a mode helper controlling auto audio
 * and page turns, and playback timing. Subclasses set showTime when a card starts playing and call
 * toNextPage after audio ends. toNextPage then asks the helper to turn the page after whatever is
 * left of the saved display time, or after 2000 ms if that time has already passed. jumpToDetail
 * reports an event and opens the translation screen for the current word.
 */
package com.evrovan.translator.wordstudy.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import folder.cache.PreferenceManager
import app.wordbook.sync2.WordBean
import g.l.p.d1.report.WordBookReporter
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo
import com.evrovan.translator.wordstudy.CardContentFragment
import com.evrovan.translator.wordstudy.WordCardV2Activity

abstract class AbsCardView : FrameLayout {

    var currBean: WordBean? = null

    var iOperation: CardContentFragment.IModeHelper? = null

    var hideOriginView: ShowContentHideView? = null
    /**
     * Set when a card begins playing; toNextPage measures the remaining display time from this
     * moment.
     */
    var showTime: Long = 0
    var playTimes = 1


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 播放点读
     */
    abstract fun play()

    fun toNextPage() {
        // With auto audio off, no page turn is scheduled. With no helper, the calls below are
        // no-ops.
        if (iOperation != null && !iOperation!!.getAutoAudioState()) return
        val playSpend = PreferenceManager.getInstance().getLong("wordcard_auto_play_time", WordCardV2Activity.autoPlayTime)
        // Example: a saved time of 5000 ms and showTime 1000 ms ago gives a 4000 ms wait. If 6000
        // ms have already passed, the result is -1000, so the fixed 2000 ms delay is used instead.
        val totalPlay = showTime + playSpend - System.currentTimeMillis()
        if (totalPlay <= 0) {
            iOperation?.autoToNextPage(2000)
        } else {
            iOperation?.autoToNextPage(totalPlay)
        }
    }


    fun jumpToDetail() {
        currBean?.let {
            WordBookReporter.getInstance().reportEvent375(it.transFrom ?: "", it.transTo
                    ?: "", it.word ?: "")
        }
        // jumpInfo stays null if any of transFrom, transTo or word is null, and it is still passed
        // on.
        val jumpInfo = currBean?.transFrom?.let { from ->
            currBean?.transTo?.let { to ->
                currBean?.word?.let { word ->
                    JumpTranslateInfo(from, to, 12, word, "", false)
                }
            }
        }
        NormalStackTranslateActivity.startTranslate(context, jumpInfo)
    }
}
