/*
 * Draws a pop-up bubble inside its own frame that points at an anchor view with one of two arrows.
 * Construction inflates the layout once, caches both arrows, the bubble root and the screen
 * height, and leaves the frame invisible. showAtAnchorPoint puts the bubble below an anchor in the
 * upper half of the screen and above one in the lower half, then shows the frame; a touch on the
 * frame outside the content hides it again.
 */
package com.evrovan.translator.dialoguetranslate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.evrovan.translator.R
import app.util2.ScreenUtils

class DialoguePopUpView : FrameLayout {
    /**
     * Guards init so the layout is never inflated twice into this frame.
     */
    private var inited: Boolean = false
    private var screenHeight = 0
    lateinit var mTopArrow: ImageView
    lateinit var mBottomArrow: ImageView
    lateinit var rootPopWindow: View

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        if (inited) {
            return
        }
        inited = true
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialogue_pop_up_view, this, true)
        findViewById<View>(R.id.dialog_pop_content)!!.setOnClickListener(EmptyClickListener)
        mTopArrow = findViewById<ImageView>(R.id.dialog_up_arrow)!!
        mBottomArrow = findViewById<ImageView>(R.id.dialog_down_arrow)!!
        rootPopWindow = rootView.findViewById(R.id.dialogue_root_view)!!
        screenHeight = ScreenUtils.getScreenHeight(context)
        // INVISIBLE keeps the frame in layout, so its children are measured before the first
        // showAtAnchorPoint reads their sizes.
        visibility = View.INVISIBLE
    }

    /**
     * Touches that reach the frame itself, not the click-consuming content, dismiss it before
     * default handling runs.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        dismiss()
        return super.onTouchEvent(event)
    }

    fun dismiss() {
        visibility = View.GONE
    }

    fun showAtAnchorPoint(anchorView: View) {
        val contentPosition = IntArray(2)
        anchorView.getLocationInWindow(contentPosition)
        val entranceXoffset = contentPosition[0]
        var entranceYoffset = contentPosition[1]
        // An anchor partly scrolled above the window is treated as sitting at the top.
        if (entranceYoffset < 0) {
            entranceYoffset = 0
        }
        val rootLocation = IntArray(2)
        getLocationInWindow(rootLocation)
        // Horizontal centre of the anchor, shifted by half the padding difference: anchor at x
        // 100, width 220, paddings 10 and 10 give 100 + 110 = 210.
        val realX =
                entranceXoffset + (anchorView.measuredWidth - anchorView.paddingRight + anchorView.paddingLeft) / 2
        // Centres the arrow on realX, relative to this view: a 30-wide arrow at 210 gets x 195
        // when this view sits at x 0.
        val arrowXoffset = realX - rootLocation[0] - mTopArrow.measuredWidth / 2
        // Compares the anchor's window y with half the screen height to choose the side with more
        // room.
        if (entranceYoffset > screenHeight / 2) {
            //show top
            mBottomArrow.visibility = View.VISIBLE
            mTopArrow.visibility = View.INVISIBLE
            mBottomArrow.x = arrowXoffset.toFloat()
            // Places the bubble just under the anchor; the next line lifts it by its own height
            // plus the anchor's, so anchor top 1500, height 100 and bubble 300 give 1600 - 400 =
            // 1200, its bottom meeting the anchor top.
            rootPopWindow.y = (entranceYoffset - rootLocation[1]).toFloat() + anchorView.measuredHeight
            rootPopWindow.y -= (rootPopWindow.measuredHeight + anchorView.measuredHeight)
        } else {
            //show bottom
            mTopArrow.visibility = View.VISIBLE
            mBottomArrow.visibility = View.INVISIBLE
            mTopArrow.x = arrowXoffset.toFloat()
            rootPopWindow.y = (entranceYoffset - rootLocation[1]).toFloat() + anchorView.measuredHeight
        }
        visibility = View.VISIBLE
    }
}
