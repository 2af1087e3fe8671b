/*
 * TextView that hands its layout's line count to onDrawListener after every draw.
 */
package com.evrovan.baseui.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.TextView

class LineCountTextView : TextView {
    var onDrawListener: LineCountListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This is called on each draw, not only when the count changes, so the listener may
        // receive the same value many times.
        onDrawListener?.onLineCountChanged(layout.lineCount)

    }

    interface LineCountListener {
        fun onLineCountChanged(lineCount: Int)
    }
}
