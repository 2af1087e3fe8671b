/*
 * Provides the shared countdown and detail-jump behaviour for word review cards. Subclasses assign
 * rlCountDown and pbCountDown. showCountDown then reveals the panel and can start a CountDownTask
 * on the view's handler, which ticks the progress bar and ends by calling dismissCountDown(true).
 * countDownTime is the state the timer methods and the task share, and stopTimer resets it to 1.
 */
package com.evrovan.translator.wordbookv2.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import folder.cache.PreferenceManager
import app.wordbook.sync2.WordBean
import app.report.wordbook.WordbookEventReporter
import com.evrovan.baseui.customview.CustomCircleProgressBar
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo

abstract class AbsReviewView : FrameLayout {

    var currBean: WordBean? = null
    var currBookType = 1
    var tvKnownTips: TextView? = null
    var pbCountDown: CustomCircleProgressBar? = null
    var rlCountDown: RelativeLayout? = null

    var countDownTime = 1
    var playTimes = 1

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
    }

    /**
     * With needTimer false, the panel stays visible without a progress bar and nothing schedules
     * dismissCountDown, so a caller has to dismiss it.
     */
    open fun showCountDown(needTimer: Boolean) {
        rlCountDown?.visibility = View.VISIBLE
        if (needTimer) {
            pbCountDown?.visibility = View.VISIBLE
            startTimer()
        } else {
            pbCountDown?.visibility = View.GONE
        }
    }

    open fun dismissCountDown(isAuto: Boolean) {
        rlCountDown?.visibility = View.GONE
        stopTimer()
    }

    fun isAutoPlay(): Boolean {
        return PreferenceManager.getInstance().getBoolean("REVIEW_AUTO_PLAY", true)
    }

    fun startTimer() {
        // Clearing first resets the count and drops any pending tick, so a restart never runs two
        // tick chains. While the view is detached, handler is null and nothing is posted.
        stopTimer()
        handler?.post(runnable)
    }

    fun stopTimer() {
        countDownTime = 1
        handler?.removeCallbacks(runnable)
    }

    fun jumpToDetail() {
        val currBean = this.currBean
        currBean?.transFrom?.let { transFrom ->
            currBean.transTo?.let { transTo ->
                currBean.word?.let { word ->
                    WordbookEventReporter.instance.reportEvent3063(
                        currBookType, transFrom, transTo, word
                    )
                }
            }
        }
        // info is null when any of the three fields is missing, and the event above is reported
        // only when all three exist, but the jump happens in both cases.
        val info: JumpTranslateInfo? = if (this.currBean?.transFrom == null || this.currBean?.transTo == null || this.currBean?.word == null) null else JumpTranslateInfo(
            this.currBean?.transFrom.orEmpty(),
            this.currBean?.transTo.orEmpty(),
            12,
            this.currBean?.word.orEmpty(),
            "", false
        )
        NormalStackTranslateActivity.jumpToTranslator(context, info)

    }

    // Advances the countdown once per second and hides it once it reaches 3.
    class CountDownTask(private val reviewView: AbsReviewView) : Runnable {
        override fun run() {
            // Trace from startTimer: the runs at 1 and 2 set the progress and reschedule a second
            // later, and the third run sees 3, sets the progress and dismisses, about two seconds
            // after the start.
            if (reviewView.countDownTime >= 3) {
                reviewView.pbCountDown?.setProgress(reviewView.countDownTime)
                reviewView.handler?.let {
                    it.removeCallbacks(this)
                    reviewView.dismissCountDown(true)
                }
            } else {
                reviewView.handler?.let {
                    reviewView.pbCountDown?.setProgress(reviewView.countDownTime)
                    reviewView.countDownTime++
                    reviewView.handler?.postDelayed(this, 1000)
                }
            }
        }
    }

    /**
     * A single instance per view, so removeCallbacks in stopTimer matches whatever startTimer or
     * the task itself posted.
     */
    private val runnable = CountDownTask(this)
}
