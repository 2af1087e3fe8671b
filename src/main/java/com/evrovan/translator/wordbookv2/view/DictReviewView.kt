/*
 * Shows one word card for wordbook review. setData fills the card from a WordBean: the word, up to
 * two pronunciation rows or a TTS fallback, a source label, an example sentence and an error-count
 * badge. It then hides the content behind the inherited countdown. dismissCountDown later reveals
 * the content, choosing the untranslated sentence with a hint in the auto path, or the translated
 * wrapper with a detail link in the manual path. The click handlers and play callbacks read the
 * bean and book type that setData stored last, and every audio completion decrements one shared
 * playTimes counter to repeat auto-played audio.
 */
package com.evrovan.translator.wordbookv2.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.language.picker.LanguageLookup
import app.report.wordbook.TranslateEventReporter
import app.report.wordbook.WordbookEventReporter
import app.translate.format.MarkupParser
import app.translate.format.TagCounts
import app.translate.request.TranslateRequestFactory
import app.util2.ThreadUtils
import folder.cache.PreferenceManager
import app.media.audio.player.bean.AudioBean
import g.l.p.d1.report.WordBookReporter
import app.wordbook.sync2.WordBean

import com.evrovan.baseui.customview.CustomCircleProgressBar
import com.evrovan.baseui.widgets.FlowLayout
import com.evrovan.translator.R
import com.evrovan.translator.offline.view.ClickableTextView
import com.calravo.audio.player.view.AudioView

/**
 * Review card for dictionary words, built on AbsReviewView, whose countdown views initView binds.
 */
class DictReviewView : AbsReviewView {

    /**
     * Each constructor inflates layout_dict_review into this view before initView, because
     * initView looks up children of that layout.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.layout_dict_review, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(getContext(), R.layout.layout_dict_review, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.layout_dict_review, this)
        initView()
    }

    /**
     * Binds the countdown views used by the base class and wires the listeners once per instance.
     * The listeners read currBean and currBookType at event time, so they follow whichever card
     * setData loaded last.
     */
    private fun initView() {
        rlCountDown = findViewById<RelativeLayout>(R.id.rlCountDown)
        pbCountDown = findViewById<CustomCircleProgressBar>(R.id.pbCountdown)
        tvKnownTips = findViewById<TextView>(R.id.tvKnownTips)

        (findViewById<LinearLayout>(R.id.llWordContext)).setOnClickListener {
            jumpToDetail()
        }

        // Tapping the first pronunciation row reports the word with the uk tag and plays it. With
        // no current bean or word it still plays but reports nothing.
        findViewById<LinearLayout>(R.id.llSourceVoice1)?.setOnClickListener {
            currBean?.let { wordBookBean ->
                wordBookBean.word?.let { word ->
                    WordbookEventReporter.instance.reportEvent3061(currBookType, "uk", word)
                }
            }
            findViewById<AudioView>(R.id.avSourceVoice1)?.play()
        }

        // Same as the first row, but with the us tag and the second player.
        findViewById<LinearLayout>(R.id.llSourceVoice2)?.setOnClickListener {

            currBean?.let { wordBookBean ->
                wordBookBean.word?.let { word ->
                    WordbookEventReporter.instance.reportEvent3061(currBookType, "us", word)
                }
            }
            findViewById<AudioView>(R.id.avSourceVoice2)?.play()
        }

        // All three completion listeners share playTimes, so it counts plays across the players.
        // With playTimes 3, completions leave 2 and 1 and replay, then 0 stops, giving three plays
        // in all. A manual tap while auto-play is on also uses up the count.
        findViewById<AudioView>(R.id.avSourceVoice1)?.setCompleteListener(object : AudioView.CompleteListener {
            override fun onComplete() {
                if (isAutoPlay()) {
                    playTimes--
                    if (playTimes > 0) {
                        findViewById<AudioView>(R.id.avSourceVoice1)?.play()
                    }
                }
            }

        })

        findViewById<AudioView>(R.id.avSourceVoice2)?.setCompleteListener(object : AudioView.CompleteListener {
            override fun onComplete() {
                if (isAutoPlay()) {
                    playTimes--
                    if (playTimes > 0) {
                        findViewById<AudioView>(R.id.avSourceVoice2)?.play()
                    }
                }
            }
        })

        findViewById<AudioView>(R.id.avSourceVoiceTts)?.setCompleteListener(object : AudioView.CompleteListener {
            override fun onComplete() {
                if (isAutoPlay()) {
                    playTimes--
                    if (playTimes > 0) {
                        findViewById<AudioView>(R.id.avSourceVoiceTts)?.play()
                    }
                }
            }
        })
    }

    /**
     * Reveals the card after the countdown. With isAuto true, a card with an example sentence
     * shows the first source label and the hint and reports 3062. With isAuto false it shows the
     * translated wrapper and the second source label. With no current bean the check is false, so
     * the with-sentence layout is used.
     */
    override fun dismissCountDown(isAuto: Boolean) {
        super.dismissCountDown(isAuto)
        findViewById<LinearLayout>(R.id.llContent)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llExamSentenceWrapper)?.visibility = View.VISIBLE
        if (isAuto) {
            // This is true for a null or empty sentenceTrans.
            if (currBean?.let { it.sentenceTrans.isNullOrEmpty() } == true) {
                findViewById<LinearLayout>(R.id.llTranslatedWrapper)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSentenceSource2)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvSentenceSource1)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvExampleTips)?.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvSentenceSource1)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llTranslatedWrapper)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvExampleTips)?.visibility = View.VISIBLE
                currBean?.word?.let { WordbookEventReporter.instance.reportEvent3062(currBookType, it) }
            }
        } else {
            if (currBean?.let { it.sentenceTrans.isNullOrEmpty() } == true) {
                findViewById<LinearLayout>(R.id.llTranslatedWrapper)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSentenceSource2)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvSentenceSource1)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvExampleTips)?.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvSentenceSource1)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.llTranslatedWrapper)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvExampleTips)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvSentenceSource2)?.visibility = View.VISIBLE
            }
            // The detail link is shown only in this manual path; showCountDown hides it again for
            // the next card.
            findViewById<LinearLayout>(R.id.llSeeDetail)?.visibility = View.VISIBLE
        }
    }

    /**
     * Only GONE stops the two pronunciation players. INVISIBLE does not, and the TTS and example
     * players are left alone.
     */
    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.GONE) {
            findViewById<AudioView>(R.id.avSourceVoice1)?.stop()
            findViewById<AudioView>(R.id.avSourceVoice2)?.stop()
        }
    }

    /**
     * Loads one card. Every row is set to shown or hidden explicitly, so nothing from the previous
     * card carries over. The closing showCountDown hides the content again until dismissCountDown.
     */
    fun setData(bean: WordBean, needCountDown: Boolean, needPlay: Boolean, bookType: Int) {
        // Read anew for each card, so repeats restart from the stored count, which is 1 when
        // unset.
        playTimes = PreferenceManager.getInstance().getInt("WORD_CARD_AUTO_AUDIO_TIMES", 1)
        // Stored before any view is built, because the callbacks set below and the delayed badge
        // update read or compare against these fields.
        currBean = bean
        currBookType = bookType

        findViewById<TextView>(R.id.tvWord)?.text = bean.word
        bean.word?.let {
            // Words over 10 characters get 25sp and others 42sp, so a 13-letter word gets 25sp. A
            // null word leaves the previous size in place.
            if (it.length > 10) {
                findViewById<TextView>(R.id.tvWord)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f)
            } else {
                findViewById<TextView>(R.id.tvWord)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42f)
            }
        }
        // A non-empty ext1 enables the first row. ext2, word and transFrom must then be non-null,
        // as the !! operators throw otherwise.
        if (!bean.ext1.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.llSourceVoice1)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSoundType1)?.text = "英"
            findViewById<TextView>(R.id.tvSourceText1)?.text = "[${bean.ext1}]"
            findViewById<AudioView>(R.id.avSourceVoice1)?.setAudioBean(TranslateRequestFactory.instance.buildTextRequest(bean.ext2!!, bean.word!!, bean.transFrom!!))
            findViewById<AudioView>(R.id.avSourceVoice1)?.playCallback = object : AudioView.PlayCallback {
                // Reports with the uk tag when the player itself is tapped, as the row click does,
                // then returns false.
                override fun interceptPlay(view: View?): Boolean {
                    currBean?.let { wordBookBean ->
                        wordBookBean.word?.let { word ->
                            WordbookEventReporter.instance.reportEvent3061(currBookType, "uk", word)
                        }
                    }
                    return false
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.llSourceVoice1)?.visibility = View.GONE
        }
        // Mirrors the first row for ext3, using ext4 for the request and the us tag.
        if (!bean.ext3.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.llSourceVoice2)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSoundType2)?.text = "美"
            findViewById<TextView>(R.id.tvSourceText2)?.text = "[${bean.ext3}]"
            findViewById<AudioView>(R.id.avSourceVoice2)?.setAudioBean(TranslateRequestFactory.instance.buildTextRequest(bean.ext4!!, bean.word!!, bean.transFrom!!))
            findViewById<AudioView>(R.id.avSourceVoice2)?.playCallback = object : AudioView.PlayCallback {
                override fun interceptPlay(view: View?): Boolean {
                    currBean?.let { wordBookBean ->
                        wordBookBean.word?.let { word ->
                            WordbookEventReporter.instance.reportEvent3061(currBookType, "us", word)
                        }
                    }
                    return false
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.llSourceVoice2)?.visibility = View.GONE
        }

        // 判断这个卡片是否应该显示tts
        val showTts = (findViewById<LinearLayout>(R.id.llSourceVoice1)?.visibility == View.GONE) && (findViewById<LinearLayout>(R.id.llSourceVoice2)?.visibility == View.GONE)
        // The TTS row appears only when neither pronunciation row is GONE-free, that is, both are
        // hidden. Its bean uses the word and a speech locale from transFrom, or null when
        // transFrom is null. If either row lookup returns null, the check fails and no TTS row is
        // shown.
        if (showTts) {
            findViewById<FlowLayout>(R.id.soundWrapper)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llSourceVoiceTts)?.visibility = View.VISIBLE
            findViewById<AudioView>(R.id.avSourceVoiceTts)?.setAudioBean(AudioBean("", bean.word, false, bean.transFrom?.let { LanguageLookup.findSpeechLocale(it) }))
        } else {
            findViewById<FlowLayout>(R.id.soundWrapper)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llSourceVoiceTts)?.visibility = View.GONE
        }

        // Builds the source label from date parts, where -1 means absent. With priority 2019,
        // score -1 and reviewCount 5, the parts are 2019年, empty and 5日. Joining with single
        // spaces and trimming only the ends gives 2019年, two spaces, 5日, then wordType, exampleEn
        // and note.
        if (!bean.wordType.isNullOrEmpty()) {
            findViewById<android.widget.TextView>(R.id.tvSentenceSource1)?.visibility = View.VISIBLE
            val sYear = if (bean.priority == -1) "" else bean.priority.toString() + "年"
            val sMonth = if (bean.score == -1) "" else bean.score.toString() + "月"
            val sDay = if (bean.reviewCount == -1) "" else bean.reviewCount.toString() + "日"
            val article = (sYear + " " + sMonth + " " + sDay + " " + bean.wordType + " " + bean.exampleEn + " " + bean.note).trim()
            findViewById<android.widget.TextView>(R.id.tvSentenceSource1)?.text = "来自[$article]"
            findViewById<android.widget.TextView>(R.id.tvSentenceSource2)?.text = "来自[$article]"

            // bookType 2 reports through TranslateEventReporter; any other type reports through
            // WordBookReporter.
            if (bookType == 2) {
                TranslateEventReporter.instance.reportEvent3125()
            } else {
                WordBookReporter.getInstance().reportEvent368()
            }
        } else {
            findViewById<android.widget.TextView>(R.id.tvSentenceSource1)?.visibility = View.GONE
            findViewById<android.widget.TextView>(R.id.tvSentenceSource2)?.visibility = View.GONE
        }
        // TagCounts is a shared map. The highlight count is raised to 2 only for this parse of
        // sentenceTrans and set to 1 afterwards, so parses elsewhere see 1.
        TagCounts.counts["highlight"] = 2
        findViewById<ClickableTextView>(R.id.tvExamSentence)?.text = MarkupParser.getInstance().toSpannable(bean.sentenceTrans)
        TagCounts.counts["highlight"] = 1
        findViewById<ClickableTextView>(R.id.tvExamSentence)?.setPosition("22")
        findViewById<android.widget.TextView>(R.id.tvExamTrans)?.text = bean.sentenceSource
        // With no sentenceTrans, all example views are hidden. tvPos gets ext5 or the fallback
        // label in either branch.
        if (bean.sentenceTrans.isNullOrEmpty()) {
            findViewById<android.widget.TextView>(R.id.tvPos)?.text = if (!bean.ext5.isNullOrEmpty()) bean.ext5 else "释义"
            findViewById<ClickableTextView>(R.id.tvExamSentence)?.visibility = View.GONE
            findViewById<android.widget.TextView>(R.id.tvExamTrans)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llExamSentence)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlExamTitle)?.visibility = View.GONE
        } else {
            findViewById<ClickableTextView>(R.id.tvExamSentence)?.visibility = View.VISIBLE
            findViewById<android.widget.TextView>(R.id.tvExamTrans)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llExamSentence)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlExamTitle)?.visibility = View.VISIBLE
            findViewById<android.widget.TextView>(R.id.tvPos)?.text = if (!bean.ext5.isNullOrEmpty()) bean.ext5 else "释义"

            // meaningCn, sentenceTrans and transFrom must be non-null here; the branch already
            // ensures sentenceTrans is non-empty.
            findViewById<AudioView>(R.id.avExamSentence)?.setAudioBean(TranslateRequestFactory.instance.buildTextRequest(bean.meaningCn!!, bean.sentenceTrans!!, bean.transFrom!!))
            findViewById<AudioView>(R.id.avExamSentence)?.playCallback = StopTtsCallback
        }
        findViewById<android.widget.TextView>(R.id.tvPosMean)?.text = bean.example
        // Only a finishCount of exactly 4 shows the done mark.
        if (bean.finishCount == 4) {
            findViewById<ImageView>(R.id.tvReviewDone)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.tvReviewDone)?.visibility = View.GONE
        }

        // Runs after the content is filled, so the card starts hidden behind the countdown; this
        // override also hides the detail link.
        showCountDown(needCountDown)
        // Autoplay is posted to the main thread. REVIEW_PLAY_TYPE 1, the default, prefers the
        // first row and falls back to the second; any other value reverses that order. Fail toasts
        // are switched off only around the play call.
        if (needPlay && isAutoPlay()) {
            ThreadUtils.runOnMain {
                if (PreferenceManager.getInstance().getInt("REVIEW_PLAY_TYPE", 1) == 1) {
                    if (findViewById<LinearLayout>(R.id.llSourceVoice1).visibility == View.VISIBLE) {
                        findViewById<AudioView>(R.id.avSourceVoice1)?.setShowFailToast(false)
                        findViewById<AudioView>(R.id.avSourceVoice1)?.play()
                        findViewById<AudioView>(R.id.avSourceVoice1)?.setShowFailToast(true)
                    } else if (findViewById<LinearLayout>(R.id.llSourceVoice2).visibility == View.VISIBLE) {
                        findViewById<AudioView>(R.id.avSourceVoice2)?.setShowFailToast(false)
                        findViewById<AudioView>(R.id.avSourceVoice2)?.play()
                        findViewById<AudioView>(R.id.avSourceVoice2)?.setShowFailToast(true)
                    }
                } else {
                    if (findViewById<LinearLayout>(R.id.llSourceVoice2).visibility == View.VISIBLE) {
                        findViewById<AudioView>(R.id.avSourceVoice2)?.setShowFailToast(false)
                        findViewById<AudioView>(R.id.avSourceVoice2)?.play()
                        findViewById<AudioView>(R.id.avSourceVoice2)?.setShowFailToast(true)
                    } else if (findViewById<LinearLayout>(R.id.llSourceVoice1).visibility == View.VISIBLE) {
                        findViewById<AudioView>(R.id.avSourceVoice1)?.setShowFailToast(false)
                        findViewById<AudioView>(R.id.avSourceVoice1)?.play()
                        findViewById<AudioView>(R.id.avSourceVoice1)?.setShowFailToast(true)
                    }
                }
                // The TTS row is visible only when both rows are hidden, so at most one player
                // starts per card.
                if (findViewById<LinearLayout>(R.id.llSourceVoiceTts)?.visibility == View.VISIBLE) {
                    findViewById<AudioView>(R.id.avSourceVoiceTts)?.setShowFailToast(false)
                    findViewById<AudioView>(R.id.avSourceVoiceTts)?.play()
                    findViewById<AudioView>(R.id.avSourceVoiceTts)?.setShowFailToast(true)
                }
            }
        }

        // An errorCount of 1 or 2 plays a short frame animation, then after 180 ms stops it and
        // sets the matching static badge. The identity check keeps a late callback from
        // overwriting the badge of a card loaded in the meantime. Any other count, including 0 or
        // above 2, shows the 0_2 badge at once.
        if (bean.errorCount == 1) {
            findViewById<ImageView>(R.id.ivRegCount)?.setImageDrawable(context.getDrawable(R.drawable.anim_word_review))
            val mDrawable = findViewById<ImageView>(R.id.ivRegCount)?.drawable as AnimationDrawable
            mDrawable.start()
            ThreadUtils.runOnMainDelayed({
                mDrawable.stop()
                if (currBean === bean) {
                    findViewById<ImageView>(R.id.ivRegCount)?.setImageResource(R.drawable.ic_review_progress_1_2)
                }
            }, 180)
        } else if (bean.errorCount == 2) {
            findViewById<ImageView>(R.id.ivRegCount)?.setImageDrawable(context.getDrawable(R.drawable.anim_word_review2))
            val mDrawable = findViewById<ImageView>(R.id.ivRegCount)?.drawable as AnimationDrawable
            mDrawable.start()
            ThreadUtils.runOnMainDelayed({
                mDrawable.stop()
                if (currBean === bean) {
                    findViewById<ImageView>(R.id.ivRegCount)?.setImageResource(R.drawable.ic_review_progress_2_2)
                }
            }, 180)
        } else {
            findViewById<ImageView>(R.id.ivRegCount)?.setImageResource(R.drawable.ic_review_progress_0_2)
        }
    }

    /**
     * A singleton callback shared by every instance's example-sentence player. It reports event
     * 369 and returns false.
     */
    object StopTtsCallback : AudioView.PlayCallback {
        override fun interceptPlay(view: View?): Boolean {
            WordBookReporter.getInstance().reportEvent369()
            return false
        }
    }

    /**
     * Hides the content and detail link after the base countdown setup; dismissCountDown shows the
     * content again.
     */
    override fun showCountDown(needTimer: Boolean) {
        super.showCountDown(needTimer)
        findViewById<LinearLayout>(R.id.llContent)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.llSeeDetail)?.visibility = View.GONE
    }
}
