/*
 * Lays out RecyclerView items left to right in rows and starts a new row when the next item would
 * pass the width inside the padding. It never scrolls and uses auto-measure, so its size comes
 * from the laid-out children.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.wordform

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FlowLayoutManager : RecyclerView.LayoutManager() {
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // With no state or no items, all views are removed and recycled so no old children stay on
        // screen.
        if (state == null || state.itemCount == 0) {
            recycler?.let { removeAndRecycleAllViews(it) }
            return
        }

        // Scrapping the views first lets layoutItems get them back from the scrap instead of
        // creating new ones on each pass.
        recycler?.let { detachAndScrapAttachedViews(it) }

        layoutItems(recycler, state)
    }

    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

    fun getAvailableWidth(): Int {
        return width - paddingLeft - paddingRight
    }

    fun layoutItems(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        if (state == null) return

        val availableWidth = getAvailableWidth()
        val itemCount = state.itemCount
        var lineLeft = 0
        var lineTop = 0
        var lineMaxHeight = 0

        for (i in 0 until itemCount) {
            val view = recycler?.getViewForPosition(i) ?: continue

            addView(view)
            measureChild(view, 0, 0)

            val viewWidth = getDecoratedMeasuredWidth(view)
            val viewHeight = getDecoratedMeasuredHeight(view)

            // Example: with width 300 and item widths 120, 150 and 80, the first two sit at x 0
            // and 120. Then 270 plus 80 is more than 300, so the third starts a new row at x 0,
            // below the tallest item of the first row.
            if (lineLeft + viewWidth > availableWidth) {
                // 换行
                lineLeft = 0
                lineTop += lineMaxHeight
                lineMaxHeight = 0
            }

            layoutDecorated(view, lineLeft, lineTop, lineLeft + viewWidth, lineTop + viewHeight)

            lineLeft += viewWidth
            lineMaxHeight = maxOf(lineMaxHeight, viewHeight)
        }
    }
}
