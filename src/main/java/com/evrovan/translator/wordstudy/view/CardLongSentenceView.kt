/*
 * Card for long sentences that shows the word text (tvWord) and its example (tvTarget), each of
 * which can be covered by a ShowContentHideView according to the helper's show state. setData
 * binds a WordBean and helper, sets the tap-to-translate direction for en/zh-CHS pairs, loads the
 * speech audio and applies the show state. play restarts the display timer and starts audio only
 * when auto audio is on. Each completion replays the audio until playTimes runs out and then calls
 * toNextPage, while an audio error calls toNextPage at once. Any manual tap on audio or a cover
 * stops auto play.
 */
package com.evrovan.translator.wordstudy.view

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util2.ThreadUtils
import folder.cache.PreferenceManager
import app.language.picker.LanguageLookup
import app.wordbook.sync2.WordBean
import g.l.p.d1.report.WordBookReporter
import app.media.audio.player.bean.AudioBean
import com.evrovan.translator.R
import com.evrovan.translator.offline.view.ClickableTextView
import com.evrovan.translator.wordstudy.CardContentFragment
import com.calravo.audio.player.view.AudioView

class CardLongSentenceView : AbsCardView {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_long_sentence, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.view_long_sentence, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_long_sentence, this)
        initView()
    }


    override fun play() {
        // The repeat count is read again on every play, so each display of the card starts a fresh
        // count, and showTime restarts the clock that toNextPage uses.
        playTimes = PreferenceManager.getInstance().get("WORD_CARD_AUTO_AUDIO_TIMES", 1)
        showTime = System.currentTimeMillis()
        if (iOperation != null && iOperation!!.getAutoAudioState()) {
            iOperation?.cancelAutoRunnable()
            ThreadUtils.runOnMainThread {
                // The fail toast is turned off only for this automatic play call, then turned back
                // on so that later manual plays can show failures.
                findViewById<AudioView>(R.id.avSourceVoice1)?.setShowFailToast(false)
                findViewById<AudioView>(R.id.avSourceVoice1)?.play()
                findViewById<AudioView>(R.id.avSourceVoice1)?.setShowFailToast(true)
            }
        }
    }

    fun setData(word: WordBean, operateInterface: CardContentFragment.IModeHelper?) {
        playTimes = PreferenceManager.getInstance().get("WORD_CARD_AUTO_AUDIO_TIMES", 1)
        currBean = word
        // For the two supported pairs, tvWord and tvTarget get opposite translation directions.
        // Any other pair passes true to stopPopWindow on both views and sets no direction.
        if (word.transFrom == "en" && word.transTo == "zh-CHS") {
            findViewById<ClickableTextView>(R.id.tvWord)?.stopPopWindow(false)
            findViewById<ClickableTextView>(R.id.tvWord)?.selectTextTranslateEn2Zh()
            findViewById<ClickableTextView>(R.id.tvWord)?.setPosition("21")
            findViewById<ClickableTextView>(R.id.tvTarget)?.stopPopWindow(false)
            findViewById<ClickableTextView>(R.id.tvTarget)?.selectTextTranslateZh2En()
            findViewById<ClickableTextView>(R.id.tvTarget)?.setPosition("21")
        } else if (word.transFrom == "zh-CHS" && word.transTo == "en") {
            findViewById<ClickableTextView>(R.id.tvWord)?.stopPopWindow(false)
            findViewById<ClickableTextView>(R.id.tvWord)?.selectTextTranslateZh2En()
            findViewById<ClickableTextView>(R.id.tvWord)?.setPosition("21")
            findViewById<ClickableTextView>(R.id.tvTarget)?.stopPopWindow(false)
            findViewById<ClickableTextView>(R.id.tvTarget)?.selectTextTranslateEn2Zh()
            findViewById<ClickableTextView>(R.id.tvTarget)?.setPosition("21")
        } else {
            findViewById<ClickableTextView>(R.id.tvWord)?.stopPopWindow(true)
            findViewById<ClickableTextView>(R.id.tvTarget)?.stopPopWindow(true)
        }
        // Assigned before the posted block below, which reads iOperation to choose what is
        // covered.
        iOperation = operateInterface
        findViewById<TextView>(R.id.tvWord)?.text = word.word
        findViewById<AudioView>(R.id.avSourceVoice1)?.setAudioBean(AudioBean("", word.word, false, word.transFrom?.let {
            LanguageLookup.findSpeechLocale(it)
        }))
        findViewById<TextView>(R.id.tvTarget)?.text = word.example
        // Any state other than 1 or 2 uncovers both parts. If there is no helper, visibility is
        // left unchanged.
        ThreadUtils.runOnMainThread {
            iOperation?.let {
                // 1: translation hidden, 2: origin hidden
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
        }
        // Lets long sentences scroll inside their text views.
        findViewById<TextView>(R.id.tvWord)?.movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvTarget)?.movementMethod = ScrollingMovementMethod.getInstance()
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.llSeeDetail)?.setOnClickListener {
            jumpToDetail()
        }
        // A manual play sets playTimes to 0, so when it completes, playNextTime drops the count to
        // -1 and calls toNextPage instead of replaying.
        findViewById<LinearLayout>(R.id.llSourceVoice1)?.setOnClickListener {
            playTimes = 0
            iOperation?.stopAutoPlay()
            findViewById<AudioView>(R.id.avSourceVoice1)?.play()
        }
        findViewById<AudioView>(R.id.avSourceVoice1)?.setCompleteListener(object : AudioView.CompleteListener {
            override fun onComplete() {
                playNextTime()
            }
        })
        findViewById<AudioView>(R.id.avSourceVoice1)?.setErrorListener(object : AudioView.ErrorListener {
            override fun onError() {
                toNextPage()
            }
        })
        // Applies the same reset as the tap handler whenever the AudioView is about to play by its
        // own click.
        findViewById<AudioView>(R.id.avSourceVoice1)?.setPlayCallback(object : AudioView.PlayCallback {
            override fun interceptPlay(v: View?): Boolean {
                playTimes = 0
                iOperation?.stopAutoPlay()
                return false
            }
        })

        // hideView (type 1) covers the word text and hideTranslateView (type 0) covers the
        // example. Tapping either cover reports an event, stops auto play and uncovers that part.
        findViewById<ShowContentHideView>(R.id.hideView)?.setType(1)
        findViewById<ShowContentHideView>(R.id.hideView)?.setOnClickEvent(object : ShowContentHideView.OnHideClickListener {
            override fun onHidden() {
                currBean?.let {
                    WordBookReporter.getInstance().reportEvent373(it.transFrom ?: "", it.transTo
                            ?: "", it.word ?: "")
                }
                iOperation?.stopAutoPlay()
                showOriginContent()
            }

        })

        findViewById<ShowContentHideView>(R.id.hideTranslateView)?.setType(0)
        findViewById<ShowContentHideView>(R.id.hideTranslateView)?.setOnClickEvent(object : ShowContentHideView.OnHideClickListener {
            override fun onHidden() {
                currBean?.let {
                    WordBookReporter.getInstance().reportEvent372(it.transFrom ?: "", it.transTo
                            ?: "", it.word ?: "")
                }
                iOperation?.stopAutoPlay()
                showTranslateContent()
            }

        })
        // In state 2, tapping the word area covers it again, so the user can toggle the cover
        // back. The example area does the same in state 1.
        findViewById<RelativeLayout>(R.id.rlOriginContent)?.setOnClickListener {
            if (iOperation != null && iOperation?.getShowState() == 2) {
                hideOriginContent()
            }
        }
        findViewById<RelativeLayout>(R.id.rlTranslateContent)?.setOnClickListener {
            if (iOperation != null && iOperation?.getShowState() == 1) {
                hideTranslateContent()
            }
        }
    }

    /**
     * Example: with a saved count of 3, play sets playTimes to 3. Completions bring it to 2
     * (replay), then 1 (replay), then 0, which calls toNextPage, so the audio plays three times in
     * all.
     */
    private fun playNextTime() {
        if (iOperation == null || !iOperation!!.getAutoAudioState()) {
            toNextPage()
            return
        }
        playTimes--
        if (playTimes <= 0) {
            toNextPage()
        } else {
            findViewById<AudioView>(R.id.avSourceVoice1)?.play()
        }
    }

    /**
     * Rebinds the same word and helper, which reapplies the show state and rereads the repeat
     * count.
     */
    fun update() {
        currBean?.let { setData(it, iOperation) }
    }

    private fun showOriginContent() {
        findViewById<ShowContentHideView>(R.id.hideView)?.visibility = View.GONE
    }

    private fun hideOriginContent() {
        findViewById<ShowContentHideView>(R.id.hideView)?.visibility = View.VISIBLE
    }

    /**
     * Revealing the example also shows the detail link and reports event 383 each time, including
     * every time setData uncovers it.
     */
    private fun showTranslateContent() {
        findViewById<ShowContentHideView>(R.id.hideTranslateView)?.visibility = View.GONE
        WordBookReporter.getInstance().reportEvent383()
        findViewById<LinearLayout>(R.id.llSeeDetail)?.visibility = View.VISIBLE
    }

    private fun hideTranslateContent() {
        findViewById<ShowContentHideView>(R.id.hideTranslateView)?.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the detail link's space in the layout.
        findViewById<LinearLayout>(R.id.llSeeDetail)?.visibility = View.INVISIBLE
    }
}
