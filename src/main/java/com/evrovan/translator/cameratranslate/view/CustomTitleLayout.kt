/*
 * Keeps a title bar's content below the notch or cutout by giving it a top padding. The padding is
 * sized so content starts at a fraction of the status bar height. onApplyWindowInsets records a
 * cutout on Android P and later. Each onMeasure recomputes marginTop from the view's position on
 * screen before measuring. When allowDrawPaddingTopArea is set, onDraw fills the padded band with
 * white.
 */
package com.evrovan.translator.cameratranslate.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.RelativeLayout

import app.display.SystemUtils
import app.util2.NotchUtils

//显示标题的控件
class CustomTitleLayout : RelativeLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    var marginTop = 0

    /**
     * For example, a 80px status bar gives a threshold of 56px.
     */
    private var statusBarHeightMultiple = 0.7f//通过这个控制大于顶部多少即下移

    var allowDrawPaddingTopArea = false//是否需要画paddingTopRect
        set(value) {
            field = value
            invalidate()
        }
    //画paddingTopRect 这段区域
    val paddingTopRect = Rect()

    private var outLocationOfScreen = IntArray(4)
    private val paddingTopPaint = Paint()
    private var isTopCutout: Boolean = false
    private fun hasNotch(): Boolean {
        return NotchUtils.hasNotch(context) || isTopCutout
    }

    private fun init() {
        paddingTopPaint.color = Color.WHITE
        //ViewGroup 默认会跳过 onDraw方法，因为ViewGroup几乎不需要绘制 。
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false
    }

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val topMargin = insets?.displayCutout?.safeInsetTop
            // A cutout whose safe top inset is 10px or less does not count as a top cutout.
            if (topMargin != null && topMargin > 10) {
                isTopCutout = true
                "is cut out  topMargin: $topMargin"
            }
        }
        return super.onApplyWindowInsets(insets)
    }

    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (allowDrawPaddingTopArea) {
            // The rect is sized only once, on the first draw with a nonzero measured width. Later
            // changes to marginTop do not resize it.
            if (paddingTopRect.width() <= 0 && marginTop >= 0) {//width 要<= 0
                paddingTopRect.right = measuredWidth
                paddingTopRect.bottom = marginTop
            }
            canvas?.drawRect(paddingTopRect, paddingTopPaint)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val statusBarHeight = SystemUtils.getStatusBarHeight(this.context)
        val topThreshold = statusBarHeight * statusBarHeightMultiple
        getLocationOnScreen(outLocationOfScreen)
        // The padding is recomputed unless the view's screen y already lies between the threshold
        // and threshold+1. With a threshold of 56 and y=0, marginTop is 56. With y=100 it would be
        // -44, which is clamped to 0 so the padding is removed.
        if (hasNotch() && (outLocationOfScreen[1] < topThreshold || outLocationOfScreen[1] > topThreshold + 1)) {
            marginTop = (topThreshold - outLocationOfScreen[1]).toInt()
            if (marginTop <= 0 || marginTop > statusBarHeight + 1) {
                marginTop = 0
            }
            // Only the top padding is kept; left, right and bottom padding are overwritten with 0.
            setPadding(0, marginTop, 0, 0)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
