/*
 * Shows one word-study card: the word, its example sentence and the word's audio, with either side
 * able to sit under a tap-to-reveal cover. setData binds a WordBean and the IModeHelper, sets the
 * selection-translate direction, then on the main thread shows or covers each side from
 * getShowState. The origin cover is created lazily, while the translation side uses the inflated
 * hideView. During auto audio, play starts playback, and each completion runs playNextTime, which
 * counts down playTimes before handing off to toNextPage; a playback error goes straight to
 * toNextPage.
 */
package com.evrovan.translator.wordstudy.view

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.evrovan.translator.R
import com.evrovan.translator.wordstudy.CardContentFragment

import folder.cache.PreferenceManager
import app.util2.ThreadUtils
import g.l.p.d1.report.WordBookReporter
import app.wordbook.sync2.WordBean
import app.language.picker.LanguageLookup
import app.media.audio.player.bean.AudioBean

import kotlinx.android.synthetic.main.fragment_card_mode_info.view.*

class CardMachineView : AbsCardView {

    // Each constructor inflates the layout before initView, because the synthetic view references
    // resolve to the inflated children; called earlier, every safe call in initView would find
    // null and no listener would be attached.
    constructor(context: Context) : super(context) {
        FrameLayout.inflate(context, R.layout.fragment_card_mode_info, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        FrameLayout.inflate(context, R.layout.fragment_card_mode_info, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        FrameLayout.inflate(context, R.layout.fragment_card_mode_info, this)
        initView()
    }

    private fun initView() {
        llSeeDetail?.setOnClickListener {
            jumpToDetail()
        }
        // A manual tap sets playTimes to 0, so the completion callback's decrement reaches -1 and
        // goes to toNextPage instead of replaying.
        llSourceVoice1?.setOnClickListener {
            playTimes = 0
            iOperation?.stopAutoPlay()
            avSourceVoice1?.play()
        }
        avSourceVoice1?.setCompleteListener {
            playNextTime()
        }
        avSourceVoice1?.setErrorListener {
            toNextPage()
        }
        // Playback reported through this callback also stops auto play and zeroes the count; the
        // false result is handed back to the audio view.
        avSourceVoice1?.setPlayCallback {
            playTimes = 0
            iOperation?.stopAutoPlay()
            false
        }
        // The translation cover uses type 0; the lazily built origin cover uses type 1.
        hideView?.setType(0)
        hideView?.setOnClickEvent(object : ShowContentHideView.OnHideClickListener {
            override fun onHidden() {
                currBean?.apply {
                    WordBookReporter.getInstance().reportEvent372(transFrom ?: "", transTo ?: "", word ?: "")
                }
                iOperation?.stopAutoPlay()
                showTranslateContent()
            }
        })
        tvWord?.movementMethod = ScrollingMovementMethod.getInstance()
        tvExamSentence?.movementMethod = ScrollingMovementMethod.getInstance()
        // In state 2 the origin side starts covered, so tapping it after a reveal covers it again;
        // in other states the tap does nothing.
        rlOriginContent?.setOnClickListener {
            iOperation?.let {
                if (it.getShowState() == 2) {
                    hideOriginContent()
                }
            }
        }
        rlTranslateContent?.setOnClickListener {
            iOperation?.let {
                if (it.getShowState() == 1) {
                    hideTranslateContent()
                }
            }
        }
    }

    // Rebinding reloads playTimes from the preference, defaulting to 1, so any countdown from a
    // previous play is discarded.
    fun setData(word: WordBean, operateInterface: CardContentFragment.IModeHelper?) {
        playTimes = PreferenceManager.getInstance().getInt("WORD_CARD_AUTO_AUDIO_TIMES", 1)
        currBean = word
        // Only the en/zh-CHS pair in either direction enables selection translation, with the
        // example sentence set to the opposite direction of the word; any other pair stops the pop
        // window on both texts.
        if (word.transFrom == "en" && word.transTo == "zh-CHS") {
            tvWord?.stopPopWindow(false)
            tvWord?.selectTextTranslateEn2Zh()
            tvExamSentence?.stopPopWindow(false)
            tvExamSentence?.selectTextTranslateZh2En()
        } else if (word.transFrom == "zh-CHS" && word.transTo == "en") {
            tvWord?.stopPopWindow(false)
            tvWord?.selectTextTranslateZh2En()
            tvExamSentence?.stopPopWindow(false)
            tvExamSentence?.selectTextTranslateEn2Zh()
        } else {
            tvWord?.stopPopWindow(true)
            tvExamSentence?.stopPopWindow(true)
        }

        iOperation = operateInterface
        tvWord?.text = word.word
        avSourceVoice1?.setAudioBean(AudioBean("", word.word, false, word.transFrom?.let { LanguageLookup.findSpeechLocale(it) }))
        tvExamSentence?.text = word.example
        // If no helper is set, the visibility of both sides is left as it was.
        ThreadUtils.runOnMainThread(Runnable {
            iOperation?.let {
                // 1: only the original side is visible, 2: only the translation side
                when (it.getShowState()) {
                    1 -> {
                        hideTranslateContent()
                        showOriginContent()
                    }
                    2 -> {
                        hideOriginContent()
                        showTranslateContent()
                    }
                    else -> {
                        showOriginContent()
                        showTranslateContent()
                    }
                }
            }
        })
    }

    // On first use the cover takes the container's height at that moment, which may be 0 before
    // layout. Later calls only make it visible again.
    private fun hideOriginContent() {
        if (hideOriginView == null) {
            hideOriginView = ShowContentHideView(context)
            hideOriginView?.setType(1)
            hideOriginView?.setOnClickEvent(object : ShowContentHideView.OnHideClickListener {
                override fun onHidden() {
                    currBean?.apply {
                        WordBookReporter.getInstance().reportEvent373(transFrom?:"", transTo?:"", word?:"")
                    }
                    iOperation?.stopAutoPlay()
                }
            })
            // The overlay is built only once, with the height rlOriginContent had measured at that
            // moment (0 if it was not measured yet). Its height is synced again after layout below.
            var params: RelativeLayout.LayoutParams? = null
            rlOriginContent?.apply {
                params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, measuredHeight)
            }
            rlOriginContent?.addView(hideOriginView, params)
        } else {
            hideOriginView?.visibility = View.VISIBLE
        }
        // After the next layout pass the cover's height is synced with the container. If
        // rlOriginContent is null, the old height is kept.
        rlOriginContent?.post {
            hideOriginView?.layoutParams?.let { lp ->
                lp.height = rlOriginContent?.measuredHeight ?: lp.height
                hideOriginView?.layoutParams = lp
            }
        }
    }

    private fun showOriginContent() {
        if (hideOriginView != null) {
            hideOriginView?.visibility = View.GONE
        }
    }

    private fun hideTranslateContent() {
        // INVISIBLE keeps these views' space in the layout, so the card does not resize while
        // hideView sits over them.
        rlMean?.visibility = View.INVISIBLE
        tvExamSentence?.visibility = View.INVISIBLE
        llSeeDetail?.visibility = View.INVISIBLE
        hideView?.visibility = View.VISIBLE
    }

    private fun showTranslateContent() {
        hideView?.visibility = View.GONE
        rlMean?.visibility = View.VISIBLE
        tvExamSentence?.visibility = View.VISIBLE
        // Event 383 is reported on every reveal, including each setData call in states 2 and the
        // default state.
        WordBookReporter.getInstance().reportEvent383()
        llSeeDetail?.visibility = View.VISIBLE
    }

    // Reapplies the current bean and helper through setData, which also resets playTimes and the
    // visible sides.
    fun update() {
        currBean?.apply {
            setData(this, iOperation)
        }
    }

    override fun play() {
        playTimes = PreferenceManager.getInstance().getInt("WORD_CARD_AUTO_AUDIO_TIMES", 1)
        // showTime is recorded before the auto-audio check, so it is updated even when playback is
        // skipped.
        showTime = System.currentTimeMillis()
        if (iOperation?.getAutoAudioState() != true) return
        iOperation?.cancelAutoRunnable()
        ThreadUtils.runOnMainThread(Runnable {
            // The failure toast is suppressed only for this automatic start and is turned back on
            // right after play() is called.
            avSourceVoice1?.setShowFailToast(false)
            avSourceVoice1?.play()
            avSourceVoice1?.setShowFailToast(true)
        })
    }

    // With the preference at 3, play sets playTimes to 3; the completions take it to 2 and 1 with
    // a replay each, and then to 0, which calls toNextPage, so the audio plays three times.
    // Without auto audio, the first completion goes to toNextPage.
    private fun playNextTime() {
        if (iOperation?.getAutoAudioState() == true) {
            if (--playTimes <= 0) {
                toNextPage()
            } else {
                avSourceVoice1?.play()
            }
        } else {
            toNextPage()
        }
    }

}
