/*
 * Shows a message overlay in one of two styles, click or long-press, each with its own background
 * drawable. The text view is looked up after inflation, so before onFinishInflate the show methods
 * change only visibility and background. showClick stores and shows the message passed in, while
 * showLongPress shows whatever longPressMessage was set beforehand.
 */
package com.evrovan.translator.dialoguetranslate.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evrovan.translator.R

class VoiceBottomOverlayView : LinearLayout {

    private var childTextView: TextView? = null
    var clickMessage: String? = null
    var longPressMessage: String? = null
    var gestureListener: GestureDetector.SimpleOnGestureListener? = null

    /**
     * Returns a constant 100 whatever touches have happened.
     */
    fun getLastFinishTouchLifeTime(): Long {
        return 100L
    }

    constructor(context: Context?) : super(context) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
    }

    constructor(
            context: Context?,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    /**
     * INVISIBLE keeps the overlay's space in layout rather than collapsing it.
     */
    fun hide() {
        visibility = View.INVISIBLE
    }

    fun showClick(msg: String) {
        visibility = View.VISIBLE
        setBackgroundResource(R.drawable.voice_overlay_click_bg)
        clickMessage = msg
        clickMessage?.let {
            childTextView?.setText(it)
        }
    }

    fun showLongPress() {
        visibility = View.VISIBLE
        setBackgroundResource(R.drawable.voice_overlay_long_press_bg)
        // A null longPressMessage leaves the previous text, such as a click message, on screen.
        longPressMessage?.let {
            childTextView?.setText(it)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Null when the inflated children lack this id, which turns later text updates into
        // no-ops.
        childTextView = findViewById<TextView>(R.id.voice_overlay_text)
    }

    /**
     * Refusing the down event means later events of that gesture are not delivered here and go to
     * the parent instead.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touch events are not consumed by the overlay
        return false
    }
}
