/*
 * Shows a word book's words as swipeable cards and manages auto-advance, auto-audio, display mode
 * and sequential or random order. It also remembers, per book, the last card and display mode. The
 * companion's launch puts the card list into the static cardList field, not into the Intent.
 * onCreate then reads the book extras, wires the views, restores the saved record and asks the
 * presenter to locate that card and start. showCardViewPager installs a card list and start
 * position. From then on, page changes update the record, which onPause saves. Auto-advance in
 * timed mode posts autoPlayRunnable on the pager with mAutoPlayTime delay. With auto-audio on, the
 * next page waits for the audio's onCompleted callback instead.
 */
package com.evrovan.translator.wordstudy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.PopupWindowCompat
import androidx.viewpager.widget.ViewPager
import app.util2.ThreadUtils
import thread.pool.BackgroundExecutor
import folder.cache.PreferenceManager
import app.display.SystemUtils
import g.l.p.d1.report.WordBookReporter
import app.report.wordbook.TranslateEventReporter
import app.wordbook.sync2.WordBean
import app.wordcard.CardPagerAdapter
import app.wordcard.CardView
import app.wordcard.WordCardPresenter
import app.wordcard.WordCardPresenterImpl
import app.voice.VoiceHelper
import app.media.audio.player.bean.AudioBean
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.IntervalClickListener
import com.evrovan.translator.R
import com.evrovan.translator.wordbook.WordBookSettingActivity
import com.suke.widget.SwitchButton

/**
 * Desc: 背词卡片界面
 */
class WordCardV2Activity : BaseActivity(), CardView, ViewPager.OnPageChangeListener, ChooseCardModeDialog.ChooseModeListener, AudioBean.AudioItemListener, CardContentFragment.IModeHelper {
    /**
     * Static state shared between the caller of launch and the activity instance; the card list
     * lives here so it exists before the activity is created, and onDestroy clears it.
     */
    companion object {
        /**
         * Separates the card part from the display mode in the stored record, as in
         * "apple*en*zh@1".
         */
        private const val RECORD_SPLIT_TAG = "@"
        /**
         * Separates word, source language and target language inside the card part of the record.
         */
        private const val RECORD_SPLIT_SUB_TAG = "*"
        /**
         * Default delay in milliseconds between auto-advanced pages, used when the
         * "wordcard_auto_play_time" preference is not set.
         */
        private const val AUTO_PLAY_TIME = 4000L

        /**
         * How long, in milliseconds, the auto-play or auto-audio tip stays visible before
         * hideTipRunnable hides it.
         */
        private const val AUTO_PLAY_TIP_TIME = 2000L

        private var list: List<WordBean>? = null

        var cardList: List<WordBean>?
            get() = list
            set(value) {
                list = value
            }
        val autoPlayTime: Long
            get() = AUTO_PLAY_TIME

        @JvmField
        val DATA_KEY = "DATA_KEY"

        /**
         * Reads the per-book record and keeps only the text after "@" (the display mode). It
         * prefixes that text with ";" and stores the result under the shared key
         * "CARD_STUDY_INFO_RECORD". For example, "apple*en*zh@2" stores ";2".
         */
        fun saveStudyInfo(bookName: String, bookId: Int) {
            val record: String = PreferenceManager.getInstance().getString(buildRecordKey(bookName, bookId),
                    "")

            // A record without "@", including an empty one, splits into a single element, so only
            // ";" is stored.
            val split = record.split(RECORD_SPLIT_TAG)
            val sb = StringBuilder()
            sb.append(";")
            if (split.size > 1) {
                sb.append(split[1])
            }
            var studyInfo = sb.toString()

            PreferenceManager.getInstance().putString("CARD_STUDY_INFO_RECORD", studyInfo)
        }

        /**
         * Builds the per-book preference key, e.g. book "Daily" with id 7 gives
         * "CARD_STUDY_INFO_RECORD_Daily_7"; readShowInfo and recordShowInfo both use it, so they
         * address the same entry.
         */
        private fun buildRecordKey(bookName: String, bookId: Int): String {
            return "CARD_STUDY_INFO_RECORD_" + bookName + "_" + bookId
        }

        /**
         * Only bookType 0 counts as local; every other value is treated as not local.
         */
        fun isLocalBook(bookType: Int) = bookType == 0

        /**
         * Opens the card screen for a list of words. Does nothing when the list is empty, so the
         * screen never starts without cards. The book identity travels as Intent extras, while the
         * cards travel through cardList.
         */
        fun launch(context: Activity, data: List<WordBean>, bookName: String, bookId: Int,
                   bookType: Int, isAllWordBook: Boolean) {
            if (data.isEmpty()) {
                return
            }

            val intent = Intent(context, WordCardV2Activity::class.java)
            intent.putExtra("bookName", bookName)
            intent.putExtra("bookId", bookId)
            intent.putExtra("isAllWordBook", isAllWordBook)
            intent.putExtra("bookIsLocal", isLocalBook(bookType))
            intent.putExtra("bookType", bookType)

            // Report source code: 1 for the all-words book, 3 for a local book, 2 otherwise;
            // getBookTypeCode uses the same mapping.
            val reportType = if (isAllWordBook) 1 else if (isLocalBook(bookType)) 3 else 2
            WordBookReporter.getInstance().reportEnterWordCard(bookName, reportType)

            // For a local book, the list is assigned and the screen started directly on the
            // calling thread.
            if (isLocalBook(bookType)) {
                cardList = data
                (context as? BaseActivity)?.run { startActivityFromRightAnim(intent) } ?: context.startActivity(intent)
            } else {
                // Hand the cards over off the main thread, then open the screen on the main thread
                BackgroundExecutor.getInstance().execute(Runnable {
                    // The assignment runs on the executor thread before the UI post is queued, so
                    // cardList is already set when the activity starts.
                    cardList = data
                    ThreadUtils.runOnUiThread(Runnable {
                        (context as? BaseActivity)?.run { startActivityFromRightAnim(intent) } ?: context.startActivity(intent)
                    })
                })
            }
        }
    }

    /**
     * Created once with this activity's fragment manager; showCardViewPager later replaces its
     * cards through setCards.
     */
    private val mAdapter = CardPagerAdapter(supportFragmentManager)
    /**
     * Mirrors the "REVIEW_AUTO_PLAY" preference; onResume reloads it and the switch listener
     * changes it through updateAutoAudio.
     */
    private var autoAudio: Boolean = false
    /**
     * True while auto-advance is running; changed only inside updateAutoPlay, which also swaps the
     * play or pause icon.
     */
    private var autoPlay: Boolean = false
    /**
     * Display mode chosen in the mode dialog; values 0, 1 and 2 match the branches of
     * onChooseMode. It defaults to 1 and is saved after "@" in the record.
     */
    var showMode = 1
    /**
     * Created on the first tap of the mode label and reused afterwards.
     */
    private var mModeDialog: ChooseCardModeDialog? = null
    private var mDialogLeft = 0
    private var mDialogBottom = 0
    /**
     * Delay used for timed auto-advance; reloaded from preferences in onCreate and onResume so a
     * value changed in the settings screen applies on return.
     */
    var mAutoPlayTime = AUTO_PLAY_TIME

    /**
     * The presenter receives this activity as its CardView.
     */
    private val mPresentImpl: WordCardPresenter = WordCardPresenterImpl(this)

    /**
     * Set in onResume and read in onStop to measure how long the screen was visible.
     */
    var startTime = 0L

    /**
     * The order matters. The extras must be read before readShowInfo, because the record key uses
     * bookName and bookId. readShowInfo must run before locateCard, because it fills recordWord
     * and its languages.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wordcard)
        bookName = intent.getStringExtra("bookName")
        bookId = intent.getIntExtra("bookId", 0)
        bookType = intent.getIntExtra("bookType", 0)
        // Missing extras fall back to a local, all-words book; launch always sets both.
        bookIsLocal = intent.getBooleanExtra("bookIsLocal", true)
        isAllWordBook = intent.getBooleanExtra("isAllWordBook", true)
        initView()
        mAutoPlayTime = PreferenceManager.getInstance().getLong("wordcard_auto_play_time",
                AUTO_PLAY_TIME)
        readShowInfo()
        mPresentImpl.locateCard(recordWord, recordWordFromLan, recordWordToLan)
        mPresentImpl.start()
    }

    /**
     * The presenter is destroyed before the shared list is dropped, and clearing cardList releases
     * the static reference to the words.
     */
    override fun onDestroy() {
        mPresentImpl.destroy()
        cardList = null
        super.onDestroy()
    }

    /**
     * With exactly one card, auto-play is turned off for good. autoPlayEnable false makes
     * updateAutoPlay and the play button return early, paging to a next page is disabled, and the
     * play icon shows its disabled state.
     */
    private fun initAutoPlayEnable() {
        if (mAdapter.cards.size == 1) {
            autoPlayEnable = false
            findViewById<WordCardViewPager>(R.id.wcpWordCardViewPager)?.apply { scrollToNextPage = false }
            findViewById<ImageView>(R.id.ivWordCradPlay)?.run { setImageResource(R.drawable.word_card_auto_play_disable) }
        }
    }

    /**
     * Only a specific book shows its name; for the all-words book the layout's title is kept.
     */
    private fun initTitle() {
        if (!checkAllWordBook()) {
            bookName?.let {
                findViewById<TextView>(R.id.tvWordCardTitle)?.apply { text = it }
            }
        }
    }

    private fun initView() {
        // Posted so that left, right, top and bottom are read after layout; before layout they are
        // zero.
        findViewById<TextView>(R.id.tvCurMode)?.post {
            val dialogDefalutWidth = resources.getDimension(R.dimen.card_mode_dialog_width).toInt()

            val left = (findViewById<TextView>(R.id.tvCurMode)?.left ?: 0) +
                    (findViewById<ImageView>(R.id.ivMode)?.right ?: 0)

            // Centers the dialog under the span from the label's left to the arrow's right, e.g.
            // left 100, right 300, width 160 gives 400/2 - 80 = 120.
            mDialogLeft = left / 2 - dialogDefalutWidth / 2

            // Distance from the label's top to the bottom guideline, minus the mode text padding.
            mDialogBottom = (findViewById<Guideline>(R.id.glBottom)?.bottom ?: 0) -
                    (findViewById<TextView>(R.id.tvCurMode)?.top ?: 0) -
                    resources.getDimension(R.dimen.word_card_text_mode_padding).toInt()

            val modeDialogOffset = resources.getDimension(R.dimen.card_mode_dialog_bottom_margin)
        }

        findViewById<WordCardViewPager>(R.id.wcpWordCardViewPager)?.run {
            adapter = mAdapter
        }
        // The activity listens to page changes to update the record and to reschedule timed
        // auto-advance.
        findViewById<WordCardViewPager>(R.id.wcpWordCardViewPager)?.addOnPageChangeListener(this)

        findViewById<ImageView>(R.id.ivWordCradPlay)?.setOnClickListener {
            // Taps are ignored once initAutoPlayEnable has found a single card.
            if (!autoPlayEnable) return@setOnClickListener

            val curState = autoPlay
            val nState = !curState

            // Turning auto-play on is reported with source code 1 (all words), 3 (local book, with
            // its name) or 2.
            if (nState) {
                if (checkAllWordBook()) {
                    WordBookReporter.getInstance().reportAutoPlayOn("", 1)
                } else {
                    if (bookIsLocal == true) {
                        WordBookReporter.getInstance().reportAutoPlayOn(bookName
                                ?: "", 3)
                    } else {
                        WordBookReporter.getInstance().reportAutoPlayOn("", 2)
                    }
                }

                // showGuide shows the guide at most three times in total; the posted
                // hideGuideRunnable hides it after 4 seconds, and hideGuide cancels that pending
                // post.
                showGuide()
                ThreadUtils.postDelayed(hideGuideRunnable, 4000)
            } else {
                hideGuide()
            }

            // The state changes before the tip is shown, because showAutoPlayTip reads autoPlay to
            // pick its text.
            updateAutoPlay(nState)

            showAutoPlayTip()
        }

        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            WordBookReporter.getInstance().reportBackClick()

            finish()
        }
        // Stops auto-play first, so pages don't turn while the mode popup is open.
        findViewById<TextView>(R.id.tvCurMode)?.setOnClickListener {
            hideGuide()
            updateAutoPlay(false)

            if (mModeDialog == null) {
                mModeDialog = ChooseCardModeDialog.create(this, showMode, this)
            }

            // The content is measured before showing, so the offsets below can use its measured
            // size. A WRAP_CONTENT popup size becomes an UNSPECIFIED spec.
            mModeDialog?.contentView?.apply {
                measure(makeDropDownMeasureSpec(mModeDialog?.width ?: 0),
                        makeDropDownMeasureSpec(mModeDialog?.height ?: 0))
            }

            // Centers the popup over label plus arrow, e.g. measured width 200, label 80, arrow 20
            // gives -(200 - 80 - 20) / 2 = -50, shifting it 50px left.
            val x = -((mModeDialog?.contentView?.measuredWidth ?: 0) - (findViewById<TextView>(R.id.tvCurMode)?.width ?: 0) -
                    (findViewById<ImageView>(R.id.ivMode)?.width ?: 0)) / 2

            // showAsDropDown places the popup below the anchor, so subtracting its height plus the
            // label's height puts it above the label. The 10dp added back lowers it slightly, e.g.
            // 300 + 40 - 30 gives -310.
            val y = -((mModeDialog?.contentView?.measuredHeight ?: 0) + (findViewById<TextView>(R.id.tvCurMode)?.height
                    ?: 0)) + SystemUtils.dpToPx(this@WordCardV2Activity, 10F)

            mModeDialog?.run { PopupWindowCompat.showAsDropDown(this, findViewById<TextView>(R.id.tvCurMode), x, y, Gravity.START) }

            // The arrow points up while the popup is open; onDismiss restores it.
            findViewById<ImageView>(R.id.ivMode)?.setImageResource(R.drawable.small_up)
        }

        // Toggles sequential or random order; only the switch to random order is reported.
        findViewById<ImageView>(R.id.ivWordCardOrderMode)?.setOnClickListener {
            hideGuide()
            isOrderMode = !isOrderMode

            if (!isOrderMode) {
                if (checkAllWordBook()) {
                    WordBookReporter.getInstance().reportRandomOrderOn("", 1)
                } else {
                    if (bookIsLocal == true) {
                        WordBookReporter.getInstance().reportRandomOrderOn(bookName
                                ?: "", 3)
                    } else {
                        WordBookReporter.getInstance().reportRandomOrderOn("", 2)
                    }
                }
            }

            // The presenter reloads the default order or shuffles the cards; auto-play is then
            // stopped.
            updateOrderMode()
            updateAutoPlay(false)
        }

        // The choice is saved to "REVIEW_AUTO_PLAY" first, so the value reloaded in onResume
        // matches the switch.
        findViewById<SwitchButton>(R.id.ivWordCardAutoAudio)?.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, checked: Boolean) {
                PreferenceManager.getInstance().putBoolean("REVIEW_AUTO_PLAY", checked)

                var state = if (checked) "on" else "off"
                if (checkAllWordBook()) {
                    WordBookReporter.getInstance().reportAutoAudioSwitch("", 1, state)
                } else {
                    if (bookIsLocal == true) {
                        WordBookReporter.getInstance().reportAutoAudioSwitch(bookName
                                ?: "", 3, state)
                    } else {
                        WordBookReporter.getInstance().reportAutoAudioSwitch("", 2, state)
                    }
                }

                // Auto-play is stopped before auto-audio changes. Turning auto-audio on plays the
                // current card's audio right away.
                stopAutoPlay()
                updateAutoAudio(checked)
                showAutoAudioTip()
                hideGuide()
            }

        })

        findViewById<ImageView>(R.id.tvWordCardSetting)?.setOnClickListener(object : IntervalClickListener() {
            override fun onSingleClick(v: View) {
                WordBookReporter.getInstance().reportSettingClick()
                hideGuide()
                updateAutoPlay(false)
                // Opens the book settings screen with argument 3; auto-play was stopped just
                // before so nothing advances while it is open.
                WordBookSettingActivity.start(this@WordCardV2Activity, 3)
            }
        })

        initTitle()
    }

    /**
     * Turns a popup size into a measure spec. WRAP_CONTENT becomes UNSPECIFIED, and any other
     * value is taken as an exact size, e.g. 500 becomes EXACTLY 500.
     */
    private fun makeDropDownMeasureSpec(measureSpec: Int): Int {
        val mode: Int = if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.UNSPECIFIED
        } else {
            View.MeasureSpec.EXACTLY
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode)
    }

    /**
     * Parses the per-book record, the inverse of recordShowInfo. For example, "apple*en*zh@2"
     * gives word apple, from en, to zh and mode 2. Missing parts keep their defaults, and an empty
     * mode part gives 1. A non-numeric mode throws, which is caught and printed, leaving the card
     * fields already set. It returns early when bookName or bookId is null.
     */
    private fun readShowInfo() {
        try {
            val key = buildRecordKey(bookName ?: return, bookId ?: return)
            val record: String = PreferenceManager.getInstance().getString(key, "")
            val split = record.split(RECORD_SPLIT_TAG).toTypedArray()
            if (split.isEmpty()) {
                return
            }

            // An empty record splits into one empty string, so recordWord becomes "".
            val card = split.get(0).split(RECORD_SPLIT_SUB_TAG).toTypedArray()
            if (!card.isEmpty()) {
                recordWord = card.get(0)
            }
            if (card.size > 1) {
                recordWordFromLan = card.get(1)
            }
            if (card.size > 2) {
                recordWordToLan = card.get(2)
            }

            if (split.size > 1) {
                showMode = if (split.get(1).length > 0) split.get(1).toInt() else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Writes word*from*to@mode under the per-book key, e.g. "apple*en*zh@0". It is called from
     * onPause and whenever showCardViewPager places the cards.
     */
    private fun recordShowInfo() {
        val key = buildRecordKey(bookName ?: return, bookId ?: return)
        val sb = StringBuilder()
        sb.append(recordWord)
        sb.append(RECORD_SPLIT_SUB_TAG)
        sb.append(recordWordFromLan)
        sb.append(RECORD_SPLIT_SUB_TAG)
        sb.append(recordWordToLan)
        sb.append(RECORD_SPLIT_TAG)
        sb.append(showMode)
        PreferenceManager.getInstance().putString(key, sb.toString())
    }

    /**
     * The card to resume at: readShowInfo fills it, onPageSelected and showCardViewPager update
     * it, and onCreate passes it to locateCard.
     */
    var recordWord: String = ""
    var recordWordFromLan = ""
    var recordWordToLan = ""

    /**
     * A single shared instance, so every removeCallbacks(autoPlayRunnable) cancels any pending
     * timed advance.
     */
    private val autoPlayRunnable = Runnable { toNextPage() }

    private val hideGuideRunnable = Runnable { hideGuide() }

    private val hideTipRunnable = Runnable {
        findViewById<TextView>(R.id.tvAutoPlayTip)?.visibility = View.GONE
    }

    /**
     * Cancels any pending hide first, so a new tip stays up for the full AUTO_PLAY_TIP_TIME
     * instead of vanishing early.
     */
    private fun showAutoAudioTip() {
        findViewById<TextView>(R.id.tvAutoPlayTip)?.removeCallbacks(hideTipRunnable)

        if (autoAudio) {
            findViewById<TextView>(R.id.tvAutoPlayTip)?.run {
                text = resources.getText(R.string.p07_wordcard_auto_audio_on)
            }
        } else {
            findViewById<TextView>(R.id.tvAutoPlayTip)?.run {
                text = resources.getText(R.string.p07_wordcard_auto_audio_off)
            }
        }

        findViewById<TextView>(R.id.tvAutoPlayTip)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvAutoPlayTip)?.postDelayed(hideTipRunnable, AUTO_PLAY_TIP_TIME)
    }

    /**
     * Same timing as showAutoAudioTip, but the text follows autoPlay.
     */
    private fun showAutoPlayTip() {
        findViewById<TextView>(R.id.tvAutoPlayTip)?.removeCallbacks(hideTipRunnable)

        if (autoPlay) {
            findViewById<TextView>(R.id.tvAutoPlayTip)?.run {
                text = resources.getText(R.string.p07_wordcard_auto_play_on)
            }
        } else {
            findViewById<TextView>(R.id.tvAutoPlayTip)?.run {
                text = resources.getText(R.string.p07_wordcard_auto_play_off)
            }
        }

        findViewById<TextView>(R.id.tvAutoPlayTip)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvAutoPlayTip)?.postDelayed(hideTipRunnable, AUTO_PLAY_TIP_TIME)
    }

    /**
     * Does nothing when the state is unchanged. Turning on cancels any pending timed advance and
     * plays the current card's audio, with this activity as the listener, so onCompleted drives
     * the next page. Turning off schedules nothing.
     */
    private fun updateAutoAudio(nState: Boolean) {
        if (autoAudio == nState) return

        autoAudio = nState

        if (nState) {
            findViewById<WordCardViewPager>(R.id.wcpWordCardViewPager)?.removeCallbacks(autoPlayRunnable)
            mAdapter.currentFragment?.playAudio(this)
        }
    }

    /**
     * Every call past the enable check cancels a pending timed advance before comparing states,
     * even when the state stays the same.
     */
    private fun updateAutoPlay(nState: Boolean) {
        if (!autoPlayEnable) {
            return
        }

        findViewById<WordCardViewPager>(R.id.wcpWordCardViewPager)?.removeCallbacks(autoPlayRunnable)

        val old = autoPlay
        if (nState == old) return

        autoPlay = nState

        if (autoPlay) {
            // Starting auto-play releases VoiceHelper first. Then it either plays the current
            // card's audio, with onCompleted advancing later, or schedules a timed advance after
            // mAutoPlayTime.
            VoiceHelper.release()
            if (autoAudio && mAdapter.currentFragment != null) {
                mAdapter.currentFragment?.playAudio(this)
            } else {
                findViewById<WordCardViewPager>(R.id.wcpWordCardViewPager)?.postDelayed(autoPlayRunnable, mAutoPlayTime)
            }

            findViewById<ImageView>(R.id.ivWordCradPlay)?.setImageResource(R.drawable.card_content_suspend)
        } else {
            findViewById<ImageView>(R.id.ivWordCradPlay)?.setImageResource(R.drawable.card_content_play)
            findViewById<WordCardViewPager>(R.id.wcpWordCardViewPager)?.removeCallbacks(autoPlayRunnable)
        }
    }

    /**
     * True for sequential order, false for shuffled.
     */
    private var isOrderMode = true

    private fun updateOrderMode() {
        if (isOrderMode) {
            findViewById<ImageView>(R.id.ivWordCardOrderMode)?.setImageResource(
                    R.drawable.card_content_order)
            mPresentImpl.loadDefaultCards()
        } else {
            findViewById<ImageView>(R.id.ivWordCardOrderMode)?.setImageResource(
                    R.drawable.card_content_random)
            mPresentImpl.shuffleCards()
        }
    }

    /**
     * Cleared by initAutoPlayEnable when there is a single card; while false, updateAutoPlay does
     * nothing and onPause skips stopAutoPlay.
     */
    private var autoPlayEnable = true

    /**
     * Reschedules the advance only while auto-playing; removing first keeps at most one pending
     * autoPlayRunnable.
     */
    override fun autoToNextPage(playTime: Long) {
        if (autoPlay) {
            findViewById<WordCardViewPager>(R.id.wcpWordCardViewPager)?.removeCallbacks(autoPlayRunnable)
            findViewById<WordCardViewPager>(R.id.wcpWordCardViewPager)?.postDelayed(autoPlayRunnable, playTime)
        }
    }

    override fun getShowState(): Int {
        return showMode
    }

    override fun getWordBookName(): String {
        return bookName ?: ""
    }

    override fun cancelAutoRunnable() {
        Log.e(TAG, "cancelAutoRunnable")
        findViewById<WordCardViewPager>(R.id.wcpWordCardViewPager)?.removeCallbacks(autoPlayRunnable)
    }

    override fun finish() {
        super.finish()
        // overridePendingTransition has to follow finish() directly to replace this screen's
        // closing animation.
        overridePendingTransition(2130772012, 2130771986)
    }

    override fun getAutoAudioState(): Boolean {
        return autoAudio
    }

    fun hideGuide() {
        ThreadUtils.removeCallbacks(hideGuideRunnable)

        findViewById<TextView>(R.id.wbSetGuide)?.visibility = View.GONE
    }

    /**
     * The counter is stored, so with values 0, 1 and 2 the guide shows; from 3 on it never shows
     * again, across launches.
     */
    fun showGuide() {
        var time = PreferenceManager.getInstance().getInt("wordcard_set_time_guide", 0)
        if (time < 3) {
            findViewById<TextView>(R.id.wbSetGuide)?.visibility = View.VISIBLE
            PreferenceManager.getInstance().putInt("wordcard_set_time_guide", ++time)
        }
    }

    /**
     * Sets the mode, updates the label text, reports the choice with source code 1, 3 or 2, then
     * refreshes the adapter so the cards redraw. showCardViewPager also calls it to sync the label
     * with a restored mode.
     */
    override fun onChooseMode(mode: Int) {
        showMode = mode
        when (showMode) {
            0 -> {
                findViewById<TextView>(R.id.tvCurMode)?.setText(getString(R.string.p07_wordcard_show_both))

                if (checkAllWordBook()) {
                    WordBookReporter.getInstance().reportChineseWordMode("", 1)
                } else {
                    if (bookIsLocal == true) {
                        WordBookReporter.getInstance().reportChineseWordMode(bookName
                                ?: "", 3)
                    } else {
                        WordBookReporter.getInstance().reportChineseWordMode("", 2)
                    }
                }
            }
            1 -> {
                findViewById<TextView>(R.id.tvCurMode)?.setText(getString(R.string.p07_wordcard_hide_value))

                if (checkAllWordBook()) {
                    WordBookReporter.getInstance().reportWordChineseMode("", 1)
                } else {
                    if (bookIsLocal == true) {
                        WordBookReporter.getInstance().reportWordChineseMode(bookName
                                ?: "", 3)
                    } else {
                        WordBookReporter.getInstance().reportWordChineseMode("", 2)
                    }
                }
            }
            2 -> {
                findViewById<TextView>(R.id.tvCurMode)?.setText(getString(R.string.p07_wordcard_hide_word))

                if (checkAllWordBook()) {
                    WordBookReporter.getInstance().reportRandomShowMode("", 1)
                } else {
                    if (bookIsLocal == true) {
                        WordBookReporter.getInstance().reportRandomShowMode(bookName
                                ?: "", 3)
                    } else {
                        WordBookReporter.getInstance().reportRandomShowMode("", 2)
                    }
                }
            }
        }
        mAdapter.refreshCards()
    }

    /**
     * Called when the audio finishes. It waits 2 seconds, then advances only if auto-play is still
     * on. This lambda is not autoPlayRunnable, so removeCallbacks can't cancel it; the inner check
     * is what stops it.
     */
    override fun onCompleted() {
        if (autoPlay) {
            findViewById<WordCardViewPager>(R.id.wcpWordCardViewPager)?.run {
                postDelayed({ if (autoPlay) toNextPage() }, 2000)
            }
        }
    }

    override fun onDismiss() {
        findViewById<ImageView>(R.id.ivMode)?.setImageResource(R.drawable.small_spread)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * The pager position is reduced modulo the card count, e.g. with 5 cards, position 12 maps to
     * card 2. That index drives the report, the pager's real position, the last-card toast and the
     * resume record.
     */
    override fun onPageSelected(position: Int) {
        if (mAdapter.cards.isNotEmpty()) {
            val pos = position % mAdapter.cards.size

            val cardBean = mAdapter.cards[pos]
            WordBookReporter.getInstance().reportCardShow(
                    cardBean.transFrom ?: "", cardBean.transTo ?: "", cardBean.word
                    ?: "")

            findViewById<WordCardViewPager>(R.id.wcpWordCardViewPager)?.curRealPositon = pos
            if (pos == mAdapter.cards.size - 1) {
                STToastUtils.showToastById(this, R.string.p07_wordcard_last_card)
            }

            recordWord = cardBean.word ?: ""
            recordWordFromLan = cardBean.transFrom ?: ""
            recordWordToLan = cardBean.transTo ?: ""
        }

        // Only timed mode schedules the next page here; with auto-audio on, advancing waits for
        // onCompleted.
        if (autoPlay && !autoAudio) {
            autoToNextPage(mAutoPlayTime)
        }
    }

    /**
     * Stops auto-play and any playing audio, then saves the resume record before the activity
     * pauses.
     */
    override fun onPause() {
        if (autoPlayEnable) {
            stopAutoPlay()
        }

        mAdapter.currentFragment?.stopPlayAudios()

        recordShowInfo()
        super.onPause()
    }

    /**
     * Reloads the delay and the auto-audio preference, which defaults to on, and syncs the switch.
     * It also starts the visible-time clock.
     */
    override fun onResume() {
        super.onResume()
        mAutoPlayTime = PreferenceManager.getInstance().getLong("wordcard_auto_play_time", AUTO_PLAY_TIME)
        autoAudio = PreferenceManager.getInstance()
                .getBoolean("REVIEW_AUTO_PLAY", true)
        findViewById<SwitchButton>(R.id.ivWordCardAutoAudio)?.setChecked(autoAudio)
        startTime = System.currentTimeMillis()
    }

    /**
     * Reports whole seconds visible, e.g. 95400 ms gives 95. bookType 2 reports through
     * TranslateEventReporter; every other value, including null, reports with the book name and
     * type code.
     */
    override fun onStop() {
        super.onStop()

        val duration = System.currentTimeMillis() - startTime

        if (bookType == null || bookType != 2) {
            WordBookReporter.getInstance().reportStudyDuration((duration / 1000).toInt(), bookName
                    ?: "", getBookTypeCode().toString())
        } else {
            TranslateEventReporter.instance.reportStudyTime(duration / 1000)
        }
    }

    /**
     * Book identity read from the Intent in onCreate; null values fall back to defaults where they
     * are read.
     */
    var bookName: String? = ""
    var bookId: Int? = 0
    var bookType: Int? = 0
    var bookIsLocal: Boolean? = true
    var isAllWordBook: Boolean? = true
    /**
     * Maps the book to 1 (all words), 3 (local) or 2, the same codes used in every report.
     */
    public fun getBookTypeCode(): Int {
        return if (checkAllWordBook()) {
            1
        } else if (bookIsLocal == true) {
            3
        } else {
            2
        }
    }

    /**
     * A null flag counts as the all-words book.
     */
    private fun checkAllWordBook() = isAllWordBook ?: true

    /**
     * Stops auto-play, installs the new cards and reassigns the adapter, syncs the mode label,
     * then jumps to pos without animation. When pos is in range, that card becomes the record and
     * is saved at once.
     */
    override fun showCardViewPager(data: List<WordBean>, pos: Int) {
        updateAutoPlay(false)

        mAdapter.setCards(data)
        findViewById<WordCardViewPager>(R.id.wcpWordCardViewPager)?.run { adapter = mAdapter }
        onChooseMode(showMode)
        findViewById<WordCardViewPager>(R.id.wcpWordCardViewPager)?.setCurrentItem(pos, false)

        if (pos >= 0 && pos < data.size) {
            recordWord = data[pos].word ?: ""
            recordWordFromLan = data[pos].transFrom ?: ""
            recordWordToLan = data[pos].transTo ?: ""
            recordShowInfo()
        }

        // Runs after the cards are set, so a single-card list disables auto-play.
        initAutoPlayEnable()

        // autoAudio is checked when the 1-second delay ends, so it plays the current fragment's
        // audio only if auto-audio is still on then.
        ThreadUtils.postDelayed(Runnable {
            if (autoAudio) {
                mAdapter.currentFragment?.playAudio(this)
            }
        }, 1000)
    }

    /**
     * Stopping is the same as setting auto-play off through updateAutoPlay.
     */
    override fun stopAutoPlay() {
        updateAutoPlay(false)
    }

    override fun showOrderStateTip(isOrder: Boolean) {
        STToastUtils.showToastText(this, if (isOrder) getResources().getString(R.string.p07_wordcard_order_sequence) else getResources().getString(R.string.p07_wordcard_order_random))
    }

    /**
     * Moves one page forward with a smooth scroll. In timed mode, the resulting onPageSelected
     * schedules the next step, which forms the auto-play loop.
     */
    fun toNextPage() {
        findViewById<ViewPager>(R.id.wcpWordCardViewPager)?.let { vp ->
            findViewById<WordCardViewPager>(R.id.wcpWordCardViewPager)?.run {
                vp.setCurrentItem(currentItem + 1, true)
            }
        }
    }
}
