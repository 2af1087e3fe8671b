/*
 * Pager that acts only while it is on the first real page. There it blocks moves to the right, so
 * the user cannot swipe toward a previous page, and it also blocks leftward moves when
 * scrollToNextPage is false.
 */
package com.evrovan.translator.wordstudy

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.evrovan.baseui.widgets.CustomViewPager

class WordCardViewPager : CustomViewPager {
    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    private var downX = 0
    var curRealPositon = 0
    var scrollToNextPage = true

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (curRealPositon == 0) {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x.toInt()
                }

                MotionEvent.ACTION_MOVE -> {
                    run {
                        // Compares against the last accepted x, where a positive difference means
                        // the finger moved right. A swallowed event returns true without reaching
                        // the pager.
                        if (ev.x.toInt() - downX > 0) {
                            return true
                        }else{
                            if(!scrollToNextPage){
                                return true
                            }
                        }
                        downX = ev.x.toInt()
                    }
                }

            }
        }

        return super.dispatchTouchEvent(ev)
    }
}
