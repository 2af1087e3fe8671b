/*
 * Caps a NestedScrollView's height at a fraction of the room reported by its nearest
 * SentenceLayout ancestor. On each measure pass it finds and caches that ancestor, takes half of
 * getSupportMaxHeight (a third when isShowThreeSpace is true), and measures with an AT_MOST spec
 * of that size. If there is no such ancestor, or the cap works out to zero, the incoming spec is
 * used unchanged.
 */
package com.evrovan.baseui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * 高度上限为外层SentenceLayout的supportMaxHeight的1/2，isShowThreeSpace为true时为1/3。
 */
class SentenceChildScrollView : NestedScrollView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var supportMaxHeight = 0
    /**
     * Resolved on the first measure and then reused, so the view is not searched again if it is
     * later moved under a different SentenceLayout.
     */
    private var parentLayout: SentenceLayout? = null

    /**
     * Read only in onMeasure, so a change takes effect on the next measure pass.
     */
    var isShowThreeSpace: Boolean = false

    private fun resizeHeight(heightMeasureSpec: Int): Int {
        if (parentLayout == null) {
            var parent = parent
            // Walks up the ViewParent chain and stops at the root, where parent becomes null.
            while (parent !is SentenceLayout && parent != null) {
                parent = parent?.parent
            }
            if (parent is SentenceLayout) {
                parentLayout = parent
            }
        }
        // Reset on every pass, so a cap from an earlier pass is never reused once the ancestor is
        // gone.
        supportMaxHeight = 0
        if (parentLayout != null) {
            // Integer division: a remaining height of 900 gives a cap of 450, or 300 in
            // three-space mode.
            supportMaxHeight = if (isShowThreeSpace) {
                (parentLayout!!.getSupportMaxHeight()) / 3
            } else {
                (parentLayout!!.getSupportMaxHeight()) / 2
            }
        }
        return if (supportMaxHeight != 0) {
            // AT_MOST lets the content be shorter than the cap but never taller.
            val specMode = MeasureSpec.AT_MOST
            MeasureSpec.makeMeasureSpec(supportMaxHeight, specMode)
        } else {
            heightMeasureSpec
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, resizeHeight(heightMeasureSpec))
    }
}
