/*
 * TTFTextView that, on each measure, binary-searches a pixel text size between MIN_SIZE and
 * MAX_SIZE for the largest size whose wrapped text fits the measured box, then applies it. On draw
 * it centres single-line text and removes gravity for multi-line text.
 */
package com.evrovan.baseui.widgets

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

class AutoFitTextView : TTFTextView {
    private val MAX_SIZE = 1000
    private val MIN_SIZE = 60
    private var tempPaint = TextPaint();
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    //use android.text.StaticLayout to compute size required
    private fun computeAutoSize(size: Float): Boolean {

        // Works on a copy of the view's paint, so trying sizes never changes the paint used for
        // drawing.
        tempPaint.set(paint);
        tempPaint.setTextSize(size);
        val slayout = StaticLayout(text, tempPaint, measuredWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true)

        return slayout.height <= measuredHeight
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val layout = layout;
        if (layout.lineCount > 1) {
            gravity = Gravity.NO_GRAVITY
        } else {
            gravity = Gravity.CENTER
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //passedmeasured dimensions.  take into account available heightavail.
        //compute the size that results in the full use of that space.
        var hi = MAX_SIZE.toFloat()
        var lo = MIN_SIZE.toFloat()//MIN_SIZE
        var height = 0F

        // Sizes are floats, so mid can be fractional: 1000 and 60 give 530 first. A fit moves lo
        // past mid; a miss sets hi to mid - 1. If even 60 does not fit, hi follows hi' - 58 = (hi
        // - 58) / 2, and the loop ends with height between 58 and 60.
        while (lo <= hi) {
            val mid = (hi + lo) / 2
            if (computeAutoSize(mid)) {
                height = mid
                lo = mid + 1
            } else {
                height = mid - 1
                hi = height
            }
        }

        if (kotlin.math.abs(height - lo) <= 1) {
            movementMethod = ScrollingMovementMethod.getInstance()
        } else {
            movementMethod = null
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, height.toFloat())

    }
}
