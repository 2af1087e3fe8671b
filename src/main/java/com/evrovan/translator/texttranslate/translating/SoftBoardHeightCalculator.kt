/*
 * Reports the soft keyboard height by watching layout passes of the window's content view.
 * attachWindow must be called first, because it sets the lateinit views and registers this
 * listener. Each later layout compares the visible frame bottom with the first bottom recorded and
 * passes the shrinkage to onCalculateListener.
 */
package com.evrovan.translator.texttranslate.translating

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window

class SoftBoardHeightCalculator : ViewTreeObserver.OnGlobalLayoutListener {
    private lateinit var mDecorView: View
    private var mContentViewFirstHeight: Int = 0
    private lateinit var mContentView: View
    var onCalculateListener: OnCalculateListener? = null

    interface OnCalculateListener {
        fun onDone(softBoardHeight: Int)
    }

    fun attachWindow(window: Window) {
        mDecorView = window.getDecorView()
        mContentView = mDecorView.findViewById(android.R.id.content)
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val r = Rect()
        mDecorView.getWindowVisibleDisplayFrame(r)
        // The first layout only records the visible frame bottom; later layouts report how far the visible frame shrank
        if (mContentViewFirstHeight == 0) {
            mContentViewFirstHeight = r.bottom
        } else {
            if (mContentViewFirstHeight != r.bottom) {
                // For example, a first bottom of 2000 and a new bottom of 1200 report 800. When
                // the bottom returns to 2000, nothing is reported, so the listener never receives
                // 0.
                onCalculateListener?.onDone(mContentViewFirstHeight - r.bottom)
            }
        }
    }
}
