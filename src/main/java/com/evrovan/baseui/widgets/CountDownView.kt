/*
 * Frame layout showing a number that counts down from initCount to finalCount, one step every
 * timeStepValue ms. show makes the view visible, resets the count and reposts countDownRunnable on
 * the text view. Each run lowers currentCount, whose setter refreshes the text and fires callBack
 * only while the view is visible. destroy hides the view and removes the pending run.
 */
package com.evrovan.baseui.widgets

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evrovan.baseui.R

class CountDownView : FrameLayout {
    private var isShowing = false
    private var stopCountDown = false
    var timeStepValue: Long = 1000
    var initCount = 10
    var finalCount = 1
    var callBack: CountDownCallback? = null
    private lateinit var countDownTextView: TextView
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    interface CountDownCallback {
        fun onCountChanged(currentCount: Int)
        fun onCountFinished()
    }

    var currentCount = 10
        set(value) {
            if (value < finalCount) {
                return
            }
            field = value
            if (isShowing()) {
                updateView()
            }
        }

    private fun doUpdateView() {
        if (currentCount >= finalCount) {
            callBack?.onCountChanged(currentCount)
            // With initCount 10 and finalCount 1, onCountChanged receives 10 down to 1.
            // onCountFinished follows the call for 1, nine steps after show.
            if (currentCount == finalCount) {
                callBack?.onCountFinished()
            }
            countDownTextView.text = currentCount.toString()
            invalidate()
        }
    }

    private fun updateView() {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            doUpdateView()
        } else {
            countDownTextView.post(
                object : Runnable {
                    override fun run() {
                        doUpdateView()
                    }
                }
            )
        }
    }

    private fun init(context: Context) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.view_count_down, this, true)
        countDownTextView = findViewById<TextView>(R.id.count_down_tv)!!
    }

    private val countDownRunnable = object : Runnable {
        override fun run() {
            if (currentCount >= finalCount || stopCountDown) {
                currentCount--
                if (currentCount >= finalCount && !stopCountDown) {
                    countDownTextView.postDelayed(this, timeStepValue)
                }
            }
        }
    }

    fun destroy() {
        if (isShowing()) {
            hide()
        }
        countDownTextView.removeCallbacks(countDownRunnable)
    }

    private fun resetCount() {
        currentCount = initCount
    }

    fun hide() {
        visibility = View.GONE
    }

    fun isShowing(): Boolean {
        return visibility == View.VISIBLE
    }

    fun setShowing(value: Boolean) {
        isShowing = value
        visibility = if (isShowing) View.VISIBLE else View.GONE
    }

    fun show() {
        // The view is made visible before resetCount so that the setter's visibility check passes
        // and the starting count is drawn and reported right away.
        visibility = View.VISIBLE
        resetCount()
        // Removing the pending run first stops repeated show calls from running two chains at
        // once.
        countDownTextView.removeCallbacks(countDownRunnable)
        countDownTextView.postDelayed(countDownRunnable,timeStepValue)
    }
}
