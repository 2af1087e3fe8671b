/*
 * A word-study card view for a dictionary entry. setData fills in the word, up to two phonetic
 * pronunciations (or a text-to-speech row when there are none), an example sentence with its
 * source line, and a definition, then restores the reveal state from the helper. play() starts
 * automatic pronunciation in an order chosen by a stored preference. Each AudioView's completion
 * and error listeners hand control to playNextTime or toNextPage, so playTimes counts down
 * repeated plays before the card moves on. Show state 1 covers the translation with hideView and
 * state 2 covers the original area with a lazily created cover; setData must run before play or
 * update can use currBean and iOperation.
 */
package com.evrovan.translator.wordstudy.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import app.util2.ThreadUtils
import folder.cache.PreferenceManager
import app.translate.format.MarkupParser
import app.translate.format.TagCounts
import app.translate.request.TranslateRequestFactory
import app.language.picker.LanguageLookup
import app.media.audio.player.bean.AudioBean
import g.l.p.d1.report.WordBookReporter
import app.wordbook.sync2.WordBean
import com.evrovan.baseui.widgets.FlowLayout
import com.evrovan.translator.R
import com.evrovan.translator.offline.view.ClickableTextView
import com.evrovan.translator.wordstudy.CardContentFragment
import com.calravo.audio.player.view.AudioView

/**
 * 收录权威词典的样式
 */
class CardDictView : AbsCardView {

    /**
     * Each constructor inflates card_dict_layout before initView, because initView looks children
     * up by id; llSeeDetail is used without a safe call, so the layout must contain it.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.card_dict_layout, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(getContext(), R.layout.card_dict_layout, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.card_dict_layout, this)
        initView()
    }

    /**
     * The cover view is created once and added to rlOriginContent; later calls only make it
     * visible again. Its height is synced to that container's measuredHeight after layout.
     */
    private fun hideOriginContent() {
        if (hideOriginView == null) {
            hideOriginView = ShowContentHideView(context)
            // The translation cover in initView gets type 0 and this origin cover gets type 1; the
            // two covers are configured differently by that value alone.
            hideOriginView?.setType(1)
            hideOriginView?.setOnClickEvent(object : ShowContentHideView.OnHideClickListener {
                override fun onHidden() {
                    // Null language or word fields are reported as empty strings, and the event is
                    // skipped entirely when no bean has been set.
                    currBean?.apply {
                        WordBookReporter.instance.reportEvent373(transFrom ?: "", transTo ?: "", word ?: "")
                        WordBookReporter.instance.reportEvent383()
                    }
                    iOperation?.stopAutoPlay()
                }
            })
            // At this point measuredHeight can still be 0 if the container has not been measured
            // yet; the posted block below corrects the height once layout has happened.
            val layoutParam = findViewById<RelativeLayout>(R.id.rlOriginContent)?.let {
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, it.measuredHeight)
            }
            findViewById<RelativeLayout>(R.id.rlOriginContent)?.addView(hideOriginView, layoutParam)
        } else {
            hideOriginView?.visibility = View.VISIBLE
        }
        // This runs both on first creation and when the cover is shown again, so the cover also
        // follows a container height that changed since last time.
        findViewById<RelativeLayout>(R.id.rlOriginContent)?.post {
            hideOriginView?.layoutParams?.let { lp ->
                lp.height = findViewById<RelativeLayout>(R.id.rlOriginContent)?.measuredHeight ?: lp.height
                hideOriginView?.layoutParams = lp
            }
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the scroll view and detail link occupying their space, so
     * the layout does not shift while hideView sits over them.
     */
    private fun hideTranslateContent() {
        findViewById<ShowContentHideView>(R.id.hideView)?.visibility = View.VISIBLE
        findViewById<ScrollView>(R.id.svTranslateContent)?.visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.llSeeDetail)?.visibility = View.INVISIBLE
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.llSeeDetail).setOnClickListener {
            jumpToDetail()
        }
        // Resetting playTimes to 0 means the completion callback goes straight to toNextPage
        // instead of replaying: playNextTime turns 0 into -1, which is ≤ 0.
        findViewById<LinearLayout>(R.id.llSourceVoice1)?.setOnClickListener {
            playTimes = 0
            // The event is reported only when both the show state and the word book name are
            // non-null; inside apply, this@run is the show state. The first voice reports event 47
            // and the second reports event 48.
            iOperation?.getShowState()?.run {
                iOperation?.getWordBookName()?.apply { WordBookReporter.instance.reportEvent47(this, this@run) }
            }
            findViewById<AudioView>(R.id.avSourceVoice1)?.play()
            iOperation?.stopAutoPlay()
        }
        findViewById<LinearLayout>(R.id.llSourceVoice2)?.setOnClickListener {
            playTimes = 0
            iOperation?.getShowState()?.run {
                iOperation?.getWordBookName()?.apply { WordBookReporter.instance.reportEvent48(this, this@run) }
            }
            findViewById<AudioView>(R.id.avSourceVoice2)?.play()
            iOperation?.stopAutoPlay()
        }

        //播放
        findViewById<AudioView>(R.id.avSourceVoice1)?.setCompleteListener(object : AudioView.CompleteListener {
            override fun onComplete() {
                playNextTime(findViewById(R.id.avSourceVoice1))
            }
        })
        findViewById<AudioView>(R.id.avSourceVoice2)?.setCompleteListener(object : AudioView.CompleteListener {
            override fun onComplete() {
                playNextTime(findViewById(R.id.avSourceVoice2))
            }
        })
        findViewById<AudioView>(R.id.avSourceVoiceTts)?.setCompleteListener(object : AudioView.CompleteListener {
            override fun onComplete() {
                playNextTime(findViewById(R.id.avSourceVoiceTts))
            }
        })
        // These callbacks repeat the tap handlers' reset, stop and report steps when playback
        // starts from the AudioView itself, and they return false in every case. The TTS callback
        // has no report.
        findViewById<AudioView>(R.id.avSourceVoice1)?.setPlayCallback(object : AudioView.PlayCallback {
            override fun interceptPlay(view: View?): Boolean {
                playTimes = 0
                iOperation?.stopAutoPlay()
                iOperation?.getShowState()?.run {
                    iOperation?.getWordBookName()?.apply { WordBookReporter.instance.reportEvent47(this, this@run) }
                }
                return false
            }
        })
        findViewById<AudioView>(R.id.avSourceVoice2)?.setPlayCallback(object : AudioView.PlayCallback {
            override fun interceptPlay(view: View?): Boolean {
                playTimes = 0
                iOperation?.stopAutoPlay()
                iOperation?.getShowState()?.run {
                    iOperation?.getWordBookName()?.apply { WordBookReporter.instance.reportEvent48(this, this@run) }
                }
                return false
            }
        })
        findViewById<AudioView>(R.id.avSourceVoiceTts)?.setPlayCallback(object : AudioView.PlayCallback {
            override fun interceptPlay(view: View?): Boolean {
                playTimes = 0
                iOperation?.stopAutoPlay()
                return false
            }
        })

        //错误处理
        findViewById<AudioView>(R.id.avSourceVoice1)?.setErrorListener(object : AudioView.ErrorListener {
            override fun onError() {
                toNextPage()
            }
        })
        findViewById<AudioView>(R.id.avSourceVoice2)?.setErrorListener(object : AudioView.ErrorListener {
            override fun onError() {
                toNextPage()
            }
        })
        findViewById<AudioView>(R.id.avSourceVoiceTts)?.setErrorListener(object : AudioView.ErrorListener {
            override fun onError() {
                toNextPage()
            }
        })

        findViewById<ShowContentHideView>(R.id.hideView)?.setType(0)

        // Tapping the translation area always stops auto play, but it only covers the translation
        // when the show state is 1. Tapping the origin area below only covers the origin when the
        // state is 2.
        findViewById<LinearLayout>(R.id.llContent)?.setOnClickListener {
            iOperation?.apply {
                stopAutoPlay()
                if (getShowState() == 1) {
                    hideTranslateContent()
                }
            }
        }
        findViewById<RelativeLayout>(R.id.rlOriginContent)?.setOnClickListener {
            iOperation?.apply {
                stopAutoPlay()
                if (getShowState() == 2) {
                    hideOriginContent()
                }
            }
        }
    }

    /**
     * Example with WORD_CARD_AUTO_AUDIO_TIMES = 3: play sets playTimes to 3. The first completion
     * makes it 2 and replays, the second makes it 1 and replays, and the third makes it 0 and
     * calls toNextPage, giving three plays in total. When auto audio is off or there is no helper,
     * the first completion calls toNextPage.
     */
    private fun playNextTime(av: AudioView?) {
        if (iOperation?.getAutoAudioState() != true) {
            toNextPage()
        } else {
            playTimes--
            if (playTimes <= 0) {
                toNextPage()
            } else {
                av?.play()
            }
        }

    }

    /**
     * This does nothing until hideOriginContent has created the cover; otherwise it reports event
     * 373 and removes the cover from layout with GONE.
     */
    private fun showOriginContent() {
        if (hideOriginView != null) {
            currBean?.apply { WordBookReporter.instance.reportEvent373(transFrom ?: "", transTo ?: "", word ?: "") }
            hideOriginView?.visibility = View.GONE
        }
    }

    /**
     * Event 383 is reported on every call, including the state restore in setData for every state
     * except 1.
     */
    private fun showTranslateContent() {
        WordBookReporter.instance.reportEvent383()
        findViewById<ShowContentHideView>(R.id.hideView)?.visibility = View.GONE
        findViewById<ScrollView>(R.id.svTranslateContent)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llSeeDetail)?.visibility = View.VISIBLE
    }

    /**
     * playTimes and showTime are reset before the auto-audio check, so they update even when
     * nothing plays. cancelAutoRunnable runs before the deferred playback is posted.
     */
    override fun play() {
        playTimes = PreferenceManager.getInstance().getInt("WORD_CARD_AUTO_AUDIO_TIMES", 1)
        showTime = System.currentTimeMillis()
        if (iOperation?.getAutoAudioState() != true) return
        iOperation?.cancelAutoRunnable()
        ThreadUtils.post {
            // With REVIEW_PLAY_TYPE 1, the first voice is tried before the second. Any other value
            // tries the second voice, then the first, then TTS. setData makes soundWrapper visible
            // only when at least one voice row is visible, so the row checks find a voice there.
            when (PreferenceManager.getInstance().getInt("REVIEW_PLAY_TYPE", 1)) {
                1 -> {
                    val source2View = findViewById<FlowLayout>(R.id.soundWrapper)
                    if (source2View != null && source2View.visibility == VISIBLE) {
                        //有至少一个发音
                        when {
                            findViewById<LinearLayout>(R.id.llSourceVoice1).visibility == View.VISIBLE -> {
                                // The fail toast is switched off only around this auto-started
                                // play() call and then switched back on, so later manual plays
                                // keep showing it.
                                findViewById<AudioView>(R.id.avSourceVoice1)?.setShowFailToast(false)
                                findViewById<AudioView>(R.id.avSourceVoice1)?.play()
                                findViewById<AudioView>(R.id.avSourceVoice1)?.setShowFailToast(true)
                            }
                            findViewById<LinearLayout>(R.id.llSourceVoice2).visibility == View.VISIBLE -> {
                                findViewById<AudioView>(R.id.avSourceVoice2)?.setShowFailToast(false)
                                findViewById<AudioView>(R.id.avSourceVoice2)?.play()
                                findViewById<AudioView>(R.id.avSourceVoice2)?.setShowFailToast(true)
                            }
                        }
                    } else {
                        // When no phonetic row exists, the TTS voice built in setData is played
                        // instead.
                        findViewById<AudioView>(R.id.avSourceVoiceTts)?.setShowFailToast(false)
                        findViewById<AudioView>(R.id.avSourceVoiceTts)?.play()
                        findViewById<AudioView>(R.id.avSourceVoiceTts)?.setShowFailToast(true)
                    }
                }
                else -> {
                    val source2View = findViewById<FlowLayout>(R.id.soundWrapper)
                    if (source2View != null && source2View.visibility == VISIBLE) {
                        //有至少一个发音
                        when {
                            findViewById<LinearLayout>(R.id.llSourceVoice2).visibility == View.VISIBLE -> {
                                findViewById<AudioView>(R.id.avSourceVoice2)?.setShowFailToast(false)
                                findViewById<AudioView>(R.id.avSourceVoice2)?.play()
                                findViewById<AudioView>(R.id.avSourceVoice2)?.setShowFailToast(true)
                            }
                            findViewById<LinearLayout>(R.id.llSourceVoice1).visibility == View.VISIBLE -> {
                                findViewById<AudioView>(R.id.avSourceVoice1)?.setShowFailToast(false)
                                findViewById<AudioView>(R.id.avSourceVoice1)?.play()
                                findViewById<AudioView>(R.id.avSourceVoice1)?.setShowFailToast(true)
                            }
                            else -> {
                                findViewById<AudioView>(R.id.avSourceVoiceTts)?.setShowFailToast(false)
                                findViewById<AudioView>(R.id.avSourceVoiceTts)?.play()
                                findViewById<AudioView>(R.id.avSourceVoiceTts)?.setShowFailToast(true)
                            }
                        }
                    } else {
                        findViewById<AudioView>(R.id.avSourceVoiceTts)?.setShowFailToast(false)
                        findViewById<AudioView>(R.id.avSourceVoiceTts)?.play()
                        findViewById<AudioView>(R.id.avSourceVoiceTts)?.setShowFailToast(true)
                    }
                }
            }
        }
    }

    fun setData(word: WordBean, operateInterface: CardContentFragment.IModeHelper?) {
        // playTimes is reset here as well as in play, so rebinding a card through update also
        // restarts the repeat count.
        playTimes = PreferenceManager.getInstance().getInt("WORD_CARD_AUTO_AUDIO_TIMES", 1)
        currBean = word
        this.iOperation = operateInterface
        findViewById<TextView>(R.id.tvWord)?.text = word.word
        word.word?.let {
            // Words longer than 10 characters use 25dp and shorter ones use 42dp; for example,
            // "international" (13 characters) gets 25dp. A null word leaves the size unchanged.
            if (it.length > 10) {
                findViewById<TextView>(R.id.tvWord)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f)
            } else {
                findViewById<TextView>(R.id.tvWord)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42f)
            }
        }

        //A发音
        if (word.ext1?.isNotEmpty() == true) {
            findViewById<LinearLayout>(R.id.llSourceVoice1)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSoundType1)?.text = "英"
            findViewById<TextView>(R.id.tvSourceText1)?.text = "[" + word.ext1 + "]"
            // A non-empty ext1 requires ext2, word and transFrom to be non-null, because the !!
            // operators throw otherwise. The second voice below has the same requirement for ext4.
            findViewById<AudioView>(R.id.avSourceVoice1)?.setAudioBean(TranslateRequestFactory.instance.buildTextRequest(word.ext2!!, word.word!!, word.transFrom!!))
        } else {
            findViewById<LinearLayout>(R.id.llSourceVoice1)?.visibility = View.GONE
        }

        //B发音
        if (word.ext3?.isNotEmpty() == true) {
            findViewById<LinearLayout>(R.id.llSourceVoice2)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSoundType2)?.text = "美"
            findViewById<TextView>(R.id.tvSourceText2)?.text = "[" + word.ext3 + "]"
            findViewById<AudioView>(R.id.avSourceVoice2)?.setAudioBean(TranslateRequestFactory.instance.buildTextRequest(word.ext4!!, word.word!!, word.transFrom!!))
        } else {
            findViewById<LinearLayout>(R.id.llSourceVoice2)?.visibility = View.GONE
        }

        //说明没有发音
        if (findViewById<LinearLayout>(R.id.llSourceVoice1)?.visibility == View.GONE &&
                findViewById<LinearLayout>(R.id.llSourceVoice2)?.visibility == View.GONE) {

            findViewById<FlowLayout>(R.id.soundWrapper)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llSourceVoiceTts)?.visibility = View.VISIBLE
            findViewById<AudioView>(R.id.avSourceVoiceTts)?.apply {
                val audioBean = AudioBean("", word.word, false, word.transFrom?.let { LanguageLookup.findSpeechLocale(it) })
                setAudioBean(audioBean)
            }
        } else {
            findViewById<FlowLayout>(R.id.soundWrapper)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llSourceVoiceTts)?.visibility = View.GONE
        }

        //设置例句发音的标题
        if (word.sentenceTrans?.isNotEmpty() == true) {
            findViewById<TextView>(R.id.tvSentenceSource2)?.visibility = View.VISIBLE
            var yearString = ""
            var monthString = ""
            var dayString = ""
            // A value of -1 leaves out that part of the prefix. A null wordType (the source name), exampleEn or
            // meaningCn is written out as the text "null" by string concatenation.
            if (word.priority != -1) {
                // Example: priority 5, score -1 and reviewCount 7 give the prefix "5年7日", with the
                // month part left out.
                yearString = "${word.priority}年"
            }
            if (word.score != -1) {
                monthString = "${word.score}月"
            }
            if (word.reviewCount != -1) {
                dayString = "${word.reviewCount}日"
            }
            val content = "$yearString$monthString$dayString" + " " + word.wordType + " " + word.exampleEn + " " + word.meaningCn
            // trim removes the leading space left when all three prefix parts are empty, and it
            // removes trailing spaces before the text is wrapped in 来自[...].
            content.trim().run {
                findViewById<TextView>(R.id.tvSentenceSource2)?.text = "来自[${this}]"
            }
        } else {
            findViewById<TextView>(R.id.tvSentenceSource2)?.visibility = View.GONE
        }


        // TagCounts.counts is shared state, so "highlight" is set to 2 only around this one
        // toSpannable call. It is then set to 1, whatever value it held before.
        TagCounts.counts["highlight"] = 2
        findViewById<ClickableTextView>(R.id.tvExamSentence)?.text = MarkupParser.getInstance().toSpannable(word.sentenceTrans)
        TagCounts.counts["highlight"] = 1
        findViewById<ClickableTextView>(R.id.tvExamSentence)?.setPosition("20")
        findViewById<TextView>(R.id.tvExamTrans)?.text = word.sentenceSource

        // 判断句子是否为空,为空则展示"释义"
        if (word.sentenceTrans?.isEmpty() != false) {
            findViewById<TextView>(R.id.tvPos)?.text = "释义"
            findViewById<ClickableTextView>(R.id.tvExamSentence)?.visibility = View.GONE
            findViewById<TextView>(R.id.tvExamTrans)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llExamSentence)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlExamTitle)?.visibility = View.GONE
        } else {
            findViewById<ClickableTextView>(R.id.tvExamSentence)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvExamTrans)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llExamSentence)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlExamTitle)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPos)?.text = word.wordType
            //例句发音
            findViewById<AudioView>(R.id.avExamSentence)?.setAudioBean(TranslateRequestFactory.instance.buildTextRequest(word.meaningCn!!, word.sentenceTrans!!, word.transFrom!!))
        }
        findViewById<TextView>(R.id.tvPosMean)?.text = word.example
        // The listener is replaced on every setData call. It reads currBean when tapped, not when
        // the listener is set.
        findViewById<ShowContentHideView>(R.id.hideView)?.setOnClickEvent(object : ShowContentHideView.OnHideClickListener {
            override fun onHidden() {
                currBean?.apply {
                    WordBookReporter.instance.reportEvent372(this.transFrom ?: "", this.transTo ?: "", this.word ?: "")
                }
                showTranslateContent()
                iOperation?.stopAutoPlay()
            }
        })
        //恢复显示状态
        ThreadUtils.post {
            iOperation?.let {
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

    }

    /**
     * This rebinds the stored bean and helper through setData, which also resets playTimes and the
     * reveal state. It does nothing before the first setData call.
     */
    fun update() {
        currBean?.let { setData(it, iOperation) }
    }

}
