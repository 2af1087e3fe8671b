/*
 * Touch listener that stops the parent from intercepting the gesture while the finger is down or
 * moving, and allows interception again on ACTION_UP. It never consumes events.
 */
package com.evrovan.translator.writeassistant.correct.sentence

import android.view.MotionEvent
import android.view.View

object InterceptTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> v.parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
        }
        //返回false，不消费事件
        return false
    }
}
