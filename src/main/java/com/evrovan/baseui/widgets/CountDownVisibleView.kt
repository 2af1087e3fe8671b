/*
 * Counter that stays hidden for most of a countdown. startCountDown hides it, resets currentCount
 * to initCount and posts countDownRunnable, which lowers the count once every timeStepValue ms.
 * The view appears when the count hits visibleThreshold and is hidden again at goneThreshold.
 * callBack is told of the start, each change, the threshold and the end. The currentCount setter
 * writes each new value to the text view.
 */
package com.evrovan.baseui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evrovan.baseui.R

/**
 * 计时view，计数降到visibleThreshold时才可见
 */
class CountDownVisibleView : FrameLayout {
    private var isShowing = false
    private var stopCountDown = false
    var timeStepValue: Long = 1000
    var initCount = 65
    var visibleThreshold = 10
    var callBack: CountDownVisibleCallback? = null
    private lateinit var countDownTextView: TextView
    var goneThreshold = 1

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    interface CountDownVisibleCallback {
        // 倒计时回调，按计数降序顺序：开始》可视阈值点》结束
        fun onCountChanged(currentCount: Int)
        fun onCountDownStart()
        fun onVisibleThresholdReached()
        fun onCountDownFinish()
    }

    var currentCount = 10
        set(value) {
            field = value
            countDownTextView.text = value.toString()
        }

    private fun init(context: Context) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.view_count_down, this, true)
        countDownTextView = findViewById<TextView>(R.id.count_down_tv)!!
    }

    private val countDownRunnable = object : Runnable {
        override fun run() {
            // A count outside goneThreshold..initCount, or a set stop flag, ends the chain without
            // reposting.
            if (currentCount < goneThreshold || currentCount > initCount || stopCountDown) {
                return
            }
            if (currentCount == initCount) {
                visibility = View.GONE
                callBack?.onCountDownStart()
            } else if (currentCount == goneThreshold) {
                visibility = View.GONE
                callBack?.onCountDownFinish()
                return
            }
            currentCount--
            callBack?.onCountChanged(currentCount)
            if (currentCount == visibleThreshold) {
                visibility = View.VISIBLE
                callBack?.onVisibleThresholdReached()
            }
            countDownTextView.postDelayed(this, timeStepValue)
        }
    }

    fun destroy() {
        visibility = View.GONE
        countDownTextView.removeCallbacks(countDownRunnable)
        // Clearing callBack after removing the run means a later run cannot report anything.
        callBack = null
    }

    private fun resetCount() {
        currentCount = initCount
    }

    fun isShowing(): Boolean {
        return visibility == View.VISIBLE
    }

    fun setShowing(value: Boolean) {
        isShowing = value
        visibility = if (isShowing) View.VISIBLE else View.GONE
    }

    fun startCountDown(callbackParam: CountDownVisibleCallback) {
        visibility = View.GONE
        resetCount()
        callBack = callbackParam
        countDownTextView.removeCallbacks(countDownRunnable) // 移除之前的计时任务
        countDownTextView.postDelayed(countDownRunnable, timeStepValue)
    }
}
