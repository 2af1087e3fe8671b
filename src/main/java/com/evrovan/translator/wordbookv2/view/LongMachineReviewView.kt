/*
 * Drives a review card that shows a word, keeps its example and detail link hidden while the
 * countdown panel is up, and reveals them when dismissCountDown runs. setData is the per-card
 * entry point. It reloads playTimes from preferences, stores the bean and book type, and sets the
 * tap-to-translate direction of both text views. It also loads the word audio, sets the done and
 * error badges, shows the countdown and may autoplay the word. The completion listener then
 * replays the word until playTimes runs out, and hiding the view stops playback.
 */
package com.evrovan.translator.wordbookv2.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util2.ThreadUtils
import folder.cache.PreferenceManager
import app.language.picker.LanguageLookup
import app.wordbook.sync2.WordBean
import app.report.wordbook.WordbookEventReporter
import app.media.audio.player.bean.AudioBean
import com.evrovan.baseui.customview.CustomCircleProgressBar
import com.evrovan.translator.R
import com.evrovan.translator.offline.view.ClickableTextView
import com.calravo.audio.player.view.AudioView

class LongMachineReviewView : AbsReviewView {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_review_long_machine, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_review_long_machine, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_review_long_machine, this)
        initView()
    }

    private fun initView() {
        // Assigning the inherited fields lets showCountDown, dismissCountDown and the countdown
        // task reach this layout's panel and progress bar.
        rlCountDown = findViewById<RelativeLayout>(R.id.rlCountDown)
        pbCountDown = findViewById<CustomCircleProgressBar>(R.id.pbCountDown)
        tvKnownTips = findViewById<TextView?>(R.id.tvKnownTips)
        findViewById<LinearLayout>(R.id.llSeeDetail).setOnClickListener(object :
            OnClickListener {
            override fun onClick(view: View?) {
                jumpToDetail()
            }
        })
        findViewById<LinearLayout?>(R.id.llSourceVoice1)?.setOnClickListener(object :
            OnClickListener {
            override fun onClick(view: View?) {
                currBean?.word?.let {
                    WordbookEventReporter.instance.reportEvent3061(
                        currBookType,
                        "tts", it
                    )
                }
                findViewById<AudioView?>(R.id.avSourceVoice1)?.play()
            }
        })
        findViewById<AudioView?>(R.id.avSourceVoice1)?.setCompleteListener(object :
            AudioView.CompleteListener {
            override fun onComplete() {
                // Example with the preference at 3: the autoplay runs once, and the first
                // completion drops playTimes to 2 and replays. The second drops it to 1 and
                // replays, and the third drops it to 0 and stops, for three plays. Manual plays
                // finish here too and use up the same counter.
                if (isAutoPlay()) {
                    playTimes--
                    if (playTimes > 0) {
                        findViewById<AudioView?>(R.id.avSourceVoice1)?.play()
                    }
                }
            }
        })
        // A scrolling movement method lets long words and examples scroll inside their views.
        findViewById<ClickableTextView?>(R.id.tvWord)?.movementMethod =
            ScrollingMovementMethod.getInstance()
        findViewById<ClickableTextView?>(R.id.tvTarget)?.movementMethod =
            ScrollingMovementMethod.getInstance()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only GONE stops the audio; INVISIBLE leaves it playing.
        if (visibility == View.GONE) {
            findViewById<AudioView>(R.id.avSourceVoice1)?.stop()
        }
    }

    fun setData(bean: WordBean, needCountDown: Boolean, needPlay: Boolean, bookType: Int) {
        // Read on every call, so a changed preference applies from the next card; the default is a
        // single play.
        playTimes = PreferenceManager.getInstance().getInt("WORD_CARD_AUTO_AUDIO_TIMES", 1)
        currBean = bean
        currBookType = bookType
        // Only the English and Simplified Chinese pairs get a tap-to-translate direction, with
        // tvWord and tvTarget set to opposite directions. Any other pair calls stopPopWindow(true)
        // on both views.
        if (bean.transFrom == "en" && bean.transTo == "zh-CHS") {
            findViewById<ClickableTextView?>(R.id.tvWord)?.stopPopWindow(false)
            findViewById<ClickableTextView?>(R.id.tvWord)?.selectTextTranslateEn2Zh()
            findViewById<ClickableTextView?>(R.id.tvWord)?.setPosition("23")
            findViewById<ClickableTextView?>(R.id.tvTarget)?.stopPopWindow(false)
            findViewById<ClickableTextView?>(R.id.tvTarget)?.selectTextTranslateZh2En()
            findViewById<ClickableTextView?>(R.id.tvTarget)?.setPosition("23")
        } else if (bean.transFrom == "zh-CHS" && bean.transTo == "en") {
            findViewById<ClickableTextView?>(R.id.tvWord)?.stopPopWindow(false)
            findViewById<ClickableTextView?>(R.id.tvWord)?.selectTextTranslateZh2En()
            findViewById<ClickableTextView?>(R.id.tvWord)?.setPosition("23")
            findViewById<ClickableTextView?>(R.id.tvTarget)?.stopPopWindow(false)
            findViewById<ClickableTextView?>(R.id.tvTarget)?.selectTextTranslateEn2Zh()
            findViewById<ClickableTextView?>(R.id.tvTarget)?.setPosition("23")
        } else {
            findViewById<ClickableTextView?>(R.id.tvWord)?.stopPopWindow(true)
            findViewById<ClickableTextView?>(R.id.tvTarget)?.stopPopWindow(true)
        }

        findViewById<ClickableTextView?>(R.id.tvWord)?.setText(bean.word)
        // The speech locale comes from transFrom and is null when transFrom is null.
        findViewById<AudioView?>(R.id.avSourceVoice1)?.setAudioBean(
            AudioBean(
                "",
                bean.word,
                false,
                bean.transFrom?.let { LanguageLookup.findSpeechLocale(it) }
            )
        )
        findViewById<AudioView?>(R.id.avSourceVoice1)?.setPlayCallback(object :
            AudioView.PlayCallback {
            // Reports a tts event for each play request and returns false.
            override fun interceptPlay(view: View?): Boolean {
                currBean?.word?.let {
                    WordbookEventReporter.instance.reportEvent3061(
                        currBookType,
                        "tts", it
                    )
                }
                return false
            }

        })
        findViewById<ClickableTextView?>(R.id.tvTarget)?.setText(bean.example)
        // The done badge shows only when finishCount is exactly 4.
        if (bean.finishCount == 4) {
            findViewById<ImageView?>(R.id.tvReviewDone)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView?>(R.id.tvReviewDone)?.visibility = View.GONE
        }

        // This call is unconditional, so every card starts with tvTarget and llSeeDetail hidden.
        // With needCountDown false, they stay hidden until a caller invokes dismissCountDown.
        showCountDown(needCountDown)

        if (needPlay && isAutoPlay()) {
            // The fail toast is switched off only around this automatic play, so manual plays keep
            // it.
            ThreadUtils.post({
                findViewById<AudioView?>(R.id.avSourceVoice1)?.setShowFailToast(false)
                findViewById<AudioView?>(R.id.avSourceVoice1)?.play()
                findViewById<AudioView?>(R.id.avSourceVoice1)?.setShowFailToast(true)
            })
        }

        // Error count 1 or 2 plays a short animation before showing the static badge.
        when (bean.errorCount) {
            1 -> {
                findViewById<ImageView?>(R.id.ivRegCount)?.setImageDrawable(context.getDrawable(R.drawable.review_reg_count_anim_1_to_1))
                val ad = findViewById<ImageView?>(R.id.ivRegCount)?.drawable as AnimationDrawable
                ad.start()
                // After 180 ms the animation stops and is replaced by the static badge for the
                // same count.
                ThreadUtils.postDelayed({
                    ad.stop()
                    findViewById<ImageView?>(R.id.ivRegCount)?.setImageResource(R.mipmap.review_reg_count_1)
                }, 180)
            }
            2 -> {
                findViewById<ImageView?>(R.id.ivRegCount)?.setImageDrawable(context.getDrawable(R.drawable.review_reg_count_anim_2_to_2))
                val ad = findViewById<ImageView?>(R.id.ivRegCount)?.drawable as AnimationDrawable
                ad.start()
                ThreadUtils.postDelayed({
                    ad.stop()
                    findViewById<ImageView?>(R.id.ivRegCount)?.setImageResource(R.mipmap.review_reg_count_2)
                }, 180)
            }
            else -> {
                // Every count other than 1 or 2, including 0 and anything above 2, shows the zero
                // badge with no animation.
                findViewById<ImageView?>(R.id.ivRegCount)?.setImageResource(R.mipmap.review_reg_count_0)
            }
        }
    }

    /**
     * The base hide and timer stop run first. Then the example and detail link are revealed,
     * whether the timer or a caller dismissed the panel.
     */
    override fun dismissCountDown(isAuto: Boolean) {
        super.dismissCountDown(isAuto)
        findViewById<ClickableTextView?>(R.id.tvTarget)?.visibility = View.VISIBLE
        findViewById<LinearLayout?>(R.id.llSeeDetail)?.visibility = View.VISIBLE
    }

    /**
     * Mirrors dismissCountDown: the example and detail link are hidden whenever the countdown
     * panel is shown.
     */
    override fun showCountDown(needTimer: Boolean) {
        super.showCountDown(needTimer)
        findViewById<ClickableTextView?>(R.id.tvTarget)?.visibility = View.GONE
        findViewById<LinearLayout?>(R.id.llSeeDetail)?.visibility = View.GONE
    }
}
