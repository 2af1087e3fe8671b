/*
 * View with no drawing of its own that consumes touches landing in its top or bottom padding band.
 * Other touches get the default touch result.
 */
package com.evrovan.baseui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class InterceptTouchView : View {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        setWillNotDraw(true);
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The default handling still runs first for every event. With height 100, paddingTop 20
        // and paddingBottom 10, any y below 20 or above 90 is consumed.
        val touchEvent : Boolean = super.onTouchEvent(event)
        // 触摸点落在上下padding区域内时直接消费事件
        if (event.y < paddingTop || event.y > measuredHeight - paddingBottom) {
            "event.y ${event.y}  height: $measuredHeight. top$paddingTop Bottom.$paddingBottom"
            return true
        }
        return touchEvent
    }
}
