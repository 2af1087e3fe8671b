/*
 * Shows a horizontal strip of text tabs as a RecyclerView whose adapter wraps the caller's models
 * with a header spacer at position 0 and a footer spacer at the end, so real tabs sit at positions
 * 1 to itemCount-2. The selected tab is held in curPosition. A click goes through the TabSelector
 * to setCurrentItem, which clamps the position, rebinds the affected rows and smooth-scrolls the
 * tab to the center through CenterLayoutManager. After a user drag settles, TabScrollListener
 * picks the tab nearest the center in the drag's direction. scrollToTab gives offset-driven
 * positioning in which crossing mPositionThreshold moves the selection, and each bind reports its
 * selection state to onTabSelectImpl.
 */
package com.evrovan.translator.cameratranslate.takepic.takepicbottom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication

import folder.cache.PreferenceManager
import app.takepic.menu.MenuState
import app.display.SystemUtils
import ui.list.delegate.AdapterDelegate
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.LambdaAdapterDelegate
import ui.list.delegate.ListDelegateAdapter

import kotlin.math.abs

/**
 * The adapter reads curPosition through its TabSelector, so any change to curPosition must be
 * followed by a notify call before tab colors update.
 */
class TakepicBottomTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    companion object {
        /**
         * Fraction of positionOffset at which scrollToTab moves the selection to the next tab
         * while offsets rise; falling offsets use 1 minus this value.
         */
        const val DEFAULT_POSITION_THRESHOLD = 0.6f
        /**
         * Tolerance so that an offset a hair below the threshold, for example 0.5995 against 0.6,
         * still counts as crossed.
         */
        const val POSITION_THRESHOLD_ALLOWABLE = 0.001f
        /**
         * Length in milliseconds of the animator built in startAnimation.
         */
        const val DEFAULT_SCROLL_DURATION = 1000L
    }

    /**
     * Width-difference term written by scrollToTab; zeroed when fitIndicator is true or there is
     * no right neighbour.
     */
    var mIndicatorGap = 0
    var mIndicatorHeight = 0
    /**
     * Position last passed to scrollToTab; startAnimation compares against it to choose the sign
     * its animation starts from.
     */
    var mIndicatorPosition = 0
    var mIndicatorScroll = 0
    private var mOldPosition = 0
    /**
     * Offset from the previous scrollToTab call; its difference to the new offset gives the scroll
     * direction.
     */
    var mOldPositionOffset = 0f
    private var mOldScrollOffset = 0
    /**
     * Set when scrollToTab is asked for a position whose view is not laid out.
     */
    var mRequestScrollToTab = false
    var onTabSelectImpl: TabSelectListener? = null
    var mLinearLayoutManager: CenterLayoutManager
    var mRecyclerOnScrollListener: TabScrollListener
    /**
     * Read by the layout manager's canScrollHorizontally, so false blocks user dragging of the
     * strip.
     */
    var mScrollEanbled = false
    /**
     * Adapter position of the selected tab; starts at 1 because position 0 holds the header
     * spacer.
     */
    var curPosition = 1
    val tabAdapter = TabAdapter()
    var mIndicatorPaint: Paint
    var mPositionThreshold = 0f

    init {
        mLinearLayoutManager = CenterLayoutManager(context)
        mRecyclerOnScrollListener = TabScrollListener()
        mScrollEanbled = true
        // Tab clicks reach the selection through this object, which sets curPosition after
        // setCurrentItem and then refreshes every row.
        tabAdapter.selector = object : TabSelector {
            override val position: Int
                get() = curPosition

            override fun selectPosition(position: Int) {
                this@TakepicBottomTabLayout.setCurrentItem(position, false)
                curPosition = position
                tabAdapter.notifyDataSetChanged()
            }
        }
        adapter = tabAdapter
        addOnScrollListener(mRecyclerOnScrollListener)
        layoutManager = mLinearLayoutManager
        setWillNotDraw(false)

        mIndicatorPaint = Paint()

        // Replaces the manager created above with one whose horizontal scrolling follows
        // mScrollEanbled; mLinearLayoutManager must point at the installed manager because the
        // scroll listener and scrollToTab query it for visible views.
        mLinearLayoutManager = object : CenterLayoutManager(getContext()) {
            override fun canScrollHorizontally(): Boolean {
                return mScrollEanbled
            }
        }
        mLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        layoutManager = mLinearLayoutManager
        // With no item animator, the notify calls repaint tab colors at once instead of running
        // change animations.
        itemAnimator = null
        mPositionThreshold = DEFAULT_POSITION_THRESHOLD
    }

    override fun isLayoutRtl(): Boolean {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
    }

    /**
     * Dx is summed while the list scrolls; once it goes idle, the sign of the net sum picks which
     * direction to search from the center.
     */
    inner class TabScrollListener : RecyclerView.OnScrollListener() {
        var totalScrollX = 0
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Runs 100 ms after the idle state; the sum is reset here whether or not a tab was
                // chosen, so each settle starts a fresh count.
                recyclerView.postDelayed({
                    when {
                        totalScrollX > 0 -> {
                            selectTabNearCenterForward()
                        }
                        totalScrollX < 0 -> {
                            selectTabNearCenterBackward()
                        }
                    }
                    totalScrollX = 0
                }, 100)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            totalScrollX += dx
        }

        /**
         * Scans visible items left to right and takes the first whose right edge reaches the
         * horizontal center. Example: width 1080 gives center 540; with items spanning 300..500
         * and 500..700 it picks the second.
         */
        fun selectTabNearCenterForward() {
            val first = mLinearLayoutManager.findFirstVisibleItemPosition()
            val last = mLinearLayoutManager.findLastVisibleItemPosition()
            val centerX = width / 2
            for (itemPos in first..last) {
                val itemView = mLinearLayoutManager.findViewByPosition(itemPos)
                if (itemView != null && (itemView.left + itemView.width) >= centerX) {
                    setCurrentItem(itemPos, false)
                    break
                }
            }
        }

        /**
         * Scans visible items right to left and takes the last one whose left edge is at or left
         * of the center; with the items above it also picks the 500..700 one.
         */
        fun selectTabNearCenterBackward() {
            val first = mLinearLayoutManager.findFirstVisibleItemPosition()
            val last = mLinearLayoutManager.findLastVisibleItemPosition()
            val centerX = width / 2
            for (itemPos in last downTo first) {
                val itemView = mLinearLayoutManager.findViewByPosition(itemPos)
                if (itemView != null && itemView.left <= centerX) {
                    setCurrentItem(itemPos, false)
                    break
                }
            }
        }
    }

    interface TabSelector {
        val position: Int
        fun selectPosition(position: Int)
    }

    /**
     * The adapter tells spacers from tabs by object reference because equality is not overridden,
     * so a caller model titled header is still a normal tab.
     */
    class TabModel {
        var index: Int = 0
        var title: String = ""
    }

    /**
     * Animates a value from the tab's distance to the center, measured in tab widths, down to
     * zero, calling scrollToTab each frame with that value as offset and fitIndicator true.
     * Example: width 1080 and a tab at x 600 that is 200 wide give center 700, distance 160 and
     * ratio 0.8. A tab that is not laid out uses 1.
     */
    private fun startAnimation(position: Int) {
        val fromView = mLinearLayoutManager.findViewByPosition(position)
        val radio = if (fromView != null) {
            val fromViewCenter = fromView.x + (fromView.measuredWidth / 2f)
            val centerDelta = abs(measuredWidth / 2f - fromViewCenter)
            centerDelta / fromView.measuredWidth
        } else {
            1f
        }
        fun getVa(fromPos: Float, toPos: Float): ValueAnimator {
            val animator = ValueAnimator.ofFloat(fromPos, toPos).apply {
                duration = DEFAULT_SCROLL_DURATION
                addUpdateListener { animator ->
                    val progress = animator.animatedValue as Float
                    scrollToTab(position, progress, true)
                }
            }
            return animator
        }
        // Moving to a lower position than the last one starts from the positive ratio; otherwise
        // it starts from the negative.
        if (position < mIndicatorPosition) {
            getVa(radio, 0f).start()
        } else {
            getVa(-radio, 0f).start()
        }
    }

    /**
     * With threshold 0.6, rising offsets select position+1 from 0.599 on, and falling offsets
     * select position at 0.401 or below. A zero delta changes nothing, and rows refresh only when
     * the result differs from curPosition.
     */
    private fun updateCurrentIndicatorPosition(
        position: Int,
        dPositionOffsetFloat: Float,
        positionOffsetFloat: Float
    ) {
        var newPosition = -1
        when {
            dPositionOffsetFloat > 0f -> {
                if (positionOffsetFloat >= mPositionThreshold - POSITION_THRESHOLD_ALLOWABLE) {
                    newPosition = position + 1
                }
            }
            dPositionOffsetFloat < 0f -> {
                if (positionOffsetFloat <= 1 - mPositionThreshold + POSITION_THRESHOLD_ALLOWABLE) {
                    newPosition = position
                }
            }
        }
        if (newPosition >= 0 && newPosition != curPosition) {
            curPosition = newPosition
            tabAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Removes the drag-settle listener before the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        removeOnScrollListener(mRecyclerOnScrollListener)
        super.onDetachedFromWindow()
    }

    fun scrollToTab(position: Int) {
        scrollToTab(position, 0f, false)
    }

    /**
     * False leaves the list with no settle listener; true installs a new listener, so any dx
     * summed by the old one is dropped.
     */
    fun setAutoSelectionMode(autoSelect: Boolean) {
        removeOnScrollListener(mRecyclerOnScrollListener)
        if (autoSelect) {
            mRecyclerOnScrollListener = TabScrollListener()
            addOnScrollListener(mRecyclerOnScrollListener)
        }
    }

    /**
     * Clamps into the real-tab range: the footer index becomes the last tab and 0 becomes 1.
     * Example: 5 models give 7 items, so 6 maps to 5 and 0 maps to 1. smoothScroll is not read;
     * the list always scrolls smoothly, and CenterLayoutManager centers the target.
     */
    fun setCurrentItem(position: Int, smoothScroll: Boolean) {
        val tabCount = tabAdapter.itemCount
        var targetPosition = position
        if (targetPosition == tabCount - 1) {
            targetPosition--
        }
        // The header slot at 0 is never selected
        val newPosition = if (targetPosition != 0) targetPosition else 1
        val lastPosition = curPosition
        curPosition = newPosition
        // Both the old and the new row are rebound so the previous tab loses the selected style.
        tabAdapter.notifyItemChanged(lastPosition)
        tabAdapter.notifyItemChanged(curPosition)
        smoothScrollToPosition(newPosition)
    }

    fun setIndicatorColor(color: Int) {
        mIndicatorPaint.color = color
    }

    fun setIndicatorHeight(indicatorHeight: Int) {
        mIndicatorHeight = indicatorHeight
    }

    /**
     * 在开始更新指示器到下一个选项卡的位置之前计算位置偏移的阈值。
     */
    fun setPositionThreshold(positionThreshold: Float) {
        mPositionThreshold = positionThreshold
    }

    /**
     * 另一个setter以帮助一次设置 setTitles
     */
    fun setTitles(models: List<TabModel>, defaultPosition: Int = 1) {
        // setData adds the header and footer, which is why the default selection 1 is the first
        // caller model.
        tabAdapter.setData(models)
        curPosition = defaultPosition
        tabAdapter.notifyDataSetChanged()
    }

    /**
     * Called from each tab bind with the adapter position, the model and whether that row is the
     * selected one.
     */
    interface TabSelectListener {
        fun onTabSelected(position: Int, model: TabModel, changed: Boolean)
    }

    /**
     * Holds the caller's models plus the two spacer models and routes each position to the tab,
     * header or footer delegate.
     */
    inner class TabAdapter : ListDelegateAdapter<List<TabModel>> {

        /**
         * Stays the same list instance; setData refills it rather than replacing it.
         */
        private var items: MutableList<TabModel>?
        var selector: TabSelector? = null
        val footerModel = TabModel().apply {
            index = -1
            title = "footer"
        }
        val headerModel = TabModel().apply {
            index = -1
            title = "header"
        }

        /**
         * Spacer width is 150 dp in pixels, capped at half the real screen width. Example: at 3 px
         * per dp that is 450 px, which is kept on a 1080 px screen and cut to 360 on a 720 px one.
         * When the screen size is null or empty, no cap is applied.
         */
        constructor() {
            items = ArrayList()
            val maxDividerWindowWidth = 150
            var maxWindowWidth = SystemUtils.dpToPx(SogouApplication.getApplication(), maxDividerWindowWidth.toFloat())
            // Header and footer are at most half the screen width
            val screenSize = SystemUtils.getRealScreenSize(
                SogouApplication.getApplication()
            )
            if (screenSize != null && screenSize.isNotEmpty()) {
                val maxScreenWidth = screenSize[0]
                maxWindowWidth = maxWindowWidth.coerceAtMost(maxScreenWidth / 2)
            }

            // The tab delegate rejects spacer rows, so each row matches exactly one of the three
            // delegates.
            delegatesManager.addDelegate(TabDelegate())
            delegatesManager.addDelegate(
                LambdaAdapterDelegate(
                    HeaderMatcher()::matches,
                    HeaderFactory(maxWindowWidth)::create,
                    HeaderBinder()::bind
                )
            )
            delegatesManager.addDelegate(
                LambdaAdapterDelegate(
                    FooterMatcher()::matches,
                    FooterFactory(maxWindowWidth)::create,
                    FooterBinder()::bind
                )
            )
        }

        inner class TabDelegate : AdapterDelegate<List<TabModel>>() {

            override fun createViewHolder(parent: ViewGroup?): DelegateViewHolder? {
                val view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.item_takepic_bottom_tab, parent, false)
                return DelegateViewHolder(view)
            }

            /**
             * Claims every row when items is null; otherwise it claims any row that is not one of
             * the two spacer objects.
             */
            override fun isForViewType(items: List<TabModel>?, position: Int): Boolean {
                return (items == null
                        || (items[position] != footerModel && items[position] != headerModel))
            }

            override fun bindViewHolder(
                items: List<TabModel>?,
                position: Int,
                holder: DelegateViewHolder?,
                payloads: List<Any>?
            ) {
                // Returns early on a missing holder, a missing list or a position outside the
                // list.
                if (holder == null || items == null || position < 0 || position >= items.size) return
                val item = items[position] ?: return
                holder.itemView.findViewById<TextView>(R.id.tvTab).text = item.title
                // Uses 1 as the selected position when no selector is set.
                if ((selector?.position ?: 1) == position) {
                    holder.itemView.findViewById<TextView>(R.id.tvTab)?.setTextColor(Color.parseColor("#04BA69"))
                    // The listener hears about every bind, selected or not, so rebinding the same
                    // tab calls it again with the same flag.
                    onTabSelectImpl?.onTabSelected(position, item, true)
                    holder.itemView.findViewById<TextView>(R.id.tvTab)?.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvTab)?.setTextColor(Color.parseColor("#80FFFFFF"))
                    onTabSelectImpl?.onTabSelected(position, item, false)
                    holder.itemView.findViewById<TextView>(R.id.tvTab)?.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                // A new listener holds this bind's position; selection changes call
                // notifyDataSetChanged, which rebinds rows and renews these positions.
                holder.itemView.setOnClickListener(TabClickListener(position))
                // Only the tab whose title equals the fifth menu title can show the dot, and only
                // while the CAMERA_CLICK_TIP preference is false; the dot then copies this
                // layout's own visibility. The other branches reset it to GONE, so recycled views
                // do not keep it.
                if (item.title == MenuState.getTabTitles()[4]) {
                    if (!PreferenceManager.getInstance()
                            .getBoolean("CAMERA_CLICK_TIP", false)
                    ) {
                        holder.itemView.findViewById<ImageView>(R.id.ivTabRedHot)
                            ?.setVisibility(this@TakepicBottomTabLayout.visibility)
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.ivTabRedHot)
                            ?.setVisibility(View.GONE)
                    }
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.ivTabRedHot)
                        ?.setVisibility(View.GONE)
                }
            }

            inner class TabClickListener(val position: Int) : View.OnClickListener {
                override fun onClick(v: View) {
                    selector?.selectPosition(position)
                }
            }
        }

        private inner class HeaderMatcher {
            fun matches(items: List<TabModel>?, position: Int): Boolean {
                return items != null && items[position] == headerModel
            }
        }

        /**
         * Inflates the header spacer and sets its width to the computed pixel width; if the params
         * are not RecyclerView.LayoutParams, the layout's own width is kept.
         */
        private inner class HeaderFactory(private val width: Int) {
            fun create(parent: ViewGroup?): DelegateViewHolder {
                val view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_tab_header, parent, false)
                val holder = DelegateViewHolder(view)
                val layoutParams = holder.itemView.layoutParams as? RecyclerView.LayoutParams
                if (layoutParams != null) {
                    layoutParams.width = width
                    holder.itemView.layoutParams = layoutParams
                }
                return holder
            }
        }

        private inner class HeaderBinder {
            fun bind(
                items: List<TabModel>?,
                position: Int,
                holder: DelegateViewHolder?,
                payloads: List<Any>?
            ) {
                // ignore
            }
        }

        private inner class FooterMatcher {
            fun matches(items: List<TabModel>?, position: Int): Boolean {
                return items != null && items[position] == footerModel
            }
        }

        /**
         * Uses the same width rule as the header.
         */
        private inner class FooterFactory(private val width: Int) {
            fun create(parent: ViewGroup?): DelegateViewHolder {
                val view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_tab_footer, parent, false)
                return DelegateViewHolder(view).apply {
                    (itemView.layoutParams as? RecyclerView.LayoutParams)?.let { layoutParams ->
                        layoutParams.width = width
                        itemView.layoutParams = layoutParams
                    }
                }
            }
        }

        private inner class FooterBinder {
            fun bind(
                items: List<TabModel>?,
                position: Int,
                holder: DelegateViewHolder?,
                payloads: List<Any>?
            ) {
                // ignore
            }
        }

        override fun getData(): List<TabModel>? {
            return items
        }

        /**
         * Null input leaves the old list as is; otherwise the list becomes header, the given
         * models in order, then footer. Callers must notify afterwards, as setTitles does.
         */
        override fun setData(data: List<TabModel>?) {
            if (data != null) {
                items?.let { oldData ->
                    oldData.clear()
                    oldData.addAll(data)
                    oldData.add(0, headerModel)
                    oldData.add(oldData.size, footerModel)
                }
            }
        }
    }

    /**
     * Places the tab at position centered, shifted toward centering position+1 by positionOffset,
     * then updates the selection. Example: width 1080, left tab 200 wide, right tab 300 wide,
     * offset 0.5. The left tab starts at 440 and ends at 640, and the centered right tab would
     * start at 390, giving distance 125 and offset 315. At offset 1 the result is 190, which puts
     * the right tab at 390..690, centered.
     */
    fun scrollToTab(position: Int, positionOffset: Float, fitIndicator: Boolean) {
        val leftView: View? = mLinearLayoutManager.findViewByPosition(position)
        val rightView: View? = mLinearLayoutManager.findViewByPosition(position + 1)
        var fromScrollX = 0
        if (leftView != null) {
            val layoutWidth = measuredWidth
            // Position 0 is the header spacer, which is pinned to the left edge instead of being
            // centered.
            val fromContentLeft: Float = if (position == 0) {
                0f
            } else {
                (layoutWidth / 2f) - (leftView.measuredWidth / 2f)
            }
            val fromContentRight = fromContentLeft + leftView.measuredWidth
            if (rightView != null) {
                val rightViewContentLeft = (layoutWidth / 2f) - (rightView.measuredWidth / 2f)
                val distanceWillScroll = (fromContentRight - rightViewContentLeft) * positionOffset
                fromScrollX = (fromContentLeft - distanceWillScroll).toInt()
                if (position == 0) {
                    // From the header, the scroll term covers the header's width plus half the
                    // width difference.
                    val diffDistance =
                        ((rightView.measuredWidth - leftView.measuredWidth) / 2).toFloat()
                    mIndicatorGap = (diffDistance * positionOffset).toInt()
                    mIndicatorScroll = ((diffDistance + leftView.measuredWidth) * positionOffset).toInt()
                } else {
                    // The width difference is divided as an integer before scaling: widths 200 and
                    // 300 with offset 0.5 give 50 times 0.5, which is 25.
                    mIndicatorGap =
                        ((rightView.measuredWidth - leftView.measuredWidth) / 2 * positionOffset).toInt()
                    mIndicatorScroll = distanceWillScroll.toInt()
                }
            } else {
                fromScrollX = fromContentLeft.toInt()
                mIndicatorScroll = 0
                mIndicatorGap = 0
            }
            if (fitIndicator) {
                mIndicatorScroll = 0
                mIndicatorGap = 0
            }
        } else {
            // fromScrollX stays 0, so the position is still scrolled to the start edge.
            mRequestScrollToTab = true
        }
        updateCurrentIndicatorPosition(
            position, positionOffset - mOldPositionOffset, positionOffset
        )
        mIndicatorPosition = position
        // Stops any fling or smooth scroll first so that it cannot override the jump.
        stopScroll()
        mLinearLayoutManager.scrollToPositionWithOffset(position, fromScrollX)
        // Redraws only when an indicator height has been set.
        if (mIndicatorHeight > 0) {
            invalidate()
        }
        mOldPosition = position
        mOldScrollOffset = fromScrollX
        mOldPositionOffset = positionOffset
    }

    override fun onDraw(canvas: Canvas) {
        // No indicator is drawn
    }

    /**
     * LinearLayoutManager with center align
     */
    open class CenterLayoutManager(context: Context) : LinearLayoutManager(context) {
        /**
         * Uses a scroller that centers the target; nothing happens when no RecyclerView is given.
         */
        override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
            recyclerView?.context ?: return
            val linearSmoothScroller = CenterSmoothScroller(recyclerView.context!!)
            linearSmoothScroller.targetPosition = position
            startSmoothScroll(linearSmoothScroller)
        }
        inner class CenterSmoothScroller(context:Context) : LinearSmoothScroller(context) {
            /**
             * Time per pixel is 250 divided by the density dpi, which is about 0.52 ms at 480 dpi;
             * without a positive dpi the default calculation is used.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                val densityDpi = displayMetrics?.densityDpi ?: 0
                return if (densityDpi > 0) {
                    250f / densityDpi
                } else super.calculateSpeedPerPixel(displayMetrics)
            }
            /**
             * Returns the signed shift that moves the child's center onto the box's center, and
             * snapPreference is not used. Example: a child at 100..300 in a box of 0..1080 gives
             * 540 minus 200, which is 340.
             */
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                //现在的位置距离屏幕中心的距离 = 目标子view的中心到目标容器的中心之间的距离
                val psl = (viewStart + (viewEnd - viewStart) / 2)
                val bsl = (boxStart + (boxEnd - boxStart) / 2)
                return bsl - psl
            }
        }
    }
}
