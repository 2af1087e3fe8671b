/*
 * Before each measure pass, works out how much vertical room is left in the enclosing
 * SentenceFatherScrollView and exposes it through getSupportMaxHeight for SentenceChildScrollView
 * descendants. It finds and caches the nearest SentenceFatherScrollView, reads the height that
 * view recorded in its own onMeasure, and subtracts the declared heights and margins of the
 * visible children and its own top margin. The value is computed before super.onMeasure measures
 * the children, so they read it fresh.
 */
package com.evrovan.baseui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class SentenceLayout : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * Sums only fixed declared heights. MATCH_PARENT (-1) and WRAP_CONTENT (-2) clamp to 0, so a
     * child with height 120 and 10/10 margins adds 140, while a wrap_content child with the same
     * margins adds 20.
     */
    private fun calculateChildHeight(): Int {
        val count = childCount
        var mMeasuredHeight = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                continue
            }
            // LinearLayout's own LayoutParams extend MarginLayoutParams; params of any other type
            // would make this cast throw.
            val param = child.layoutParams as MarginLayoutParams
            val childHeight = param.height.coerceAtLeast(0)
            val topMargin = param.topMargin.coerceAtLeast(0)
            val bottomMargin = param.bottomMargin.coerceAtLeast(0)
            mMeasuredHeight += childHeight + topMargin + bottomMargin
        }
        return mMeasuredHeight
    }

    private var mRecordParent: SentenceFatherScrollView? = null

    /**
     * Height of the enclosing SentenceFatherScrollView minus the declared heights and
     * margins of the visible children and this layout's top margin.
     */
    private var surplusHeight: Int = 0

    fun getSupportMaxHeight(): Int {
        return surplusHeight
    }

    private fun resizeSurplusHeight(heightMeasureSpec: Int) {
        if (mRecordParent == null) {
            var parent = parent
            while (parent !is SentenceFatherScrollView && parent != null) {
                parent = parent?.parent
            }
            if (parent is SentenceFatherScrollView) {
                mRecordParent = parent
            }
        }
        // Stays 0 when no SentenceFatherScrollView encloses this layout, and
        // SentenceChildScrollView treats 0 as "no cap".
        surplusHeight = 0
        if (mRecordParent != null) {
            val params = layoutParams as MarginLayoutParams
            val marginTop = params.topMargin.coerceAtLeast(0)
            val marginBottom = params.bottomMargin.coerceAtLeast(0)
            val paddingTop = paddingTop.coerceAtLeast(0)
            val paddingBottom = paddingBottom.coerceAtLeast(0)

            // Example: a recorded height of 1600, child heights of 300 and a top margin of 20 give
            // 1280. The result is not clamped, so it can go negative.
            val height = mRecordParent!!.getSaveHeight() - calculateChildHeight() - marginTop
            surplusHeight = height
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        resizeSurplusHeight(heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
