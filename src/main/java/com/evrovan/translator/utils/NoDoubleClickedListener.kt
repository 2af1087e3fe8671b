package com.evrovan.translator.utils

import android.os.SystemClock
import android.view.View

/**
 * Click listener that ignores clicks arriving within MIN_CLICK_DELAY_TIME ms of the last accepted one.
 */
abstract class NoDoubleClickedListener : View.OnClickListener {
    companion object {
        val TAG = "NoDoubleClickedListener"
        private val MIN_CLICK_DELAY_TIME = 1000
    }

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // Uptime is monotonic, so wall-clock changes cannot block clicks.
        val currentTime = SystemClock.uptimeMillis()
        val diff = currentTime - lastClickTime
        // Ignored clicks don't reset the window: after a click accepted at 5000, one at 6000 is
        // dropped and one at 6001 passes.
        if (diff > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            onNoDoubleClick(v)
        }
    }


    abstract fun onNoDoubleClick(v: View)

}
