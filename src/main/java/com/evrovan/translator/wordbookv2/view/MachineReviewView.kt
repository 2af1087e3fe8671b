/*
 * Shows one word card for machine review: the word with text-to-speech playback, plus a meaning
 * block, example sentence and detail link that stay hidden behind a countdown until it is
 * dismissed. setData must be called for each card. It stores currBean and currBookType, which the
 * click and play callbacks registered earlier read when they fire. It then configures the two
 * ClickableTextViews for the card's language pair and calls showCountDown. It can also start
 * playback, which may repeat playTimes times. dismissCountDown reveals the hidden parts, and
 * hiding the view with GONE stops the audio.
 */
package com.evrovan.translator.wordbookv2.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.media.audio.player.bean.AudioBean
import folder.cache.PreferenceManager
import app.language.picker.LanguageLookup
import app.util2.ThreadUtils
import app.wordbook.sync2.WordBean
import app.report.wordbook.WordbookEventReporter
import com.evrovan.translator.R
import com.evrovan.translator.offline.view.ClickableTextView
import com.calravo.audio.player.view.AudioView

/**
 * 语音复习
 */

class MachineReviewView : AbsReviewView {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.layout_wordbook_v2_machine_review, this)
        initView()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.layout_wordbook_v2_machine_review, this)
        initView()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_wordbook_v2_machine_review, this)
        initView()
    }

    /**
     * Called from every constructor right after inflating the layout, so the countdown views and
     * listeners exist before any setData call.
     */
    private fun initView() {
        rlCountDown = findViewById(R.id.rlCountDown)
        pbCountDown = findViewById(R.id.pbCountDown)
        tvKnownTips = findViewById(R.id.tvKnownTips)
        findViewById<LinearLayout>(R.id.llSeeDetail).setOnClickListener {
            jumpToDetail()
        }
        // A tap on the speaker row first reports event 3061 with the current book type and word,
        // then plays; before the first setData currBean is null and only the play call happens.
        findViewById<LinearLayout>(R.id.llSourceVoice1)?.setOnClickListener {
            currBean?.let { it ->
                it.word?.let { it1 ->
                    WordbookEventReporter.instance.reportEvent3061(
                        currBookType,
                        "tts",
                        it1
                    )
                }
            }
            findViewById<AudioView>(R.id.avSourceVoice1)?.play()
        }
        // The repeat count is consumed only while isAutoPlay() is true. With the stored preference
        // at 3, the first play completes and playTimes drops to 2, then it replays and drops to 1,
        // then it replays and drops to 0 and stops, giving three plays in all.
        findViewById<AudioView>(R.id.avSourceVoice1)?.setCompleteListener(object : AudioView.CompleteListener {
            override fun onComplete() {
                // 自动播放才需要执行的逻辑
                if (isAutoPlay()) {
                    playTimes--
                    if (playTimes > 0) {
                        findViewById<AudioView>(R.id.avSourceVoice1)?.play()
                    }
                }
            }
        })
        // The word and target text views scroll on their own when their text is longer than the
        // space given to them.
        findViewById<ClickableTextView>(R.id.tvWord)?.movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<ClickableTextView>(R.id.tvTarget)?.movementMethod = ScrollingMovementMethod.getInstance()
    }

    /**
     * The base class step runs first, then the meaning block, example sentence and detail link are
     * shown again.
     */
    override fun dismissCountDown(isAuto: Boolean) {
        super.dismissCountDown(isAuto)
        findViewById<RelativeLayout>(R.id.rlMean)?.visibility = View.VISIBLE
        findViewById<ClickableTextView>(R.id.tvExamSentence)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llSeeDetail)?.visibility = View.VISIBLE
    }

    /**
     * This reverses dismissCountDown and runs after the base class step. setData calls it for
     * every card, so each new card starts with its answer hidden.
     */
    override fun showCountDown(needTimer: Boolean) {
        super.showCountDown(needTimer)
        findViewById<RelativeLayout>(R.id.rlMean)?.visibility = View.GONE
        findViewById<ClickableTextView>(R.id.tvExamSentence)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.llSeeDetail)?.visibility = View.GONE
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // Stopping on GONE keeps a hidden card from going on playing its audio.
        if (visibility == View.GONE) {
            findViewById<AudioView>(R.id.avSourceVoice1)?.stop()
        }
    }

    fun setData(bean: WordBean, needCountDown: Boolean, needPlay: Boolean, bookType: Int) {
        // The repeat count is read again for each card from the preference, defaulting to 1, so a
        // count left over from the previous card never carries across.
        playTimes = PreferenceManager.getInstance().getInt("WORD_CARD_AUTO_AUDIO_TIMES", 1)
        currBean = bean
        currBookType = bookType

        // Only the en to zh-CHS pair and its reverse get selection translation. For those pairs,
        // tvWord gets the direction from the source language and tvTarget the opposite direction,
        // both with position "23".
        if (bean.transFrom == "en" && bean.transTo == "zh-CHS") { // en->zh-CHS
            findViewById<ClickableTextView>(R.id.tvWord)?.stopPopWindow(false)
            findViewById<ClickableTextView>(R.id.tvWord)?.selectTextTranslateEn2Zh()
            findViewById<ClickableTextView>(R.id.tvWord)?.setPosition("23")
            findViewById<ClickableTextView>(R.id.tvTarget)?.stopPopWindow(false)
            findViewById<ClickableTextView>(R.id.tvTarget)?.selectTextTranslateZh2En()
            findViewById<ClickableTextView>(R.id.tvTarget)?.setPosition("23")
        } else if (bean.transFrom == "zh-CHS" && bean.transTo == "en") { // zh-CHS->en
            findViewById<ClickableTextView>(R.id.tvWord)?.stopPopWindow(false)
            findViewById<ClickableTextView>(R.id.tvWord)?.selectTextTranslateZh2En()
            findViewById<ClickableTextView>(R.id.tvWord)?.setPosition("23")
            findViewById<ClickableTextView>(R.id.tvTarget)?.stopPopWindow(false)
            findViewById<ClickableTextView>(R.id.tvTarget)?.selectTextTranslateEn2Zh()
            findViewById<ClickableTextView>(R.id.tvTarget)?.setPosition("23")
        } else {
            // For any other language pair, or when transFrom or transTo is null, both views have
            // their popup stopped with true and get no translation direction.
            findViewById<ClickableTextView>(R.id.tvWord)?.stopPopWindow(true)
            findViewById<ClickableTextView>(R.id.tvTarget)?.stopPopWindow(true)
        }

        findViewById<ClickableTextView>(R.id.tvWord)?.text = bean.word
        // The speech locale comes from transFrom; a null transFrom leaves the locale null.
        findViewById<AudioView>(R.id.avSourceVoice1)?.setAudioBean(AudioBean("",
            bean.word,
            false,
            bean.transFrom?.let { LanguageLookup.findSpeechLocale(it) }
        ))
        // Every play that goes through the callback reports the same 3061 event as the row click,
        // then returns false.
        findViewById<AudioView>(R.id.avSourceVoice1)?.setPlayCallback(object : AudioView.PlayCallback {
            override fun interceptPlay(v: View?): Boolean {
                currBean?.let { it ->
                    it.word?.let { it1 ->
                        WordbookEventReporter.instance.reportEvent3061(
                            currBookType,
                            "tts",
                            it1
                        )
                    }
                }
                return false
            }
        })
        findViewById<ClickableTextView>(R.id.tvExamSentence)?.text = bean.example

        // A finishCount of exactly 4 shows the review-done image; every other value hides it, so a
        // reused view is reset.
        if (bean.finishCount == 4) {
            findViewById<ImageView>(R.id.tvReviewDone)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.tvReviewDone)?.visibility = View.GONE
        }
        showCountDown(needCountDown)
        // Autoplay needs both the caller's needPlay and isAutoPlay(). The fail toast is switched
        // back on straight after play() returns, so later manual taps still show it.
        if (needPlay && isAutoPlay()) {
            // 自动播放时不显示播放失败的提示
            ThreadUtils.runOnMainThread(Runnable {
                findViewById<AudioView>(R.id.avSourceVoice1)?.setShowFailToast(false)
                findViewById<AudioView>(R.id.avSourceVoice1)?.play()
                findViewById<AudioView>(R.id.avSourceVoice1)?.setShowFailToast(true)
            })
        }
        // An errorCount of 1 or 2 plays the matching animated drawable, which is stopped after 180
        // ms and replaced by the static icon for the same count. Any other value, 0 included, sets
        // the count-0 icon at once.
        when (bean.errorCount) {
            1 -> {
                findViewById<ImageView>(R.id.ivRegCount)?.setImageDrawable(context.getDrawable(R.drawable.ic_wordbook_review_count_1_anim))
                val animation = findViewById<ImageView>(R.id.ivRegCount)?.drawable as AnimationDrawable
                animation.start()
                ThreadUtils.runOnMainThreadDelayed(Runnable {
                    animation.stop()
                    findViewById<ImageView>(R.id.ivRegCount)?.setImageResource(R.drawable.icon_wordbook_review_count_1)
                }, 180)
            }
            2 -> {
                findViewById<ImageView>(R.id.ivRegCount)?.setImageDrawable(context.getDrawable(R.drawable.ic_wordbook_review_count_2_anim))
                val animation = findViewById<ImageView>(R.id.ivRegCount)?.drawable as AnimationDrawable
                animation.start()
                ThreadUtils.runOnMainThreadDelayed(Runnable {
                    animation.stop()
                    findViewById<ImageView>(R.id.ivRegCount)?.setImageResource(R.drawable.icon_wordbook_review_count_2)
                }, 180)
            }
            else -> {
                findViewById<ImageView>(R.id.ivRegCount)?.setImageResource(R.drawable.icon_wordbook_review_count_0)
            }
        }
    }
}
