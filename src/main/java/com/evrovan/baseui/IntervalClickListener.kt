/*
 * Click listener that forwards a click to onSingleClick only when more than 1000 ms have passed
 * since the last accepted click.
 */
package com.evrovan.baseui

import android.view.View

/**
 * 防止短时间多次点击view
 */
abstract class IntervalClickListener : View.OnClickListener {
    private var mLastClickTime: Long = 0
    private val timeInterval = 1000L

    override fun onClick(v: View) {
        val nowTime = System.currentTimeMillis()
        // The test is strictly greater: after an accepted click at t, clicks at t+600 and t+1000
        // are dropped and t+1001 passes. Dropped clicks do not move mLastClickTime.
        if (nowTime - mLastClickTime > timeInterval) {
            // 单次点击事件
            onSingleClick(v)
            mLastClickTime = nowTime
        }
    }

    abstract fun onSingleClick(v: View)
}
